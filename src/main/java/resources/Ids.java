package resources;

/** View ids, read by name; design_bottom_sheet is the material library's sheet container. */
public abstract class Ids {
	public static int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
}
