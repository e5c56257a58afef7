/*
 * Keeps search history in the database DAO, converting between SearchItem and SearchHistory with
 * SearchItemMapper. Reads come back newest first by createdAt, and every write goes through a
 * freshly mapped entity.
 */
package app.search

import io.reactivex.Completable
import io.reactivex.Single
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase

class SearchHistoryRepositoryImpl(
    private val database: AppDatabase,
    private val mapper: SearchItemMapper
) : app.repository.SearchHistoryRepository {

    override fun observeItems(): Single<List<SearchItem>> {
        return database.dao().getAll()
            .map { list ->
                list.sortedByDescending { it.createdAt }.map(mapper::toSearchItem)
            }
    }

    override fun save(searchItem: SearchItem): Completable {
        val entity = mapper.toHistoryEntry(searchItem)
        return database.dao().insert(entity)
    }

    override fun clear(): Completable {
        return database.dao().deleteAll()
    }

    override fun remove(searchItem: SearchItem): Completable {
        // The entity is rebuilt from the item with a new createdAt, so which row goes depends on
        // how the DAO matches entities.
        val entity = mapper.toHistoryEntry(searchItem)
        return database.dao().delete(entity)
    }

}
