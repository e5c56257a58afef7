package app.res;

/** Plurals resource ids, read by name. */
public abstract class PluralsRes {
	public static int promotedPlaceCount = uk.gov.valbelix.tflgo.R.plurals.promotedPlaceCount;
}
