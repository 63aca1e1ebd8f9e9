/*
 * A view model that adds no members to BaseMvvmViewModel.
 */
package quamelio.terminal5.app.screens.intro.ratings

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class RatingsViewModel : BaseMvvmViewModel() {
}
