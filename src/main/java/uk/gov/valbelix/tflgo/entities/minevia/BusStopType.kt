/*
 * Enumerates stop type codes, with OTHER as the fallback for unknown ones.
 */
package uk.gov.valbelix.tflgo.entities.minevia

enum class BusStopType {
    STBR, STBC, STZZ, STBN, STBS, STSS, STVA, STBE, STCC, STTS, STTP, STDM, STCR, STDL, STDJ,
    SHCP, SHCE, SLRS, STTE, STNU, STRR, STRS, STNA, STHQ, STDQ, OTHER;

    companion object {
        fun from(value: String): BusStopType {
            return try {
                // The name must match exactly, including case, so an unmatched code yields OTHER
                // instead of throwing.
                enumValueOf(value)
            } catch (e: IllegalArgumentException) {
                OTHER
            }
        }
    }

}
