package app.search

import app.search3.SearchItem
import m4.b_2
import m4.n_2
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase

class SearchHistoryRepository(
    private val database: AppDatabase,
    private val mapper: SearchItemMapper
) : repository.SearchHistoryRepository {

    /**
     * Each emitted list is re-sorted newest first by createdAt, then mapped to search items.
     */
    override fun observeItems(): n_2<List<SearchItem>> {
        return database.dao().getAll()
            .map { list ->
                list.sortedByDescending { it.createdAt }.map(mapper::toSearchItem)
            }
    }

    /**
     * toHistoryEntry throws IllegalStateException for location items and unknown item types, so
     * those fail before reaching the dao.
     */
    override fun save(searchItem: SearchItem): b_2 {
        val entity = mapper.toHistoryEntry(searchItem)
        return database.dao().insert(entity)
    }

    override fun clear(): b_2 {
        return database.dao().deleteAll()
    }

    override fun remove(searchItem: SearchItem): b_2 {
        val entity = mapper.toHistoryEntry(searchItem)
        return database.dao().delete(entity)
    }

}
