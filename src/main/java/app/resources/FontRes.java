/*
 * Copies five font ids from R.font into static int fields at class initialization. app.res.FontRes
 * has the same simple name, so a caller's import decides which set it gets.
 */
package app.resources;

/** Font resource ids, read by name. */
public abstract class FontRes {
	public static int primaryLight = uk.gov.valbelix.tflgo.R.font.primary_light;
	public static int primaryMedium = uk.gov.valbelix.tflgo.R.font.primary_medium;
	public static int primaryRegular = uk.gov.valbelix.tflgo.R.font.primary_regular;
	public static int secondaryMedium = uk.gov.valbelix.tflgo.R.font.secondary_medium;
	public static int secondaryRegular = uk.gov.valbelix.tflgo.R.font.secondary_regular;
}
