package app.res;

/** Resource ID; the field is named after its own value in hex. */
public abstract class ResIdsTwo {
	/**
	 * 0x7f0f0000 is 32527 × 65536 = 2131689472; the low 16 bits are zero.
	 */
	public static int id7f0f0000 = 2131689472;
}
