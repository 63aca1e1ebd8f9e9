/*
 * Declares nothing beyond BaseMvvmDialogViewModel; MultiSelectDialog obtains it through Koin's
 * viewModel().
 */
package quamelio.terminal5.app.dialogs.multi_select

import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel

class MultiSelectDialogViewModel : BaseMvvmDialogViewModel()
