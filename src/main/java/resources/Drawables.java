package resources;

/** Drawable resource ids, read by name. */
public abstract class Drawables {
	public static int bottom_sheet_shape = uk.gov.valbelix.tflgo.R.drawable.bottom_sheet_shape;
}
