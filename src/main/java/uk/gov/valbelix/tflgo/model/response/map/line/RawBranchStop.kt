package uk.gov.valbelix.tflgo.model.response.map.line

import com.google.gson.annotations.SerializedName

data class RawBranchStop(
        @SerializedName("stopPointId")
        val stopPointId: String,
        @SerializedName("stationId")
        val stationId: Int,
        @SerializedName("commonName")
        val commonName: String,
        @SerializedName("linePos")
        private val mLinePos: LinePos?,
        private val hideModes: List<String>?,
        private val showModes: List<String>?,
        val strictMatch: Boolean?) {
    /**
     * A missing linePos falls back to the shared zero, with offset 0 and angle 0, so callers never
     * get null.
     */
    val linePos: LinePos
        get() = mLinePos ?: zero

    fun isObdeVioOnly(): Boolean {
        return showModes?.contains("obdeVio") == true
    }

    /**
     * A stop listed as shown only in "obdeVio" mode is left out here. Null showModes means the
     * stop is visible.
     */
    fun isVisibleInNormalMode(): Boolean {
        return showModes?.contains("obdeVio") != true
    }

    /**
     * Null showModes or hideModes count as no restriction. A non-null showModes without "obdeVio"
     * hides the stop, as does a hideModes containing it.
     */
    fun isVisibleInObdeVioMode(): Boolean {
        val showOk = showModes
                ?.contains("obdeVio")
                ?: true
        val notHidden = hideModes?.contains("obdeVio")?.not() ?: true
        return showOk && notHidden
    }

    companion object {
        var zero = LinePos(0f, 0f)
    }
}
