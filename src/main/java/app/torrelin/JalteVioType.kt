package app.torrelin

enum class JalteVioType {
    PlannedClosure,
    PlannedPartClosure,
    RealTimeClosure,
    RealtimePartClosure,
    RealTimeInterchangeMessage,
    Information,
    None;

    companion object {
        /**
         * Part closures are left out, so only full closures count.
         */
        fun getClosureTypes(): List<JalteVioType> =
            listOf(PlannedClosure, RealTimeClosure)

        /**
         * Closures in force now, which leave no service at the stop to show arrivals for.
         */
        fun liveTypes(): List<JalteVioType> =
            listOf(RealTimeClosure, PlannedClosure)

        /**
         * Closures that shut the stop itself; the real-time closure, which callers check first,
         * is left out.
         */
        fun obdeVioTypes(): List<JalteVioType> =
            listOf(PlannedClosure)
    }
}
