/*
 * Looks up the logon screen's views once from a root view, then switches them between a cabinet
 * tab and a QuameLio tab. Construction pairs the username, password and server inputs with their
 * underline containers. readyToAutoLogin reads field contents and a pass-code preference to return
 * a yes/no decision. enableTtsOrCabinetTab resolves a tab type from its argument or stored
 * preferences and then sets panel visibility, tab checks and field enablement. Both methods read
 * shared state in GlobalPreferenceManager and the cabinet binding flag in
 * CabinetConnectionManager.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton

import fxopen.mobile.trader.R

import java.io.Serializable

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.ui.UnderlineContainer
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn

/**
 * Every view is looked up in the constructor, so root must already hold the inflated layout. A
 * non-null property whose id is missing fails at construction, because the null lookup is assigned
 * to a non-null Kotlin type.
 */
class LogonControlsHolder(private val root: View) : Serializable {

    var mainAccountCabinetId: String? = null
    /**
     * Read only by enableTtsOrCabinetTab. A non-blank value there makes automatic calls show the
     * QuameLio tab while the terminal is unbound.
     */
    var accountCabinetId: String? = null

    var clControlsCabinetBound: ConstraintLayout = root.findViewById(R.id.clControlsCabinetBound)
    var clControlsCabinetNotBound: ConstraintLayout = root.findViewById(R.id.clControlsCabinetNotBound)
    var clControlsQuameLioTab: ConstraintLayout = root.findViewById(R.id.clControlsQuameLioTab)

    var tvCantFindQrCode: TextView = root.findViewById(R.id.tvCantFindQrCode)
    var tvSignUp: TextView = root.findViewById(R.id.tvSignUp)


    var btnLogin: Button = root.findViewById(R.id.login)
    var tabQuamelio: MaterialButton = root.findViewById(R.id.btn_quamelio)
    var buttonsTypeApiAccount: ConstraintLayout = root.findViewById(R.id.clTabButtonsControl)
    var tabCabinet: MaterialButton = root.findViewById(R.id.btn_ewallet)

    var editUsername: EditText = root.findViewById(R.id.ed_username)
    var cabinetEditUsername: EditText = root.findViewById(R.id.ewallet_ed_username)
    var editPassword: EditText = root.findViewById(R.id.ed_password)
    var tServerName: EditText? = root.findViewById(R.id.server_name)
    var cabinetTServerName: EditText? = root.findViewById(R.id.ewallet_server_name)
    var conUsername: UnderlineContainer = root.findViewById(R.id.con_username)
    var tts_fields: View? = root.findViewById(R.id.tts_fields)
    var cabinet_fields: View? = root.findViewById(R.id.cabinet_fields)

    var conPassword: UnderlineContainer = root.findViewById(R.id.con_password)
    var conServerName: UnderlineContainer? = root.findViewById<View>(R.id.con_server_name) as UnderlineContainer
    var eye: ImageView = root.findViewById(R.id.eye)
    var chStorePwd: CheckBox = root.findViewById(R.id.ch_remember_me)
    var progressBar: ProgressBar? = root.findViewById<View>(androidx.appcompat.R.id.progress_circular) as ProgressBar
    var chooseServerBtn: ImageView = root.findViewById(R.id.chooseServerBtn)
    var accountsBtn: View = root.findViewById(R.id.tvAccounts)
    var registrationButton: View = root.findViewById(R.id.tvOpenAccount)
    var subMenu: View = root.findViewById(R.id.subMenu)
    var qrCode: View = root.findViewById(R.id.qrCode)
    var btnQRCode: Button = root.findViewById(R.id.btn_qrCode)
    var btnCabinetLoginByCreds: Button = root.findViewById(R.id.btn_cabinet_login_by_creds)
    var btnOpenAccounts: Button = root.findViewById(R.id.btnOpenAccounts)
    var langButton: View? = root.findViewById(R.id.lang)
    var debugButton: View? = root.findViewById(R.id.debug)
    var newsButton : View? = root.findViewById(R.id.news)
    var logo : View? = root.findViewById(R.id.logo)
    var privacyPolicy : TextView? = root.findViewById(R.id.privacy_policy_line)


    /**
     * The server field is optional, so its container is paired only when the field exists.
     */
    init {
        editUsername.apply {
            conUsername.setChild(this)
        }
        editPassword.apply {
            conPassword.setChild(this)
        }

        tServerName?.apply {
            conServerName?.setChild(this)
        }
    }

    /**
     * The when picks the first matching branch, so a pass-code value of exactly true returns false
     * before any field is checked. A null pass-code value counts as not shown. For example, type
     * CABINET with username "a", server "s" and an empty password returns true. Any other type
     * also needs the remember-me box checked and a non-blank password.
     */
    fun readyToAutoLogin(accountApiType: String): Boolean {
        val case1: Boolean = with(GlobalPreferenceManager) {
            when {
                isShouldPassCodeShow.value == true -> false
                // With no server field the safe call gives null text, which counts as blank, so
                // the result is false.
                accountApiType == AccountApiType.CABINET.id -> editUsername.text.isNullOrBlank().not() && tServerName?.text.isNullOrBlank().not()
                accountApiType != AccountApiType.CABINET.id && chStorePwd.isChecked -> {

                    editUsername.text.isNullOrBlank().not() && tServerName?.text.isNullOrBlank().not() && editPassword.text.isNullOrBlank().not()
                }
                else -> false

            }
        }

        // These values are computed again only for the warning log; they never change the returned
        // case1. The pass-code line logs false for a null value because it compares with false.
        if (!case1) {
            val isPassCodeNotShown = GlobalPreferenceManager.isShouldPassCodeShow.value == false

            val terminalForCabinetCreds: Boolean = if (accountApiType == AccountApiType.CABINET.id) {
                editUsername.text.isNullOrBlank().not() && tServerName?.text.isNullOrBlank().not()
            } else {
                false
            }
            val usernameTTS_credsPass: Boolean = if (accountApiType != AccountApiType.CABINET.id && chStorePwd.isChecked) {
                !(editUsername.text.isNullOrBlank() || tServerName?.text.isNullOrBlank() || editPassword.text.isNullOrBlank())
            } else {
                false
            }

            debugWarn("accountApiType: $accountApiType" +
                    "\n!GlobalPreferenceManager.isShouldPassCodeShow.value: $isPassCodeNotShown" +
                    "\nCABINET API: $terminalForCabinetCreds" +
                    "\nTTS API: $usernameTTS_credsPass")
        }

        return case1
    }

    /**
     * Example: with a null or blank type and isUserSelectTab false, the remembered user-selected
     * tab is used. With isUserSelectTab true, the last account API type is used instead.
     */
    fun enableTtsOrCabinetTab(accountApiType_: String? = GlobalPreferenceManager.lastAccountApiType.value,
                              isUserSelectTab: Boolean = false) {
        // fall back to a stored tab type when none was given
        val accountApiType: String = if (accountApiType_.isNullOrBlank()) {
            (when {
                isUserSelectTab -> GlobalPreferenceManager.lastAccountApiType
                else -> GlobalPreferenceManager.lastUserSelectedTabAccountApiType
            }).value
        } else {
            accountApiType_
        }

        when {
            // Only user selections are stored, so automatic calls never overwrite the remembered
            // tab.
            isUserSelectTab -> GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value = accountApiType
        }

        // A var, because the override below can turn a cabinet type into the QuameLio tab.
        var isCabinet = accountApiType == AccountApiType.CABINET.id

        debugInfo("$accountApiType_  ==userSelection:$isUserSelectTab  --> $accountApiType  ==lastTabSelected: " +
                "${GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value} ")

        // Chooses between the bound and not-bound cabinet panels first. The block below then
        // replaces both with the QuameLio panel when the tab is not cabinet, so these two steps
        // must stay in this order.
        when {
            CabinetConnectionManager.isTerminalBoundToCab -> {
                // INVISIBLE, not GONE, so hidden panels still take up their layout space.
                clControlsCabinetNotBound.visibility = View.INVISIBLE
                clControlsCabinetBound.visibility = View.VISIBLE
                clControlsQuameLioTab.visibility = View.INVISIBLE
            }
            else -> {
                clControlsCabinetNotBound.visibility = View.VISIBLE
                clControlsCabinetBound.visibility = View.INVISIBLE
                clControlsQuameLioTab.visibility = View.INVISIBLE
            }
        }

        // An automatic call with a cabinet account id set while the terminal is not bound to a
        // cabinet always shows the QuameLio tab, whatever type was stored or passed.
        if (!isUserSelectTab && accountCabinetId.isNullOrBlank().not() && CabinetConnectionManager.isTerminalBoundToCab.not()) {
            isCabinet = false
        }

        // For a non-cabinet result this hides both cabinet panels that the block above set, and
        // shows the QuameLio panel.
        if (isCabinet.not()) {
            clControlsCabinetNotBound.visibility = View.INVISIBLE
            clControlsCabinetBound.visibility = View.INVISIBLE
            clControlsQuameLioTab.visibility = View.VISIBLE

            tts_fields?.visibility = when {
                isCabinet -> View.INVISIBLE
                else -> View.VISIBLE
            }
            cabinet_fields?.visibility = when {
                isCabinet.not() -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
        // Applied to both outcomes. For example, isCabinet true hides the TTS fields and shows the
        // cabinet fields, and false does the reverse. Either field group may be missing, so each
        // is set with a safe call.
        tts_fields?.visibility = when {
            isCabinet -> View.INVISIBLE
            else -> View.VISIBLE
        }
        cabinet_fields?.visibility = when {
            !isCabinet -> View.INVISIBLE
            else -> View.VISIBLE
        }

        // Cabinet username and server fields are never editable. The QuameLio username and
        // server fields are editable only while the QuameLio tab is active.
        cabinetTServerName?.isEnabled = false
        cabinetEditUsername.isEnabled = false

        // The two tab states mirror isCabinet, so exactly one tab is checked after each call.
        tabCabinet.isChecked = isCabinet
        tabQuamelio.isChecked = !isCabinet
        tServerName?.isEnabled = !isCabinet
        editUsername.isEnabled = !isCabinet
    }
}
