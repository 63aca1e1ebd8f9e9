/*
 * A view model with no members beyond BaseMvvmViewModel's own.
 */
package quamelio.terminal5.app.screens.intro.release_notes

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class ReleaseNotesViewModel : BaseMvvmViewModel() {
}
