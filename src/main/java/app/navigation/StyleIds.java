package app.navigation;

public abstract class StyleIds
{
    /**
     * Single mutable static; assigning it changes the value for all later readers.
     */
    public static int styleId1 = 2131296258;
}
