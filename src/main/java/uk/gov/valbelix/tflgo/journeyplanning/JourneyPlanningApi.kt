package uk.gov.valbelix.tflgo.journeyplanning

import g.b.j_2
import m.z.f_2
import m.z.s
import m.z.t

interface JourneyPlanningApi {

    /**
     * The last four parameters default to null, so callers can pass only from, to, date, time and
     * timels.
     */
    @f_2("proxy/JourneyResults/{from}/to/{to}")
    fun requestJourneyDirections(
            @s("from") from: String,
            @s("to") to: String,
            @t("date") date: String,
            @t("time") departureTime: String,
            @t("timels") timels: String,
            @t("accessibilityPreference") accessibilityPreference: String? = null,
            @t("mode") mode: String? = null,
            @t("cyclePreference") cyclePreference: String? = null,
            @t("bikeProficiency") bikeProficiency: String? = null
    ): j_2<RawJourneyResponse>

}
