/*
 * Holds four animation ids as static fields whose snake_case names match their resource names one
 * to one.
 */
package resources;

/** Animation resource ids, read by name. */
public abstract class Animations {
	public static int back_enter = uk.gov.valbelix.tflgo.R.anim.back_enter;
	public static int back_exit = uk.gov.valbelix.tflgo.R.anim.back_exit;
	public static int enter = uk.gov.valbelix.tflgo.R.anim.enter;
	public static int exit = uk.gov.valbelix.tflgo.R.anim.exit;
}
