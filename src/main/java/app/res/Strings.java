/*
 * Holds a second set of string resource ids as static int fields. Each is copied from R.string at
 * class initialization under the same name, and the fields are kept in alphabetical order.
 */
package app.res;

/** String resource ids, read by name. */
public abstract class Strings {
	public static int accessDescriptionPrimary = uk.gov.valbelix.tflgo.R.string.accessDescriptionPrimary;
	public static int accessDescriptionSecondary = uk.gov.valbelix.tflgo.R.string.accessDescriptionSecondary;
	public static int containerRole = uk.gov.valbelix.tflgo.R.string.containerRole;
	public static int destinationFallback = uk.gov.valbelix.tflgo.R.string.destinationFallback;
	public static int durationWithDistance = uk.gov.valbelix.tflgo.R.string.durationWithDistance;
	/**
	 * There are four fare fields: fareDefault and three named cases, Free, OffPeak and Peak.
	 * Nothing here picks among them; the caller chooses the id.
	 */
	public static int fareDefault = uk.gov.valbelix.tflgo.R.string.fareDefault;
	public static int fareFree = uk.gov.valbelix.tflgo.R.string.fareFree;
	public static int fareOffPeak = uk.gov.valbelix.tflgo.R.string.fareOffPeak;
	public static int farePeak = uk.gov.valbelix.tflgo.R.string.farePeak;
	public static int headingSuffix = uk.gov.valbelix.tflgo.R.string.headingSuffix;
	public static int journeyCardActionDescription = uk.gov.valbelix.tflgo.R.string.journeyCardActionDescription;
	public static int journeyCardRole = uk.gov.valbelix.tflgo.R.string.journeyCardRole;
	public static int journeyDurationDescription = uk.gov.valbelix.tflgo.R.string.journeyDurationDescription;
	/**
	 * transitTitle and walkingTitle end the list only because of alphabetical order. A new field
	 * goes in at its sorted place, not at the end.
	 */
	public static int transitTitle = uk.gov.valbelix.tflgo.R.string.transitTitle;
	public static int walkingTitle = uk.gov.valbelix.tflgo.R.string.walkingTitle;
}
