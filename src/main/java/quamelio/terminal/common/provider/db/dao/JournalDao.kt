/*
 * Room queries over the LogItem table that read it newest-first or oldest-first, insert rows,
 * delete single rows, trim it to the newest 200, or empty it.
 */
package quamelio.terminal.common.provider.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import quamelio.terminal.journal.LogItem

@Dao
interface JournalDao {

    companion object {
        /**
         * The queries do not read this constant; they repeat the literal 200, so changing the
         * limit means changing all three places.
         */
        const val DB_LOG_TABLE_SIZE = 200
    }

    @Query("SELECT * FROM LogItem ORDER BY _id DESC LIMIT 200")
    fun getLogs(): List<LogItem>

    @Query("SELECT * FROM LogItem ORDER BY _id ASC")
    fun getJournal(): List<LogItem>

    @Insert
    fun insert(log: LogItem)

    /**
     * Keeps the 200 highest _id rows; with 250 rows, the 50 lowest ids are removed, and with 200
     * or fewer nothing is deleted.
     */
    @Query("DELETE FROM LogItem WHERE _id NOT IN (SELECT _id FROM LogItem ORDER BY _id DESC LIMIT 200)")
    fun deleteOld()

    @Insert
    fun insertAll(vararg logs: LogItem)

    @Delete
    fun delete(log: LogItem)

    @Query("DELETE FROM LogItem")
    fun clear()
}
