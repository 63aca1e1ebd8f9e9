/*
 * Empty view model that the about screen's fragment gets through Koin.
 */
package quamelio.terminal5.app.screens.intro.app_info

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class AppInfoViewModel : BaseMvvmViewModel() {
}
