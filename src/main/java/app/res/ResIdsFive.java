package app.res;

/** Resource IDs; each field is named after its own value in hex. */
public abstract class ResIdsFive {
	/**
	 * The base 0x7f140000 is 2132017152; 0xb is 11, giving 2132017163.
	 */
	public static int id7f14000b = 2132017163;
	public static int id7f140159 = 2132017497;
	public static int id7f14015c = 2132017500;
	public static int id7f14016b = 2132017515;
	public static int id7f14016c = 2132017516;
	public static int sheetStyle = uk.gov.valbelix.tflgo.R.style.sheetStyle;
}
