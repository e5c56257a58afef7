package app.res;

/** Menu resource ids, read by name. */
public abstract class MenuRes {
	public static int journeyTimeSelectionMenu = uk.gov.valbelix.tflgo.R.menu.journey_time_selection_menu;
}
