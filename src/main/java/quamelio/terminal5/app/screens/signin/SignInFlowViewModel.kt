/*
 * Carries the flag that selects create-account or log-in buttons.
 */
package quamelio.terminal5.app.screens.signin

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class SignInFlowViewModel(
    val isCreateNewAccount: Boolean
) : BaseMvvmViewModel()
