/*
 * Exposes string resource ids as static int fields, each copied from the R.string entry of exactly
 * the same name when the class is first initialized. Fields are sorted by name, so related strings
 * sit together through shared prefixes: the busyness levels, the per-mode leg information, the
 * live-busyness fallbacks per mode, and the obdeVio group.
 */
package app.res;

/** String resource ids, read by name. */
public abstract class StringRes {
	/**
	 * Every field name here matches its resource name. Renaming a string resource therefore means
	 * changing both sides of its line, or the lookup by name breaks.
	 */
	public static int actionContentDescription = uk.gov.valbelix.tflgo.R.string.actionContentDescription;
	/**
	 * StopLetter and TimeFormat each exist once for arrival and once for departure. A new variant
	 * of either goes in as two fields, each in its alphabetical place.
	 */
	public static int arrivalStopLetter = uk.gov.valbelix.tflgo.R.string.arrivalStopLetter;
	public static int arrivalTimeFormat = uk.gov.valbelix.tflgo.R.string.arrivalTimeFormat;
	/**
	 * The three busyness fields are Busy, Quiet and VeryBusy. Their order here is alphabetical and
	 * says nothing about the order of the levels.
	 */
	public static int busynessBusy = uk.gov.valbelix.tflgo.R.string.busynessBusy;
	public static int busynessQuiet = uk.gov.valbelix.tflgo.R.string.busynessQuiet;
	public static int busynessVeryBusy = uk.gov.valbelix.tflgo.R.string.busynessVeryBusy;
	public static int cableCarLegInfo = uk.gov.valbelix.tflgo.R.string.cableCarLegInfo;
	public static int closeDescription = uk.gov.valbelix.tflgo.R.string.closeDescription;
	public static int departureStopLetter = uk.gov.valbelix.tflgo.R.string.departureStopLetter;
	public static int departureTimeFormat = uk.gov.valbelix.tflgo.R.string.departureTimeFormat;
	public static int detailsContentDescription = uk.gov.valbelix.tflgo.R.string.detailsContentDescription;
	public static int elizabethLineLegInfo = uk.gov.valbelix.tflgo.R.string.elizabethLineLegInfo;
	public static int externalLinkDescription = uk.gov.valbelix.tflgo.R.string.externalLinkDescription;
	public static int goNowDescription = uk.gov.valbelix.tflgo.R.string.goNowDescription;
	public static int interchangeOnly = uk.gov.valbelix.tflgo.R.string.interchangeOnly;
	public static int legDuration = uk.gov.valbelix.tflgo.R.string.legDuration;
	public static int legDurationDescription = uk.gov.valbelix.tflgo.R.string.legDurationDescription;
	/**
	 * liveBusynessUnavailable is the plain id. The three fields after it add a Description variant
	 * each, for Dlr, Overground and Tube.
	 */
	public static int liveBusynessUnavailable = uk.gov.valbelix.tflgo.R.string.liveBusynessUnavailable;
	public static int liveBusynessUnavailableDlrDescription = uk.gov.valbelix.tflgo.R.string.liveBusynessUnavailableDlrDescription;
	public static int liveBusynessUnavailableOvergroundDescription = uk.gov.valbelix.tflgo.R.string.liveBusynessUnavailableOvergroundDescription;
	public static int liveBusynessUnavailableTubeDescription = uk.gov.valbelix.tflgo.R.string.liveBusynessUnavailableTubeDescription;
	public static int nationalRailLegInfo = uk.gov.valbelix.tflgo.R.string.nationalRailLegInfo;
	/**
	 * noObdeVioAccess sorts ahead of the obdeVio group because of its no prefix. The group itself
	 * holds six fields, from obdeVioDescription to obdeVioSelectedLabel.
	 */
	public static int noObdeVioAccess = uk.gov.valbelix.tflgo.R.string.noObdeVioAccess;
	public static int noPlatform = uk.gov.valbelix.tflgo.R.string.noPlatform;
	public static int obdeVioDescription = uk.gov.valbelix.tflgo.R.string.obdeVioDescription;
	public static int obdeVioDisruption = uk.gov.valbelix.tflgo.R.string.obdeVioDisruption;
	public static int obdeVioDisruptionDetails = uk.gov.valbelix.tflgo.R.string.obdeVioDisruptionDetails;
	public static int obdeVioLabel = uk.gov.valbelix.tflgo.R.string.obdeVioLabel;
	public static int obdeVioSelectedDescription = uk.gov.valbelix.tflgo.R.string.obdeVioSelectedDescription;
	public static int obdeVioSelectedLabel = uk.gov.valbelix.tflgo.R.string.obdeVioSelectedLabel;
	public static int openLinkDescription = uk.gov.valbelix.tflgo.R.string.openLinkDescription;
	public static int platformNumber = uk.gov.valbelix.tflgo.R.string.platformNumber;
	public static int riverBusLegInfo = uk.gov.valbelix.tflgo.R.string.riverBusLegInfo;
	public static int stationContentDescription = uk.gov.valbelix.tflgo.R.string.stationContentDescription;
	public static int streetToPlatform = uk.gov.valbelix.tflgo.R.string.streetToPlatform;
	public static int streetToVehicle = uk.gov.valbelix.tflgo.R.string.streetToVehicle;
	public static int tflRailLegInfo = uk.gov.valbelix.tflgo.R.string.tflRailLegInfo;
	public static int tramLegInfo = uk.gov.valbelix.tflgo.R.string.tramLegInfo;
	/**
	 * The user button and the user marker each have a Description field and a Label field, four
	 * fields in all.
	 */
	public static int userButtonDescription = uk.gov.valbelix.tflgo.R.string.userButtonDescription;
	public static int userButtonLabel = uk.gov.valbelix.tflgo.R.string.userButtonLabel;
	public static int userMarkerDescription = uk.gov.valbelix.tflgo.R.string.userMarkerDescription;
	public static int userMarkerLabel = uk.gov.valbelix.tflgo.R.string.userMarkerLabel;
}
