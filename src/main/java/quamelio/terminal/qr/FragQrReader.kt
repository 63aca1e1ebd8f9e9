/*
 * Scans QR codes with the back camera, or takes the same text typed into a dialog, and turns them
 * into login credentials that are handed to the hosting activity as a result intent before it
 * finishes. Each read goes through onQRCodeRead, which throttles reads with a two-second timer. It
 * then tries decodeQR for JSON forms and falls back to decodeQR_obsolete for delimited plain text.
 * TTS credentials are returned at once, but cabinet credentials may first need an existing cabinet
 * unbound, a passcode checked or created, and a new connection created and bound. The flags
 * isShownDialog and isCanQrCodeReedTimer are shared by these paths, and cancel and failure
 * callbacks reset them so scanning can resume.
 */
package quamelio.terminal.qr

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.PointF
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import fxopen.mobile.trader.R
import org.json.JSONArray
import org.json.JSONObject
import dradanex.quamelio.terminal.databinding.QrReaderBinding
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.dialog.InputTextDialog
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.cabinet.retrofit.decodeFromBase64
import quamelio.terminal5.cabinet.retrofit.types.obsolete.CredentialsCabinetResponse
import quamelio.terminal5.cabinet.retrofit.types.obsolete.CredentialsDataCabinetResponse
import quamelio.terminal5.cabinet.retrofit.utils.Logs
import quamelio.terminal5.cabinet.types.CredentialsDataTTS
import quamelio.terminal5.cabinet.types.CredentialsTTS
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.getClipboard
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.optStringOrEmpty
import quamelio.terminal5.helper.optStringOrFallback
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor

open class FragQrReader : Fragment(), QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Holds the view binding from onCreateView until onDestroy; vb throws if it is read outside
     * that window.
     */
    private var _vb: QrReaderBinding? = null
    private val vb get() = _vb!!

    /**
     * True while an alert or passcode flow for a scanned cabinet code is open; decodeQR returns
     * early while it is set, so a second scan cannot stack another dialog.
     */
    var isShownDialog = false
    var waitDlg: AlertWait? = null

    /**
     * Read gate: onQRCodeRead clears it under a lock and ignores reads until it is true again. The
     * timer's onFinish, onStop, or a cancel or failure callback sets it back. It is volatile so a
     * write on one thread is seen on others.
     */
    @Volatile
    var isCanQrCodeReedTimer = true

    /**
     * Runs 2000 ms and ticks every 500 ms. Ticks keep the gate closed and finishing reopens it, so
     * after an accepted read at t=0 the next read is accepted at about t=2000 at the earliest.
     */
    val timer : CountDownTimer = object : CountDownTimer(2000, 500) {
        override fun onTick(millisUntilFinished: Long) {
            isCanQrCodeReedTimer = false
        }

        override fun onFinish() {
            isCanQrCodeReedTimer = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _vb = QrReaderBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(vb.qrCodeReaderView) {
            setOnQRCodeReadListener(this@FragQrReader)
            setQRDecodingEnabled(true)
            setTorchEnabled(true)
            setBackCamera()
            setAutofocusInterval(100) // ms
        }

        vb.enterCodeManually.paintFlags = vb.enterCodeManually.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Manual entry sends the submitted text into onQRCodeRead with no points, so it gets the
        // same throttle and decoding as a camera read. The secondary button fills the field from
        // the clipboard, and its validation holds only when the clipboard text is non-blank.
        vb.enterCodeManually.setOnClickListener {
            hideScannedCode()

            fragmentManager?.let {
                InputTextDialog().apply {
                    initDialog(R.string.ui_enter_QR_code_data, "")
                    setButtonSave(R.string.ui_submit, object : InputTextDialog.SelectTextListener {
                        override fun select(value: String) {
                            onQRCodeRead(value, arrayOf())
                        }
                    })
                    setButtonCancel(
                        textResId = R.string.ui_insert_from_clipboard,
                        callback = { setValue(getClipboard()?.toString() ?: "") },
                        validation = { getClipboard()?.isNotBlank() ?: false }
                    )
                }.show(it, "ENTER_QR_CODE_MANUALLY")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the camera fails to start, the screen is left through a back press instead of showing
        // a dead preview.
        try {
            vb.qrCodeReaderView.startCamera()
        } catch (e: Exception) {
            e.printStackTraceDebug()
            activity?.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Errors while stopping the camera are only logged, so pausing always completes.
        try {
            vb.qrCodeReaderView.stopCamera()
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    /**
     * A null or blank read only hides the previous status text. The check-and-clear of the gate is
     * synchronized, so two reads that arrive together cannot both pass. If decodeQR returns false,
     * meaning no JSON form parsed, the text goes to decodeQR_obsolete. Anything either of them
     * throws is logged and swallowed.
     */
    override fun onQRCodeRead(text: String?, points: Array<PointF>) {
        hideScannedCode()
        if (text.isNotNullOrBlank()) {
            synchronized(this) {
                if (!isCanQrCodeReedTimer)
                    return
                isCanQrCodeReedTimer = false
            }
            try {
                timer.start()
                if (!decodeQR(text!!))
                    decodeQR_obsolete(text)
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    /**
     * Cancelling the timer means its onFinish is never called, so the gate is reopened here by
     * hand.
     */
    override fun onStop() {
        super.onStop()
        isCanQrCodeReedTimer = true
        timer.cancel()
    }

    /**
     * Returns true when the text was handled as JSON, or when a dialog is already open. Returns
     * false only when no JSON form parses.
     */
    private fun decodeQR(text: String) : Boolean {
        debugWarn("QR code data received")
        try {
            if (isShownDialog)
                return true

            // "scheme://base64payload" carries the JSON in base64
            val isPlainJson = text.trimStart().let { it.startsWith("{") || it.startsWith("[") }
            // Text that already looks like JSON is kept whole, because a "://" split would
            // otherwise cut inside URL values.
            val parts = if (isPlainJson) listOf(text) else text.split("://")
            val data = if (parts.size >= 2) parts[1].decodeFromBase64() else text

            // Tries the typed QrCredsBody form first. A null result is turned into an exception so
            // the same catch goes on to the untyped forms, and any exception thrown by fillData on
            // this path lands there too.
            try {
                QrCredsBody.fromJson(data)?.run {
                    fillData(this)
                } ?: throw Exception()
            } catch (e: Exception) {
                try {
                    // A JSON array is treated as several records, each passed to fillData in
                    // order. If the text isn't an array, it is parsed as one object, and a failure
                    // there reaches the outer catch and yields false.
                    val array = JSONArray(data)
                    for (i in 0 until array.length()) {
                        val jsonRecord = array.getJSONObject(i)
                        fillData(jsonRecord)
                    }
                } catch (e: Exception) {
                    fillData(JSONObject(data))
                }
            }

        } catch (e: Exception) {
            return false
        }
        return true
    }

    @Throws(Exception::class)
    fun decodeQR_obsolete(text: String) {
        //Obsolete (old way for tt-server)
        vb.scannedCode.text = text
        vb.scannedCode.visibility = View.VISIBLE

        val par = text.split("://").toTypedArray()
        if (par.size >= 4) {
            closeWindow(par)
        } else if (par.size == 2) {
            val par1 = text.replace("://", ";").split(";").toTypedArray()
            if (par1.size >= 4)
                closeWindow(par1)
            else {
                vb.scannedCode.setText(R.string.msg_qr_code_unsupported_format)
                vb.scannedCode.setTextColor(theColor(R.color.tt_red))
                vb.scannedCode.visibility = View.VISIBLE
            }
        } else {
            vb.scannedCode.setText(R.string.msg_qr_code_unsupported_format)
            vb.scannedCode.setTextColor(theColor(R.color.tt_red))
            vb.scannedCode.visibility = View.VISIBLE
        }
    }

    fun hideScannedCode() {
        vb.scannedCode.visibility = View.GONE
    }

    /**
     * Dispatches on type. TTS credentials are returned at once, and a password of "null" in any
     * letter case becomes an empty string. Cabinet credentials go through the bind flow. Any other
     * type does nothing, yet decodeQR still reports success.
     */
    private fun fillData(qrCreds: QrCredsBody) {
        debugInfo("QR Creds: type=${qrCreds.type}")
        if (qrCreds.type == AccountApiType.TTS.id) {
            val credentials = CredentialsTTS(qrCreds.creds.tts,
                qrCreds.creds.login,
                if ("null".equals(qrCreds.creds.password, true)) "" else qrCreds.creds.password)

            closeWindow(CredentialsDataTTS(qrCreds.type, credentials))
        } else if (qrCreds.type == AccountApiType.CABINET.id) {
            val credentialsData = CredentialsDataCabinetResponse.getCredsData(qrCreds)
            val authToken = qrCreds.authToken

            // An existing bound cabinet must be unbound first. The alert's OK runs a passcode
            // check, then unbindDevice behind a wait dialog, and only a successful unbind goes on
            // to bind the new cabinet. Each cancel or failure branch here clears isShownDialog and
            // reopens the scan gate.
            if (CabinetConnectionManager.hasBoundCabinetConnection) {
                if (!isShownDialog) {
                    isShownDialog = true
                    Alert()
                        .setButtons(R.string.ui_close_btn, R.string.ui_ok_btn)
                        .setTitle(getString(R.string.ui_exception_alert_label))
                        .setMessage(R.string.msg_unbind_from_cabinet_before_new_binding)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun done() {
                                fragmentManager?.let {
                                    PasscodeProvider.checkPasscodeIfItHasSet(
                                        returnKeyId = "UnbindBeforeQrBinding",
                                        fm = it,
                                        lifecycleOwner = this@FragQrReader,
                                        cancelable = true,
                                        onGoodResult = {
                                            showWaitDialog()
                                            CabinetConnectionManager.theAppCabinetConnection
                                                ?.unbindDevice(
                                                    onSuccessUnbind = {
                                                        hideWaitDialog()
                                                        createCabinetAndBindToIt(credentialsData, authToken)
                                                    },
                                                    unsuccess = {
                                                        hideWaitDialog()
                                                        isCanQrCodeReedTimer = true
                                                        isShownDialog = false
                                                    }
                                                )
                                        },
                                        onBadResult = {
                                            isCanQrCodeReedTimer = true
                                            isShownDialog = false
                                        }
                                    )
                                }
                            }

                            override fun cancel() {
                                isShownDialog = false
                                isCanQrCodeReedTimer = true
                            }

                        })
                        .show(fragmentManager)
                }

            } else {
                // With no bound cabinet, any app cabinet connection is force-unbound before the
                // new one is created and bound.
                if (CabinetConnectionManager.hasAppCabinetConnection()) {
                    CabinetConnectionManager.theAppCabinetConnection?.unbindDeviceForce(true)
                }

                createCabinetAndBindToIt(credentialsData, authToken)
            }

            debugInfo("credentialsData.credentials.cabinetUrl from QR code ${credentialsData.credentials.cabinetUrl}")
        }


    }

    /**
     * Declared as an extension on its own class, so this inside it is the receiver. Once a
     * passcode exists or is created, it creates a connection from the credentials and installs the
     * token, base64-decoded with NO_WRAP, as a bearer token. It then starts binding and passes the
     * credentials to closeWindow. If passcode creation fails, both flags are reset so another code
     * can be scanned.
     */
    fun FragQrReader.createCabinetAndBindToIt(
        credentialsData: CredentialsDataCabinetResponse,
        authToken: String
    ) {
        PasscodeProvider.createPasscodeIfNeeded(
            fragmentManager = fragmentManager!!,
            isGoBack = true,
            onSuccessAction = {
                CabinetConnectionManager.createCabinetConnection(credentialsData.credentials).apply {
                    token.tokenType = "bearer"
                    token.accessToken = authToken.decodeFromBase64(Base64.NO_WRAP)
                    bindDevice()
                }
                closeWindow(credentialsData)
            },
            onFailureAction = {
                isShownDialog = false
                isCanQrCodeReedTimer = true
            },
            toastMessage = R.string.ui_passcode_creation_note,
        )
    }

    /**
     * Untyped counterpart of the QrCredsBody overload, used for records from a raw JSON object or
     * array. A record without a "creds" object, or with a type other than TTS or cabinet, is
     * skipped silently.
     */
    private fun fillData(jsonObject: JSONObject){
        val creds = jsonObject.optJSONObject("creds")
        if(creds != null){
            if (jsonObject.optStringOrEmpty("type") == AccountApiType.TTS.id) {
                val credentialsData = CredentialsDataTTS(
                    jsonObject.optStringOrEmpty("type"),
                    CredentialsTTS(
                        creds.optStringOrEmpty("tts"),
                        creds.optStringOrEmpty("login"),
                        creds.optStringOrEmpty("password")
                    )
                )
                closeWindow(credentialsData)
            } else if (jsonObject.optStringOrEmpty("type") == AccountApiType.CABINET.id) {
                // Missing keys become empty strings, except "domain", which falls back to the
                // "cab" value when absent.
                val credentialsData =
                    CredentialsDataCabinetResponse(
                        jsonObject.optStringOrEmpty("type"),
                        CredentialsCabinetResponse(
                            creds.optStringOrEmpty("cab"),
                            creds.optStringOrEmpty("api"),
                            creds.optStringOrFallback("domain", creds.optStringOrEmpty("cab")),
                            appId = creds.optStringOrEmpty("app"),
                            clientIdEncoded = creds.optStringOrEmpty("id"),
                            clientSecretEncoded = creds.optStringOrEmpty("secret")
                        )
                    )

                // The token is the "value" of the first element of "keys"; a missing or empty
                // array yields an empty string.
                val authToken = creds.optJSONArray("keys")?.let { array ->
                    (if (array.length() >= 1) {
                        array.getJSONObject(0).optStringOrEmpty("value") ?: ""
                    } else "") ?: ""
                }?: ""
                // Runs the same unbind-then-bind flow as the typed overload. Here, though, a
                // failed passcode check or a cancelled alert only clears isShownDialog and leaves
                // the scan gate to the timer.
                if (CabinetConnectionManager.hasBoundCabinetConnection) {
                    if (!isShownDialog) {
                        isShownDialog = true
                        Alert()
                            .setButtons(R.string.ui_close_btn, R.string.ui_ok_btn)
                            .setTitle(getString(R.string.ui_exception_alert_label))
                            .setMessage(R.string.msg_unbind_from_cabinet_before_new_binding)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun done() {
                                    fragmentManager?.let {
                                        PasscodeProvider.checkPasscodeIfItHasSet(
                                            returnKeyId = "UnbindBeforeQrBinding",
                                            fm = it,
                                            lifecycleOwner = this@FragQrReader,
                                            cancelable = true,
                                            onGoodResult = {
                                                showWaitDialog()
                                                CabinetConnectionManager.theAppCabinetConnection
                                                    ?.unbindDevice(
                                                        onSuccessUnbind = {
                                                            hideWaitDialog()
                                                            createCabinetAndBindToIt(credentialsData, authToken)
                                                        },
                                                        unsuccess = {
                                                            hideWaitDialog()
                                                            isCanQrCodeReedTimer = true
                                                            isShownDialog = false
                                                        }
                                                    )
                                            },
                                            onBadResult = {
                                                isShownDialog = false
                                            }
                                        )
                                    }
                                }

                                override fun cancel() {
                                    isShownDialog = false
                                }
                            })
                            .show(fragmentManager)
                    }

                } else {
                    if (CabinetConnectionManager.hasAppCabinetConnection()) {
                        CabinetConnectionManager.theAppCabinetConnection?.unbindDeviceForce(true)
                    }

                    createCabinetAndBindToIt(credentialsData, authToken)
                }

                debugInfo("credentialsData.credentials.cabinetUrl from QR code ${credentialsData.credentials.cabinetUrl}")
            }
        }

    }

    /**
     * If no passcode is enabled yet, asks for one to be created and returns the result only if a
     * passcode is enabled afterwards. Otherwise the result is returned at once. isShownDialog
     * stays set while the creation flow is open.
     */
    private fun closeWindow(credentialsData: CredentialsDataCabinetResponse) {
        if (!PasscodeProvider.isPasscodeEnabled) {
            isShownDialog = true
            PasscodeProvider.createPasscodeIfNeeded(
                fragmentManager = parentFragmentManager,
                isGoBack = true,
                onSuccessAction = {
                    if (PasscodeProvider.isPasscodeEnabled) {
                        setIntentAndFinishActivity(credentialsData)
                        isShownDialog = false
                    }
                }
            )
        } else {
            setIntentAndFinishActivity(credentialsData)
            isShownDialog = false
        }
    }

    /**
     * Does nothing when the fragment is detached. Every closeWindow overload uses the result code
     * RESULT_FIRST_USER + 3, so the caller reads all QR outcomes from one code. This path sets
     * should_login to false.
     */
    private fun setIntentAndFinishActivity(credentialsData: CredentialsDataCabinetResponse) {
        if (activity != null) {
            val intent = Intent()
            intent.putExtra("quamelio.terminal5.cabinet.url", credentialsData.credentials.cabinetUrl)
            intent.putExtra("quamelio.terminal5.cabinet.domain", credentialsData.credentials.domain)
            intent.putExtra("quamelio.terminal5.cabinet.app_api_url", credentialsData.credentials.appApiUrl)
            intent.putExtra("quamelio.terminal5.cabinet.app_id", credentialsData.credentials.appId)
            intent.putExtra("quamelio.terminal5.cabinet.client_id", credentialsData.credentials.clientId)
            intent.putExtra("should_login", false)
            intent.putExtra("accountApiType", AccountApiType.CABINET.id)
            intent.putExtra("quamelio.terminal.qrcode", true)
            Logs.logCabinetQrCodeData(credentialsData, 148)
            activity?.setResult(FragmentActivity.RESULT_FIRST_USER + 3, intent)
            activity?.finish()
        }
    }

    /**
     * Carries the password and sets should_login to true, unlike the cabinet and delimited-text
     * results.
     */
    private fun closeWindow(credentialsData: CredentialsDataTTS) {
        val intent = Intent()
        intent.putExtra("quamelio.terminal.server", credentialsData.credentials.tts)
        intent.putExtra("tt_server_listable_id", "")
        intent.putExtra("quamelio.terminal.login", credentialsData.credentials.login)
        intent.putExtra("quamelio.terminal.password", credentialsData.credentials.password)
        intent.putExtra("quamelio.terminal.qrcode", true)
        intent.putExtra("should_login", true)
        intent.putExtra("accountApiType", AccountApiType.TTS.id)
        activity?.setResult(FragmentActivity.RESULT_FIRST_USER + 3, intent)
        activity?.finish()
    }

    /**
     * Expects at least four entries, with server, login and password at indices 1 to 3;
     * decodeQR_obsolete only calls it with four or more. Index 0 is the scheme and is not used.
     * The method is open, so subclasses may override it.
     */
    open fun closeWindow(strings: Array<String>) {
        val data = Intent()
        data.putExtra("quamelio.terminal.server", strings[1])
        data.putExtra("quamelio.terminal.login", strings[2])
        data.putExtra("quamelio.terminal.password", strings[3])
        data.putExtra("tt_server_listable_id", "")
        data.putExtra("quamelio.terminal.qrcode", true)
        data.putExtra("should_login", false)
        data.putExtra("accountApiType", AccountApiType.TTS.id)
        activity?.setResult(FragmentActivity.RESULT_FIRST_USER + 3, data)
        activity?.finish()
    }

    /**
     * Dismisses any earlier wait dialog before creating the new one, so waitDlg tracks at most
     * one. Cancelling the dialog also cancels the cabinet connection's loginJob if that job is
     * still active.
     */
    fun showWaitDialog() {
        waitDlg?.dismissAllowingStateLoss()
        waitDlg = AlertManager.showWaitDialog(
            R.string.msg_processing,
            object : IOnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    if ((CabinetConnectionManager.theAppCabinetConnection?.loginJob?.isActive) == true) {
                        CabinetConnectionManager.theAppCabinetConnection?.loginJob?.cancel()
                    }
                }
            }
        ).apply {
            dismissOnPause = false
            setCallCancelOnDismiss(false)
        }
        waitDlg?.show(fragmentManager)
    }

    /**
     * Does nothing when no wait dialog was shown.
     */
    fun hideWaitDialog() {
        waitDlg?.dismissAllowingStateLoss()
    }

    /**
     * Clears the binding, so a later read through vb throws instead of touching a destroyed view.
     */
    override fun onDestroy() {
        _vb = null
        super.onDestroy()
    }

}
