/*
 * Keeps int identifiers in public static fields that other classes read by class name: twelve
 * fixed literals, attrId1 to attrId12, then twelve fields whose values come from the generated
 * R.anim constants.
 */
package app.navigation;

public abstract class AttrIds
{


    /**
     * These twelve are plain int literals, so they keep exactly the values written here whatever R
     * holds. None of them is final, so none is a compile-time constant, and none can serve as a
     * switch case label.
     */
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
    /**
     * From here each value is read from R.anim when the class initializes. Names keep their own
     * casing, e.g. SLIDE_HORINGER_OUT reads slide_horinger_out.
     */
    public static int backEnter = uk.gov.valbelix.tflgo.R.anim.back_enter;
    public static int backEnterAnim = uk.gov.valbelix.tflgo.R.anim.back_enter_anim;
    public static int backExit = uk.gov.valbelix.tflgo.R.anim.back_exit;
    public static int backExitAnim = uk.gov.valbelix.tflgo.R.anim.back_exit_anim;
    public static int closeEnterAnim = uk.gov.valbelix.tflgo.R.anim.close_enter_anim;
    public static int closeExitAnim = uk.gov.valbelix.tflgo.R.anim.close_exit_anim;
    public static int DO_NOT_ANIMATE = uk.gov.valbelix.tflgo.R.anim.do_not_animate;
    public static int exit_none = uk.gov.valbelix.tflgo.R.anim.exit_none;
    public static int exit_right = uk.gov.valbelix.tflgo.R.anim.exit_right;
    public static int finishEnterAnim = uk.gov.valbelix.tflgo.R.anim.finish_enter_anim;
    public static int finishExitAnim = uk.gov.valbelix.tflgo.R.anim.finish_exit_anim;
    public static int SLIDE_HORINGER_OUT = uk.gov.valbelix.tflgo.R.anim.slide_horinger_out;
}
