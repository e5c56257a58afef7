/*
 * Holds the TFLTopAppBarButtonView attribute array and three indexes into it, copied from
 * R.styleable. The indexes are positions in that array, used when reading the matching TypedArray.
 */
package app.resources;

/** Styleable attribute arrays and indexes, read by name. */
public abstract class StyleableAttrIds {
	public static int[] TFLTopAppBarButtonView = uk.gov.valbelix.tflgo.R.styleable.TFLTopAppBarButtonView;
	public static int buttonIconIndex = uk.gov.valbelix.tflgo.R.styleable.TFLTopAppBarButtonView_buttonIcon;
	public static int defaultColorIndex = uk.gov.valbelix.tflgo.R.styleable.TFLTopAppBarButtonView_defaultColor;
	public static int pressedColorIndex = uk.gov.valbelix.tflgo.R.styleable.TFLTopAppBarButtonView_pressedColor;
}
