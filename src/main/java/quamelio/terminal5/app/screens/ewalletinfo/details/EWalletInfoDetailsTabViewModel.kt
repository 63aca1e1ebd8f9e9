/*
 * Exposes the cached e-wallet account from UserInfoCacheUseCase to the details tab.
 */
package quamelio.terminal5.app.screens.ewalletinfo.details

import kotlinx.coroutines.flow.StateFlow

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCase

class EWalletInfoDetailsTabViewModel(
    private val userInfoCacheUseCase: UserInfoCacheUseCase
) : BaseMvvmViewModel() {

    /**
     * Read through on each access, so the fragment collects the use case's own StateFlow and its
     * current value.
     */
    val ewalletAccountFlow: StateFlow<EWalletAccount>
        get() = userInfoCacheUseCase.ewalletAccountFlow
}
