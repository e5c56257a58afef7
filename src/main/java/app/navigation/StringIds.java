/*
 * Holds string and color resource identifiers as public static ints: twenty-five fixed literals,
 * stringId1 to stringId25, then fields copied from R.string and R.color. Despite the class name,
 * twenty-nine of the fifty-five named fields read R.color and twenty-six read R.string. A field's
 * resource type must therefore be checked at its declaration before the value is handed to a
 * lookup.
 */
package app.navigation;

/**
 * Abstract and holding only static fields, so it can't be created with new; fields are read as
 * StringIds.name.
 */
public abstract class StringIds
{


  /**
   * stringId1 to stringId25 are fixed literals that keep these values whatever R holds. The code
   * gives only their numbers, not the kind of resource they belong to.
   */
  public static int stringId1 = 2131099675;
  public static int stringId2 = 2131099688;
  public static int stringId3 = 2131099690;
  public static int stringId4 = 2131099721;
  public static int stringId5 = 2131099821;
  public static int stringId6 = 2131099825;
  public static int stringId7 = 2131099826;
  public static int stringId8 = 2131099827;
  public static int stringId9 = 2131099828;
  public static int stringId10 = 2131099829;
  public static int stringId11 = 2131099830;
  public static int stringId12 = 2131099839;
  public static int stringId13 = 2131099840;
  public static int stringId14 = 2131099861;
  public static int stringId15 = 2131100305;

  /**
   * Here the values do rise with the suffix, e.g. stringId15 = 2131100305 and stringId16 =
   * 2131100539. All twenty-five are distinct.
   */
  public static int stringId16 = 2131100539;
  public static int stringId17 = 2131100540;
  public static int stringId18 = 2131100542;
  public static int stringId19 = 2131100573;


  public static int stringId20 = 2131100608;


  public static int stringId21 = 2131100614;
  public static int stringId22 = 2131100619;
  public static int stringId23 = 2131100636;
  public static int stringId24 = 2131100642;
  public static int stringId25 = 2131100648;
  /**
   * From here each field copies an R.string or R.color constant at class initialization. Names mix
   * snake_case and camelCase as the resources do, and the fields are kept in one alphabetical list
   * regardless of resource type, so strings and colors interleave.
   */
  public static int action_done = uk.gov.valbelix.tflgo.R.string.action_done;
  /**
   * action_edit and edit read two separate R.string entries, and so do action_done and done, so
   * these ids aren't interchangeable.
   */
  public static int action_edit = uk.gov.valbelix.tflgo.R.string.action_edit;
  public static int addAddress = uk.gov.valbelix.tflgo.R.string.addAddress;
  public static int addAddressDescription = uk.gov.valbelix.tflgo.R.string.addAddressDescription;
  public static int addressRequiredError = uk.gov.valbelix.tflgo.R.string.addressRequiredError;
  /**
   * addWelraLioBackground is the first R.color entry. A color id belongs in a color lookup such as
   * Context.getColor, not in getString.
   */
  public static int addWelraLioBackground = uk.gov.valbelix.tflgo.R.color.addWelraLioBackground;
  public static int appBarBackground = uk.gov.valbelix.tflgo.R.color.appBarBackground;
  public static int backgroundColor = uk.gov.valbelix.tflgo.R.color.backgroundColor;
  public static int badgeBackground = uk.gov.valbelix.tflgo.R.color.badgeBackground;
  public static int bannerBackground = uk.gov.valbelix.tflgo.R.color.bannerBackground;
  public static int billingAddressLabel = uk.gov.valbelix.tflgo.R.string.billingAddressLabel;
  public static int buttonTextColor = uk.gov.valbelix.tflgo.R.color.buttonTextColor;
  public static int cardBackground = uk.gov.valbelix.tflgo.R.color.cardBackground;
  public static int cardDetailsBackground = uk.gov.valbelix.tflgo.R.color.cardDetailsBackground;
  public static int cardLabel = uk.gov.valbelix.tflgo.R.string.cardLabel;
  /**
   * cardText, divider, headingText and textPrimary read R.color, not R.string, although their
   * names could pass for text ids.
   */
  public static int cardText = uk.gov.valbelix.tflgo.R.color.cardText;
  public static int changeAddress = uk.gov.valbelix.tflgo.R.string.changeAddress;
  public static int changeAddressDescription = uk.gov.valbelix.tflgo.R.string.changeAddressDescription;
  public static int checkboxLabel = uk.gov.valbelix.tflgo.R.string.checkboxLabel;
  public static int checkDetailsTitle = uk.gov.valbelix.tflgo.R.string.checkDetailsTitle;
  public static int continueButton = uk.gov.valbelix.tflgo.R.string.continueButton;
  public static int continueButtonDescription = uk.gov.valbelix.tflgo.R.string.continueButtonDescription;
  /**
   * This is not the drawable of the same name: DrawableIds.dialogBackground reads
   * R.drawable.dialog_background, while this field reads R.color.dialogBackground.
   */
  public static int dialogBackground = uk.gov.valbelix.tflgo.R.color.dialogBackground;
  public static int divider = uk.gov.valbelix.tflgo.R.color.divider;
  public static int done = uk.gov.valbelix.tflgo.R.string.done;
  public static int dropdownBackground = uk.gov.valbelix.tflgo.R.color.dropdownBackground;
  public static int edit = uk.gov.valbelix.tflgo.R.string.edit;
  public static int edit_cards_description = uk.gov.valbelix.tflgo.R.string.edit_cards_description;
  public static int emptyLineBackground = uk.gov.valbelix.tflgo.R.color.emptyLineBackground;
  public static int expiryDateLabel = uk.gov.valbelix.tflgo.R.string.expiryDateLabel;
  public static int fullHistoryButtonBackground = uk.gov.valbelix.tflgo.R.color.fullHistoryButtonBackground;
  public static int header_signed_in_as = uk.gov.valbelix.tflgo.R.string.header_signed_in_as;
  public static int headingText = uk.gov.valbelix.tflgo.R.color.headingText;
  public static int iconCircleBackground = uk.gov.valbelix.tflgo.R.color.iconCircleBackground;
  public static int lets_go_description = uk.gov.valbelix.tflgo.R.string.lets_go_description;
  public static int msg_beta = uk.gov.valbelix.tflgo.R.string.msg_beta;
  public static int msg_card_service_unavailable = uk.gov.valbelix.tflgo.R.string.msg_card_service_unavailable;
  public static int msg_oyster_auth_error = uk.gov.valbelix.tflgo.R.string.msg_oyster_auth_error;
  public static int mutedLineBackground = uk.gov.valbelix.tflgo.R.color.mutedLineBackground;
  public static int optionSelectedBackground = uk.gov.valbelix.tflgo.R.color.optionSelectedBackground;
  public static int outerBackground = uk.gov.valbelix.tflgo.R.color.outerBackground;
  public static int profileCardAccent = uk.gov.valbelix.tflgo.R.color.profileCardAccent;
  public static int profileCardHeader = uk.gov.valbelix.tflgo.R.color.profileCardHeader;
  public static int profileIconBackground = uk.gov.valbelix.tflgo.R.color.profileIconBackground;
  public static int promotionCardBackground = uk.gov.valbelix.tflgo.R.color.promotionCardBackground;
  public static int sheetBackground = uk.gov.valbelix.tflgo.R.color.sheetBackground;
  public static int text_charging_accessibility = uk.gov.valbelix.tflgo.R.string.text_charging_accessibility;
  public static int text_new = uk.gov.valbelix.tflgo.R.string.text_new;
  public static int textColor = uk.gov.valbelix.tflgo.R.color.textColor;
  public static int textPrimary = uk.gov.valbelix.tflgo.R.color.textPrimary;
  public static int title_error = uk.gov.valbelix.tflgo.R.string.title_error;
  public static int title_sign_in_error = uk.gov.valbelix.tflgo.R.string.title_sign_in_error;
  public static int titleTextColor = uk.gov.valbelix.tflgo.R.color.titleTextColor;
  public static int topUpBackground = uk.gov.valbelix.tflgo.R.color.topUpBackground;
  public static int userViewBackground = uk.gov.valbelix.tflgo.R.color.userViewBackground;
}
