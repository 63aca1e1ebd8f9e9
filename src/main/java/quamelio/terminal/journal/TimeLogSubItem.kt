/*
 * Stores the time as text and marks it TIME so getString formats it as a date.
 */
package quamelio.terminal.journal

class TimeLogSubItem(time: Long): LogSubItem(time.toString(), time.toString()) {
    init {
        logType = LogType.TIME
    }
}
