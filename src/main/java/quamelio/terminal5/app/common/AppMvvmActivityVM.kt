/*
 * Base view model for AppMvvmActivity that exposes the primary connection key flow and the chat
 * keys of the current app connection.
 */
package quamelio.terminal5.app.common

import kotlinx.coroutines.flow.StateFlow

import lv.dradanex.core.android.ui.BaseMvvmViewModel

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager

open class AppMvvmActivityVM(
    val securityGlobalPreferences: SecurityGlobalPreferenceManager,
    private val multiConnectionManager: MultiConnectionManager,
) : BaseMvvmViewModel() {
    val primaryTtsConnKey2State: StateFlow<String> = multiConnectionManager.appConnectionKey2State

    /**
     * These keys are recomputed on each read from the static app connection. They are null when
     * there is no connection or no broker config.
     */
    val zohoAppKey get() = MultiConnectionManager.getAppConnection()?.brokerConfig?.zohoAppKey
    val zohoAccessKey get() = MultiConnectionManager.getAppConnection()?.brokerConfig?.zohoAccessKey
}
