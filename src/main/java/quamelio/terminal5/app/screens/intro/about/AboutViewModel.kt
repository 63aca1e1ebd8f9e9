/*
 * Empty view model with no state, used as the About fragment's type.
 */
package quamelio.terminal5.app.screens.intro.about

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class AboutViewModel() : BaseMvvmViewModel() {

}
