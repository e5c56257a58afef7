/*
 * Holds dimension identifiers as public static ints: five fixed literals, dimenId1 to dimenId5,
 * then five read from R.dimen.
 */
package app.navigation;

public abstract class DimenIds{

  public static int dimenId1 = 2131165300;
  public static int dimenId2 = 2131165308;
  public static int dimenId3 = 2131165311;
  public static int dimenId4 = 2131165313;
  public static int dimenId5 = 2131166230;
  /**
   * These five take their values from R.dimen at class initialization, unlike the literals above,
   * which never change with R.
   */
  public static int contentPaddingStart = uk.gov.valbelix.tflgo.R.dimen.contentPaddingStart;
  public static int horizontalMargin = uk.gov.valbelix.tflgo.R.dimen.horizontalMargin;
  public static int horizontalPadding = uk.gov.valbelix.tflgo.R.dimen.horizontalPadding;
  public static int innerPadding = uk.gov.valbelix.tflgo.R.dimen.innerPadding;
  public static int outerPadding = uk.gov.valbelix.tflgo.R.dimen.outerPadding;
}
