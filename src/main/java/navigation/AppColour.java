package navigation;

/**
 * Colours of the card list screen, read with getColor and by the top app bar buttons.
 */
public abstract class AppColour
{
  public static int primary = uk.gov.valbelix.tflgo.R.color.primary;
  public static int link = uk.gov.valbelix.tflgo.R.color.link;
  public static int background_dark = uk.gov.valbelix.tflgo.R.color.background_dark;
  public static int dark_gray = uk.gov.valbelix.tflgo.R.color.dark_gray;
  public static int gray = uk.gov.valbelix.tflgo.R.color.gray;
}
