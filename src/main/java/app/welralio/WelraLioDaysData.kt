package app.welralio

/**
 * The repeat days are carried as a single RepeatOption value.
 */
data class WelraLioDaysData(val repeatOption: RepeatOption)
