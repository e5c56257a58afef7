package app.repository

import app.search.SearchItem
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Items the user picked in search, kept in the database. app.search.SearchHistoryRepositoryImpl is
 * the implementation.
 */
interface SearchHistoryRepository {
    fun observeItems(): Single<List<SearchItem>>

    fun save(searchItem: SearchItem): Completable

    fun clear(): Completable

    fun remove(searchItem: SearchItem): Completable
}
