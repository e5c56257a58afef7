package uk.gov.valbelix.tflgo.data.persistence

import androidx.room.RoomDatabase
import search.BranchStopEntry

/**
 * dao() has no body here, so a concrete subclass must supply it.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Data access object of this database.
     */
    abstract fun dao(): BranchStopEntry
}
