/*
 * Maps each line or transport mode id to its display resources: colour resource ids, an
 * abbreviation and a display name. Lookups go through fromValue, which compares the given value
 * with each constant's id in declaration order, ignoring case, and falls back to Default. fromId
 * can turn that fallback into NationalRail. The derived colour properties read the overlay, line
 * or greyscale fields. The light-text checks compare the overlay against android.R.color.white by
 * resource id, not by colour value. getAbbreviationTextColour and isWidgetTextColourLight ignore
 * the receiver and look up the line named by their id argument.
 */
package uk.gov.valbelix.tflgo.model.enums

import androidx.annotation.ColorRes
import java.util.Locale
import uk.gov.valbelix.gotfl.R
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.Lines as TubeLines

/**
 * Enum to model all of the properties for lines
 * App specific properties should be defined here
 * App specific meaning
 *      line Id
 *      colour
 *      text overlay color
 */
enum class UiLineProperties(
        val id: String,
        @ColorRes val lineColour: Int,
        @ColorRes val lineTextOverlayColour: Int,
        @ColorRes val greyScaleColour: Int,
        @ColorRes val lightLineColour: Int,
        val abbreviation: String) {
    /**
     * The arguments are, in order: id, line colour, overlay (text) colour, greyscale colour, light
     * colour and abbreviation. Tube ids come from the Lines entities, mode ids come from
     * TransportMode, and a few ids are literal strings.
     */
    Bakerloo(TubeLines.Bakerloo.id, R.color.bakerloo, android.R.color.white, R.color.bakerloo_grey, R.color.bakerloo10, "BAK"),
    Buses(TransportMode.BUS.id, R.color.bus, android.R.color.white, R.color.bus, R.color.bus, "BUS"),
    Central(TubeLines.Central.id, R.color.central, android.R.color.white, R.color.central_grey, R.color.central10, "CEN"),
    Circle(TubeLines.Circle.id, R.color.circle, android.R.color.black, R.color.circle_grey, R.color.circle10, "CIR"),
    DLR(TransportMode.DLR.id, R.color.dlr, android.R.color.white, R.color.dlr_grey, R.color.dlr10, "DLR"),
    District(TubeLines.District.id, R.color.district, android.R.color.white, R.color.district_grey, R.color.district10, "DIS"),
    /**
     * EmiratesAirLine and LondonCableCar share every colour but have different ids and
     * abbreviations, so only the id decides which one fromValue returns.
     */
    EmiratesAirLine("emirates-air-line", R.color.emiratesAirLine, android.R.color.white, R.color.emiratesAirLine_grey, R.color.emiratesAirLine, "EAL"),
    HammersmithAndCity(TubeLines.HammersmithAndCity.id, R.color.hammersmithAndCity, android.R.color.white, R.color.hammersmithAndCity_grey, R.color.hammersmith10, "HAM"),
    Jubilee(TubeLines.Jubilee.id, R.color.jubilee, android.R.color.white, R.color.jubilee_grey, R.color.jubilee10, "JUB"),
    Metropolitan(TubeLines.Metropolitan.id, R.color.metropolitan, android.R.color.white, R.color.metropolitan_grey, R.color.metropolitan10, "MET"),
    NationalRail(TransportMode.NATIONAL_RAIL.id, R.color.black, android.R.color.white, R.color.central_grey, R.color.black, "RAIL"),
    Northern(TubeLines.Northern.id, R.color.northern, android.R.color.white, R.color.northern_grey, R.color.northern10, "NOR"),
    Overground("london-overground", R.color.overground, android.R.color.white, R.color.overground_grey, R.color.overground10, "OVE"),
    Piccadilly(TubeLines.Piccadilly.id, R.color.piccadilly, android.R.color.white, R.color.piccadilly_grey, R.color.piccadilly10, "PIC"),
    RiverBus(TransportMode.RIVER_BUS.id, R.color.river_bus, android.R.color.white, R.color.river_bus, R.color.river_bus, "RIV"),
    /**
     * TfLRail and TflRail share colours and the "TRL" abbreviation. If their ids ever compare
     * equal ignoring case, fromValue always returns TfLRail, because it is declared first and the
     * first match wins.
     */
    TfLRail(TubeLines.TflRail.id, R.color.tflrail, android.R.color.white, R.color.tflrail_grey, R.color.elizabeth10, "TRL"),
    TflRail(TransportMode.TFLRAIL.id, R.color.tflrail, android.R.color.white, R.color.tflrail_grey, R.color.elizabeth10, "TRL"),
    Tram(TransportMode.TRAM.id, R.color.tram, android.R.color.white, R.color.tram_grey, R.color.tram10, "TRM"),
    Victoria(TubeLines.Victoria.id, R.color.victoria, android.R.color.white, R.color.victoria_grey, R.color.victoria10, "VIC"),
    WaterlooAndCity(TubeLines.WaterlooAndCity.id, R.color.waterlooAndCity, android.R.color.black, R.color.waterlooAndCity_grey, R.color.waterloo10, "WAT"),
    Elizabeth(TubeLines.Elizabeth.id, R.color.elizabeth, android.R.color.white, R.color.tflrail_grey, R.color.elizabeth10, "ELI"),
    Liberty(TubeLines.Liberty.id, R.color.liberty, android.R.color.white, R.color.overground_grey, R.color.overground10, "LIB"),
    Lioness(TubeLines.Lioness.id, R.color.lioness, android.R.color.black, R.color.overground_grey, R.color.overground10, "LIO"),
    Mildmay(TubeLines.Mildmay.id, R.color.mildmay, android.R.color.white, R.color.overground_grey, R.color.overground10, "MIL"),
    Suffragette(TubeLines.Suffragette.id, R.color.suffragette, android.R.color.white, R.color.overground_grey, R.color.overground10, "SUF"),
    Weaver(TubeLines.Weaver.id, R.color.weaver, android.R.color.white, R.color.overground_grey, R.color.overground10, "WEA"),
    Windrush(TubeLines.Windrush.id, R.color.windrush, android.R.color.white, R.color.overground_grey, R.color.overground10, "WIN"),
    LondonCableCar(TubeLines.LondonCableCar.id, R.color.emiratesAirLine, android.R.color.white, R.color.emiratesAirLine_grey, R.color.emiratesAirLine, "LCC"),
    /**
     * ReplacementBus has the same colours and "BUS" abbreviation as Buses, so only the id tells
     * the two apart.
     */
    ReplacementBus(TransportMode.REPLACEMENT_BUS.id, R.color.bus, android.R.color.white, R.color.bus, R.color.bus, "BUS"),
    Thameslink("thameslink", R.color.thameslink, R.color.white, R.color.thameslink, R.color.thameslink, "TL"),
    /**
     * Default is what fromValue returns when no id matches. It has no abbreviation or name and
     * uses black with grey_90 text.
     */
    Default("", R.color.black, R.color.grey_90, R.color.grey_90, R.color.black, "");

    /**
     * Wrapper to check is the text color is Light or dark
     */
    val isTextOverlayColourLight: Boolean
        get() = lineTextOverlayColour == android.R.color.white

    /**
     * Icons drawn on the line colour take the overlay colour.
     */
    @get:ColorRes
    val iconColour: Int
        get() = lineTextOverlayColour

    /**
     * Gives the same answer as isTextOverlayColourLight, since iconColour returns the overlay
     * colour.
     */
    val isIconColourLight: Boolean
        get() = iconColour == android.R.color.white

    /**
     * The colour of the abbreviation (or line name) drawn on the line colour: the overlay colour
     * of the line the id names.
     */
    @ColorRes
    fun getAbbreviationTextColour(lineId: String): Int = fromId(lineId).lineTextOverlayColour

    /**
     * Whether a widget drawn in this line's colour takes light text.
     */
    fun isWidgetTextColourLight(lineId: String): Boolean = getAbbreviationTextColour(lineId) == android.R.color.white

    /**
     * Status text is drawn on the line colour (the line detail's header, notification cards, the
     * line status sheet), so it takes the overlay colour.
     */
    @get:ColorRes
    val lineTextStatusColour: Int
        get() = lineTextOverlayColour

    /**
     * Top bar buttons take the line colour when at rest and the greyscale colour when pressed; the
     * two getters are meant to be used as a pair.
     */
    @get:ColorRes
    val appTopBarBtnDefaultColor: Int
        get() = lineColour

    @get:ColorRes
    val appTopBarBtnPressedColor: Int
        get() = greyScaleColour

    /**
     * The name shown for the line; empty for Default.
     */
    val lineName: String
        get() = when (this) {
            // The when is used as an expression over the enum, so it must be exhaustive: any new
            // constant fails to compile until it gets a name here.
            Bakerloo -> "Bakerloo"
            Buses -> "Bus"
            Central -> "Central"
            Circle -> "Circle"
            DLR -> "DLR"
            District -> "District"
            EmiratesAirLine -> "Emirates Air Line"
            HammersmithAndCity -> "Hammersmith & City"
            Jubilee -> "Jubilee"
            Metropolitan -> "Metropolitan"
            NationalRail -> "National Rail"
            Northern -> "Northern"
            Overground -> "London Overground"
            Piccadilly -> "Piccadilly"
            RiverBus -> "River Bus"
            // Both TfL Rail constants show the same name, so the display name cannot tell which
            // one was looked up.
            TfLRail, TflRail -> "TfL Rail"
            Tram -> "Tram"
            Victoria -> "Victoria"
            WaterlooAndCity -> "Waterloo & City"
            Elizabeth -> "Elizabeth line"
            Liberty -> "Liberty"
            Lioness -> "Lioness"
            Mildmay -> "Mildmay"
            Suffragette -> "Suffragette"
            Weaver -> "Weaver"
            Windrush -> "Windrush"
            LondonCableCar -> "IFS Cloud Cable Car"
            ReplacementBus -> "Replacement Bus"
            Thameslink -> "Thameslink"
            Default -> ""
        }

    /**
     * True for the lines whose spoken name takes a "line" suffix (tube and overground lines).
     */
    val usesLineSuffix: Boolean
        get() = when (this) {
            // Covers the eleven tube lines and the six named overground lines. Elizabeth, DLR,
            // Tram, Overground, buses and the remaining modes all get false.
            Bakerloo, Central, Circle, District, HammersmithAndCity, Jubilee, Metropolitan, Northern,
            Piccadilly, Victoria, WaterlooAndCity, Liberty, Lioness, Mildmay, Suffragette, Weaver,
            Windrush -> true
            else -> false
        }

    companion object {

        /**
         * Like fromValue; an unknown id gives NationalRail when nationalRailFallback is set, since
         * any id that is not a TfL line is a national rail one.
         */
        fun fromId(lineId: String, nationalRailFallback: Boolean = false): UiLineProperties {
            // fromValue returns Default when no id matches, and that is the only case in which the
            // fallback flag has any effect.
            val properties = fromValue(lineId)
            // For example, fromId("unknown-id", true) gives NationalRail, while
            // fromId("unknown-id") gives Default. An id that matches returns its own constant
            // whatever the flag is.
            return if (properties == Default && nationalRailFallback) NationalRail else properties
        }

        fun fromValue(value: String): UiLineProperties {
            // This is a linear scan in declaration order that returns the first match. Both sides
            // are lowercased with the default locale, so ids that differ only in letter case match
            // each other.
            return UiLineProperties.values().firstOrNull {
                it.id.lowercase(Locale.getDefault()) == value.lowercase(Locale.getDefault())
            } ?: UiLineProperties.Default
        }

    }
}
