/*
 * Empty view model giving BottomMenuDialog the type its base class needs.
 */
package quamelio.terminal5.app.dialogs.bottom_menu

import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel

class BottomMenuDialogViewModel : BaseMvvmDialogViewModel()
