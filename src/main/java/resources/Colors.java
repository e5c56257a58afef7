/*
 * Holds three colour ids that share the bubble prefix, each a non-final public static field that
 * any class can read.
 */
package resources;

/** Colour resource ids, read by name. */
public abstract class Colors {
	public static int bubbleBackground = uk.gov.valbelix.tflgo.R.color.bubbleBackground;
	public static int bubbleOuterBackground = uk.gov.valbelix.tflgo.R.color.bubbleOuterBackground;
	public static int bubbleText = uk.gov.valbelix.tflgo.R.color.bubbleText;
}
