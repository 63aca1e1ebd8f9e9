/*
 * Binds TelegramFragment to its FDTelegramFragment data type through WindowBinder; both update and
 * init are empty here.
 */
package quamelio.terminal.alerts.communications.tabs

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBTelegramFragment(frag: TelegramFragment) : WindowBinder<TelegramFragment, FDTelegramFragment>(frag) {
    override fun update() {}
    override fun init(savedInstanceState: Bundle?) {}

}
