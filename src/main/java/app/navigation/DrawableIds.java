/*
 * Collects drawable identifiers as public static ints that other classes read by class name. There
 * are eighty-three fixed literals, drawableId1 to drawableId83, followed by fields that copy
 * R.drawable constants. The class has no methods, so callers pass these values on to their own
 * resource lookups. Every field is assigned when the class is first initialized, and because none
 * is final, none is a compile-time constant.
 */
package app.navigation;

/**
 * Abstract and holding only static fields, so it can't be created with new; values are read
 * directly, e.g. DrawableIds.tube.
 */
public abstract class DrawableIds{

  /**
   * The numbered fields are fixed literals and don't follow R. If the resource table changes,
   * these keep the values written here, while the named fields further down pick up the new ones.
   */
  public static int drawableId1 = 2131231161;
  public static int drawableId2 = 2131231530;
  public static int drawableId3 = 2131231167;
  public static int drawableId4 = 2131231531;
  public static int drawableId5 = 2131231170;
  public static int drawableId6 = 2131231534;
  public static int drawableId7 = 2131231175;
  public static int drawableId8 = 2131231535;
  public static int drawableId9 = 2131231176;
  public static int drawableId10 = 2131231538;
  public static int drawableId11 = 2131231181;
  public static int drawableId12 = 2131231186;
  public static int drawableId13 = 2131231188;
  public static int drawableId14 = 2131231190;
  public static int drawableId15 = 2131231196;
  public static int drawableId16 = 2131231198;
  public static int drawableId17 = 2131231199;

  public static int drawableId18 = 2131231200;
  public static int drawableId19 = 2131231207;
  public static int drawableId20 = 2131231208;
  public static int drawableId21 = 2131231217;


  /**
   * All eighty-three literal values are distinct, so a given value maps back to at most one
   * numbered field.
   */
  public static int drawableId22 = 2131231230;
  public static int drawableId23 = 2131231245;
  public static int drawableId24 = 2131231260;
  public static int drawableId25 = 2131231261;


  public static int drawableId26 = 2131231270;
  public static int drawableId27 = 2131231273;
  public static int drawableId28 = 2131231275;
  public static int drawableId29 = 2131231276;


  public static int drawableId30 = 2131231277;
  public static int drawableId31 = 2131231280;
  /**
   * The suffix is only a running count, not value order: drawableId31 = 2131231280 but
   * drawableId32 = 2131230924, so nothing should rely on the values rising with the suffix.
   */
  public static int drawableId32 = 2131230924;
  public static int drawableId33 = 2131231281;
  public static int drawableId34 = 2131230968;
  public static int drawableId35 = 2131231282;
  public static int drawableId36 = 2131230969;
  public static int drawableId37 = 2131231283;
  public static int drawableId38 = 2131230970;
  public static int drawableId39 = 2131231284;
  public static int drawableId40 = 2131231030;
  public static int drawableId41 = 2131231285;
  public static int drawableId42 = 2131231032;
  public static int drawableId43 = 2131231287;
  public static int drawableId44 = 2131231034;
  public static int drawableId45 = 2131231290;
  public static int drawableId46 = 2131231106;
  public static int drawableId47 = 2131231295;
  public static int drawableId48 = 2131231107;
  public static int drawableId49 = 2131231296;
  public static int drawableId50 = 2131231115;
  public static int drawableId51 = 2131231297;
  public static int drawableId52 = 2131231116;
  public static int drawableId53 = 2131231298;
  public static int drawableId54 = 2131231120;
  public static int drawableId55 = 2131231299;
  public static int drawableId56 = 2131231121;
  public static int drawableId57 = 2131231302;
  public static int drawableId58 = 2131231122;
  public static int drawableId59 = 2131231306;
  public static int drawableId60 = 2131231123;
  public static int drawableId61 = 2131231308;
  public static int drawableId62 = 2131231124;
  public static int drawableId63 = 2131231318;
  public static int drawableId64 = 2131231125;
  public static int drawableId65 = 2131231331;
  public static int drawableId66 = 2131231131;
  public static int drawableId67 = 2131231338;

  public static int drawableId68 = 2131231141;
  public static int drawableId69 = 2131231339;
  public static int drawableId70 = 2131231143;
  public static int drawableId71 = 2131231342;
  public static int drawableId72 = 2131231144;
  public static int drawableId73 = 2131231351;
  public static int drawableId74 = 2131231145;
  public static int drawableId75 = 2131231353;
  public static int drawableId76 = 2131231146;
  public static int drawableId77 = 2131231465;
  public static int drawableId78 = 2131231147;
  public static int drawableId79 = 2131231523;
  public static int drawableId80 = 2131231151;
  public static int drawableId81 = 2131231528;
  public static int drawableId82 = 2131231152;
  public static int drawableId83 = 2131231529;

  // Mode icons of the journey options (journey.planning.ModePreferenceStates)
  public static int tube = uk.gov.valbelix.tflgo.R.drawable.ic_tube;
  /**
   * Mode field names drop the resource's ic_ prefix, e.g. tube reads R.drawable.ic_tube and bus
   * reads R.drawable.ic_bus.
   */
  public static int bus = uk.gov.valbelix.tflgo.R.drawable.ic_bus;
  public static int overground = uk.gov.valbelix.tflgo.R.drawable.ic_overground;
  public static int nationalRail = uk.gov.valbelix.tflgo.R.drawable.ic_national_rail;
  public static int dlr = uk.gov.valbelix.tflgo.R.drawable.ic_dlr;
  public static int elizabethLine = uk.gov.valbelix.tflgo.R.drawable.ic_elizabeth_line;
  public static int tram = uk.gov.valbelix.tflgo.R.drawable.ic_tram;
  public static int riverBus = uk.gov.valbelix.tflgo.R.drawable.ic_river_bus;
  public static int cableCar = uk.gov.valbelix.tflgo.R.drawable.ic_cable_car;

  // Cards: card scheme icons (app.cards.CardNumberHelper, CardUtils) and the card screens
  public static int icCardAmex = uk.gov.valbelix.tflgo.R.drawable.ic_card_amex;
  /**
   * Each scheme icon reads its own R.drawable entry. icCardGeneric is the only one of the six not
   * named after a card scheme.
   */
  public static int icCardVisa = uk.gov.valbelix.tflgo.R.drawable.ic_card_visa;
  public static int icCardMastercard = uk.gov.valbelix.tflgo.R.drawable.ic_card_mastercard;
  public static int icCardJcb = uk.gov.valbelix.tflgo.R.drawable.ic_card_jcb;
  public static int icCardMaestro = uk.gov.valbelix.tflgo.R.drawable.ic_card_maestro;
  public static int icCardGeneric = uk.gov.valbelix.tflgo.R.drawable.ic_card_generic;
  /**
   * ic_back and ic_done keep the resource names as written, while the fields around them are
   * camelCase renames of snake_case resources, e.g. topUpIcon reads top_up_icon.
   */
  public static int ic_back = uk.gov.valbelix.tflgo.R.drawable.ic_back;
  public static int ic_done = uk.gov.valbelix.tflgo.R.drawable.ic_done;
  /**
   * This shares its simple name with StringIds.dialogBackground, which reads
   * R.color.dialogBackground instead. An unqualified use under static imports of both would be
   * ambiguous, so qualify it as DrawableIds.dialogBackground.
   */
  public static int dialogBackground = uk.gov.valbelix.tflgo.R.drawable.dialog_background;
  public static int historyStatusIcon = uk.gov.valbelix.tflgo.R.drawable.history_status_icon;
  public static int linkIcon = uk.gov.valbelix.tflgo.R.drawable.link_icon;
  public static int miteViaAddedImage = uk.gov.valbelix.tflgo.R.drawable.mite_via_added_image;
  public static int miteViaIcon = uk.gov.valbelix.tflgo.R.drawable.mite_via_icon;
  public static int miteViaImage = uk.gov.valbelix.tflgo.R.drawable.mite_via_image;
  public static int refundIcon = uk.gov.valbelix.tflgo.R.drawable.refund_icon;
  public static int ticketIcon = uk.gov.valbelix.tflgo.R.drawable.ticket_icon;
  public static int topUpIcon = uk.gov.valbelix.tflgo.R.drawable.top_up_icon;
  public static int notificationsIcon = uk.gov.valbelix.tflgo.R.drawable.notifications_icon;
  public static int settingsIcon = uk.gov.valbelix.tflgo.R.drawable.settings_icon;
  public static int aboutIcon = uk.gov.valbelix.tflgo.R.drawable.about_icon;
  public static int promotionImage = uk.gov.valbelix.tflgo.R.drawable.promotion_image;
  public static int promotionIcon = uk.gov.valbelix.tflgo.R.drawable.promotion_icon;
  public static int signedOutIcon = uk.gov.valbelix.tflgo.R.drawable.signed_out_icon;
  public static int linkTrailingIcon = uk.gov.valbelix.tflgo.R.drawable.link_trailing_icon;
  public static int cardLogo = uk.gov.valbelix.tflgo.R.drawable.card_logo;
  public static int amountIcon = uk.gov.valbelix.tflgo.R.drawable.amount_icon;
  public static int emailIcon = uk.gov.valbelix.tflgo.R.drawable.email_icon;
  public static int footerLogo = uk.gov.valbelix.tflgo.R.drawable.footer_logo;
  /**
   * historyIconOn and historyIconOff read two distinct resources, and historyStatusIcon above is a
   * third; choosing among them is left to the caller.
   */
  public static int historyIconOn = uk.gov.valbelix.tflgo.R.drawable.history_icon_on;
  public static int historyIconOff = uk.gov.valbelix.tflgo.R.drawable.history_icon_off;
  public static int appSettingsIcon = uk.gov.valbelix.tflgo.R.drawable.app_settings_icon;

  // Line notifications (app.notifications.line): edit and delete on create/edit, the chosen repeat
  public static int editIcon = uk.gov.valbelix.tflgo.R.drawable.edit_icon;
  public static int deleteIcon = uk.gov.valbelix.tflgo.R.drawable.delete_icon;
  /**
   * selectedTick is a rename and doesn't match its resource: it reads R.drawable.ic_tick_blue.
   */
  public static int selectedTick = uk.gov.valbelix.tflgo.R.drawable.ic_tick_blue;
  /**
   * travelCardIcon and the fields after it each read their own R.drawable entry under a camelCase
   * name, e.g. addWelraLioIcon reads add_welra_lio_icon.
   */
  public static int travelCardIcon = uk.gov.valbelix.tflgo.R.drawable.travel_card_icon;
  public static int dropDownIcon = uk.gov.valbelix.tflgo.R.drawable.drop_down_icon;
  public static int addWelraLioIcon = uk.gov.valbelix.tflgo.R.drawable.add_welra_lio_icon;
  public static int muteIcon = uk.gov.valbelix.tflgo.R.drawable.mute_icon;
}
