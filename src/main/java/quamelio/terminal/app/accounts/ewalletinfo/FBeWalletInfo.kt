/*
 * Binder for the e-wallet info fragment; its init and update are empty, so the fragment does all
 * the work.
 */
package quamelio.terminal.app.accounts.ewalletinfo

import android.os.Bundle
import quamelio.terminal.common.provider.type.WindowBinder

class FBeWalletInfo(fragEWalletInfo: FragEWalletInfo) : WindowBinder<FragEWalletInfo, FDeWalletInfo>(fragEWalletInfo) {

    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {}
}
