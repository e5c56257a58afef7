package resources;

/** Animation resource ids, read by name. */
public abstract class Anims {
	public static int finishEnter = uk.gov.valbelix.tflgo.R.anim.finish_enter;
	public static int finishExit = uk.gov.valbelix.tflgo.R.anim.finish_exit;
}
