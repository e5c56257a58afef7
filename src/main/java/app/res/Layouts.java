package app.res;

/**
 * Layout resources of the arrivals list.
 */
public abstract class Layouts {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int destinationItem = uk.gov.valbelix.tflgo.R.layout.destination_item;
    public static int platformItem = uk.gov.valbelix.tflgo.R.layout.platform_item;
}
