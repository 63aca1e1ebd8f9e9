/*
 * Drives a screen that creates, modifies or test-sends a time-triggered alert: the user picks a
 * trigger time and ticks push, Telegram and email channels, each with its own message text. fData
 * holds the alert being edited: its mode, id, stored time, enable flag and each channel's type and
 * message. In modify mode the views are filled from fData, and checkChangeData enables confirm
 * only while something differs from the loaded alert. In create mode checkEmptyFields enables
 * confirm and test once any channel is ticked. Both buttons lead to getAllData, which runs
 * sendJSON on the IO dispatcher to build a JSON body and enqueue it to the modify, test or create
 * endpoint. The response callbacks then close the screen or show an error.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import fxopen.mobile.trader.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.AlertCreationJson
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.date.DateTimeDialog
import quamelio.terminal.common.dialog.date.FragDateTime
import quamelio.terminal.common.dialog.date.FDDateTime
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal.retrofit.interfaces.AlertServiceFunctions
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.showToast

/**
 * fData and fBinder, typed by the two parameters, are used here without being declared in this
 * class; createBinder supplies the binder instance.
 */
class FragTimeCondition : TTFragment<FDAlertTimeCondition, FBAlertTimeCondition>() {

    /**
     * View references stay null until initHolder fills them. Most later uses dereference them with
     * !!, so they must be set before onViewCreatedEx runs.
     */
    var rlValue: RelativeLayout? = null
    var orderValueDialog: TextView? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var testButton: Button? = null

    /**
     * Channel checkboxes; their checked state is sent as each channel's on/off flag in sendJSON.
     */
    var pushCheckBox: CheckBox? = null
    var telegramCheckBox: CheckBox? = null
    var emailCheckBox: CheckBox? = null

    /**
     * Message text per channel; sendJSON sends it whether or not the matching checkbox is ticked.
     */
    var etPush: EditText? = null
    var etTelegram: EditText? = null
    var etEmail: EditText? = null

    /**
     * Two icons, of which exactly one is shown: enableAlert while fData.isEnable is true,
     * disableAlert while it is false. Tapping the visible icon swaps them and flips the flag.
     */
    var disableAlert: ImageView? = null
    var enableAlert: ImageView? = null
    var svTimeCondition: ScrollView? = null
    var telegramNotificationTitle: TextView? = null
    var mailNotificationTitle: TextView? = null
    var pushNotificationTitle: TextView? = null

    /**
     * Channel rows; the alpha is 0.5 while their checkbox is unticked and 1 while ticked.
     */
    var rlTelegramNotif: View? = null
    var rlEmailNotif: View? = null
    var rlPushNotif: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alerts_frag_time_condition, container, false)
    }
    /**
     * The binder is refreshed through FBinder.update() after each request coroutine in getAllData.
     */
    override fun createBinder() = FBAlertTimeCondition(this)
    // FData and FBinder are the names this screen uses for fData and fBinder
    private val FData get() = fData
    private val FBinder get() = fBinder

    var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)
    /**
     * Baseline of which channels were ticked when a stored alert was loaded in modify mode;
     * checkChangeData compares the live checkboxes against these values. In create mode they stay
     * false.
     */
    var emailCheckBoxIsChecked = false
    var pushCheckBoxIsChecked = false
    var telegramCheckBoxIsChecked = false

    /**
     * Each holds its field's text at the moment its checkbox was last ticked.
     */
    var notificationPushText = ""
    var notificationTelegramText = ""
    var notificationEmailText = ""

    /**
     * Picks the endpoint in sendJSON when fData.isModify is false: true sends a test, false
     * creates the alert. testButtonClick and confirmButtonClick set it just before each request.
     */
    var isTestAlert = false

    /**
     * Removes this fragment from FragmentProvider and blanks the six notification fields in fData,
     * so they no longer hold this alert's channel data. The return value comes from the base
     * handling.
     */
    override fun onBackPressed(): Boolean {
        FragmentProvider.removeFragment(fragmentType)
        fData.notificationTypePush      = ""
        fData.notificationMessagePush   = ""
        fData.notificationTypeTelegram  = ""
        fData.notificationMessageTelegram  = ""
        fData.notificationTypeEmail     = ""
        fData.notificationMessageEmail  = ""
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Portrait is forced only while the screen is resumed; onPause hands rotation back to the
        // full sensor.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    /**
     * Looks up every view by id. The casts and !! throw at once if the inflated layout lacks one
     * of the ids. The three row lookups have no !!, so they can be null, and the later !! on them
     * would throw.
     */
    override fun initHolder(view: View) {
        svTimeCondition = view.findViewById<View>(R.id.sv_time_conditions) as ScrollView
        rlValue = view.findViewById<View>(R.id.rl_value) as RelativeLayout
        rlPushNotif = view.findViewById(R.id.rl_push_notif)
        rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
        rlEmailNotif = view.findViewById(R.id.rl_mail_notif)
        orderValueDialog = view.findViewById<TextView>(R.id.order_value_dialog)!!
        confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
        cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!
        testButton = view.findViewById<Button>(R.id.test_alert_button)!!
        pushCheckBox = view.findViewById<CheckBox>(R.id.push_checkbox)!!
        etPush = view.findViewById<EditText>(R.id.push_notification_dialog)!!
        telegramCheckBox = view.findViewById<CheckBox>(R.id.telegram_checkbox)!!
        etTelegram = view.findViewById<EditText>(R.id.telegram_notif_dialog)!!
        emailCheckBox = view.findViewById<CheckBox>(R.id.mail_checkbox)!!
        etEmail = view.findViewById<EditText>(R.id.mail_notif_dialog)!!
        disableAlert = view.findViewById<ImageView>(R.id.disable_alert)!!
        enableAlert = view.findViewById<ImageView>(R.id.enable_alert)!!
        telegramNotificationTitle = view.findViewById<TextView>(R.id.telegram_notif_title)!!
        mailNotificationTitle = view.findViewById<TextView>(R.id.mail_notif_title)!!
        pushNotificationTitle = view.findViewById<TextView>(R.id.push_notification_title)!!
    }

    /**
     * Set true once the user taps either enable icon, in either mode.
     */
    var disableAlertClick = false

    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000. It is the default lead time for a new
     * trigger.
     */
    val tenMinutes = 600000L

    /**
     * Trigger time that sendJSON formats and sends. It starts at fragment creation plus ten
     * minutes. In modify mode it is replaced by the stored time, and it takes each accepted pick
     * from the date dialog.
     */
    var timeValue: Date? = Date(Calendar.getInstance().timeInMillis + tenMinutes)
    var dateSeconds: Date? = Date(Calendar.getInstance().timeInMillis +tenMinutes)

    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_ALERT_TIME_CONDITION


    /**
     * Sets up the observers and the three title colours. It then either restores a stored alert
     * with change tracking (modify) or shows defaults with the action buttons disabled (create).
     * Listeners common to both modes are attached last, so the restore below does not trigger
     * them.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle ?) {
        super.onViewCreatedEx(view, savedInstanceState)
        cancelButton?.text = getString(R.string.ui_cancel)
        initObservers()
        checkEnableTelegram()
        checkEnableEmail()
        checkEnablePush()
        // Shows the icon that matches the stored enable state.
        if (fData.isModify) {
            if (fData.isEnable){
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
            } else {
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE
            }
            // Looks the confirm button up again from the fragment's view and relabels it.
            // confirmButtonClick reads this label to decide between modify and create.
            confirmButton = this.requireView().findViewById<Button>(R.id.confirm_alert_button)!!
            confirmButton?.text = getString(R.string.ui_modify)
            // Records the loaded enable state. checkChangeData counts any difference from it as an
            // edit.
            fData.isEnableClicked = fData.isEnable

            // An empty value or the dash means there is no stored time. In that case timeValue
            // keeps its default and the label keeps its layout text.
            if (fData.value != "" && fData.value != "—") {
                val date = DateTimeManager.parseServerUTC(fData.value)
                timeValue = date
                val str = DateTimeManager.makeDateTimeString(date)
                orderValueDialog?.text = str
            }

            // Every channel starts unticked, disabled and dimmed; the when below turns back on
            // only those whose stored type matches. The checkbox listeners are not attached yet,
            // so these changes fire no listener.
            pushCheckBox!!.isChecked = false
            telegramCheckBox!!.isChecked = false
            emailCheckBox!!.isChecked = false
            etEmail!!.isEnabled = false
            etPush!!.isEnabled = false
            etTelegram!!.isEnabled = false

            rlPushNotif!!.alpha = 0.5f
            rlTelegramNotif!!.alpha = 0.5f
            rlEmailNotif!!.alpha = 0.5f

            // Cases 1, 2 and 3 run the same three checks, so the count only decides whether any
            // restoring happens. Any other count, including 0, leaves every channel off. A channel
            // is restored only when its stored type equals the exact word Push, Telegram or Email,
            // case included.
            when (fData.sizeNotifications) {
                1 -> {
                    //push
                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        // The ticked state is also kept as the baseline for checkChangeData.
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }
                    //telegram
                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }
                    //mail
                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }

                2 -> {
                    //push
                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }
                    //telegram
                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }
                    //mail
                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }

                3 -> {
                    //push
                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }
                    //telegram
                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }
                    //mail
                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }
            }

            // After the restore, only ticked channels accept editing.
            etEmail!!.isEnabled = emailCheckBox!!.isChecked
            etPush!!.isEnabled = pushCheckBox!!.isChecked
            etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

            // In modify mode each toggle re-runs checkChangeData, so flipping back to the loaded
            // state disables confirm again.
            enableAlert!!.setOnSafeClickListener {
                disableAlertClick = true
                fData.isEnable = false
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE
                checkChangeData()
            }
            disableAlert!!.setOnSafeClickListener {
                disableAlertClick = true
                fData.isEnable = true
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
                checkChangeData()
            }

            // Every edit to a message field re-checks for changes. These watchers exist only in
            // modify mode; setText above ran before they were added.
            etPush!!.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            etTelegram!!.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            etEmail!!.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Sets the first confirm state. Example: the stored time parses to the same instant as
            // timeValue, the checkboxes match their baselines and the texts match fData. The
            // expression is then true, so confirm starts disabled.
            checkChangeData()
        }

        // Create mode: the alert defaults to enabled and the label shows now plus ten minutes.
        // Message fields and both action buttons stay disabled until checkEmptyFields sees a
        // ticked channel. Toggling enable here does not touch the buttons.
        if (orderValueDialog != null) {
            if(!fData.isModify) {
                rlPushNotif!!.alpha = 0.5f
                rlTelegramNotif!!.alpha = 0.5f
                rlEmailNotif!!.alpha = 0.5f

                fData.isEnable = true
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
                orderValueDialog?.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis +tenMinutes))
                etEmail!!.isEnabled = false
                etPush!!.isEnabled = false
                etTelegram!!.isEnabled = false
                confirmButton!!.isEnabled = false
                testButton!!.isEnabled = false
                enableAlert!!.setOnSafeClickListener {
                    disableAlertClick = true
                    fData.isEnable = false
                    enableAlert!!.visibility = View.GONE
                    disableAlert!!.visibility = View.VISIBLE
                }
                disableAlert!!.setOnSafeClickListener {
                    disableAlertClick = true
                    fData.isEnable = true
                    enableAlert!!.visibility = View.VISIBLE
                    disableAlert!!.visibility = View.GONE
                }
            }
        }

        // Tapping the time row opens the date-time picker.
        rlValue?.setOnSafeClickListener {
            showDateTimeDialogValue()
        }

        cancelButton?.setOnSafeClickListener {
            // Cancel goes through the activity's back handling instead of closing the fragment
            // itself.
            requireActivity().onBackPressed()
        }

        // In create mode each toggle re-evaluates whether confirm and test may be enabled; in
        // modify mode it checks for edits instead. Ticking enables the field as plain text input.
        // Unticking dims the row and disables the field but keeps its text.
        pushCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }

            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlPushNotif!!.alpha = 1f
                notificationPushText = etPush!!.text.toString()
                etPush!!.isEnabled = true
                etPush?.inputType = InputType.TYPE_CLASS_TEXT
            }
            else {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlPushNotif!!.alpha = 0.5f
                etPush!!.isEnabled = false
            }
        }

        telegramCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }
            // The title colour is reset to normal on every toggle, then turned red again below
            // while Telegram is off in global preferences. This matches checkEnableTelegram.
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))

            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlTelegramNotif!!.alpha = 1f
                notificationTelegramText = etTelegram!!.text.toString()
                etTelegram!!.isEnabled = true
                etTelegram?.inputType = InputType.TYPE_CLASS_TEXT
            }
            else {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlTelegramNotif!!.alpha = 0.5f
                etTelegram!!.isEnabled = false
            }
            if (!GlobalPreferenceManager.isTelegramEnable.value) {
                telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
                if (fData.isModify) {
                    checkChangeData()
                }
                if (!fData.isModify) {
                    checkEmptyFields()
                }
            }
        }

        // Same flow as the Telegram listener, with the email title turned red while email is off
        // in global preferences.
        emailCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }

            mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))

            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlEmailNotif!!.alpha = 1f
                notificationEmailText = etEmail!!.text.toString()
                etEmail!!.isEnabled = true
                etEmail?.inputType = InputType.TYPE_CLASS_TEXT
            }
            else {
                if (fData.isModify) {
                    checkChangeData()
                }

                rlEmailNotif!!.alpha = 0.5f
                etEmail!!.isEnabled = false
            }
            if (!GlobalPreferenceManager.isEmailEnable.value) {
                mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
                if (fData.isModify) {
                    checkChangeData()
                }
                if (!fData.isModify) {
                    checkEmptyFields()
                }
            }
        }

        // With push ticked, the test runs at once only when neither push setting is false.
        // Otherwise showAlertDialogTurnOnPushes is shown with testButtonClick as its callback.
        // With push unticked the test runs directly.
        testButton?.setOnSafeClickListener {
            if (pushCheckBox?.isChecked == true) {
                // Missing alerts or push settings count as enabled
                if (connection?.cda?.alerts?.isCustomAlertPushesOn != false) {
                    if (connection?.connectionSettings?.isPushEnable?.value != false) {
                        testButtonClick()
                    } else {
                        connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                            testButtonClick()
                        }
                    }
                } else {
                    connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                        testButtonClick()
                    }
                }
            } else {
                testButtonClick()
            }
        }
        // Same push-setting gate as the test button, with confirmButtonClick as the action or the
        // dialog callback.
        confirmButton?.setOnSafeClickListener {
            if (pushCheckBox?.isChecked == true) {
                    if (connection?.cda?.alerts?.isCustomAlertPushesOn != false) {
                        if (connection?.connectionSettings?.isPushEnable?.value != false) {
                            confirmButtonClick()
                        } else {
                            connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                                confirmButtonClick()
                            }
                        }
                } else {
                        connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                            confirmButtonClick()
                        }
                    }
            }
            else {
                confirmButtonClick()
            }
        }
    }

    /**
     * Sends only when at least one channel is ticked and the trigger time is not in the past.
     * Example: timeValue 12:10 with the clock at 12:15 gives the expiry toast, whichever channels
     * are ticked. The empty-channel toast shows only when the time is still valid. The mode comes
     * from the button label; a label matching neither string sends nothing.
     */
    private fun confirmButtonClick() {
        isTestAlert = false
        if (pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked || emailCheckBox!!.isChecked) {
            if (timeValue!!.time >= Calendar.getInstance().timeInMillis) {
                if (confirmButton!!.text == theString(R.string.ui_modify)) { //modify
                    fData.isModify = true
                    getAllData()
                }
                if (confirmButton!!.text == theString(R.string.ui_confirm)) { //create
                    fData.isModify = false
                    getAllData()
                    // Blocks repeat taps; the create error responses and a transport failure
                    // re-enable it.
                    confirmButton!!.isEnabled = false
                }
            } else {
                showToast(R.string.ui_expiration_time, 0)
            }
        } else {
            if (timeValue!!.time < Calendar.getInstance().timeInMillis) {
                showToast(R.string.ui_expiration_time, 0)
            } else {
                showToast(R.string.ui_empty_param, 0)
            }
        }
    }

    /**
     * Forces isModify false so sendJSON takes the test branch, even while editing a stored alert.
     * It does not apply the past-time check that confirm applies.
     */
    private fun testButtonClick() {
        isTestAlert = true
        if (pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked || emailCheckBox!!.isChecked) {
            fData.isModify = false
            getAllData()
        } else {
            showToast(R.string.ui_empty_param, 0)
        }
    }

    /**
     * Runs initObserversJob each time the view lifecycle reaches STARTED and cancels that run when
     * it drops below. Everything is tied to the view's lifecycleScope, so it ends when the view is
     * destroyed.
     */
    fun initObservers() {
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    initObserversJob()
                }
            }
        }
    }

    /**
     * The picker opens at the current timeValue when modifying, and at now plus ten minutes when
     * creating. A picked time earlier than now is dropped with no message; at 12:00, picking 11:55
     * leaves timeValue unchanged. An accepted pick updates timeValue and the label, and in modify
     * mode the confirm state.
     */
    fun showDateTimeDialogValue() {
        val dateTimeRange = FDDateTime(connection, null)
        if (fData.isModify) {
            dateTimeRange.setInitialParameters(timeValue,true, false, true)
        } else {
            dateTimeRange.setInitialParameters(Date(Calendar.getInstance().timeInMillis + tenMinutes),true, false, true)
        }
        dateTimeRange.listener = FragDateTime.DateSelectListener { time: Date ->
            if (Calendar.getInstance().timeInMillis <= time.time) {
                timeValue = time
                orderValueDialog?.text = DateTimeManager.makeDateTimeString(time)
                if (fData.isModify) {
                    checkChangeData()
                }
            }
        }
        val selStartDate = DateTimeDialog.newInstance()
        selStartDate.setData(dateTimeRange)
        selStartDate.show(this.requireFragmentManager(), "DateTimeDialog")
    }

    //---------------------------------------------------------------------------------------------

    private fun getAllData() {
        //Cancel old request job
        ttCoroutineSupFrag.cancel()
        // Cancelling and rebuilding both the supervisor job and its scope stops any request
        // coroutine left from an earlier tap before a new one starts.
        ttCoroutineScopeFrag.cancel()

        ttCoroutineSupFrag = Job()
        ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        // On the main dispatcher, waits for requestAllData and then refreshes the binder. sendJSON
        // only enqueues the HTTP call, so update runs before the server has answered.
        ttCoroutineScopeFrag.launch {
            requestAllData()
            FBinder.update()
        }
    }

    private suspend fun requestAllData() {
        // withContext returns only after its async child finishes. So requestAllData completes
        // once sendJSON has built the body and enqueued the call on the IO dispatcher.
        withContext(Dispatchers.IO) {
            async { sendJSON() }
        }
    }

    /**
     * Builds the request from the live views and fData, then picks one of three endpoints: modify
     * when fData.isModify is true, test when isTestAlert is true, create otherwise. Each callback
     * maps the status code to UI. The listed error codes show a dialog and re-enable confirm; any
     * unlisted code, such as 500, leads to no UI action.
     */
    internal fun sendJSON() {
        val alertJson = AlertCreationJson()

        // Only the mode, id, enable flag, formatted time and the three channel flag/text pairs
        // vary. Every later argument is a fixed empty, zero or None value.
        val json = alertJson.generateJson(
            fData.isModify,
            fData.id,
            fData.isEnable,
            "Time",
            "string",
            formatDate(timeValue),
            pushCheckBox!!.isChecked,
            etPush!!.text.toString(),
            telegramCheckBox!!.isChecked,
            etTelegram!!.text.toString(),
            emailCheckBox!!.isChecked,
            etEmail!!.text.toString(),
            "",
            0L,
            "",
            "None",
            0.0,
            0.0,
            0.0
        )
        // The generated JSON is parsed and serialised again through JSONObject, then wrapped as an
        // application/json UTF-8 body. A malformed string throws at this point.
        val body: RequestBody = JSONObject(json.toString()).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        if (fData.isModify) {
            val alertManager: AlertServiceFunctions = AlertServiceAPI.methods()
            // Every endpoint gets the stored alert token after a Bearer prefix as its
            // authorization value.
            alertManager
                .modifyAlert(" Bearer " + SecurityGlobalPreferenceManager.alertToken.value, body)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // requireActivity throws if the fragment has detached before the response
                        // arrives; this catch absorbs that along with any other exception.
                        try {
                            val status: Int = response.code()

                            // The ifs are separate, not else-if, but a status matches at most one
                            // of them. On 200 the screen leaves through the activity's back
                            // handling, then the success toast is shown.
                            if (status == 200) {
                                requireActivity().onBackPressed()
                                showToast(R.string.mgs_modify_success, 0)
                            }
                            if (status == 400) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 401) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 403) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 404) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 429) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }

                    // Transport failures in modify mode only show a toast.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        showToast(R.string.mgs_alert_service_unavailable, 0)
                    }
                })
        } else if (isTestAlert) {
            val alertManager: AlertServiceFunctions = AlertServiceAPI.methods()
            alertManager
                .testAlert(
                    " Bearer " + SecurityGlobalPreferenceManager.alertToken.value,
                    body
                )
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        try {
                            val status: Int = response.code()

                            // A successful test keeps the screen open so the user can still
                            // confirm.
                            if (status == 200) {
                                showToast(R.string.msg_alerts_test_request_sent, 0)
                            }
                            if (status == 400) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 401) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 403) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 429) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        showToast(R.string.mgs_alert_service_unavailable, 0)
                    }
                })
        } else {
            val alertManager: AlertServiceFunctions = AlertServiceAPI.methods()
            alertManager
                .createNewAlert(
                    " Bearer " + SecurityGlobalPreferenceManager.alertToken.value,
                    body
                )
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        try {
                            val status: Int = response.code()

                            // A successful create closes the screen through back handling, then
                            // shows the created toast.
                            if (status == 200) {
                                requireActivity().onBackPressed()
                                showToast(R.string.mgs_create_success, 0)
                            }
                            if (status == 400) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 401) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 403) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 406) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                            if (status == 429) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                confirmButton!!.isEnabled = true
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }

                    // Create failure also re-enables confirm, which confirmButtonClick disabled
                    // before sending.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        showToast(R.string.mgs_alert_service_unavailable, 0)
                        confirmButton?.isEnabled = true
                    }
                })
        }
    }

    /**
     * Creates its own formatter on each call and sets its zone to UTC, so the result does not
     * depend on the device time zone. The output is year-month-day, a T, then 24-hour time to the
     * second.
     */
    fun formatDate(date: Date?): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.CANADA
        )
        // The 'Z' in the pattern is a quoted literal and is always written. The zone is always UTC.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    /**
     * Shows a one-button dialog with the exception title and the given message. The click listener
     * object overrides nothing.
     */
    fun showAlertDialogException(message: String) {
        Alert()
            .setOneButton()
            .setTitle(this.getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {})
            .show(this.fragMgr)
    }

    /**
     * Enables confirm when the screen differs from the loaded alert in any of eight values: time,
     * the three checkboxes, the enable state and the three message texts. With no stored time, the
     * baseline is now plus ten minutes at the moment of the check. Date equality compares
     * milliseconds, so that fallback matches only if timeValue holds that exact instant. Example:
     * loaded with push ticked, the user unticks push, so confirm becomes enabled; ticking it again
     * disables confirm.
     */
    private fun checkChangeData() {
        val timeUTC = Date(Calendar.getInstance().timeInMillis + tenMinutes)
        val alertTimeUTC = if (fData.value != "" && fData.value != "—") {
            DateTimeManager.parseServerUTC(fData.value)
        } else {
            timeUTC
        }

        confirmButton!!.isEnabled = !(
            timeValue == alertTimeUTC &&
            emailCheckBox!!.isChecked == emailCheckBoxIsChecked &&
            pushCheckBox!!.isChecked == pushCheckBoxIsChecked &&
            telegramCheckBox!!.isChecked == telegramCheckBoxIsChecked &&
            fData.isEnable == fData.isEnableClicked &&
            etPush!!.text.toString() == fData.notificationMessagePush &&
            etTelegram!!.text.toString() == fData.notificationMessageTelegram &&
            etEmail!!.text.toString() == fData.notificationMessageEmail
        )
    }

    /**
     * The title turns red while Telegram is off in global preferences and is normal otherwise;
     * only the colour changes, and the checkbox stays usable.
     */
    private fun checkEnableTelegram() {
        if (GlobalPreferenceManager.isTelegramEnable.value) {
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))
        }
        else {
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }
    /**
     * Same colouring as checkEnableTelegram, driven by the global email preference.
     */
    private fun checkEnableEmail() {
        if (GlobalPreferenceManager.isEmailEnable.value) {
            mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))
        }
        else {
            mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }

    /**
     * The normal colour needs both push settings to be true, so a null anywhere shows red. The
     * test and confirm handlers instead let null pass as enabled.
     */
    internal fun checkEnablePush() {
        val pushNotificationTitle = this.pushNotificationTitle
        if (pushNotificationTitle != null) {
            if (connection?.connectionSettings?.isPushEnable?.value == true && connection?.cda?.alerts?.isCustomAlertPushesOn == true) {
                pushNotificationTitle.setTextColor(theColor(R.color.tt2))
            } else {
                pushNotificationTitle.setTextColor(theColor(R.color.tt_red))
            }
        }
    }

    /**
     * Create-mode gate: confirm and test are enabled while at least one channel is ticked. It runs
     * inside the checkbox listeners, so it already sees the new checked state.
     */
    private fun checkEmptyFields() {
        if (emailCheckBox?.isChecked == true || pushCheckBox?.isChecked == true || telegramCheckBox?.isChecked == true) {
            confirmButton?.isEnabled = true
            testButton?.isEnabled = true
        } else {
            confirmButton?.isEnabled = false
            testButton?.isEnabled = false
        }
    }
}
