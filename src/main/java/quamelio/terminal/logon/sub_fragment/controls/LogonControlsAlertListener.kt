/*
 * Handles the account-edit alert on the logon screen. Cancelling only resets controls.isShowMCP to
 * -1, while confirming runs the passcode check first and, on success, opens AWebPage on this
 * connection's TTS account edit address. Every passcode outcome also resets isShowMCP to -1.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.content.Intent
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.app.webpage.AWebPage
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getAccountEditAddress
import quamelio.terminal.connection.getAccountEditAddressData
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.theString

/**
 * appConnection supplies the edit URL, its posted data and the TTS account info passed to the
 * page.
 */
class LogonControlsAlertListener(
    private val controls: LogonControls,
    private val appConnection: ConnectionObject

) :  Alert.OnAlertClickListener {

    override fun cancel() {
        controls.isShowMCP = -1
    }

    override fun done() {
        // The page opens only after this passcode check succeeds; a bad result or a passcode reset
        // only clears the flag.
        PasscodeProvider.checkPasscodeIfItHasSet("EditAccountFromLogonControls", controls.parentFragmentManager, controls, true, onGoodResult = {
            val intent = Intent(controls.activity, AWebPage::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("accountApiType", AccountApiType.TTS.id)
            intent.putExtra("url", getAccountEditAddress(appConnection, false))
            intent.putExtra("urlData", getAccountEditAddressData(appConnection, AccountApiType.TTS.id, false))
            intent.putExtra("show", false)
            intent.putExtra("title", theString(R.string.ui_account_edit))
            intent.putExtra("acc", appConnection.ttsAccountInfo as Serializable?)
            intent.putExtra("isCur", false)
            controls.isShowMCP = -1
            controls.startActivity(intent)
        }, onBadResult = {
            controls.isShowMCP = -1
        }, onResetPasscodeSucceedResult = {
            controls.isShowMCP = -1
        })
    }
}
