package app.res;

/**
 * View id resources.
 */
public abstract class ViewIds {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int arrivalsText = uk.gov.valbelix.tflgo.R.id.arrivalsText;
    public static int destinationContainer = uk.gov.valbelix.tflgo.R.id.destinationContainer;
    public static int destinationFlow = uk.gov.valbelix.tflgo.R.id.destinationFlow;
    public static int directionText = uk.gov.valbelix.tflgo.R.id.directionText;
    public static int leftColumn = uk.gov.valbelix.tflgo.R.id.leftColumn;
    public static int rightColumn = uk.gov.valbelix.tflgo.R.id.rightColumn;
    public static int timesText = uk.gov.valbelix.tflgo.R.id.timesText;
}
