/*
 * Holds six string ids whose upper-case field names match the resource names exactly. They are
 * non-final static fields, so each read resolves at run time.
 */
package resources;

/** String resource ids, read by name. */
public abstract class ResId {
	public static int DEFAULT_ERROR_MESSAGE = uk.gov.valbelix.tflgo.R.string.DEFAULT_ERROR_MESSAGE;
	public static int ERROR_DIALOG_TITLE = uk.gov.valbelix.tflgo.R.string.ERROR_DIALOG_TITLE;
	/**
	 * The three TIME_MACHINE_ ids sit together because the fields are in alphabetical order.
	 */
	public static int TIME_MACHINE_CLOSE_TITLE = uk.gov.valbelix.tflgo.R.string.TIME_MACHINE_CLOSE_TITLE;
	public static int TIME_MACHINE_LOAD_ERROR = uk.gov.valbelix.tflgo.R.string.TIME_MACHINE_LOAD_ERROR;
	public static int TIME_MACHINE_SCREEN_TITLE = uk.gov.valbelix.tflgo.R.string.TIME_MACHINE_SCREEN_TITLE;
	public static int UNKNOWN_ERROR = uk.gov.valbelix.tflgo.R.string.UNKNOWN_ERROR;
}
