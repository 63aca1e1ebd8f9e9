/*
 * Stores one journal entry as a Room table row, with its message kept as a JSON string in logMsg.
 * getItem parses that JSON into a LogSubItem tree on first use and caches the result, and
 * getMessageText renders the tree as raw or non-raw text.
 */
package quamelio.terminal.journal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import quamelio.terminal5.helper.theEmptyString

@Entity
class LogItem (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Int,
    var timestamp: Long,
    var logMsg: String = "{}",
    var env: String,
    var accAccount: String,
    var logComponent: Int,
    var logJournal: Boolean,
    var level: Int,
    var server: String
            ) : Serializable {
    companion object {
        /**
         * Returns a fixed tab-separated header of eight column names, written out by hand rather
         * than taken from the entity's fields.
         */
        fun getColumns(): String {
            return "v_timestamp\tlog_level\tlog_component\tlog_msgraw\tlog_internal\tenv\tacc_account\tacc_server"
        }
    }

    @Ignore constructor(
        timestamp: Long,
        logMsg: String,
        envEnv: String,
        accAccount: String,
        logComponent: Int,
        logJournal: Boolean,
        level: Int,
        server: String
    ) : this(0, timestamp, logMsg, envEnv, accAccount, logComponent, logJournal, level, server)

    /**
     * Kept out of Java serialization, so a deserialized item starts with a null cache and parses
     * logMsg again.
     */
    @Transient
    private var itemCache: LogSubItem? = null;
    fun setItem(item: LogSubItem?) {
        itemCache = item;
    }
    // Parses logMsg on first access; falls back to an empty item when the JSON yields nothing
    fun getItem(): LogSubItem? {
        // A new Gson and TypeToken are built on each uncached call; apply stores whichever item
        // results, parsed or fallback, so later calls reuse it.
        return itemCache ?: (Gson().fromJson(logMsg, object : TypeToken<LogSubItem>() {}.type) as LogSubItem?
                ?: LogSubItem(theEmptyString)).apply { itemCache = this };
    }
    fun getMessageText(isRaw: Boolean): String {
        // The !! cannot fail here, because getItem always returns either the cached, parsed or
        // fallback item.
        return getItem()!!.getString(isRaw);
    }
}
