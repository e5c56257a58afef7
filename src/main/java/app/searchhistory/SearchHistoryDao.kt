package app.searchhistory

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Search history rows of AppDatabase. SearchHistoryDao_Impl is the hand-written implementation.
 */
@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM search_history")
    fun getAll(): Single<List<SearchHistory>>

    /**
     * Saving an item that is already stored replaces its row, so its createdAt is renewed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory): Completable

    @Delete
    fun delete(searchHistory: SearchHistory): Completable

    @Query("DELETE FROM search_history")
    fun deleteAll(): Completable
}
