/*
 * Copies layout ids from R.layout into static int fields when the class is initialized, so view
 * code can choose a layout by field name.
 */
package app.res;

/**
 * Layout resources.
 */
public abstract class LayoutRes {

    /**
     * Not final, like the other holders here: callers read the value when they run.
     */
    public static int articleImage = uk.gov.valbelix.tflgo.R.layout.article_image;
    public static int articleLink = uk.gov.valbelix.tflgo.R.layout.article_link;
    public static int articleMap = uk.gov.valbelix.tflgo.R.layout.article_map;
    public static int articleMapSponsorship = uk.gov.valbelix.tflgo.R.layout.article_map_sponsorship;
    public static int articleSponsorship = uk.gov.valbelix.tflgo.R.layout.article_sponsorship;
    public static int articleText = uk.gov.valbelix.tflgo.R.layout.article_text;
    public static int articleTitle = uk.gov.valbelix.tflgo.R.layout.article_title;
    /**
     * These two keep the snake_case resource names as field names, unlike the camelCase fields
     * around them, so callers must spell them with underscores.
     */
    public static int colour_bar_view = uk.gov.valbelix.tflgo.R.layout.colour_bar_view;
    public static int gradient_colour_bar_view = uk.gov.valbelix.tflgo.R.layout.gradient_colour_bar_view;
    public static int placeholderItem = uk.gov.valbelix.tflgo.R.layout.placeholder_item;
}
