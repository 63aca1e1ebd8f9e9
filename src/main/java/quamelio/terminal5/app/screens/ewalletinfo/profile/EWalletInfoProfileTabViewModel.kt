/*
 * Passes the cached e-wallet account state from UserInfoCacheUseCase to the profile tab. It holds
 * no state of its own; every read of the property returns the use case's flow.
 */
package quamelio.terminal5.app.screens.ewalletinfo.profile

import kotlinx.coroutines.flow.StateFlow
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCase

class EWalletInfoProfileTabViewModel(
    private val userInfoCacheUseCase: UserInfoCacheUseCase
) : BaseMvvmViewModel() {
    val ewalletAccountFlow: StateFlow<EWalletAccount>
        get() = userInfoCacheUseCase.ewalletAccountFlow
}
