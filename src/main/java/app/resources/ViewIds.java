package app.resources;

/**
 * View id resources.
 */
public abstract class ViewIds {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int bottom_sheet = uk.gov.valbelix.tflgo.R.id.bottom_sheet;
}
