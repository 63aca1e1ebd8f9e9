/*
 * Returns the given runnable flag unchanged and adds no further condition.
 */
package quamelio.terminal5.app.screens.accounts

private suspend fun terminalFlag(isTerminalRunnable: Boolean) = isTerminalRunnable
