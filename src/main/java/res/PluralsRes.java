package res;

/** Plurals resource ids, read by name. */
public abstract class PluralsRes {
	public static int journey_leg_count = uk.gov.valbelix.tflgo.R.plurals.journey_leg_count;
}
