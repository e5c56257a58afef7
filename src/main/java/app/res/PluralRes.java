package app.res;

/** Plurals resource ids, read by name. */
public abstract class PluralRes {
	public static int stops = uk.gov.valbelix.tflgo.R.plurals.stops;
}
