/*
 * Declares a view model that adds no state or behaviour to its base.
 */
package quamelio.terminal5.app.screens.help

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class HelpViewModel : BaseMvvmViewModel()
