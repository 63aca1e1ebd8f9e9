/*
 * True only when the view is resumed and the app is unlocked. This is the same pair of checks the
 * load guards use.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.Lifecycle
import quamelio.terminal5.app.screens.AppLockedState

private suspend fun isTerminalRunnable(state: Lifecycle.State, lockState: AppLockedState) = state == Lifecycle.State.RESUMED && lockState == AppLockedState.Unlocked
