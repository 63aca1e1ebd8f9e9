/*
 * Keeps the app's event journal in a database table through the journal DAO from
 * FxAppHelper.getDaoDB(). It also formats saved log rows as readable text or as a tab-separated
 * dump. Every insert overload builds a LogItem on a new thread and returns at once. The message
 * goes in as Gson JSON of a LogSubItem, and login, server and environment text come from the
 * ConnectionObject when one is given. Inserts, clearing and old-row cleanup all lock the same
 * "journal" string literal, so these writes never overlap.
 */
package quamelio.terminal.common.provider

import android.util.Log
import com.google.gson.Gson
import fxopen.mobile.trader.R
import java.io.IOException
import java.io.Writer
import java.util.Date
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.journal.LogItem
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.EventLevel
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theString

class TTDataBase {
    companion object {
        private val DEBUG_LOGGING_ENABLED = false

        /**
         * Appends the item's date and time, its message text and its environment text to the
         * caller's builder, separated by blank lines, and returns true only if every append
         * finished. If an exception is reported to analytics, the builder may already hold part of
         * the text.
         */
        fun getEventText(c: LogItem, text: java.lang.StringBuilder): Boolean {
            var result = false
            try {
                val timestamp = c.timestamp
                val date = Date(timestamp)
                text.append(DateTimeManager.makeDateTimeString(date, true, false))
                text.append("\n")
                text.append(c.getMessageText(true))
                text.append("\n\n")
                text.append(c.env)
                text.append("\n")
                result = true
            } catch (e: java.lang.Exception) {
                AnalyticsTracker.logProcessedException(e, Application.getTracker())
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun printTable2File(writer: Writer) {
            // The header row comes from LogItem.getColumns(), so the row layout below must keep
            // the same column order.
            writer.write(LogItem.getColumns() + "\r\n")
            val data = java.util.ArrayList<LogItem>()
            // The query runs on its own thread, and join() blocks the caller until the list is
            // filled, so the loop reads a finished list.
            val thread = Thread {
                val logs = FxAppHelper.getDaoDB().journalDao().getLogs()
                data.addAll(logs)
            }
            thread.start()
            try {
                thread.join()
            } catch (e: java.lang.InterruptedException) {
                e.printStackTraceDebug()
            }
            for (item in data) {
                val date = DateTimeManager.makeDateTimeTimezoneString(Date(item.timestamp), true)
                // Each field starts with an apostrophe and ends with a tab, and the row also ends
                // with a tab.
                val s = java.lang.StringBuilder()
                    .append("'").append(date)
                    .append("\t'").append(item.level)
                    .append("\t'").append(AppComponent.getComponentName(item.logComponent))
                    .append("\t'").append(item.getMessageText(true))
                    .append("\t'").append(if (item.logJournal) 1 else 0)
                    .append("\t'").append(item.env)
                    .append("\t'").append(item.accAccount)
                    .append("\t'").append(item.server)
                    .append("\t")
                    .toString()
                // Newlines inside a row become spaces, so a message "a\nb" is written as "a b" and
                // each record stays on one line.
                writer.write(s.replace("\n", " "))
                writer.write("\n")
            }
            writer.write("\r\n")
        }
    }

    /**
     * Deletes every journal row on a worker thread under the "journal" lock and blocks the caller
     * until it is done.
     */
    fun clearLogTable() {
        val thread = Thread {
            synchronized("journal") {
                FxAppHelper.getDaoDB().journalDao().clear()
            }
        }
        thread.start()
        try {
            thread.join()
        } catch (e: java.lang.InterruptedException) {
            e.printStackTraceDebug()
        }
    }

    /**
     * Runs the DAO's old-row deletion under the "journal" lock on the calling thread, so it waits
     * for any insert that holds the lock.
     */
    fun serviceLogTable() {
        synchronized("journal") { FxAppHelper.getDaoDB().journalDao().deleteOld() }
    }

    /**
     * Returns before the row is written. The lock keeps the writes apart, but it does not fix the
     * order in which threads take it. A null connection gives empty login and server and asks
     * SfxHelper for the environment with null.
     */
    fun insertLogEvent(
        timestamp: Long,
        level: Int,
        component: Int,
        message: Array<String>?,
        messageType: Int,
        isJournalEvent: Boolean,
        co: ConnectionObject?
    ) {
        Thread {
            synchronized("journal") {
                FxAppHelper
                    .getDaoDB().journalDao()
                    .insert(
                        LogItem(
                            timestamp,
                            Gson().toJson(LogSubItem(messageType, message)),
                            if (co == null) SfxHelper.getSFXEnvironmentInfo(null) else SfxHelper.getSFXEnvironmentInfo(
                                co
                            ),
                            co?.accountLogin ?: "",
                            component,
                            isJournalEvent,
                            level,
                            co?.serverAddress ?: ""
                        )
                    )
            }
        }.start()
    }

    /**
     * Takes login and server as strings, with null stored as an empty string. The environment is
     * always looked up with a null connection.
     */
    fun insertLogEvent(
        timestamp: Long,
        level: Int,
        component: Int,
        message: Array<String>?,
        messageType: Int,
        isJournalEvent: Boolean,
        login: String?,
        server: String?
    ) {
        Thread {
            synchronized("journal") {
                FxAppHelper
                    .getDaoDB().journalDao()
                    .insert(
                        LogItem(
                            timestamp,
                            Gson().toJson(LogSubItem(messageType, message)),
                            SfxHelper.getSFXEnvironmentInfo(null),
                            login ?: "",
                            component,
                            isJournalEvent,
                            level,
                            server ?: ""
                        )
                    )
            }
        }.start()
    }

    /**
     * Stores an already built LogSubItem as JSON. The connection is handled the same way as in the
     * other overloads.
     */
    fun insertLogEvent(
        timestamp: Long,
        level: Int,
        component: Int,
        item: LogSubItem?,
        isJournalEvent: Boolean,
        co: ConnectionObject?
    ) {
        Thread {
            synchronized("journal") {
                val logItem = LogItem(
                    timestamp,
                    Gson().toJson(item),
                    if (co == null) SfxHelper.getSFXEnvironmentInfo(null) else SfxHelper.getSFXEnvironmentInfo(co),
                    co?.accountLogin ?: "",
                    component,
                    isJournalEvent,
                    level,
                    co?.serverAddress ?: ""
                )
                FxAppHelper.getDaoDB().journalDao().insert(logItem)
            }
        }.start()
    }

    /**
     * Takes typed level and component values and stores their value fields. It wraps the display
     * and raw message texts in a LogSubItem.
     */
    fun insertLogEvent(
        timestamp: Long,
        level: EventLevel,
        component: AppComponent,
        message: String?,
        messageRaw: String?,
        journal: Boolean,
        co: ConnectionObject?
    ) {
        Thread {
            synchronized("journal") {
                FxAppHelper
                    .getDaoDB().journalDao()
                    .insert(
                        LogItem(
                            timestamp,
                            Gson().toJson(
                                LogSubItem(
                                    message,
                                    messageRaw
                                )
                            ),
                            if (co == null) SfxHelper.getSFXEnvironmentInfo(null) else SfxHelper.getSFXEnvironmentInfo(
                                co
                            ),
                            co?.accountLogin ?: "",
                            component.value,
                            journal,
                            level.value,
                            co?.serverAddress ?: ""
                        )
                    )
            }
        }.start()
    }

    /**
     * Reports a database problem as a critical FxLog entry with the module and table as message
     * parts. A warning also goes to logcat only when DEBUG_LOGGING_ENABLED is true, and that flag
     * is false here.
     */
    private fun logException(table: String, module: String) {
        FxLog.critical(
            arrayOf(
                module,
                table
            ), 16, AppComponent.DB, false, null
        )
        if (DEBUG_LOGGING_ENABLED) {
            Log.w("TTDataBase", theString(R.string.log_db_exception, module, table))
        }
    }
}
