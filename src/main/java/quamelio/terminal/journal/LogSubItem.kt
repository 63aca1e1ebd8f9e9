/*
 * Builds a tree of message pieces and renders it as text. A node with a type resolves a string
 * resource through JournalHelper and fills it with its rendered params. A node with params but no
 * type joins its rendered params. Any other node returns its text or textRaw. rawType can hide a
 * node in one mode, and LogType.TIME makes the node format its text as a date.
 */
package quamelio.terminal.journal

import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.journal.log.JournalHelper
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

open class LogSubItem {
    /**
     * RAW_ONLY returns empty text in non-raw mode, and NON_ROW_ONLY returns empty text in raw
     * mode.
     */
    var rawType = RawType.BOTH
    /**
     * With TIME, getString reads text as a Long of epoch milliseconds and formats it, ignoring
     * type and params.
     */
    var logType = LogType.SIMPLE
    val type: Int?
    val text: String?
    val textRaw: String?
    val params: Array<LogSubItem>?

    constructor(type: Int) {
        this.type = type
        text = null
        textRaw = null
        params = null
    }
    /**
     * textRaw replaces the resource string only when rendering raw.
     */
    constructor(type: Int, textRaw: String? = null, params: Array<String>? = null) {
        this.type = type
        text = null
        this.textRaw = textRaw
        this.params = params?.map { LogSubItem(it) }?.toTypedArray()
    }
    constructor(type: Int, params: Array<String>? = null) {
        this.type = type
        text = null
        textRaw = null
        this.params = params?.map { LogSubItem(it) }?.toTypedArray()
    }
    constructor(type: Int, params: Array<LogSubItem>) {
        this.type = type
        text = null
        textRaw = null
        this.params = params
    }
    constructor(type: Int, param: LogSubItem, vararg params: LogSubItem) {
        this.type = type
        text = null
        textRaw = null
        this.params = arrayOf(param, *params)
    }
    /**
     * The same text serves both modes.
     */
    constructor(text: String?) {
        this.text = text
        textRaw = text
        type = null
        params = null
    }
    constructor(text: String? = null, textRaw: String? = null) {
        this.text = text
        this.textRaw = textRaw
        type = null
        params = null
    }
    /**
     * With no type, these params are joined in order without separators.
     */
    constructor(params: ArrayList<LogSubItem>) {
        type = null
        text = null
        textRaw = null
        this.params = params.toTypedArray()
    }
    constructor(params: Array<String>) {
        type = null
        text = null
        textRaw = null
        this.params = params.map { LogSubItem(it) }.toTypedArray()
    }
    constructor(params: Array<LogSubItem>) {
        type = null
        text = null
        textRaw = null
        this.params = params
    }

    open fun getString(isRaw: Boolean): String {
        // && binds tighter than ||, so a mismatch in either mode returns an empty string.
        if (isRaw && rawType == RawType.NON_ROW_ONLY || !isRaw && rawType == RawType.RAW_ONLY) return ""
        if (logType == LogType.TIME) return DateTimeManager.makeDateTimeTimezoneString(Date(text!!.toLong()), isRaw)
        return type?.let {
            if (isRaw && textRaw != null) textRaw
            else
                params?.let {
                    // Params are rendered recursively in the same mode. For example, two params
                    // "a" and "b" call theString(id, "a", "b").
                    if (it.isEmpty()) theString(JournalHelper.getStringId(type, isRaw))
                    else theString(JournalHelper.getStringId(type, isRaw), *(it.map { param -> param.getString(isRaw) }).toTypedArray())
                } ?: theString(JournalHelper.getStringId(type, isRaw))
        } ?: params?.let { params ->
            // An empty parameter list falls through to the plain text
            if (params.isEmpty()) null else StringBuilder().let { sb -> params.indices.map { sb.append(params[it].getString(isRaw)) }; sb.toString() }
        } ?: if (isRaw) textRaw ?: text ?: theEmptyString else text ?: textRaw ?: theEmptyString
    }
}
