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
    }
}
