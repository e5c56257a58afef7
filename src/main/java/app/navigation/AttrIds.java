package app.navigation;

/**
 * Fields are static but not final, so javac won't inline them; any assignment changes what every
 * reader sees.
 */
public abstract class AttrIds
{


    public static int attrId1 = 2130771998;


    public static int attrId2 = 2130771999;


    public static int attrId3 = 2130772000;


    public static int attrId4 = 2130772002;


    public static int attrId5 = 2130772003;


    public static int attrId6 = 2130772004;


    public static int attrId7 = 2130772005;


    public static int attrId8 = 2130772006;


    public static int attrId9 = 2130772007;


    public static int attrId10 = 2130772008;


    public static int attrId11 = 2130772009;


    public static int attrId12 = 2130772034;
}
