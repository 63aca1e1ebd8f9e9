/*
 * Exposes whether an MFA session is open as a StateFlow.
 */
package lv.dradanex.core.cabinet.repositories.controllers

import kotlinx.coroutines.flow.StateFlow

interface MfaUiViewController {
    val isMfaSessionOpenedFlow: StateFlow<Boolean>
}
