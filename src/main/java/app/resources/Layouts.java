package app.resources;

/**
 * Style resources of the in-app message panel (app/alerts/NotificationFragment).
 */
public abstract class Layouts {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int notification_dialog_theme = uk.gov.valbelix.tflgo.R.style.notification_dialog_theme;
}
