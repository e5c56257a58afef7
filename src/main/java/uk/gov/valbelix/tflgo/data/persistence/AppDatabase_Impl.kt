/*
 * Supplies the open helper, change tracker, DAO and table wipe that a RoomDatabase needs.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates or drops the table, records the
 * opened database and starts change tracking before any registered callbacks run. The DAO is built
 * lazily and shared. clearAllTables empties the table inside a transaction.
 */
package uk.gov.valbelix.tflgo.data.persistence

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.searchhistory.SearchHistoryDao
import app.searchhistory.SearchHistoryDao_Impl

/**
 * Written by hand in place of the class Room generates for AppDatabase; Room.databaseBuilder
 * finds it by this name. Version 1 holds the one table, search_history.
 */
class AppDatabase_Impl : AppDatabase() {

    /**
     * Built on the first dao() call and then reused, so every caller shares one DAO instance.
     */
    private val searchHistoryDao: SearchHistoryDao by lazy { SearchHistoryDao_Impl(this) }

    override fun dao(): SearchHistoryDao = searchHistoryDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(1) {
                override fun createAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL(CREATE_SEARCH_HISTORY)
                }

                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `search_history`")
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    mCallbacks?.forEach { it.onCreate(db) }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // Keeps the open database for the RoomDatabase and starts watching
                    // search_history before the registered callbacks see the database.
                    mDatabase = db
                    internalInitInvalidationTracker(db)
                    mCallbacks?.forEach { it.onOpen(db) }
                }

                // Reports every schema as valid; the table's layout is not compared with
                // CREATE_SEARCH_HISTORY.
                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            },
            IDENTITY_HASH,
            IDENTITY_HASH
        )
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Tracks the single table search_history, with no shadow tables and no views, so observers
        // of that table hear of writes to it.
        return InvalidationTracker(this, HashMap(), HashMap(), "search_history")
    }

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            // The DELETE runs inside a transaction; endTransaction in finally closes it either way
            // and commits only if setTransactionSuccessful was reached.
            beginTransaction()
            db.execSQL("DELETE FROM `search_history`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    private companion object {
        /**
         * Passed as both the identity hash and the legacy hash, which RoomOpenHelper compares with
         * the hash stored in the database on open.
         */
        const val IDENTITY_HASH = "search_history_v1"
        /**
         * stopPointId, lines, latitude and longitude may be null; every other column is required,
         * and id is the primary key.
         */
        const val CREATE_SEARCH_HISTORY =
            "CREATE TABLE IF NOT EXISTS `search_history` (`id` TEXT NOT NULL, " +
                "`createdAt` INTEGER NOT NULL, `type` INTEGER NOT NULL, `primaryText` TEXT NOT NULL, " +
                "`secondaryText` TEXT NOT NULL, `primaryTextAccessible` TEXT NOT NULL, " +
                "`secondaryTextAccessible` TEXT NOT NULL, `stopPointId` TEXT, `lines` TEXT, " +
                "`latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))"
    }
}
