/*
 * Holds four label string ids as non-final static fields, so each read fetches the field at run
 * time instead of an inlined constant.
 */
package res;

/** Label string resource ids, read by name. */
public abstract class LabelRes {
	public static int activeLabel = uk.gov.valbelix.tflgo.R.string.activeLabel;
	public static int defaultLabel = uk.gov.valbelix.tflgo.R.string.defaultLabel;
	public static int inactiveLabel = uk.gov.valbelix.tflgo.R.string.inactiveLabel;
	public static int warningLabel = uk.gov.valbelix.tflgo.R.string.warningLabel;
}
