/*
 * Room database at schema version 1 holding only SearchHistory. It is reached through dao(), which
 * Room implements.
 */
package uk.gov.valbelix.tflgo.data.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import app.searchhistory.SearchHistory
import app.searchhistory.SearchHistoryDao

@Database(entities = [SearchHistory::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Data access object of this database.
     */
    abstract fun dao(): SearchHistoryDao
}
