/*
 * Declares the Room database holding LogItem rows at schema version 1, exposes the journal DAO,
 * and names a journal mutex constant.
 */
package quamelio.terminal.common.provider.db

import androidx.room.Database
import androidx.room.RoomDatabase
import quamelio.terminal.common.provider.db.dao.JournalDao
import quamelio.terminal.journal.LogItem

@Database(
    entities = [LogItem::class],
    version = 1
)
abstract class TTDB : RoomDatabase() {

    abstract fun journalDao(): JournalDao

    companion object {
        const val MUTEX_JOURNAL = "journal"
    }
}
