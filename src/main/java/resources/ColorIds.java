/*
 * Holds ten colour ids as public static fields in alphabetical order. The class is abstract and
 * declares no instance members, so it only groups the fields.
 */
package resources;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
	public static int background = uk.gov.valbelix.tflgo.R.color.background;
	public static int borderColor = uk.gov.valbelix.tflgo.R.color.borderColor;
	public static int cardBackground = uk.gov.valbelix.tflgo.R.color.cardBackground;
	public static int headingText = uk.gov.valbelix.tflgo.R.color.headingText;
	public static int primaryText = uk.gov.valbelix.tflgo.R.color.primaryText;
	public static int screenBackground = uk.gov.valbelix.tflgo.R.color.screenBackground;
	public static int switchTrackChecked = uk.gov.valbelix.tflgo.R.color.switchTrackChecked;
	public static int switchTrackUnchecked = uk.gov.valbelix.tflgo.R.color.switchTrackUnchecked;
	/**
	 * Holds the same id as ColorRes.textColor, because both read the same textColor field of the
	 * app package.
	 */
	public static int textColor = uk.gov.valbelix.tflgo.R.color.textColor;
	public static int topBarBackground = uk.gov.valbelix.tflgo.R.color.topBarBackground;
}
