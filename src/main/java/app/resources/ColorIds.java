package app.resources;

/** Colour resource ids, read by name. */
public abstract class ColorIds {
	public static int primaryBlue = uk.gov.valbelix.tflgo.R.color.primaryBlue;
}
