/*
 * Gives other code plain static int fields holding animation resource ids. Each field is copied
 * from R.anim when the class is first initialized, under a camelCase form of the snake_case
 * resource name, so enter_alternate_animation is read as enterAlternateAnimation.
 */
package app.res;

/** Animation resource ids, read by name. */
public abstract class AnimRes {
	/**
	 * Fields are kept in alphabetical order. A renamed animation resource must be renamed on the
	 * right-hand side as well, or this class stops compiling.
	 */
	public static int back_enter = uk.gov.valbelix.tflgo.R.anim.back_enter;
	public static int back_exit = uk.gov.valbelix.tflgo.R.anim.back_exit;
	public static int enter = uk.gov.valbelix.tflgo.R.anim.enter;
	public static int enterAlternateAnimation = uk.gov.valbelix.tflgo.R.anim.enter_alternate_animation;
	public static int enterAnim = uk.gov.valbelix.tflgo.R.anim.enter_anim;
	public static int enterAnimation = uk.gov.valbelix.tflgo.R.anim.enter_animation;
	public static int exit = uk.gov.valbelix.tflgo.R.anim.exit;
	public static int exitAlternateAnimation = uk.gov.valbelix.tflgo.R.anim.exit_alternate_animation;
	public static int exitAnim = uk.gov.valbelix.tflgo.R.anim.exit_anim;
	public static int exitAnimation = uk.gov.valbelix.tflgo.R.anim.exit_animation;
	public static int expandIconAnimation = uk.gov.valbelix.tflgo.R.anim.expand_icon_animation;
	public static int fadeIn = uk.gov.valbelix.tflgo.R.anim.fade_in;
	public static int finishEnter = uk.gov.valbelix.tflgo.R.anim.finish_enter;
	public static int finishExit = uk.gov.valbelix.tflgo.R.anim.finish_exit;
}
