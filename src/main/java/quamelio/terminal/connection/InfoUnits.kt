/*
 * Holds only a file-private debug flag, which is set to true.
 */
package quamelio.terminal.connection

private const val DEBUG_ON = true
