/*
 * Holds one fixed int literal, layoutId1, as a public static field.
 */
package app.navigation;

public abstract class LayoutIds
{


    public static int layoutId1 = 2130837547;

}
