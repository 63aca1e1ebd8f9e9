/*
 * Empty view model that only satisfies the fragment's base class type.
 */
package quamelio.terminal5.app.screens.registrationtt

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class WebViewViewModel : BaseMvvmViewModel() {
}
