package resources;

/**
 * Holds a single Android layout resource ID as a public static int.
 */
public abstract class LayoutResources {
    public static int resourceId = 2131558455;
}
