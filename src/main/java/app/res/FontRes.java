package app.res;

/** Font resource ids, read by name. */
public abstract class FontRes {
	public static int headerBold = uk.gov.valbelix.tflgo.R.font.header_bold;
	public static int headerRegular = uk.gov.valbelix.tflgo.R.font.header_regular;
	public static int stationLabelFont = uk.gov.valbelix.tflgo.R.font.station_label_font;
}
