/*
 * Gson's SerializedName, imported as SerialValue, maps stop point type strings onto these
 * constants, and each constant keeps the same string in value. screenValue gives a String label
 * for the plain types and a Float angle for the Local and Terminus types, so callers must check
 * its runtime type. isLocal, isTerminus and drawnOnCanvas sort the constants into groups through
 * explicit when lists.
 */
package uk.gov.valbelix.tflgo.model.enums

import com.google.gson.annotations.SerializedName as SerialValue

enum class StopPointType(val value: kotlin.String) {

    @SerialValue("")
    NOT_SET(""),

    @SerialValue("Hidden")
    HIDDEN("Hidden"),

    @SerialValue("Interchange")
    INTERCHANGE("Interchange"),

    @SerialValue("Intersection")
    INTERSECTION("Intersection"),

    @SerialValue("Local-0")
    LOCAL_0("Local-0"),

    @SerialValue("Local-45")
    LOCAL_45("Local-45"),

    @SerialValue("Local-90")
    LOCAL_90("Local-90"),

    @SerialValue("Local-135")
    LOCAL_135("Local-135"),

    @SerialValue("Local-180")
    LOCAL_180("Local-180"),

    @SerialValue("Local-225")
    LOCAL_225("Local-225"),

    @SerialValue("Local-270")
    LOCAL_270("Local-270"),

    @SerialValue("Local-315")
    LOCAL_315("Local-315"),

    @SerialValue("Terminus-V")
    TERMINUS_V("Terminus-V"),

    @SerialValue("Terminus-BLTR")
    TERMINUS_BLTR("Terminus-BLTR"),

    @SerialValue("Terminus-H")
    TERMINUS_H("Terminus-H"),

    @SerialValue("Terminus-TLBR")
    TERMINUS_TLBR("Terminus-TLBR"),

    @SerialValue("Towards")
    TOWARDS("Towards")

    ;

    // A label for the non-angled types, otherwise an angle in degrees
    val screenValue: Any
        get() = when (this) {
            NOT_SET -> ""
            HIDDEN -> "Hidden"
            INTERCHANGE -> "Interchange"
            INTERSECTION -> "Intersection"
            LOCAL_0 -> 0f
            LOCAL_45 -> 45f
            LOCAL_90 -> 90f
            LOCAL_135 -> 135f
            LOCAL_180 -> 180f
            LOCAL_225 -> 225f
            LOCAL_270 -> 270f
            LOCAL_315 -> 315f
            // Terminus types reuse Local angles: BLTR gives 45, H gives 90, TLBR gives 135 and V
            // gives 0. TOWARDS falls to the else branch below and also gets 0f.
            TERMINUS_BLTR -> 45f
            TERMINUS_H -> 90f
            TERMINUS_TLBR -> 135f
            TERMINUS_V -> 0f

            else -> 0f
        }

    /**
     * True only for the eight LOCAL_ constants, because every other constant is listed as false.
     */
    val isLocal
        get() = when (this) {
            NOT_SET, HIDDEN, INTERCHANGE, INTERSECTION, TERMINUS_V, TERMINUS_BLTR, TERMINUS_H, TERMINUS_TLBR, TOWARDS -> false
            else -> true
        }

    val isTerminus
        get() = when (this) {
            TERMINUS_BLTR, TERMINUS_H, TERMINUS_TLBR, TERMINUS_V -> true
            else -> false
        }

    /**
     * False only for NOT_SET, HIDDEN and INTERSECTION. INTERCHANGE, TOWARDS and all the angled
     * types return true.
     */
    fun drawnOnCanvas(): Boolean = when (this) {
            NOT_SET, HIDDEN, INTERSECTION -> false
            else -> true
        }
}
