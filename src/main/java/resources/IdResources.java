package resources;

/**
 * Holds a single Android view ID resource value as a public static int.
 */
public abstract class IdResources {
    public static int resourceId = 2131361896;
}
