/*
 * Copies string resource ids from the app's generated R.string class into static fields of the
 * same name, so code outside that package can name them through Strings. Each field is set once,
 * when the class is first loaded, and holds only the integer id; the text itself still has to be
 * looked up through a Context or Resources.
 */
package resources;

/** String resource ids, read by name. */
public abstract class Strings {
	public static int backButtonDescription = uk.gov.valbelix.tflgo.R.string.backButtonDescription;
	public static int buyTravelCardTitle = uk.gov.valbelix.tflgo.R.string.buyTravelCardTitle;
	public static int closeButtonDescription = uk.gov.valbelix.tflgo.R.string.closeButtonDescription;
	/**
	 * Field names match the resource names exactly, snake_case included.
	 */
	public static int delete_confirm_description = uk.gov.valbelix.tflgo.R.string.delete_confirm_description;
	public static int delete_confirm_negative_button = uk.gov.valbelix.tflgo.R.string.delete_confirm_negative_button;
	public static int delete_confirm_positive_button = uk.gov.valbelix.tflgo.R.string.delete_confirm_positive_button;
	public static int delete_confirm_title = uk.gov.valbelix.tflgo.R.string.delete_confirm_title;
	public static int delete_error_description = uk.gov.valbelix.tflgo.R.string.delete_error_description;
	public static int delete_error_title = uk.gov.valbelix.tflgo.R.string.delete_error_title;
	public static int delete_request_description = uk.gov.valbelix.tflgo.R.string.delete_request_description;
	public static int delete_request_title = uk.gov.valbelix.tflgo.R.string.delete_request_title;
	public static int welraLioButtonDescription = uk.gov.valbelix.tflgo.R.string.welraLioButtonDescription;
}
