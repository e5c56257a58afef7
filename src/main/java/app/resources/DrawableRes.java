/*
 * Copies drawable resource ids from R.drawable into static int fields when the class is
 * initialized, so view code can pick an icon by field name. Most fields are camelCase forms of
 * snake_case resource names; announcement_image keeps its spelling as written.
 */
package app.resources;

/**
 * Drawable resources.
 */
public abstract class DrawableRes {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int announcement_image = uk.gov.valbelix.tflgo.R.drawable.announcement_image;
    public static int close = uk.gov.valbelix.tflgo.R.drawable.close;
    /**
     * closeIcon has four variants, Alert, Default, Night and Saved, each its own drawable.
     * Choosing among them is left to the caller.
     */
    public static int closeIcon = uk.gov.valbelix.tflgo.R.drawable.close_icon;
    public static int closeIconAlert = uk.gov.valbelix.tflgo.R.drawable.close_icon_alert;
    public static int closeIconDefault = uk.gov.valbelix.tflgo.R.drawable.close_icon_default;
    public static int closeIconNight = uk.gov.valbelix.tflgo.R.drawable.close_icon_night;
    public static int closeIconSaved = uk.gov.valbelix.tflgo.R.drawable.close_icon_saved;
    public static int defaultButtonIcon = uk.gov.valbelix.tflgo.R.drawable.default_button_icon;
    public static int dropdownIcon = uk.gov.valbelix.tflgo.R.drawable.dropdown_icon;
    public static int errorIcon = uk.gov.valbelix.tflgo.R.drawable.error_icon;
    public static int highAlertIcon = uk.gov.valbelix.tflgo.R.drawable.high_alert_icon;
    /**
     * This field maps to a drawable named simply icon, which is separate from every other icon
     * field in this class.
     */
    public static int icon = uk.gov.valbelix.tflgo.R.drawable.icon;
    public static int nightModeIcon = uk.gov.valbelix.tflgo.R.drawable.night_mode_icon;
    public static int offlineIcon = uk.gov.valbelix.tflgo.R.drawable.offline_icon;
    public static int savedIcon = uk.gov.valbelix.tflgo.R.drawable.saved_icon;
    public static int superloopIllustration = uk.gov.valbelix.tflgo.R.drawable.superloop_illustration;
}
