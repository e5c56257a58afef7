/*
 * Holds resource ids as static int fields: eleven literals named after their own hex value, and
 * four copied from R.plurals when the class is initialized.
 */
package app.res;

/** Resource IDs; each field is named after its own value in hex. */
public abstract class ResIdsThree {
	/**
	 * 0x7f110000 is 2131820544; each later name adds its hex suffix to that, and id7f110005 has no
	 * field.
	 */
	public static int id7f110000 = 2131820544;
	public static int id7f110001 = 2131820545;
	public static int id7f110002 = 2131820546;
	public static int id7f110003 = 2131820547;
	public static int id7f110004 = 2131820548;
	public static int id7f110006 = 2131820550;
	public static int id7f110007 = 2131820551;
	public static int id7f110008 = 2131820552;
	public static int id7f110009 = 2131820553;
	public static int id7f11000a = 2131820554;
	public static int id7f11000b = 2131820555;
	public static int disruptedPlatforms = uk.gov.valbelix.tflgo.R.plurals.disruptedPlatforms;
	public static int nextStops = uk.gov.valbelix.tflgo.R.plurals.nextStops;
	public static int previousStops = uk.gov.valbelix.tflgo.R.plurals.previousStops;
	public static int previousStopsDescription = uk.gov.valbelix.tflgo.R.plurals.previousStopsDescription;
}
