/*
 * Lets the user load, test, save and remove SMTP settings for email alerts, using one form with
 * seven text fields and an SSL checkbox. When the view is created it asks the alert service for
 * the stored settings and fills the form. The test, confirm and cancel buttons each set one of
 * four mode flags and pass them to sendRequest, which starts a coroutine that calls
 * getEmailSettings to enqueue the matching Retrofit call. Each call carries the stored alert
 * token, and the responses show toasts or alert dialogs, update the shared isEmailEnable
 * preference and may leave the screen. Text watchers enable the test and confirm buttons once all
 * seven fields have text.
 */
package quamelio.terminal.alerts.communications.tabs

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import fxopen.mobile.trader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.response.UserEmail
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast

/**
 * Holds the form views as nullable fields that initHolder fills; most methods use them with !!, so
 * none of them may run before those lookups have succeeded.
 */
class EmailFragment : TTFragment<FDEmailFragmnet, FBEmailFragment>() {

    /**
     * Type tag this fragment reports to TTFragment.
     */
    override val fragmentType = FragmentType.FRAG_EMAIL_TAG
    var testButton: Button? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var edPassword: EditText? = null
    var etServerPort: EditText? = null
    var etLogin: EditText? = null
    var etFromName: EditText? = null
    var etFromEmail: EditText? = null
    var etToName: EditText? = null
    var etToEmail: EditText? = null
    var svEmail: ScrollView? = null
    var eye: ImageView? = null
    /**
     * Input type the password field had before the eye icon was first touched; it is restored when
     * the touch ends so the text is masked again.
     */
    private var input = 0
    /**
     * Mode flags read by the button handlers and passed to sendRequest; each handler sets one to
     * true and the rest to false, so one kind of request goes out per click. All start false, and
     * isGetInfo is switched on only for the first load.
     */
    var isDelete = false
    var isTestAlert = false
    var isGetInfo = false
    var isAddSettings = false
    /**
     * Mirrors the SSL checkbox through its change listener and is the value the test and save
     * bodies send; loaded settings reach it too, because setting isChecked fires that listener.
     */
    var isEnableSsl = false
    var sslCheckBox: CheckBox? = null
    var textServerPort: TextView? = null
    /**
     * Inflates the email tab layout without attaching it to the container and returns its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.aletrs_tab_email, container, false)

    /**
     * The binder is built around this fragment; sendRequest calls fBinder.update after each
     * request has been queued.
     */
    override fun createBinder(): FBEmailFragment = FBEmailFragment(this)

    /**
     * Looks up every form view by id; the later !! calls need each lookup to have found its view
     * in the inflated layout.
     */
    override fun initHolder(view: View) {
        textServerPort = view.findViewById(R.id.tv_server_port)
        confirmButton = view.findViewById(R.id.confirm_alert_button)
        cancelButton = view.findViewById(R.id.cancel_alert_button)
        testButton = view.findViewById(R.id.test_alert_button)
        sslCheckBox = view.findViewById(R.id.cb_ssl)
        etServerPort = view.findViewById(R.id.et_server_port)
        etLogin = view.findViewById(R.id.et_login)
        edPassword = view.findViewById(R.id.ed_password)
        etFromName = view.findViewById(R.id.et_from_name)
        etFromEmail = view.findViewById(R.id.et_from_email)
        etToName = view.findViewById(R.id.et_to_name)
        etToEmail = view.findViewById(R.id.et_to_email)
        eye = view.findViewById(R.id.eye)
        svEmail = view.findViewById(R.id.sv_email)
    }


    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Loads the stored settings once on start; the other flags are still false at this point,
        // so only the get-settings call is enqueued.
        isGetInfo = true
        sendRequest(isTestAlert, isGetInfo, isAddSettings, isDelete)
        sslCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            isEnableSsl = isChecked
        }
        // Both buttons start disabled and are enabled by checkEmptyFields, which the watchers
        // below call after every edit to any of the seven fields, including the setText calls made
        // when stored settings arrive.
        testButton!!.isEnabled = false
        confirmButton!!.isEnabled = false
        etServerPort!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etLogin!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        edPassword!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etFromName!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etFromEmail!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etToName!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etToEmail!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkEmptyFields()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Test mode sends the form contents to the test endpoint without saving them.
        testButton?.setOnSafeClickListener {

            isAddSettings = false
            isTestAlert = true
            isGetInfo = false
            isDelete = false
            // The request goes out only when all seven fields are non-empty. Any other case
            // shows the same empty-parameter toast.
            run {
                if (etServerPort?.text.toString() != "") {
                    if (etLogin?.text.toString() != "") {
                        if (edPassword?.text.toString() != "") {
                            if (etFromName?.text.toString() != "") {
                                if (etFromEmail?.text.toString() != "") {
                                    if (etToName?.text.toString() != "") {
                                        if (etToEmail?.text.toString() != "") {
                                            sendRequest(isTestAlert, isGetInfo, isAddSettings, isDelete)
                                        } else showToast(R.string.ui_empty_param, 0)
                                    } else showToast(R.string.ui_empty_param, 0)
                                } else showToast(R.string.ui_empty_param, 0)
                            } else showToast(R.string.ui_empty_param, 0)
                        } else showToast(R.string.ui_empty_param, 0)
                    } else showToast(R.string.ui_empty_param, 0)
                } else showToast(R.string.ui_empty_param, 0)
            }
        }
        // Save mode runs the same field checks and then the add-settings call; on success the
        // screen closes.
        confirmButton?.setOnSafeClickListener {
            isTestAlert = false
            isGetInfo = false
            isAddSettings = true
            isDelete = false
            // Uses the same checks as the test button.
            run {
                if (etServerPort?.text.toString() != "") {
                    if (etLogin?.text.toString() != "") {
                        if (edPassword?.text.toString() != "") {
                            if (etFromName?.text.toString() != "") {
                                if (etFromEmail?.text.toString() != "") {
                                    if (etToName?.text.toString() != "") {
                                        if (etToEmail?.text.toString() != "") {
                                            sendRequest(isTestAlert, isGetInfo, isAddSettings, isDelete)
                                        } else showToast(R.string.ui_empty_param, 0)
                                    } else showToast(R.string.ui_empty_param, 0)
                                } else showToast(R.string.ui_empty_param, 0)
                            } else showToast(R.string.ui_empty_param, 0)
                        } else showToast(R.string.ui_empty_param, 0)
                    } else showToast(R.string.ui_empty_param, 0)
                } else showToast(R.string.ui_empty_param, 0)
            }
        }
        // Delete mode skips the field checks, because the delete request carries no form data.
        cancelButton?.setOnSafeClickListener {
            isTestAlert = false
            isGetInfo = false
            isAddSettings = false
            isDelete = true
            sendRequest(isTestAlert, isGetInfo, isAddSettings, isDelete)
        }

        // Saved here, before any touch, so that ACTION_UP can restore the original masked type.
        input = edPassword!!.inputType
        // The password stays visible only while the eye icon is held down
        eye!!.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The password is revealed only while the icon is enabled, but releasing
                    // always restores the mask, so the field cannot stay revealed after the finger
                    // lifts.
                    if (eye!!.isEnabled) {
                        // Changing inputType can move the cursor, so its position is read first
                        // and put back after the switch.
                        val start = edPassword!!.selectionStart
                        edPassword!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        edPassword!!.setSelection(start)
                        eye!!.isPressed = true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val start = edPassword!!.selectionStart
                    edPassword!!.inputType = input
                    edPassword!!.setSelection(start)
                    eye!!.isPressed = false
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the later UP and CANCEL events
            // coming to this listener.
            true
        }
    }

    /**
     * If the fragment's job is still active, cancels it together with its scope, which stops
     * whatever an earlier call launched. It then installs a fresh Job and a main-dispatcher scope,
     * launches requestAllData in that scope and calls fBinder.update afterwards. The job and scope
     * fields belong to TTFragment and are replaced together, so new launches go to the new scope.
     */
    private fun sendRequest(isTestAlert: Boolean, isGetInfo: Boolean, isAddSettings: Boolean, isDelete: Boolean) {
        if (ttCoroutineSupFrag.isActive) {
            ttCoroutineSupFrag.cancel()
            ttCoroutineScopeFrag.cancel()
            ttCoroutineSupFrag = Job()
            ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        }
        ttCoroutineScopeFrag.launch {
            requestAllData(isTestAlert, isGetInfo, isAddSettings, isDelete)
            // getEmailSettings only enqueues Retrofit calls, so this update runs once the calls
            // are queued, before their responses arrive.
            fBinder.update()
        }
    }

    /**
     * Switches to the IO dispatcher and starts getEmailSettings in a child async; withContext
     * returns once that child finishes, and the async result is neither awaited nor used.
     */
    private suspend fun requestAllData(isTestAlert: Boolean, isGetInfo: Boolean, isAddSettings: Boolean, isDelete: Boolean) {
        withContext(Dispatchers.IO) {
            async { getEmailSettings(isTestAlert, isGetInfo, isAddSettings, isDelete) }
        }
    }

    /**
     * Issues one Retrofit call for each true flag, in the order get, test, add, delete. Every call
     * is enqueued, so this method returns before any response arrives, and the callbacks do all
     * view and preference updates.
     */
    private fun getEmailSettings(isTestAlert: Boolean, isGetInfo: Boolean, isAddSettings: Boolean, isDelete: Boolean) {
        val mApiService = AlertServiceAPI.methods()
        if (isGetInfo) {
            // The token is read from the secure preference at call time and sent after the Bearer
            // prefix.
            mApiService.getEmailSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}").enqueue(object : Callback<UserEmail> {
                override fun onResponse(call: Call<UserEmail>, response: Response<UserEmail>) {
                    try {
                        when (response.code()) {
                            200 -> {
                                // A 200 is expected to carry a body; a null body throws here and
                                // is caught below before any field is touched, so the form stays
                                // unchanged.
                                val body = response.body()!!
                                // Host and port are joined into the single server field, so host
                                // "mail" and port 587 give "mail:587", which the test and save
                                // paths split back apart.
                                val smtpPort = "${body.smtpHost}:${body.smtpPort}"
                                etServerPort!!.setText(smtpPort)
                                etLogin!!.setText(body.smtpLogin)
                                // When the service returns the dash marker instead of a password,
                                // the password field keeps whatever it already holds.
                                if (body.smtpPassword != "—") edPassword!!.setText(body.smtpPassword)
                                etFromName!!.setText(body.fromName)
                                etFromEmail!!.setText(body.fromAddress)
                                etToName!!.setText(body.toName)
                                etToEmail!!.setText(body.toAddress)
                                // parseBoolean gives true only for the text "true" in any letter
                                // case, and false for null or anything else; setting isChecked
                                // also updates isEnableSsl through the checkbox listener.
                                sslCheckBox!!.isChecked = java.lang.Boolean.parseBoolean(body.isSslEnabled)
                            }
                            // Any status other than 200 and 401 is ignored without feedback.
                            401 -> showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                            else -> {

                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from a null body, or from the view and string lookups, end
                        // here and are only logged.
                        e.printStackTraceDebug()
                    }
                }

                override fun onFailure(call: Call<UserEmail>, t: Throwable) {
                    try {
                        // Network or conversion failures show the throwable's localized message,
                        // falling back to its toString when that message is null.
                        showAlertDialogException(t.localizedMessage ?: t.toString())
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
            })
        }
        if (isTestAlert) {
            val emailJson = EmailJson()
            // The field is split at its first ":", so "host:587" gives host "host" and port "587".
            // Without a ":" createSmtpPortText gives the placeholder host and the whole text is the port.
            val body = emailJson.generateJsonTest(createSmtpPortText(),
                etServerPort!!.text.toString().substring(etServerPort!!.text.toString().indexOf(":") + 1),
                etLogin?.text.toString(),
                edPassword?.text.toString(),
                etFromName?.text.toString(),
                etFromEmail?.text.toString(),
                etToName?.text.toString(),
                etToEmail?.text.toString(),
                isEnableSsl).toString()
            // The generated text is parsed again into a JSONObject, which throws JSONException if
            // it is not valid JSON, and is then sent as a UTF-8 JSON body.
            val requestBody = JSONObject(body).toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            mApiService.testEmailSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", requestBody).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        when (response.code()) {
                            // The test only reports its outcome; no preference or view state
                            // changes, whatever the status.
                            200 -> showToast(R.string.ui_success, 0)
                            400 -> showAlertDialogException(getString(R.string.ui_bad_request_exception))
                            401 -> showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                }
            })
        }
        if (isAddSettings) {
            val emailJson = EmailJson()
            // The host comes from createSmtpPortText and the port from the text after the first
            // ':', so both are read from the same field value.
            val smtpHost = createSmtpPortText()
            val smtpPort = etServerPort!!.text.toString().substring(etServerPort!!.text.toString().indexOf(":") + 1)
            val body = emailJson.generateJson(smtpHost,
                smtpPort,
                etLogin?.text.toString(),
                edPassword?.text.toString(),
                etFromName?.text.toString(),
                etFromEmail?.text.toString(),
                etToName?.text.toString(),
                etToEmail?.text.toString(),
                isEnableSsl).toString()
            val requestBody = JSONObject(body).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mApiService.addEmailSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", requestBody).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        when (response.code()) {
                            200 -> {
                                // Success marks email alerts as enabled in the shared preference,
                                // leaves this screen and then shows the success toast.
                                GlobalPreferenceManager.isEmailEnable.value = true
                                requireActivity().onBackPressed()
                                showToast(R.string.ui_success, 0)
                            }
                            400 -> {
                                // A rejected or unauthorized save marks email alerts as disabled,
                                // whatever the preference held before.
                                GlobalPreferenceManager.isEmailEnable.value = false
                                showAlertDialogException(getString(R.string.ui_bad_request_exception))
                            }
                            401 -> {
                                GlobalPreferenceManager.isEmailEnable.value = false
                                showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                            }
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                // A failed save shows the failure message in a dialog, as the get-settings call
                // does.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    try {
                        showAlertDialogException(t.localizedMessage ?: t.toString())
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
            })
        }
        if (isDelete) {
            // The delete call sends an empty body typed as UTF-8 JSON.
            val requestBody =
                "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mApiService.deleteEmail(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", requestBody)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            when (response.code()) {
                                // Only 204 counts as a completed delete: it disables email alerts
                                // and closes the screen, and every other code does nothing.
                                204 -> {
                                    GlobalPreferenceManager.isEmailEnable.value = false
                                    requireActivity().onBackPressed()
                                    showToast(R.string.ui_success, 0)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    }
                })
        }
    }


    /**
     * Shows an Alert set up with setOneButton, the exception title and the given message through
     * fragMgr; its done and cancel callbacks take no action.
     */
    fun showAlertDialogException(message: String) {
        Alert()
            .setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {

                }

                override fun cancel() {

                }
            })
            .show(fragMgr)
    }


    // Host part of the "host:port" field, or a placeholder when no host can be taken
    fun createSmtpPortText(): String {
        // Both the ':' and a length above one are required: ":" alone gives the placeholder,
        // ":587" passes and gives an empty host, and "mail:587" gives "mail".
        return if (etServerPort!!.text.contains(":") && etServerPort!!.text.length > 1) {
            etServerPort!!.text.toString().substring(0, etServerPort!!.text.toString().indexOf(":"))
        } else {
            "SmtpPort:"
        }
    }

    private fun checkEmptyFields() {
        // Enables both buttons only when all seven fields have at least one character. When any
        // field is empty, their state is left as it is, so once enabled they stay enabled, and the
        // click handlers repeat the check and show a toast.
        if (etServerPort!!.text.isNotEmpty()) {
            if (etLogin!!.text.isNotEmpty()) {
                if (edPassword!!.text.isNotEmpty()) {
                    if (etFromName!!.text.isNotEmpty()) {
                        if (etFromEmail!!.text.isNotEmpty()) {
                            if (etToName!!.text.isNotEmpty()) {
                                if (etToEmail!!.text.isNotEmpty()) {
                                    testButton!!.isEnabled = true
                                    confirmButton!!.isEnabled = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
