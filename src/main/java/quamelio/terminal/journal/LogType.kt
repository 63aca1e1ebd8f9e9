/*
 * Chooses whether getString renders text as it is or as a timestamp.
 */
package quamelio.terminal.journal

enum class LogType {
    SIMPLE, TIME
}
