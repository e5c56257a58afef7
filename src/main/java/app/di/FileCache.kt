package app.di

/**
 * The response files with their ETags (see GetSearchHistoryUseCase, which implements this store
 * under its older name); JsonFileCache and AppModule.provideETagCache name it FileCache.
 */
typealias FileCache = GetSearchHistoryUseCase
