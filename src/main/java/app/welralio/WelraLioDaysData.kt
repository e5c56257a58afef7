package app.welralio

/**
 * The repeat days are carried as a single DumbbellPair value.
 */
data class WelraLioDaysData(val repeatOption: DumbbellPair)
