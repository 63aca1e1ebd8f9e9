/*
 * Binds EmailFragment to its FDEmailFragmnet data type through WindowBinder; both update and init
 * are empty here.
 */
package quamelio.terminal.alerts.communications.tabs

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBEmailFragment(frag: EmailFragment) : WindowBinder<EmailFragment, FDEmailFragmnet>(frag) {
    override fun update() {}
    override fun init(savedInstanceState: Bundle?) {}

}
