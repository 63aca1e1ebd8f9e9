/*
 * Builds a Room TTDB in memory for each test, fills its journal with 250 rows, then checks what
 * deleteOld keeps and the order getLogs returns. Main-thread queries are allowed because the test
 * calls the DAO directly on its own thread.
 */
package quamelio.terminal.common.provider.db

import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quamelio.terminal.common.provider.db.dao.JournalDao
import quamelio.terminal.journal.LogItem

@RunWith(RobolectricTestRunner::class)
class JournalDaoTest {
    private lateinit var db: TTDB
    private lateinit var dao: JournalDao

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TTDB::class.java)
            .allowMainThreadQueries().build()
        dao = db.journalDao()
    }

    @After
    fun close() = db.close()

    /**
     * Only the first argument varies, and it becomes the timestamp, 0 to 249.
     */
    private fun item(n: Int) = LogItem(n.toLong(), "{}", "env", "acc", 1, true, 2, "server")

    @Test
    fun deleteOldKeepsOnlyTheNewest200Rows() {
        dao.insertAll(*Array(250) { item(it) })
        dao.deleteOld()
        val logs = dao.getLogs()
        // 250 rows in and the newest DB_LOG_TABLE_SIZE kept. With timestamps 249 down to 50 that
        // is 200 rows, newest first.
        assertEquals(JournalDao.DB_LOG_TABLE_SIZE, dao.getJournal().size)
        assertEquals(249L, logs.first().timestamp)
        assertEquals(50L, logs.last().timestamp)
        // Ids come back in descending order, matching the order of the timestamps.
        assertEquals(logs.map { it.id }.sortedDescending(), logs.map { it.id })
    }
}
