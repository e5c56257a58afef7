package resources;

/**
 * Holds three Android string resource IDs, named for a title, subtitle and message, as static
 * ints.
 */
public abstract class StringResources {
    public static int titleResId = 2132018333;
    public static int subtitleResId = 2132018334;
    public static int messageResId = 2132018335;
}
