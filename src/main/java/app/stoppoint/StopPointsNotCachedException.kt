package app.stoppoint

/**
 * The stop points were not in the memory cache after StopPointInfoRepositoryImpl.initialize ran.
 */
class StopPointsNotCachedException : Exception()
