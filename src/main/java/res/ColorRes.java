/*
 * Holds six colour ids as public static fields that callers read directly. The class is abstract
 * and declares no instance members, so it cannot be created.
 */
package res;

/** Colour resource ids, read by name. */
public abstract class ColorRes {
	public static int backgroundColor = uk.gov.valbelix.tflgo.R.color.backgroundColor;
	public static int itemBackground = uk.gov.valbelix.tflgo.R.color.itemBackground;
	public static int itemText = uk.gov.valbelix.tflgo.R.color.itemText;
	public static int lineDivider = uk.gov.valbelix.tflgo.R.color.lineDivider;
	public static int linkColor = uk.gov.valbelix.tflgo.R.color.linkColor;
	/**
	 * Holds the same id as ColorIds.textColor, since both read the same textColor field.
	 */
	public static int textColor = uk.gov.valbelix.tflgo.R.color.textColor;
}
