/*
 * Handles results returned to the logon screen from other activities, keyed by request code. It
 * copies login extras from the returned Intent into the intent held by controls.logic, then asks
 * the controls to refill the logon fields or continue. Each instance captures one result and runs
 * once through invoke, so the action can be queued and run later. Request codes 20, 41 and 26
 * share one copy path. Code 25 is the QR path, which may also start a login and reopen the reader,
 * and 48 handles the login-by-credentials screen.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.app.Activity
import android.content.Intent

import quamelio.terminal.common.kotlin.secure_preference_managers.SecureGlobalPreferenceManager
import quamelio.terminal.loginbycreds.FragLoginCabinetByCreds
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.theApp

internal class LogonControlsActivityResultAction(
    private val requestCode: Int,
    private val resultCode: Int,
    private val controls: LogonControls,
    private val data: Intent?
) : () -> Unit {

    override fun invoke() {
        debugErr("#3 LogonControls: after Pass")
        // Request codes not listed here have no effect.
        when (requestCode) {
            20, 41, 26 -> {
                // For these requests only result code 4 carries account data; any other result
                // leaves both the intent and the fields untouched.
                if (resultCode == 4) {
                    if (data != null) {
                        // Extras are copied only when both the returned data and controls.logic's
                        // intent exist; fillLogonParams below still runs when either is missing.
                        controls.logic?.intent?.let { intent1 ->
                            val requiredFiledValuesForCClogin = !(data.getStringExtra("accountApiType").isNullOrEmpty().not() && (data.getStringExtra(
                                "accountApiType") == AccountApiType.TTS.id))
                            val isUsingCC = data.getStringExtra("accountApiType").isNullOrEmpty().not()
                            if (requiredFiledValuesForCClogin && isUsingCC) {
                                // A non-empty type other than TTS or CABINET copies nothing here.
                                if (data.getStringExtra("accountApiType") == AccountApiType.CABINET.id) {
                                    intent1.putExtra("quamelio.terminal5.cabinet.url", data.getStringExtra("quamelio.terminal5.cabinet.url"))
                                    intent1.putExtra("quamelio.terminal5.cabinet.domain", data.getStringExtra("quamelio.terminal5.cabinet.domain"))
                                    intent1.putExtra("quamelio.terminal5.cabinet.app_api_url", data.getStringExtra("quamelio.terminal5.cabinet.app_api_url"))
                                    intent1.putExtra("quamelio.terminal5.cabinet.app_id", data.getStringExtra("quamelio.terminal5.cabinet.app_id"))
                                    intent1.putExtra("quamelio.terminal5.cabinet.client_id", data.getStringExtra("quamelio.terminal5.cabinet.client_id"))
                                    intent1.putExtra("quamelio.terminal5.cabinet.login", data.getStringExtra("quamelio.terminal5.cabinet.login"))
                                    intent1.putExtra("accountCabinetId", data.getStringExtra("accountCabinetId"))
                                    intent1.putExtra("mainAccountCabinetId", data.getStringExtra("mainAccountCabinetId"))
                                    // Cabinet results from this path never trigger an automatic
                                    // login, and the QR flag defaults to true when it is absent.
                                    intent1.putExtra("should_login", false)
                                    intent1.putExtra("accountApiType", data.getStringExtra("accountApiType"))
                                    intent1.putExtra("quamelio.terminal.qrcode", data.getBooleanExtra("quamelio.terminal.qrcode", true))
                                }
                            } else {
                                // Copies the server, login and password extras; the QR flag
                                // defaults to false here, unlike in the cabinet branch.
                                intent1.putExtra("tt_server_listable_id", data.getStringExtra("tt_server_listable_id"))
                                intent1.putExtra("quamelio.terminal.server", data.getStringExtra("quamelio.terminal.server"))
                                intent1.putExtra("quamelio.terminal.login", data.getStringExtra("quamelio.terminal.login"))
                                intent1.putExtra("quamelio.terminal.password", data.getStringExtra("quamelio.terminal.password"))
                                intent1.putExtra("quamelio.terminal.qrcode", data.getBooleanExtra("quamelio.terminal.qrcode", false))
                                if (resultCode == Activity.RESULT_CANCELED) {
                                    intent1.putExtra("should_login", false)
                                } else {
                                    // should_login defaults to true when the result does not carry
                                    // it.
                                    intent1.putExtra("should_login", data.getBooleanExtra("should_login", true))
                                }
                                intent1.putExtra("accountApiType", data.getStringExtra("accountApiType"))
                            }
                        }
                    }
                    // Refreshes the logon fields from the intent as it now stands.
                    controls.fillLogonParams(true)
                }
            }

            25 -> {
                // The QR extra is cleared for every result of this request before the result code
                // is examined.
                controls.logic?.intent?.putExtra("QR", false)
                if (resultCode == Activity.RESULT_CANCELED) {
                    controls.logic?.intent?.putExtra("should_login", false)
                }
                when (resultCode) {
                    Activity.RESULT_OK, 3 -> {
                        // A plain OK or result 3 wipes the stored password before the fields are
                        // refilled.
                        controls.logic?.intent?.putExtra("quamelio.terminal.password", "")
                        controls.fillLogonParams(true)
                    }
                    4 -> {
                        // Result 4 copies both the TTS and cabinet keys unconditionally, so keys
                        // absent from data are copied as null; should_login defaults to false.
                        data?.let {
                            controls.logic?.intent?.let { intent1 ->
                                intent1.putExtra("quamelio.terminal.server", it.getStringExtra("quamelio.terminal.server"))
                                intent1.putExtra("tt_server_listable_id", it.getStringExtra("tt_server_listable_id"))
                                intent1.putExtra("accountApiType", it.getStringExtra("accountApiType"))
                                intent1.putExtra("mainAccountCabinetId", it.getStringExtra("mainAccountCabinetId"))
                                intent1.putExtra("accountCabinetId", it.getStringExtra("accountCabinetId"))
                                intent1.putExtra("quamelio.terminal.login", it.getStringExtra("quamelio.terminal.login"))
                                intent1.putExtra("quamelio.terminal5.cabinet.login", it.getStringExtra("quamelio.terminal5.cabinet.login"))
                                intent1.putExtra("quamelio.terminal.password", it.getStringExtra("quamelio.terminal.password"))
                                intent1.putExtra("quamelio.terminal.qrcode", it.getBooleanExtra("quamelio.terminal.qrcode", false))
                                intent1.putExtra("should_login", it.getBooleanExtra("should_login", false))
                            }
                        }
                        // The fields are refilled first; a missing account type or cabinet id is
                        // then passed to startIfShould as an empty string.
                        controls.fillLogonParams(true)
                        var qrActivityResult: String = data?.getStringExtra("accountApiType") ?: ""
                        var qrActivityAccountCabinetId = ""
                        data?.getStringExtra("accountCabinetId")?.let {
                            qrActivityAccountCabinetId =  it
                        }

                        controls.startIfShould(qrActivityResult, qrActivityAccountCabinetId)
                    }
                }
                // Runs for every result code of request 25; the flag is reset before the reader
                // opens, so one request opens it only once.
                if (theApp.bOpenQR) {
                    theApp.bOpenQR = false
                    controls.openQRReader()
                }
            }

            48 -> {
                // A successful credentials login opens the cabinet account list.
                if (resultCode == FragLoginCabinetByCreds.RESULT_LOGIN_BY_CREDS) {
                    controls.logic?.openAccounts(null, null, AccountApiType.CABINET)
                } else if (resultCode != FragLoginCabinetByCreds.RESULT_LOGIN_BY_CREDS_CANCEL) {
                    if (SecureGlobalPreferenceManager.loginToCabinetByCredsInProgress.value == true) {
                        controls.openLoginCabinetByCredentials()
                        return
                    }
                }
            }
        }
    }
}
