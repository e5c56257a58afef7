/*
 * Copies three colour resource ids from the uk.gov.valbelix.tflgo R class into static fields with
 * the same names.
 */
package app.navigation.resources;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
	public static int cardBackground = uk.gov.valbelix.tflgo.R.color.cardBackground;
	public static int expiredCardBackground = uk.gov.valbelix.tflgo.R.color.expiredCardBackground;
	public static int textColor = uk.gov.valbelix.tflgo.R.color.textColor;
}
