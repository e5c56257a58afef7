package navigation;

/**
 * Animations of the travelcard purchase screen, played when it closes.
 */
public abstract class AnimIds
{
  public static int slide_in_left = uk.gov.valbelix.tflgo.R.anim.slide_in_left;
  public static int slide_out_left = uk.gov.valbelix.tflgo.R.anim.slide_out_left;
}
