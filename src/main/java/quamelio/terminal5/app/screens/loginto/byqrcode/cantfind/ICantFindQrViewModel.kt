/*
 * Adds nothing to its base class. The fragment only needs its type.
 */
package quamelio.terminal5.app.screens.loginto.byqrcode.cantfind

import lv.dradanex.core.android.ui.BaseMvvmViewModel

class ICantFindQrViewModel : BaseMvvmViewModel()
