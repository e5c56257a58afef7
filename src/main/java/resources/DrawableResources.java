package resources;

/**
 * Holds two Android drawable resource IDs as public static int fields.
 */
public abstract class DrawableResources {
    public static int iconPrimaryResId = 2131230841;
    public static int iconSecondaryResId = 2131230842;
}
