/*
 * Lets the user store, test and remove a Telegram bot token and chat id for alerts, and fetch the
 * chat id from Telegram using the bot token. Each button click sets exactly one of four flags to
 * true, and getTelegramSettings sends only the request those flags select. sendRequest and
 * chatIdRequest share one coroutine job, so starting either cancels the other's coroutine. Replies
 * arrive in Retrofit callbacks that fill the fields, show toasts or dialogs, set
 * GlobalPreferenceManager.isTelegramEnable and go back. isTestEnable re-derives which buttons are
 * enabled and whether the chat-id row shows, and it runs after every edit and every reply.
 */
package quamelio.terminal.alerts.communications.tabs

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.response.TelegramSettings
import quamelio.terminal.alerts.response.UserTelegram
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal.retrofit.api.TelegramAPI
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theEmptyString

class TelegramFragment : TTFragment<FDTelegramFragment, FBTelegramFragment>() {
    /**
     * Request selectors read by getTelegramSettings. The click handlers assign all four, leaving
     * only one true. onViewCreatedEx sets only isGetInfo, and the other three start false.
     */
    var isDelete = false
    var isGetInfo = false
    var isTestAlert = false
    var isAddSettings = false
    /**
     * Filled by initHolder. The handlers and callbacks dereference these with !!, so they must be
     * bound before onViewCreatedEx and before any reply arrives.
     */
    var text: TextView? = null
    var textSetupTelegram: TextView? = null
    var confirmButton: Button? = null
    var testButton: Button? = null
    var cancelButton: Button? = null
    var buttonGetId: Button? = null
    var botTokenEt: EditText? = null
    var chatIdEt: EditText? = null
    private var rlChatId: RelativeLayout? = null
    var svTelegram: ScrollView? = null

    override val fragmentType = FragmentType.FRAG_TELEGRAM_TAB
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alerts_tab_telegram, container, false)
    }

    override fun createBinder() = FBTelegramFragment(this)

    override fun initHolder(view: View) {
        text = view.findViewById(R.id.text_bot_token)
        rlChatId = view.findViewById(R.id.rlChatId)
        textSetupTelegram = view.findViewById(R.id.text_setup_telegram)
        confirmButton = view.findViewById(R.id.confirm_alert_button)
        cancelButton = view.findViewById(R.id.cancel_alert_button)
        testButton = view.findViewById(R.id.test_alert_button)
        buttonGetId = view.findViewById(R.id.button_get_id_chat)
        botTokenEt = view.findViewById(R.id.et_bot_token)
        chatIdEt = view.findViewById(R.id.et_chat_id)
        svTelegram = view.findViewById(R.id.sv_telegram)
    }

    /**
     * Runs isTestEnable before anything is loaded, so confirm and test start disabled until both
     * fields hold text.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        isTestEnable()

        // The initial load reads the stored settings. The other flags are still false here, so
        // only the GET is sent.
        isGetInfo = true
        sendRequest()

        // ORs the underline bit into the existing paint flags so that other flags set on the view
        // are kept.
        textSetupTelegram!!.paintFlags = textSetupTelegram!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textSetupTelegram!!.setOnSafeClickListener {
            openHelp()
        }

        // Both watchers recompute button state after every change, including the programmatic
        // setText calls made when settings or a chat id are loaded.
        botTokenEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                isTestEnable()
            }
        })

        chatIdEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                isTestEnable()
            }
        })
        // Selects only the add-settings request. The empty-field check repeats what isTestEnable
        // already enforces by disabling this button.
        confirmButton?.setOnSafeClickListener {
            isTestAlert = false
            isAddSettings = true
            isGetInfo = false
            isDelete = false
            if ((botTokenEt!!.text.toString() != "")) {
                if (chatIdEt!!.text.toString() != "") {
                    sendRequest()
                } else {
                    showToast(R.string.ui_empty_fields, 0)
                }
            } else {
                showToast(R.string.ui_empty_fields, 0)
            }
        }
        // Selects only the test request, with the same empty-field check as confirm.
        testButton?.setOnSafeClickListener {
            isAddSettings = false
            isTestAlert = true
            isGetInfo = false
            isDelete = false
            if ((botTokenEt!!.text.toString() != "")) {
                if (chatIdEt!!.text.toString() != "") {
                    sendRequest()
                } else {
                    showToast(R.string.ui_empty_fields, 0)
                }
            } else {
                showToast(R.string.ui_empty_fields, 0)
            }
        }
        // Selects only the delete request. The fields are not checked, because deletion sends an
        // empty body.
        cancelButton?.setOnSafeClickListener {
            isTestAlert = false
            isAddSettings = false
            isGetInfo = false
            isDelete = true
            sendRequest()
        }
        // Needs only the bot token. The reply fills the chat-id field through getChatIdFromJson.
        buttonGetId?.setOnSafeClickListener {
            chatIdRequest()
        }
    }

    /**
     * If the shared job is still active, it and its scope are cancelled and replaced, so a
     * coroutine from an earlier click stops before the new one starts. Retrofit calls that were
     * already enqueued are not tied to this job and still deliver their callbacks.
     */
    private fun sendRequest() {
        if (ttCoroutineSupFrag.isActive) {
            ttCoroutineSupFrag.cancel()
            ttCoroutineScopeFrag.cancel()
            ttCoroutineSupFrag = Job()
            ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        }
        // enqueue returns at once, so fBinder.update() runs after the requests are queued, not
        // after the server replies. All UI changes driven by a reply happen in the callbacks.
        ttCoroutineScopeFrag.launch {
            requestAllData()
            fBinder.update()
        }
    }

    /**
     * Uses the same job and scope as sendRequest, so a get-id click cancels a pending settings
     * coroutine and the reverse.
     */
    private fun chatIdRequest() {
        if (ttCoroutineSupFrag.isActive) {
            ttCoroutineSupFrag.cancel()
            ttCoroutineScopeFrag.cancel()
            ttCoroutineSupFrag = Job()
            ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        }
        ttCoroutineScopeFrag.launch {
            getChatIdRequest()
            fBinder.update()
        }
    }


    /**
     * withContext waits for its async child, but that child only enqueues calls, so this suspends
     * only for as long as the queuing takes.
     */
    private suspend fun requestAllData() {
        withContext(Dispatchers.IO) {
            async {
                getTelegramSettings()
            }
        }
    }

    private suspend fun getChatIdRequest() {
        withContext(Dispatchers.IO) {
            async {
                getChatId()
            }
        }
    }

    /**
     * Sends the request chosen by the flags. Each block is independent, so if more than one flag
     * were true, several requests would go out.
     */
    internal fun getTelegramSettings() {
        if (isGetInfo) {
            // Retrofit on Android delivers these callbacks on the main thread, so the views are
            // set directly. Network failures reach the empty onFailure, and the screen stays as it
            // was.
            AlertServiceAPI.methods().getTelegramSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}")
                    .enqueue(object : Callback<UserTelegram?> {
                        override fun onResponse(call: Call<UserTelegram?>, response: Response<UserTelegram?>) {
                            try {
                                if (response.code() == 200) {
                                    val telegramSettings = response.body()!!
                                    // The fields are filled only when both the token and the chat
                                    // id differ from theEmptyString. A reply with only a token
                                    // changes nothing on screen.
                                    if (telegramSettings.botToken != theEmptyString) {
                                        if (telegramSettings.chatId != theEmptyString) {
                                            rlChatId!!.visibility = View.VISIBLE
                                            botTokenEt!!.setText(telegramSettings.botToken)
                                            chatIdEt!!.setText(telegramSettings.chatId)
                                            isTestEnable()
                                        }
                                    }
                                }
                                // A 404 means there are no stored settings, so the row is hidden.
                                // isTestEnable then recomputes the row from the fields, so it
                                // reappears if a token is already typed.
                                if (response.code() == 404) {
                                    rlChatId!!.visibility = View.GONE
                                    isTestEnable()
                                }
                                if (response.code() == 401) {
                                    showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                                    rlChatId!!.visibility = View.GONE
                                    isTestEnable()
                                }
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<UserTelegram?>, t: Throwable) {

                        }
                    })
        }

        if (isTestAlert) {
            // The generated payload is parsed by JSONObject and serialized again, so it must be a
            // JSON object; otherwise JSONException is thrown before the call is made.
            AlertServiceAPI.methods().testTelegramSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}",
                    JSONObject(TelegramJson().generateJsonTest(botTokenEt!!.text.toString(), chatIdEt!!.text.toString()).toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .enqueue(object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            try {
                                // The test call only reports the result. It changes no stored flag
                                // and does not navigate.
                                if (response.code() == 200) {
                                    showToast(R.string.ui_success, 0)
                                }
                                if (response.code() == 404) {
                                    showAlertDialogException(getString(R.string.ui_alerts_error_telegram_settings_request))
                                }
                                if (response.code() == 401) {
                                    showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                                }
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {

                        }
                    })
        }
        if (isAddSettings) {
            AlertServiceAPI.methods().addTelegramSettings(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}",
                    JSONObject(TelegramJson().generateJson(botTokenEt!!.text.toString(), chatIdEt!!.text.toString()).toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .enqueue(object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            try {
                                // On success the enable flag is set before leaving the screen. A
                                // 400 or 401 clears it, so the stored flag follows the last add
                                // attempt.
                                if (response.code() == 200) {
                                    GlobalPreferenceManager.isTelegramEnable.value = true
                                    requireActivity().onBackPressed()
                                    isTestEnable()
                                    showToast(R.string.ui_success, 0)
                                }
                                if (response.code() == 401) {
                                    GlobalPreferenceManager.isTelegramEnable.value = false
                                    showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                                }
                                if (response.code() == 400) {
                                    GlobalPreferenceManager.isTelegramEnable.value = false
                                    showAlertDialogException(getString(R.string.ui_bad_request_exception))
                                }
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {

                        }
                    })
        }
        if (isDelete) {
            // Delete sends an empty JSON body. Success is 204 rather than 200.
            AlertServiceAPI.methods().deleteTelegram(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}",
                    "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                    .enqueue(object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            try {
                                if (response.code() == 204) {
                                    // The screen is popped before the enable flag is cleared and
                                    // the toast is shown, so the toast appears over whatever
                                    // screen is now showing.
                                    requireActivity().onBackPressed()
                                    GlobalPreferenceManager.isTelegramEnable.value = false
                                    showToast(R.string.ui_success, 0)
                                }
                                if (response.code() == 404) {
                                    showAlertDialogException(getString(R.string.ui_alerts_error_telegram_delete_settings_request))
                                }
                                if (response.code() == 401) {
                                    showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                                }
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {

                        }
                    })
        }
    }

    /**
     * Calls the Telegram API with the typed bot token. The chat-id field changes only when the
     * reply's result has non-empty text that parses as a JSON array of updates.
     */
    internal fun getChatId() {
        TelegramAPI.methods().getTelegramID(botTokenEt?.text.toString()).enqueue(
            object : Callback<TelegramSettings?> {
                override fun onResponse(call: Call<TelegramSettings?>, response: Response<TelegramSettings?>) {
                    try {
                        if (response.code() == 200) {
                            val ts = response.body()!!
                            // result is turned into a string and handed to getChatIdFromJson,
                            // which expects a JSON array. An empty string skips parsing and leaves
                            // the row as it is.
                            if (ts.result.toString().length > 0) {
                                rlChatId!!.visibility = View.VISIBLE
                                getChatIdFromJson(ts.result.toString())
                            }
                        }
                        // A 404 or 401 still shows the chat-id row, so the user can type the id by
                        // hand.
                        if (response.code() == 404) {
                            isTestEnable()
                            rlChatId!!.visibility = View.VISIBLE
                        }
                        if (response.code() == 401) {
                            isTestEnable()
                            rlChatId!!.visibility = View.VISIBLE
                            showAlertDialogException(getString(R.string.ui_unauthorized_exception_request))
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                override fun onFailure(call: Call<TelegramSettings?>, t: Throwable) {

                }
            }
        )

    }

    /**
     * Shows a single-button error dialog through fragMgr. Both listener callbacks are empty, so
     * closing it only dismisses it.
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

                }).show(fragMgr)
    }

    /**
     * Delegates to the inherited openHelp, passing this tab's help article and
     * FRAG_COMMUNICATION_SETTINGS.
     */
    private fun openHelp() {
        openHelp(FragmentType.FRAG_TELEGRAM_TAB.article, FragmentType.FRAG_COMMUNICATION_SETTINGS)
    }

    // Supergroup updates carry the chat under "my_chat_member", other updates under "message"
    private fun getChatIdFromJson(jsonResponse: String) {
        try {
            // Every update in the array overwrites the field, so the last one wins. For example,
            // with a message update for chat 11 followed by a supergroup my_chat_member update for
            // chat 22, the field ends as 22.
            val jsonArray = JSONArray(jsonResponse)
            for (i in 0 until jsonArray.length()) {
                val firstObject = jsonArray.getJSONObject(i)
                // The match is made on the serialized text. JSONObject.toString writes no spaces,
                // so the pattern "type":"supergroup" matches its output.
                if (firstObject.toString().contains("\"type\":\"supergroup\"") && firstObject.toString().contains("my_chat_member")) {
                    val chatId = firstObject.getJSONObject("my_chat_member").getJSONObject("chat").get("id").toString()
                    chatIdEt!!.setText(chatId)
                    isTestEnable()
                } else {
                    // An update that has no "message" object makes getJSONObject throw
                    // JSONException. The catch below then ends the loop, skipping any later
                    // updates.
                    val chatId = firstObject.getJSONObject("message").getJSONObject("chat").get("id").toString()
                    chatIdEt!!.setText(chatId)
                    isTestEnable()
                }
            }
        } catch (e: JSONException) {
            e.printStackTraceDebug()
        }
    }

    private fun isTestEnable() {
        // For example, a token "abc" with an empty chat id enables only get-id and shows the row.
        // Both fields filled enables all three buttons. An empty token disables everything and
        // hides the row, even if a chat id is typed.
        if (botTokenEt!!.text.toString().length > 0) {
            buttonGetId!!.isEnabled = true
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
            rlChatId!!.visibility = View.VISIBLE
        } else {
            buttonGetId!!.isEnabled = false
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
            rlChatId!!.visibility = View.GONE
        }
        // This check runs last, so it decides the final state of confirm and test, overriding the
        // block above. The chat-id row stays visible while a bot token is present.
        if (chatIdEt!!.text.toString().length > 0 && botTokenEt!!.text.toString().length > 0) {
            confirmButton!!.isEnabled = true
            testButton!!.isEnabled = true
            rlChatId!!.visibility = View.VISIBLE
        } else {
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
            // Keeps the row visible whenever a token exists, so the user can still enter or fetch
            // the missing chat id.
            rlChatId!!.visibility = if (botTokenEt!!.text.toString().length > 0) View.VISIBLE else View.GONE
        }
    }
}
