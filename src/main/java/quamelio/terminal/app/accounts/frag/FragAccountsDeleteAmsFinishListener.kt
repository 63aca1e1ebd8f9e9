package quamelio.terminal.app.accounts.frag

import quamelio.terminal.app.webpage.interfaces.OnOperationFinishListener

/**
 * Callback that goes back from FragAccounts when the AMS delete-account web page completes
 * (or fails).
 */
class FragAccountsDeleteAmsFinishListener(private val accounts: FragAccounts) : OnOperationFinishListener {
    /**
     * Both outcomes leave the web page the same way, by going back from FragAccounts.
     */
    override fun success() {
        accounts.onBackPressed()
    }

    override fun unSuccess() {
        accounts.onBackPressed()
    }
}
