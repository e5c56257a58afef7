/*
 * Exposes two reassignable static int resource ids for other code to read.
 */
package app.navigation;

public abstract class ExtraResourceIds {
    public static int attrIdsLowA = 2132017455;
    public static int calendarTheme = uk.gov.valbelix.tflgo.R.style.calendarTheme;
}
