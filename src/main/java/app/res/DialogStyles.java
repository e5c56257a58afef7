package app.res;

/** Dialog theme and window animation style ids. */
public abstract class DialogStyles {
	public static int coverDialogTheme = uk.gov.valbelix.tflgo.R.style.coverDialogTheme;
	public static int coverWindowAnimation = uk.gov.valbelix.tflgo.R.style.coverWindowAnimation;
}
