/*
 * Holds forty-two fixed int literals, viewId1 to viewId42, as public static fields. Unlike AttrIds
 * or DrawableIds, none of them reads R, so every value stays as written.
 */
package app.navigation;

/**
 * Abstract and holding only static fields, so it can't be created with new; its fields are read as
 * ViewIds.viewId1 and so on.
 */
public abstract class ViewIds
{
    public static int viewId1 = 2131362538;
    public static int viewId2 = 2131362541;
    public static int viewId3 = 2131362625;
    public static int viewId4 = 2131362660;

    public static int viewId5 = 2131362662;
    public static int viewId6 = 2131362729;
    public static int viewId7 = 2131362730;
    public static int viewId8 = 2131362731;
    public static int viewId9 = 2131362766;
    public static int viewId10 = 2131362846;
    public static int viewId11 = 2131362847;
    public static int viewId12 = 2131362848;
    public static int viewId13 = 2131363062;
    public static int viewId14 = 2131363063;
    public static int viewId15 = 2131363064;
    public static int viewId16 = 2131363091;
    /**
     * The suffix isn't value order: viewId16 = 2131363091 while viewId17 = 2131361888. All
     * forty-two values are distinct, but they don't ascend with the numbering.
     */
    public static int viewId17 = 2131361888;
    public static int viewId18 = 2131361908;
    public static int viewId19 = 2131362031;
    public static int viewId20 = 2131362040;
    public static int viewId21 = 2131362041;
    public static int viewId22 = 2131362042;
    public static int viewId23 = 2131362043;
    public static int viewId24 = 2131362044;
    public static int viewId25 = 2131362046;
    public static int viewId26 = 2131362048;
    public static int viewId27 = 2131362049;
    public static int viewId28 = 2131362050;
    public static int viewId29 = 2131362088;
    public static int viewId30 = 2131362114;

    public static int viewId31 = 2131362132;

    public static int viewId32 = 2131362144;
    public static int viewId33 = 2131362216;
    public static int viewId34 = 2131362219;
    public static int viewId35 = 2131362282;
    public static int viewId36 = 2131362283;
    public static int viewId37 = 2131362313;
    public static int viewId38 = 2131362314;
    public static int viewId39 = 2131362435;
    public static int viewId40 = 2131362476;
    public static int viewId41 = 2131362479;
    public static int viewId42 = 2131362481;
}
