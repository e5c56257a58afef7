/*
 * Holds seven fixed int literals, integerId1 to integerId7, as public static fields read by class
 * name; none of them references R.
 */
package app.navigation;

public abstract class IntegerIds
{
    public static int integerId1 = 2131558431;
    public static int integerId2 = 2131558439;
    public static int integerId3 = 2131558486;
    public static int integerId4 = 2131558494;
    public static int integerId5 = 2131558525;
    public static int integerId6 = 2131558537;
    public static int integerId7 = 2131558601;
}
