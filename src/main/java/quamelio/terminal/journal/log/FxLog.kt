/*
 * Turns log calls at several severity levels into event rows handed to the app database from
 * FxAppHelper.getAppDB(). Each public method chooses an EventLevel and swallows any exception. It
 * then goes through an addEvent overload, which stamps the current time in milliseconds. The array
 * and LogSubItem paths pass the level's and component's value fields, while the string path passes
 * the enum objects themselves. The shared field prevMessage holds the last INFO text, so that a
 * repeated INFO call made straight after the first one is dropped. serviceLogTable runs a separate
 * database task on Dispatchers.Default.
 */
package quamelio.terminal.journal.log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug

object FxLog {

    /**
     * Only the info overloads and infoRaw read and write this field, and it is compared by
     * content. For example, info(["a"]) then info(["a"]) stores one row, while info(["a"]),
     * info(["b"]), info(["a"]) stores three. Warning, critical and debug calls neither check it
     * nor reset it.
     */
    private var prevMessage : Array<String>? = null

    /**
     * Gives "class : method : line" for the top stack frame. A null throwable gives "Exception",
     * and an empty trace falls back to toString().
     */
    fun getExceptionLocation(t: Throwable?): String {
        if (t == null) return "Exception"
        val stackTrace = t.stackTrace
        if (stackTrace.size < 1) return t.toString() else return "${stackTrace[0].className} : ${stackTrace[0].methodName} : ${stackTrace[0].lineNumber}"
    }

    @JvmStatic
    suspend fun serviceLogTable() {
        // Moves the database call off the caller's dispatcher; a failure is only printed through
        // printStackTraceDebug and never reaches the caller.
        withContext(Dispatchers.Default) {
            try {
                FxAppHelper.getAppDB().serviceLogTable()
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    fun addEvent(level: EventLevel, component: AppComponent, message: Array<String>, messageType: Int, journal: Boolean,
                 co: ConnectionObject?) {
        // The timestamp is taken here at call time, and any failure of the insert is discarded, so
        // callers never see an error.
        try {
            val timestamp = System.currentTimeMillis()
            addEvent(timestamp, level, component, message, messageType, journal, co)
        } catch (e: Exception) {
        }
    }

    /**
     * This string path has no try/catch of its own, so a direct caller gets any exception from the
     * insert; every level method in this object wraps it.
     */
    fun addEvent(level: EventLevel, component: AppComponent, message: String?, messageRaw: String?, journal: Boolean,
                 co: ConnectionObject?) {
        val time = System.currentTimeMillis()
        FxAppHelper.getAppDB().insertLogEvent(time, level, component, message, messageRaw, journal, co)
    }

    /**
     * Used only by the deprecated info, which identifies the connection by login and server
     * instead of a ConnectionObject.
     */
    private fun addEvent(level: EventLevel, component: AppComponent, list: Array<String>, id: Int, journal: Boolean, login: String, server: String) {
        addEvent(System.currentTimeMillis(), level, component, list, id, journal, login, server)
    }

    private fun addEvent(level: EventLevel, component: AppComponent, item: LogSubItem, journal: Boolean,
                         co: ConnectionObject?) {
        addEvent(System.currentTimeMillis(), level, component, item, journal, co)
    }

    private fun addEvent(timestamp: Long, evLevel: EventLevel, evComponent: AppComponent, list: Array<String>, id: Int,
                         journal: Boolean, co: ConnectionObject?) {
        // Enums are reduced to their value fields before the insert.
        FxAppHelper.getAppDB().insertLogEvent(timestamp, evLevel.value, evComponent.value, list, id, journal, co)
    }

    private fun addEvent(timestamp: Long, evLevel: EventLevel, evComponent: AppComponent, list: Array<String>, id: Int,
                         journal: Boolean, login: String, server: String) {
        FxAppHelper.getAppDB().insertLogEvent(timestamp, evLevel.value, evComponent.value, list, id, journal, login, server)
    }

    private fun addEvent(timestamp: Long, evLevel: EventLevel, evComponent: AppComponent, item: LogSubItem,
                         journal: Boolean, co: ConnectionObject?) {
        FxAppHelper.getAppDB().insertLogEvent(timestamp, evLevel.value, evComponent.value, item, journal, co)
    }

    fun debug(message: Array<String>, messageType: Int, component: AppComponent, journal: Boolean, connectionO: ConnectionObject) {
        try {
            // In a non-debug build this call writes nothing.
            if (isDebugBuild()) {
                addEvent(EventLevel.DEBUG, component, message, messageType, journal, connectionO)
            }
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun info(message: Array<String>, messageType: Int, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?,
             isCheck: Boolean = false) {
        try {
            // With isCheck true the duplicate test is skipped, but prevMessage is still replaced,
            // so the next plain info is compared against this message.
            if (!isCheck && prevMessage != null && prevMessage.contentEquals(message))
                return;
            addEvent(EventLevel.INFO, component, message, messageType, journal, connectionO)
            prevMessage = message
        } catch (e: Exception) {
        }
    }

    fun info(item: LogSubItem, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            // The item is reduced to a one-element array of item.getString(true), so an item and
            // an infoRaw call with the same text count as duplicates of each other.
            if (prevMessage != null && (prevMessage.contentEquals((arrayOf(item.getString(true))))))
                return;
            addEvent(EventLevel.INFO, component, item, journal, connectionO)
            // getString(true) is called again here to record the text just written.
            prevMessage = arrayOf(item.getString(true))
        } catch (e: Exception) {
        }
    }

    fun warning(item: LogSubItem, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.WARNING, component, item, journal, connectionO)
        } catch (e: Exception) {
        }
    }

    /**
     * @Deprecated add fun to generate translatable journal notes instead
     */
    @JvmStatic
    @Deprecated("use fun to generate translatable journal notes")
    fun info(message: Array<String>, messageType: Int, component: AppComponent, journal: Boolean, login: String, server: String) {
        try {
            // Same duplicate rule as the other info overloads; the shared prevMessage means a
            // repeat is suppressed even if it arrives with a different login or server.
            if (prevMessage == null || !prevMessage.contentEquals((message))) {
                addEvent(EventLevel.INFO, component, message, messageType, journal, login, server)
                prevMessage = message
            }
        } catch (e: Exception) {
        }
    }

    fun warning(message: Array<String>, messageType: Int, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.WARNING, component, message, messageType, journal, connectionO)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun warning(message: String?, messageRaw: String?, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.WARNING, component, message, messageRaw, journal, connectionO)
        } catch (ex: Exception) {
        }
    }

    @JvmStatic
    fun critical(message: Array<String>, messageType: Int, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.CRITICAL, component, message, messageType, journal, connectionO)
        } catch (ex: Exception) {
        }
    }

    @JvmStatic
    fun infoRaw(message: String, messageRaw: String?, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            // Wrapping the text in a one-element array lets infoRaw share duplicate detection with
            // the array and item forms, e.g. infoRaw("x") after info(["x"], …) is dropped.
            if (prevMessage == null || !prevMessage.contentEquals((arrayOf(message)))) {
                addEvent(EventLevel.INFO, component, message, messageRaw, journal, connectionO)
                prevMessage = arrayOf(message)
            }
        } catch (ex: Exception) {
        }
    }

    @JvmStatic
    fun warningRaw(message: String?, messageRaw: String?, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.WARNING, component, message, messageRaw, journal, connectionO)
        } catch (ex: Exception) {
        }
    }

    fun criticalRaw(message: String?, messageRaw: String?, component: AppComponent, journal: Boolean, connectionO: ConnectionObject?) {
        try {
            addEvent(EventLevel.CRITICAL, component, message, messageRaw, journal, connectionO)
        } catch (ex: Exception) {
        }
    }

    /**
     * The default connection is evaluated on each call, so it follows whatever
     * MultiConnectionManager returns at that moment.
     */
    fun debug(debugMessage: String, debugMessageRaw: String? = null, appComponent: AppComponent = AppComponent.APPLICATION, journal: Boolean = false, connectionO: ConnectionObject? = MultiConnectionManager.getAppConnection()) {
        try {
            // When no raw text is given, the display text is also stored as the raw text.
            val refMessageFinal = if (debugMessageRaw != null) debugMessageRaw else debugMessage
            // Unlike the array-based debug, this write is not gated by isDebugBuild.
            addEvent(EventLevel.WARNING, appComponent, debugMessage, refMessageFinal, journal, connectionO)
        } catch (ex: Exception) {
        }
    }

    fun debug(exception: Exception, appComponent: AppComponent = AppComponent.APPLICATION, journal: Boolean = false, connectionO: ConnectionObject? = MultiConnectionManager.getAppConnection()) {
        try {
            exception.printStackTraceDebug()
            // When the message is null, the full stack trace is printed and toString() is stored
            // instead, e.g. "java.lang.IllegalStateException".
            val message: String = exception.message ?: {
                exception.printStackTrace()
                exception.toString()
            }()
            // The raw text is passed as null, so only the message or toString() text is recorded.
            addEvent(EventLevel.WARNING, appComponent, message, null, journal, connectionO)
        } catch (ex: Exception) {
        }

    }

    /**
     * Uses debug's defaults: the APPLICATION component, no journal flag and the current app
     * connection.
     */
    fun logException(exception: Exception) {
        debug(exception)
    }

}
