/*
 * Holds layout resource ids as plain static int fields, copied from R.layout when the class is
 * initialized, so binding code can name a layout without reaching into R. Each field is a
 * camelCase form of its snake_case layout name; for example, frame_text becomes frameText.
 */
package app.res;

/**
 * Layouts that the view bindings inflate.
 */
public abstract class LayoutIds {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int frame = uk.gov.valbelix.tflgo.R.layout.frame;
    /**
     * From frame onward the fields are in alphabetical order. As public non-final fields, any
     * assignment to one elsewhere would change the id that every reader of that field gets.
     */
    public static int frameText = uk.gov.valbelix.tflgo.R.layout.frame_text;
    public static int homeScreen = uk.gov.valbelix.tflgo.R.layout.home_screen;
    public static int imageOnly = uk.gov.valbelix.tflgo.R.layout.image_only;
    public static int listGuide = uk.gov.valbelix.tflgo.R.layout.list_guide;
    public static int listItem = uk.gov.valbelix.tflgo.R.layout.list_item;
    public static int listRow = uk.gov.valbelix.tflgo.R.layout.list_row;
    public static int listScreen = uk.gov.valbelix.tflgo.R.layout.list_screen;
    public static int mainActivity = uk.gov.valbelix.tflgo.R.layout.main_activity;
    public static int mainScreen = uk.gov.valbelix.tflgo.R.layout.main_screen;
    public static int plainFrame = uk.gov.valbelix.tflgo.R.layout.plain_frame;
    public static int quadText = uk.gov.valbelix.tflgo.R.layout.quad_text;
    public static int recyclerGuide = uk.gov.valbelix.tflgo.R.layout.recycler_guide;
    public static int screenWithList = uk.gov.valbelix.tflgo.R.layout.screen_with_list;
    public static int singleText = uk.gov.valbelix.tflgo.R.layout.single_text;
    public static int textPair = uk.gov.valbelix.tflgo.R.layout.text_pair;
}
