package app.navigation;

/**
 * Abstract with only static fields, so it cannot be instantiated directly.
 */
public abstract class StringIds
{


  /**
   * Values ascend with irregular gaps: stringId1 to stringId2 is 13, stringId7 to stringId8 is 1.
   */
  public static int stringId1 = 2131099675;
  public static int stringId2 = 2131099688;
  public static int stringId3 = 2131099690;
  public static int stringId4 = 2131099721;
  public static int stringId5 = 2131099821;
  public static int stringId6 = 2131099825;
  public static int stringId7 = 2131099826;
  public static int stringId8 = 2131099827;
  public static int stringId9 = 2131099828;
  public static int stringId10 = 2131099829;
  public static int stringId11 = 2131099830;
  public static int stringId12 = 2131099839;
  public static int stringId13 = 2131099840;
  public static int stringId14 = 2131099861;
  public static int stringId15 = 2131100305;

  public static int stringId16 = 2131100539;
  public static int stringId17 = 2131100540;
  public static int stringId18 = 2131100542;
  public static int stringId19 = 2131100573;


  public static int stringId20 = 2131100608;


  public static int stringId21 = 2131100614;
  public static int stringId22 = 2131100619;
  public static int stringId23 = 2131100636;
  public static int stringId24 = 2131100642;
  public static int stringId25 = 2131100648;
}
