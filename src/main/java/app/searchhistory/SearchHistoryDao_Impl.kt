/*
 * Runs the search_history SQL for SearchHistoryDao against a RoomDatabase, using three statement
 * helpers built once per instance. Each DAO method wraps its work in an RxJava Single or
 * Completable, so nothing touches the database until subscription. Writes run inside a transaction
 * that is committed only after the statement succeeds. Cursors and statements are released in
 * finally blocks.
 */
package app.searchhistory

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Written by hand in place of the implementation Room generates for SearchHistoryDao. Every value
 * is bound as a statement parameter.
 */
class SearchHistoryDao_Impl(private val database: RoomDatabase) : SearchHistoryDao {

    /**
     * The SQL uses INSERT OR REPLACE, so a row whose id already exists is removed and written
     * again, which matches the REPLACE strategy declared on the interface.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<SearchHistory>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `search_history` (`id`,`createdAt`,`type`,`primaryText`," +
                "`secondaryText`,`primaryTextAccessible`,`secondaryTextAccessible`,`stopPointId`," +
                "`lines`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        // Parameter positions are 1-based and must follow the column order in createQuery. The int
        // type is widened to long because bindLong is the only integer binder.
        override fun bind(statement: SupportSQLiteStatement, entity: SearchHistory) {
            statement.bindString(1, entity.id)
            statement.bindLong(2, entity.createdAt)
            statement.bindLong(3, entity.type.toLong())
            statement.bindString(4, entity.primaryText)
            statement.bindString(5, entity.secondaryText)
            statement.bindString(6, entity.primaryTextAccessible)
            statement.bindString(7, entity.secondaryTextAccessible)
            // Nullable columns bind NULL explicitly, because bindString and bindDouble take
            // non-null values. A null stopPointId, lines, latitude or longitude is stored as SQL
            // NULL.
            entity.stopPointId?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
            entity.lines?.let { statement.bindString(9, it) } ?: statement.bindNull(9)
            entity.latitude?.let { statement.bindDouble(10, it) } ?: statement.bindNull(10)
            entity.longitude?.let { statement.bindDouble(11, it) } ?: statement.bindNull(11)
        }
    }

    /**
     * Matches by id only, so any entity with a stored id removes that row whatever its other
     * fields hold.
     */
    private val deletionAdapter = object : EntityDeletionOrUpdateAdapter<SearchHistory>(database) {
        override fun createQuery(): String = "DELETE FROM `search_history` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SearchHistory) {
            statement.bindString(1, entity.id)
        }
    }

    /**
     * A single statement that is reused across calls. deleteAll must acquire it and hand it back
     * with release.
     */
    private val deleteAllStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM search_history"
    }

    override fun getAll(): Single<List<SearchHistory>> {
        return Single.fromCallable {
            // The query takes no parameters, hence the 0. Rows come back in whatever order SQLite
            // returns them, and SearchHistoryRepositoryImpl does the sorting.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM search_history", 0)
            val cursor = database.query(query)
            try {
                // Column indexes are looked up once by name, before the loop. A missing column
                // throws IllegalArgumentException, which fails the Single.
                val id = cursor.getColumnIndexOrThrow("id")
                val createdAt = cursor.getColumnIndexOrThrow("createdAt")
                val type = cursor.getColumnIndexOrThrow("type")
                val primaryText = cursor.getColumnIndexOrThrow("primaryText")
                val secondaryText = cursor.getColumnIndexOrThrow("secondaryText")
                val primaryTextAccessible = cursor.getColumnIndexOrThrow("primaryTextAccessible")
                val secondaryTextAccessible = cursor.getColumnIndexOrThrow("secondaryTextAccessible")
                val stopPointId = cursor.getColumnIndexOrThrow("stopPointId")
                val lines = cursor.getColumnIndexOrThrow("lines")
                val latitude = cursor.getColumnIndexOrThrow("latitude")
                val longitude = cursor.getColumnIndexOrThrow("longitude")
                val result = ArrayList<SearchHistory>(cursor.count)
                // Nullable columns are checked with isNull first, because reading a NULL column as
                // a number could give 0.0 rather than null.
                while (cursor.moveToNext()) {
                    result.add(
                        SearchHistory(
                            id = cursor.getString(id),
                            createdAt = cursor.getLong(createdAt),
                            type = cursor.getInt(type),
                            primaryText = cursor.getString(primaryText),
                            secondaryText = cursor.getString(secondaryText),
                            primaryTextAccessible = cursor.getString(primaryTextAccessible),
                            secondaryTextAccessible = cursor.getString(secondaryTextAccessible),
                            stopPointId = if (cursor.isNull(stopPointId)) null else cursor.getString(stopPointId),
                            lines = if (cursor.isNull(lines)) null else cursor.getString(lines),
                            latitude = if (cursor.isNull(latitude)) null else cursor.getDouble(latitude),
                            longitude = if (cursor.isNull(longitude)) null else cursor.getDouble(longitude)
                        )
                    )
                }
                result
            } finally {
                // The cursor is closed and the query object released even when reading a row
                // throws.
                cursor.close()
                query.release()
            }
        }
    }

    override fun insert(searchHistory: SearchHistory): Completable {
        return Completable.fromAction {
            // The transaction commits only if setTransactionSuccessful runs. A throwing insert
            // skips that call, so endTransaction rolls the row back and the Completable fails.
            database.beginTransaction()
            try {
                insertionAdapter.insert(searchHistory)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    override fun delete(searchHistory: SearchHistory): Completable {
        return Completable.fromAction {
            database.beginTransaction()
            try {
                // handle runs the id-only DELETE. Deleting an id that is not stored changes no row
                // and still completes.
                deletionAdapter.handle(searchHistory)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    override fun deleteAll(): Completable {
        return Completable.fromAction {
            // The statement is acquired before the transaction begins and released in finally
            // after it ends, so a failed delete still hands it back.
            val statement = deleteAllStatement.acquire()
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                deleteAllStatement.release(statement)
            }
        }
    }
}
