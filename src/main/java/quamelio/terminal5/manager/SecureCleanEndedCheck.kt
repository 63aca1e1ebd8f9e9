/*
 * Secure clean counts as finished only when the state equals zero.
 */
package quamelio.terminal5.manager

internal fun isSecureCleanFinished(state: Int): Boolean = state == 0
