/*
 * Copies nine colour resource ids from the uk.gov.valbelix.tflgo R class into static fields with
 * the same names; the class is abstract, so it is only reached through these fields.
 */
package app.navigation;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
	/**
	 * The fields are not final, so each holds the id its R field had when this class was
	 * initialised, and any code can reassign it.
	 */
	public static int background = uk.gov.valbelix.tflgo.R.color.background;
	public static int billingAddressBackground = uk.gov.valbelix.tflgo.R.color.billingAddressBackground;
	public static int content = uk.gov.valbelix.tflgo.R.color.content;
	public static int OyAlphaBlackOnHighContrast = uk.gov.valbelix.tflgo.R.color.OyAlphaBlackOnHighContrast;
	public static int OyBalanceGreen = uk.gov.valbelix.tflgo.R.color.OyBalanceGreen;
	public static int OyErrorRedOnDarkContrast = uk.gov.valbelix.tflgo.R.color.OyErrorRedOnDarkContrast;
	public static int OyErrorRedOnHighContrast = uk.gov.valbelix.tflgo.R.color.OyErrorRedOnHighContrast;
	public static int OyHistoryLinkBackground = uk.gov.valbelix.tflgo.R.color.OyHistoryLinkBackground;
	public static int OyPepper = uk.gov.valbelix.tflgo.R.color.OyPepper;
}
