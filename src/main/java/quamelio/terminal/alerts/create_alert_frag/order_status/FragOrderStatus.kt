/*
 * Lets the user create, modify or test-send an alert on one order or position by choosing a
 * condition, a target from the connection's trade data, an optional expiration, and any of push,
 * Telegram and email, each with its own message. onViewCreatedEx fills the widgets from fData in
 * modify mode or with defaults in create mode. It then wires listeners that gate the confirm
 * button: checkChangeData does this in modify mode and checkEmptyFields in create mode. The fields
 * condition, orderId, dateSeconds and map hold the current choice. Confirm and test pass a push
 * check, then getAllData runs sendJSON, which posts JSON to the modify, test or create endpoint
 * and reacts to the status code.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

import android.annotation.SuppressLint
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
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import fxopen.mobile.trader.R

import java.text.SimpleDateFormat
import java.util.ArrayList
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
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.AlertCreationJson
import quamelio.terminal.alerts.OrderPositionSelectDialog
import quamelio.terminal.alerts.create_alert_frag.OrderPositionAdapter
import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.dialog.date.DateTimeDialog
import quamelio.terminal.common.dialog.date.FragDateTime
import quamelio.terminal.common.dialog.date.FDDateTime
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

/**
 * createBinder supplies the FBOrderStatus instance. fData carries the alert being edited: its
 * saved condition, target, expiration, enabled flag and up to three notification types and
 * messages. Most methods both read those saved values and compare the live widgets against them.
 */
class FragOrderStatus : TTFragment<FDOrderStatus, FBOrderStatus>() {

    /**
     * Server condition name sent in the request. The condition dialog sets it to one of
     * "AnyOrderModification", "OrderActivated", "OrderModified" or "OrderClosed", and modify mode
     * copies it from fData.condition. An empty value makes both confirmButtonClick and
     * testButtonClick stop with the empty-parameter toast.
     */
    var condition: String = ""
    /**
     * Filled by showDetailsOfOrderPositionModify from the matched line. The condition dialog
     * compares it with "POSITION" to refuse switching an alert on a net position to OrderActivated
     * in modify mode.
     */
    var positionType: String = ""
    /**
     * Holds the name of the channel most recently ticked, or "" after any untick. sendJSON builds
     * the request from the checkboxes themselves, not from this field.
     */
    var notification: String = ""
    /**
     * Snapshots of each message field's text, taken when its checkbox is ticked. sendJSON reads
     * the EditTexts again when it builds the request.
     */
    var notificationPushText: String = ""
    var notificationTelegramText: String = ""
    var notificationEmailText: String = ""
    var sideText: String = ""

    /**
     * Checkbox states as loaded from the saved alert in modify mode. checkChangeData compares the
     * live checkboxes with these to detect an edit. In create mode they stay false.
     */
    var pushCheckBoxIsChecked: Boolean = false
    var telegramCheckBoxIsChecked: Boolean = false
    var emailCheckBoxIsChecked: Boolean = false
    /**
     * Index in map of the line matched by showDetailsOfOrderPositionModify.
     * showDetailsOfOrderPosition also reads it when map[0] is a net position.
     */
    var positionIndex: Int = 0

    /**
     * 10 * 60 * 1000 = 600,000 ms. It is added to the current time to give the default expiration,
     * ten minutes ahead.
     */
    val tenMinutes: Long = 10 * 60 * 1000

    /**
     * Id of the chosen order or net position. The value 0 means nothing is chosen, and confirm and
     * test then refuse to send. In modify mode checkChangeData compares it with fData.orderId.
     */
    var orderId: Long = 0

    /**
     * Chosen expiration as a Date, despite the name. It starts at construction time plus ten
     * minutes. sendJSON formats it only while the expiration checkbox is ticked.
     */
    var dateSeconds: Date? = Date(Calendar.getInstance().timeInMillis + tenMinutes)
    /**
     * True when the loaded alert had a real expiration. checkChangeData treats any mismatch with
     * the expiration checkbox as a change.
     */
    var stateOfExpiration: Boolean = false
    /**
     * Set to true by either enable/disable icon tap, in both modes.
     */
    var disableAlertClick: Boolean = false
    /**
     * Selects the endpoint in sendJSON. confirmButtonClick clears it and testButtonClick sets it
     * before each send; fData.isModify is checked first.
     */
    var isTestAlert: Boolean = false

    /**
     * Key this screen uses with FragmentProvider. onBackPressed and onStop remove the entry under
     * the same type.
     */
    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_ORDER_STATUS

    /**
     * Selectable order and position lines. getElementsInList rebuilds it before the picker opens
     * and on each condition change. Both details methods and checkEmptyFields depend on its size.
     */
    val map: ArrayList<PositionLine> = arrayListOf()

    /**
     * View references cached by initHolder. The rest of the class dereferences most of them with
     * !!, so they must be set before onViewCreatedEx or any listener touches them.
     */
    var textOrderCondition: TextView? = null
    var rlOrderCondition: RelativeLayout? = null
    var rlOrderPosition: RelativeLayout? = null
    var rlOrderExpiration: RelativeLayout? = null
    /**
     * Channel rows. Alpha 0.5 marks a channel as off and 1.0 as on; the matching EditText is
     * enabled only while it is on.
     */
    var rlPushNotif: View? = null
    var rlTelegramNotif: View? = null
    var rlEmailNotif: View? = null

    /**
     * Shows the chosen expiration and target titles. checkDate compares the expiration label's
     * text with the saved time, and alpha 0.5 marks the expiration as inactive.
     */
    var orderExpirationDialog: TextView? = null
    var orderPositionDialog: TextView? = null

    /**
     * The confirm button's label, ui_modify or ui_confirm, decides in confirmButtonClick whether a
     * send modifies or creates.
     */
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var testButton: Button? = null

    /**
     * Exactly one of the two icons is visible at a time. enableAlert showing means fData.isEnable
     * is true, and tapping the visible icon swaps them and flips the flag.
     */
    var disableAlert: ImageView? = null
    var enableAlert: ImageView? = null

    var etPush: EditText? = null
    var pushCheckBox: CheckBox? = null

    var etTelegram: EditText? = null
    var telegramCheckBox: CheckBox? = null

    var etEmail: EditText? = null
    var emailCheckBox: CheckBox? = null

    var expirationCheckBox: CheckBox? = null
    var svOrderStatus: ScrollView? = null

    var telegramNotificationTitle: TextView? = null
    var mailNotificationTitle: TextView? = null
    var pushNotificationTitle: TextView? = null

    /**
     * Inflated with attachToRoot false, as fragments require; the fragment machinery attaches the
     * returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alerts_frag_order_status, container, false)
    }

    /**
     * Unregisters the screen and blanks the six loaded notification values in fData, so they are
     * not left behind after leaving, then returns the base class's result.
     */
    override fun onBackPressed(): Boolean {
        FragmentProvider.removeFragment(FragmentType.FRAG_ORDER_STATUS)
        fData.notificationTypePush = ""
        fData.notificationMessagePush = ""
        fData.notificationTypeTelegram = ""
        fData.notificationMessageTelegram = ""
        fData.notificationTypeEmail = ""
        fData.notificationMessageEmail = ""
        return super.onBackPressed()
    }

    /**
     * Clears the loaded notification fields in fData when the screen is being removed, and
     * restores free rotation. onResume locks the screen to portrait again.
     */
    override fun onPause() {
        super.onPause()
        // isRemoving stays false when the pause comes from the app going to the background or from
        // a covering screen, so the loaded values survive an ordinary pause.
        if (isRemoving) {
            fData.notificationTypePush = ""
            fData.notificationMessagePush = ""
            fData.notificationTypeTelegram = ""
            fData.notificationMessageTelegram = ""
            fData.notificationTypeEmail = ""
            fData.notificationMessageEmail = ""
        }

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    /**
     * Repeats the removal-time clearing. It unregisters from FragmentProvider on every stop,
     * including a stop where the fragment is not being removed.
     */
    override fun onStop() {
        super.onStop()
        if (isRemoving) {
            fData.notificationTypePush = ""
            fData.notificationMessagePush = ""
            fData.notificationTypeTelegram = ""
            fData.notificationMessageTelegram = ""
            fData.notificationTypeEmail = ""
            fData.notificationMessageEmail = ""
        }

        FragmentProvider.removeFragment(FragmentType.FRAG_ORDER_STATUS)
    }

    override fun onResume() {
        super.onResume()
        // SENSOR_PORTRAIT allows either portrait direction by sensor but no landscape, while the
        // screen is resumed.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun createBinder(): FBOrderStatus {
        return FBOrderStatus(this)
    }

    /**
     * Looks up every widget once. A missing id throws right here through the cast or !!, rather
     * than later inside a listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initHolder(view: View) {

        textOrderCondition = view.findViewById<View>(R.id.order_condition_dialog) as TextView
        rlOrderCondition = view.findViewById<View>(R.id.rl_order_condition) as RelativeLayout
        rlOrderPosition = view.findViewById<View>(R.id.rl_order_position) as RelativeLayout
        rlOrderExpiration = view.findViewById<View>(R.id.rl_order_expiration) as RelativeLayout
        rlPushNotif = view.findViewById(R.id.rl_push_notif)
        rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
        rlEmailNotif = view.findViewById(R.id.rl_mail_notif)

        orderExpirationDialog = view.findViewById<TextView>(R.id.order_expiration_dialog)!!
        orderPositionDialog = view.findViewById<TextView>(R.id.order_position_dialog)!!

        confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
        cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!
        testButton = view.findViewById<Button>(R.id.test_alert_button)!!

        disableAlert = view.findViewById<ImageView>(R.id.disable_alert)!!
        enableAlert = view.findViewById<ImageView>(R.id.enable_alert)!!

        pushCheckBox = view.findViewById<CheckBox>(R.id.push_checkbox)!!
        etPush = view.findViewById<EditText>(R.id.push_notification_dialog)!!

        telegramCheckBox = view.findViewById<CheckBox>(R.id.telegram_checkbox)!!
        etTelegram = view.findViewById<EditText>(R.id.telegram_notif_dialog)!!

        emailCheckBox = view.findViewById<CheckBox>(R.id.mail_checkbox)!!
        etEmail = view.findViewById<EditText>(R.id.mail_notif_dialog)!!

        expirationCheckBox = view.findViewById<CheckBox>(R.id.expiration_checkbox)!!
        svOrderStatus = view.findViewById<View>(R.id.sv_order_status) as ScrollView

        telegramNotificationTitle = view.findViewById<TextView>(R.id.telegram_notif_title)!!
        mailNotificationTitle = view.findViewById<TextView>(R.id.mail_notif_title)!!
        pushNotificationTitle = view.findViewById<TextView>(R.id.push_notification_title)!!
    }

    /**
     * Runs in three stages: recolor channel titles by availability, fill the widgets for modify or
     * create mode, then attach listeners shared by both modes. Checkboxes and texts are set before
     * their listeners and watchers exist, so filling them triggers no change handling.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        cancelButton?.text = getString(R.string.ui_cancel)
        initObservers()
        // Titles turn red when a channel is unavailable. The checkbox can still be ticked; only
        // the color changes.
        checkEnableTelegram()
        checkEnableEmail()
        checkEnablePush()

        // Modify mode. The saved alert in fData fills every widget, and those saved values stay in
        // fData as the baseline for checkChangeData.
        if (fData.isModify) {
            confirmButton = requireView().findViewById<Button>(R.id.confirm_alert_button)!!
            confirmButton?.text = getString(R.string.ui_modify)

            // A condition string outside these four leaves the label at its layout text, while
            // condition below still takes the raw value.
            when (fData.condition) {
                "AnyOrderModification" -> textOrderCondition?.text = theString(R.string.ui_any_modification)
                "OrderActivated" -> textOrderCondition?.text = theString(R.string.ui_order_activated_text)
                "OrderModified" -> textOrderCondition?.text = theString(R.string.ui_order_position_modified)
                "OrderClosed" -> textOrderCondition?.text = theString(R.string.ui_order_position_closed)
            }

            condition = fData.condition
            orderId = fData.orderId

            // map must be filled before showDetailsOfOrderPositionModify searches it for orderId.
            getElementsInList()

            // isEnableClicked keeps the loaded enabled state. The icon taps change only
            // fData.isEnable, so checkChangeData sees a toggle as a change until it is toggled
            // back.
            fData.isEnableClicked = fData.isEnable
            if (fData.isEnable) {
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
            } else {
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE
            }

            // If map is empty this blanks the target text and shows the empty-orders dialog. If no
            // line matches orderId, the text keeps its previous value.
            showDetailsOfOrderPositionModify()

            // An empty string or "—" means the saved alert has no expiration. Otherwise the server
            // UTC time is parsed into dateSeconds, shown at full opacity with the box ticked, and
            // recorded in stateOfExpiration for checkChangeData.
            if (fData.expiration != "" && fData.expiration != "—") {
                val date = DateTimeManager.parseServerUTC(fData.expiration)
                dateSeconds = date
                var dataSecondsString = DateTimeManager.makeDateTimeString(date)

                orderExpirationDialog?.text = dataSecondsString
                orderExpirationDialog!!.alpha = 1F

                expirationCheckBox!!.isChecked = true
                stateOfExpiration = true

                // The expiration checkbox listener is attached later in this method, so ticking
                // the box above did not fire it. The row's click handler is therefore set here
                // directly.
                rlOrderExpiration?.setOnSafeClickListener {
                    showDateTimeDialogExpiration()
                }
            } else {
                // Without a saved expiration the label shows now plus ten minutes, dimmed, as a
                // suggestion; dateSeconds keeps its construction-time value.
                stateOfExpiration = false
                orderExpirationDialog!!.alpha = 0.5F
                orderExpirationDialog?.text =
                    DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
            }

            // All three channels start off. The sizeNotifications switch below turns back on only
            // those the saved alert uses.
            emailCheckBox!!.isChecked = false
            etEmail!!.isEnabled = false

            pushCheckBox!!.isChecked = false
            etPush!!.isEnabled = false

            telegramCheckBox!!.isChecked = false
            etTelegram!!.isEnabled = false

            rlPushNotif!!.alpha = 0.5F
            rlTelegramNotif!!.alpha = 0.5F
            rlEmailNotif!!.alpha = 0.5F

            // Counts 1, 2 and 3 run identical steps: each channel whose saved type string matches
            // is restored on its own, so the count only decides whether any restoring happens. Any
            // other count, including 0, leaves every channel off. For example, count 2 with push
            // and email types set ticks those two and leaves Telegram dimmed.
            when (fData.sizeNotifications) {
                1 -> {

                    // The type must be exactly "Push" to restore; the other two channels below
                    // need "Telegram" and "Email".
                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }
                2 -> {

                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }
                3 -> {

                    if (fData.notificationTypePush == "Push") {
                        etPush!!.setText(fData.notificationMessagePush)
                        pushCheckBox!!.isChecked = true
                        pushCheckBoxIsChecked = true
                        rlPushNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeTelegram == "Telegram") {
                        etTelegram!!.setText(fData.notificationMessageTelegram)
                        telegramCheckBox!!.isChecked = true
                        telegramCheckBoxIsChecked = true
                        rlTelegramNotif!!.alpha = 1f
                    }

                    if (fData.notificationTypeEmail == "Email") {
                        etEmail!!.setText(fData.notificationMessageEmail)
                        emailCheckBox!!.isChecked = true
                        emailCheckBoxIsChecked = true
                        rlEmailNotif!!.alpha = 1f
                    }
                }
            }

            // Each message field is editable only while its channel is ticked.
            etEmail!!.isEnabled = emailCheckBox!!.isChecked
            etPush!!.isEnabled = pushCheckBox!!.isChecked
            etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

            // In modify mode each icon tap also re-runs checkChangeData, so a toggle alone can
            // enable confirm.
            enableAlert!!.setOnSafeClickListener {
                disableAlertClick = true

                fData.isEnable = false
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE

                if (fData.isModify){
                    checkChangeData()
                }
            }

            disableAlert!!.setOnSafeClickListener {
                disableAlertClick = true

                fData.isEnable = true
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE

                if (fData.isModify){
                    checkChangeData()
                }
            }

            // Watchers are added after the texts were set above, so loading does not trigger them.
            // Every later edit re-runs checkChangeData.
            etPush!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
            })

            etTelegram!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
            })

            etEmail!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }
            })

            // Initial gate. With untouched values every comparison matches and confirm is
            // disabled, except in the expiration case where checkDate returns false.
            checkChangeData()
        }

        // Create mode. Defaults are the first condition, alert enabled, no channels, a dimmed
        // expiration and map's first line as target. Both buttons start disabled until
        // checkEmptyFields finds a ticked channel and a non-empty map.
        if (!fData.isModify) {
            rlPushNotif!!.alpha = 0.5F
            rlTelegramNotif!!.alpha = 0.5F
            rlEmailNotif!!.alpha = 0.5F

            enableAlert!!.visibility = View.VISIBLE
            disableAlert!!.visibility = View.GONE
            fData.isEnable = true
            orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))

            textOrderCondition?.text = orderConditionTypeList[0].listableTitle
            condition = "AnyOrderModification"
            getElementsInList()

            orderExpirationDialog!!.alpha = 0.5F

            // Needs the map filled just above. It sets orderId from the first line so a new alert
            // has a target without opening the picker.
            showDetailsOfOrderPosition()

            etEmail!!.isEnabled = false
            etPush!!.isEnabled = false
            etTelegram!!.isEnabled = false

            // Both buttons stay disabled until a channel checkbox listener calls checkEmptyFields.
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false

            // Create mode has no saved state to compare against, so the toggle only flips
            // fData.isEnable and the icons.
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

        // Listeners shared by both modes follow.
        rlOrderCondition!!.setOnSafeClickListener {
            showOrderConditionDialog()
        }

        rlOrderPosition!!.setOnSafeClickListener {
            showOrderAndPositionListDialog()
        }

        // Goes through the activity's back handling rather than removing the fragment directly.
        cancelButton?.setOnSafeClickListener {
            this.requireActivity().onBackPressed()
        }

        // The listener fires after the state has changed, so checkEmptyFields already sees the new
        // value. The title color uses the same connection test as checkEmptyFields' sibling
        // checkEnablePush, re-evaluated on every toggle.
        pushCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            if (!fData.isModify) {
                checkEmptyFields()
            }

            // hasPush and alerts are null when connection is null, so the when below falls through
            // to red without dereferencing anything.
            val hasPush = connection?.connectionSettings?.isPushEnable
            val alerts = connection?.cda?.alerts

            when {
                connection != null && hasPush != null && hasPush.value && alerts != null && alerts.isCustomAlertPushesOn -> {
                    pushNotificationTitle!!.setTextColor(theColor(R.color.tt2))
                }
                else -> {
                    pushNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
                }
            }

            when {
                isChecked -> {
                    rlPushNotif!!.alpha = 1.0F
                    notification = "Push"
                    notificationPushText = etPush!!.text.toString()
                    etPush!!.isEnabled = true
                    etPush?.inputType = InputType.TYPE_CLASS_TEXT
                    if (fData.isModify) {
                        checkChangeData()
                    }
                }
                else -> {
                    if (fData.isModify) {
                        checkChangeData()
                    }
                    rlPushNotif!!.alpha = 0.5F
                    notification = ""
                    etPush!!.isEnabled = false
                }
            }
        }

        // The title is first reset to the normal color and then turned red below if Telegram is
        // globally off, so its final color follows GlobalPreferenceManager.isTelegramEnable. In
        // that off case checkChangeData or checkEmptyFields runs a second time, with the same
        // outcome.
        telegramCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            if (!fData.isModify) {
                checkEmptyFields()
            }

            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))

            when {
                isChecked -> {

                    if (fData.isModify) {
                        checkChangeData()
                    }
                    rlTelegramNotif!!.alpha = 1.0F
                    notification = "Telegram"
                    notificationTelegramText = etTelegram!!.text.toString()
                    etTelegram!!.isEnabled = true
                    etTelegram?.inputType = InputType.TYPE_CLASS_TEXT
                }
                else -> {

                    if (fData.isModify) {
                        checkChangeData()
                    }
                    rlTelegramNotif!!.alpha = 0.5F
                    notification = ""
                    etTelegram!!.isEnabled = false
                }
            }

            when {
                // Telegram available: nothing more is needed.
                GlobalPreferenceManager.isTelegramEnable.value -> {

                }
                else -> {
                    telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
                    if (fData.isModify) {
                        checkChangeData()
                    }

                    if (!fData.isModify) {
                        checkEmptyFields()
                    }
                }
            }
        }

        // Email mirrors the Telegram listener, with GlobalPreferenceManager.isEmailEnable deciding
        // the title color.
        emailCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            if (!fData.isModify) {
                checkEmptyFields()
            }

            mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))

            when {
                isChecked -> {

                    if (fData.isModify) {
                        checkChangeData()
                    }
                    rlEmailNotif!!.alpha = 1.0F
                    notification = "Email"
                    notificationEmailText = etEmail!!.text.toString()
                    etEmail!!.isEnabled = true
                    etEmail?.inputType = InputType.TYPE_CLASS_TEXT
                }
                else -> {
                    if (fData.isModify) {
                        checkChangeData()
                    }
                    rlEmailNotif!!.alpha = 0.5F
                    notification = ""
                    etEmail!!.isEnabled = false
                }
            }

            when {
                GlobalPreferenceManager.isEmailEnable.value -> {

                }
                else -> {
                    mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
                    if (fData.isModify) {
                        checkChangeData()
                    }

                    if (!fData.isModify) {
                        checkEmptyFields()
                    }
                }
            }
        }

        // Ticking enables the row, attaches its picker click and shows full opacity; unticking
        // disables and dims it. dateSeconds is kept either way, and sendJSON includes it only
        // while ticked.
        expirationCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            rlOrderExpiration!!.isEnabled = isChecked
            rlOrderExpiration!!.isClickable = isChecked

            when {
                isChecked -> {
                    rlOrderExpiration?.setOnSafeClickListener {
                        showDateTimeDialogExpiration()
                    }
                    orderExpirationDialog!!.alpha = 1F

                    if (fData.isModify) {

                        // On re-ticking in modify mode, a dateSeconds already in the past reverts
                        // to the saved server expiration when one exists. If that saved time is
                        // also past, the date stays past and confirmButtonClick will refuse it.
                        if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                            if (fData.expiration != "" && fData.expiration != "—") {
                                dateSeconds = DateTimeManager.parseServerUTC(fData.expiration)
                            }
                        }
                    }

                    if (fData.isModify) {
                        checkChangeData()
                    }
                }

                else -> {
                    if (fData.isModify) {
                        checkChangeData()
                    }

                    if (fData.isModify) {

                        // On unticking in modify mode, a past dateSeconds becomes now plus ten
                        // minutes, so a later re-tick starts from a future time and the branch
                        // above leaves it alone.
                        if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                            dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
                        }
                    }
                    orderExpirationDialog!!.alpha = 0.5F
                }
            }
        }

        // With push ticked, the request is sent at once when there is no connection, no alerts
        // object, or custom pushes are on and the connection's push setting is true or missing.
        // Otherwise the turn-on-pushes dialog is shown with testButtonClick as its follow-up.
        // Without push ticked, the test is sent straight away.
        testButton?.setOnSafeClickListener {

            if (pushCheckBox?.isChecked == true) {

                val alerts = connection?.cda?.alerts

                when {
                    connection == null || alerts == null || alerts.isCustomAlertPushesOn -> {

                        // The Elvis return runs testButtonClick and leaves the listener when the
                        // connection or its push setting is absent.
                        val hasPush = connection?.connectionSettings?.isPushEnable ?: return@setOnSafeClickListener testButtonClick()
                        when {
                            hasPush.value -> {
                                testButtonClick()
                            }
                            else -> {
                                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) { testButtonClick() }
                            }
                        }
                    }
                    else -> {
                        connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) { testButtonClick() }
                    }
                }
            }
            else {
                testButtonClick()
            }
        }

        // Same push gate as the test button, ending in confirmButtonClick.
        confirmButton?.setOnSafeClickListener {

            if (pushCheckBox?.isChecked == true) {

                val alerts = connection?.cda?.alerts

                when {
                    connection == null || alerts == null || alerts.isCustomAlertPushesOn -> {

                        val hasPush = connection?.connectionSettings?.isPushEnable ?: return@setOnSafeClickListener  confirmButtonClick()

                        when {
                            hasPush.value -> {
                                confirmButtonClick()
                            }
                            else -> {
                                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                                    confirmButtonClick()
                                }
                            }
                        }
                    }
                    else -> { connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                        confirmButtonClick()
                    }
                    }
                }
            }
            else {
                confirmButtonClick()
            }
        }
    }

    /**
     * Validates, then sends according to the confirm button's label.
     */
    private fun confirmButtonClick() {
        isTestAlert = false

        when {
            // && binds tighter than ||, so this stops on: an empty condition, no channel ticked,
            // orderId 0, or a past dateSeconds while the expiration box is ticked.
            condition == "" || !pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked && !emailCheckBox!!.isChecked || orderId == 0L
                    || dateSeconds!!.time < Calendar.getInstance().timeInMillis && expirationCheckBox!!.isChecked -> {
                // The toast is the expiration one whenever dateSeconds is past, whether or not the
                // box is ticked; otherwise it is the empty-parameter one.
                when {
                    dateSeconds!!.time < Calendar.getInstance().timeInMillis -> {
                        showToast(R.string.ui_expiration_time, Toast.LENGTH_SHORT)
                    }
                    else -> {
                        showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
                    }
                }
            }

            else -> {

                // The modify label re-sends as a modification and leaves the button enabled. The
                // confirm label creates and disables the button until a response path re-enables
                // it. A label matching neither sends nothing.
                if (confirmButton!!.text == theString(R.string.ui_modify)) {
                    fData.isModify = true
                    getAllData()
                }

                if (confirmButton!!.text == theString(R.string.ui_confirm)) {
                    fData.isModify = false
                    getAllData()
                    confirmButton!!.isEnabled = false
                }
            }
        }
    }

    /**
     * Unlike confirm, a test does not check the expiration time.
     */
    private fun testButtonClick() {
        isTestAlert = true

        when {
            condition == "" || !pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked && !emailCheckBox!!.isChecked || orderId == 0L -> {
                showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
            }
            else -> {
                // Clearing fData.isModify makes sendJSON route to the test endpoint. On a modify
                // screen it also makes later listener branches take the create path, until
                // confirmButtonClick, seeing the modify label, sets the flag back.
                fData.isModify = false
                getAllData()
            }
        }
    }


    /**
     * Index positions match the dialog handler's mapping: 0 AnyOrderModification, 1
     * OrderActivated, 2 OrderModified, 3 OrderClosed. Create mode shows entry 0 as the default
     * label.
     */
    private val orderConditionTypeList: Array<ListableItem> = arrayOf( // Список типов алертов

        ListableItem(theString(R.string.ui_any_modification), ""),
        ListableItem(theString(R.string.ui_order_activated_text), ""),
        ListableItem(theString(R.string.ui_order_position_modified), ""),
        ListableItem(theString(R.string.ui_order_position_closed), "")
    )

    /**
     * repeatOnLifecycle runs its block each time the view reaches STARTED and cancels it when the
     * view drops below. The launch is tied to the view lifecycle scope, so it ends with the view.
     */
    fun initObservers() {

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Lists copies of the four conditions. The chosen index maps to a condition string and map is
     * rebuilt, because OrderActivated offers only pending orders while the others offer net
     * positions, positions and all orders.
     */
    fun showOrderConditionDialog(): Unit {

        val list: MutableList<IListable> = ArrayList(orderConditionTypeList.map { ListableItem(it.listableTitle, it.listableDescription) })

        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3) //(Типа кнопки 1, 2, 3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_order_condition)
            .setAdapter(SimpleAlertListAdapter(list, 0, false, false, true))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, itemIndex: Int) {

                    when (itemIndex) {
                        0 -> {
                            textOrderCondition?.text = orderConditionTypeList[0].listableTitle
                            condition = "AnyOrderModification"
                            getElementsInList()
                        }
                        1 -> {
                            // An alert on a net position cannot switch to OrderActivated while
                            // modifying. An error dialog appears and condition, label and map stay
                            // as they were.
                            if (fData.isModify && positionType == "POSITION") {

                                showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))

                            } else {
                                textOrderCondition?.text = orderConditionTypeList[1].listableTitle
                                condition = "OrderActivated"
                                getElementsInList()

                                // Re-selects the target from the orders-only map: modify mode
                                // searches for the existing orderId, and create mode takes the
                                // first order.
                                if (fData.isModify) {
                                    showDetailsOfOrderPositionModify()
                                } else {
                                    showDetailsOfOrderPosition()
                                }

                            }
                        }
                        2 -> {
                            textOrderCondition?.text = orderConditionTypeList[2].listableTitle
                            condition = "OrderModified"
                            getElementsInList()
                        }
                        3 -> {
                            textOrderCondition?.text = orderConditionTypeList[3].listableTitle
                            condition = "OrderClosed"
                            getElementsInList()
                        }
                    }

                    // Runs after every choice, including a refused one, so confirm reflects
                    // condition against fData.condition.
                    if (fData.isModify) {
                        checkChangeData()
                    }
                }

                override fun cancel() {}
            }).show(fragMgr)
    }

    /**
     * Seeds the picker with dateSeconds when modifying an alert that had an expiration, which may
     * already hold a newer pick, or with now plus ten minutes otherwise.
     */
    fun showDateTimeDialogExpiration(): Unit {

        val fdDateTime = FDDateTime(connection, null)

        if (fData.isModify) {
            if (fData.expiration != "" && fData.expiration != "—") {
                fdDateTime.setInitialParameters(dateSeconds, true, false, true)
            } else {
                fdDateTime.setInitialParameters(Date(Calendar.getInstance().timeInMillis + tenMinutes), true, false, true)
            }
        } else {
            fdDateTime.setInitialParameters(Date(Calendar.getInstance().timeInMillis + tenMinutes), true, false, true)
        }

        fdDateTime.listener = FragDateTime.DateSelectListener {

            val currentTime: Long = Calendar.getInstance().timeInMillis

            // A pick earlier than now is ignored without feedback, keeping the previous
            // dateSeconds and label. A pick equal to now is accepted.
            if (currentTime <= it.time) {

                dateSeconds = it
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(it)

                // Only an alert that already had an expiration re-evaluates confirm here;
                // otherwise the next other change does it.
                if (fData.isModify) {

                    if (fData.expiration != "" && fData.expiration != "—") {
                        checkChangeData()
                    }
                }
            }
        }

        DateTimeDialog.newInstance()
            .setData(fdDateTime)
            .show(requireFragmentManager(), "DateTimeDialog")
    }

    /**
     * Formats as ISO-8601 with a literal 'Z'. The zone is always UTC.
     */
    fun formatDate(dateSeconds: Date?): String {

        val inputFormat: SimpleDateFormat = DateTimeManager.utcFormat

        // A fixed locale keeps digits and the calendar in the pattern's form whatever the device
        // locale: four-digit year, then two-digit month, day, hour, minute and second, and a
        // literal Z.
        val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)

        // Pinning the zone is what makes the literal Z true; with the device zone, local wall time
        // would be labelled as UTC.
        outputFormat.timeZone = TimeZone.getTimeZone("UTC")

        return outputFormat.format(dateSeconds)
    }

    /**
     * Rebuilds map for the current condition before showing the picker, and opens nothing when map
     * is empty. checkChangeData runs after a pick only when fData.orderId is non-zero, which is
     * the modify case for an alert with a saved target.
     */
    fun showOrderAndPositionListDialog() {

        getElementsInList()

        if (map.size != 0) {

            OrderPositionSelectDialog()
                .setListener(map,
                    object : OrderPositionAdapter.OnLineClickListener {
                        // Order lines give orderId, while net lines below give id, so orderId can
                        // hold either kind.
                        override fun onLineClick(report: ExecutionReport?) {

                            if (report == null) return

                            orderPositionDialog?.text = report.title
                            orderId = report.orderId

                            if (fData.orderId != 0L) {
                                checkChangeData()
                            }
                        }
                    },
                    object : OrderPositionAdapter.OnLineClickListenerNet {
                        override fun onLineClickNet(netPosition: PositionReport) {

                            if (netPosition?.symbol == null) return

                            orderPositionDialog?.text = netPosition.title
                            orderId = netPosition.id

                            if (fData.orderId != 0L) {
                                checkChangeData()
                            }
                        }
                    }
                )
                .show(requireFragmentManager(), "ReportSelectDlg")
        }
    }

    /**
     * Copies the current widget state into locals first, then builds and sends one request.
     */
    fun sendJSON() {
        val modify = fData.isModify
        val alertId = fData.id
        val enable = fData.isEnable
        val condition = condition
        val pushChecked = pushCheckBox!!.isChecked
        val pushText = etPush!!.text.toString()
        val telegramChecked = telegramCheckBox!!.isChecked
        val telegramText = etTelegram!!.text.toString()
        val emailChecked = emailCheckBox!!.isChecked
        val emailText = etEmail!!.text.toString()
        val expiration = expirationCheckBox!!.isChecked

        val testAL: String = when {
            isTestAlert -> ""
            else -> ""
        }


        // Arguments are positional. The trailing literals ("string", "", "None" and the zeros) are
        // sent unchanged by every request from this screen, and the expiration is "" when the box
        // is unticked.
        val json = AlertCreationJson().generateJson(
            modify,
            alertId,
            enable,
            condition,
            "string",
            testAL,
            pushChecked,
            pushText,
            telegramChecked,
            telegramText,
            emailChecked,
            emailText,
            when {
                expiration -> formatDate(dateSeconds)
                else -> ""
            },
            orderId,
            "",
            "None",
            0.0,
            0.0,
            0.0
        ).toString()

        // Round-trips the generated text through JSONObject, which throws JSONException if it is
        // not a valid JSON object.
        val body = JSONObject(json).toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )

        // Modify is checked before test. Because testButtonClick clears fData.isModify, a test
        // reaches the testAlert branch, and everything else creates.
        when {
            fData.isModify -> {
                // The first argument is the stored alert token with a Bearer prefix.
                AlertServiceAPI.methods().modifyAlert("${" Bearer " + SecurityGlobalPreferenceManager.alertToken.value}", body)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            // requireActivity throws if the fragment detached before the response.
                            // The catch keeps that from crashing and only logs it.
                            try {
                                when (response.code()) {
                                    200 -> {
                                        // Success leaves the screen first, then shows the toast.
                                        // Status codes not listed match no branch, so nothing is
                                        // shown.
                                        requireActivity().onBackPressed()
                                        showToast(R.string.mgs_modify_success, Toast.LENGTH_SHORT)
                                    }
                                    400 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    401 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    403 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    404 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    429 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                }

                            }
                            catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        // Covers network errors and exceptions raised while sending or reading the
                        // response; only a toast is shown.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
                        }
                    })
            }
            // A successful test only toasts and stays on the screen, so the alert can still be
            // confirmed afterwards.
            isTestAlert -> {
                AlertServiceAPI.methods().testAlert("${" Bearer " + SecurityGlobalPreferenceManager.alertToken.value}", body)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            try {

                                when (response.code()) {
                                    200 -> {
                                        // Listed error codes show the test error and re-enable
                                        // confirm; 404 and unlisted codes show nothing.
                                        showToast(R.string.mgs_test_request_sent, Toast.LENGTH_SHORT)
                                    }
                                    400 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    401 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    403 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    429 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
                        }
                    })
            }
            else -> {

                // Create reacts to every status. Listed errors show a dialog and re-enable
                // confirm, any other non-200 code only re-enables it, and failure does too,
                // undoing the disable in confirmButtonClick.
                AlertServiceAPI.methods().createNewAlert("${" Bearer " + SecurityGlobalPreferenceManager.alertToken.value}", body)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            try {
                                when (response.code()) {
                                    200 -> {
                                        requireActivity().onBackPressed()
                                        showToast(R.string.mgs_create_success, Toast.LENGTH_SHORT)
                                    }
                                    400 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    401 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    403 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    406 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    429 -> {
                                        showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))
                                        confirmButton!!.isEnabled = true
                                    }
                                    else -> {
                                        confirmButton!!.isEnabled = true
                                    }
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTraceDebug()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
                            confirmButton?.isEnabled = true
                        }
                    })
            }
        }
    }

    /**
     * A cancelled Job cannot launch new children, so the old job and scope are cancelled and
     * replaced before each send. This drops any coroutine still running from an earlier tap; a
     * call that was already enqueued still completes.
     */
    private fun getAllData() {
        ttCoroutineSupFrag.cancel()
        ttCoroutineScopeFrag.cancel()

        ttCoroutineSupFrag = Job()
        ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)

        ttCoroutineScopeFrag.launch {
            requestAllData()
            // Runs once sendJSON has returned, which is right after the call is enqueued, before
            // any response arrives.
            fBinder.update()
        }
    }

    /**
     * withContext waits for its async child, so this resumes only after sendJSON has returned on
     * the IO dispatcher; the Deferred result is discarded.
     */
    private suspend fun requestAllData() {
        withContext(Dispatchers.IO) {
            async { sendJSON() }
        }
    }

    /**
     * Clears and refills map from the connection's trade data, with the list depending on
     * condition.
     */
    fun getElementsInList() {
        map.clear()

        // Throws NullPointerException when there is no connection.
        val connection = connection!!

        when {
            // Every condition except OrderActivated, including an empty one, lists net positions,
            // then positions, then getTotalOrders in that order. Index 0 is therefore a net
            // position whenever any exist.
            condition != "OrderActivated" -> {
                for (pr in connection.cd.tradeData.netPositions.values) {
                    map.add(OrderPositionAdapter.createLineA(connection, pr))
                }

                for (pr in connection.cd.tradeData.positions.values) {
                    map.add(OrderPositionAdapter.createLineS(connection, pr))
                }

                for (pr in connection.cd.tradeData.getTotalOrders()) {
                    map.add(OrderPositionAdapter.createLineS(connection, pr))
                }
            }
            else -> {
                // OrderActivated lists only pending orders.
                for (pr in connection.cd.tradeData.orders.values) {
                    map.add(OrderPositionAdapter.createLineS(connection, pr))
                }
            }
        }
    }

    /**
     * Single-button error dialog. The click listener overrides nothing, so the button only closes
     * it.
     */
    fun showAlertDialogException(message: String) {

        Alert()
            .setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {})
            .show(fragMgr)
    }

    /**
     * Finds the first line whose order id (order lines) or net id (net lines) equals orderId, then
     * records its index, type and title and stops. A line with position set is tested only on
     * position. With no match, these fields keep their previous values.
     */
    fun showDetailsOfOrderPositionModify() {

        if (map.size != 0) {

            for (line in map) {

                // A line with position set is an order or position line; otherwise positionNet is
                // used.
                if (line.position != null) {

                    if (line.position?.orderId == orderId) {

                        positionIndex = map.indexOf(line)
                        positionType = map[positionIndex].position?.humanOrderType.toString()
                        orderPositionDialog?.text = map[positionIndex].position?.title
                        break
                    }

                } else {

                    if (line.positionNet?.id == orderId) {

                        positionIndex = map.indexOf(line)
                        // Net lines are typed with EOrderType.POSITION's human string, which the
                        // condition dialog compares with "POSITION".
                        positionType = EOrderType.POSITION.human
                        orderPositionDialog?.text = map[positionIndex].positionNet?.title
                        break
                    }
                }
            }

        } else {
            orderPositionDialog?.text = ""
            showAlertDialogException(theString(R.string.ui_empty_orders))
        }
    }

    /**
     * Defaults the target to map[0]. An order line sets orderId from its order id and a net line
     * from its id; if both are set, the net values win because they are applied second. A null id
     * becomes 0, which later blocks confirm and test.
     */
    fun showDetailsOfOrderPosition() {

        if (map.size != 0) {

            if (map[0].position != null) {
                orderId = map[0].position?.orderId ?: 0
                orderPositionDialog?.text = map[0].position?.title
            }

            // The title here is read at positionIndex, which is 0 unless
            // showDetailsOfOrderPositionModify matched a later line.
            if (map[0].positionNet != null) {
                orderId = map[0].positionNet?.id ?: 0
                orderPositionDialog?.text = map[positionIndex].positionNet?.title
            }
        } else {
            orderPositionDialog?.text = ""
            showAlertDialogException(theString(R.string.ui_empty_orders))
        }
    }

    /**
     * Disables confirm only when every value equals the saved alert; the first difference enables
     * it. The order of checks is target, expiration on/off, condition, expiration text, email,
     * push and Telegram boxes, enabled flag, then push, Telegram and email text. For example,
     * changing only the email text from "a" to "ab" passes every check until the last one, which
     * differs, so confirm is enabled.
     */
    private fun checkChangeData() {
        // The saved expiration when one exists, else now plus ten minutes; only checkDate uses it.
        var date = Date(Calendar.getInstance().timeInMillis + tenMinutes)

        if (fData.expiration != "" && fData.expiration != "—") {
            date = DateTimeManager.parseServerUTC(fData.expiration)
        }

        val confirmButton = confirmButton!!

        // when (x) { y -> } takes the branch when x equals y, so each level reads as unchanged →
        // go deeper, changed → enable.
        when (orderId) {
            fData.orderId -> {
                when (stateOfExpiration) {
                    expirationCheckBox!!.isChecked -> {
                        when (condition) {
                            fData.condition -> {

                                if (checkDate(date)) {
                                    when (emailCheckBox!!.isChecked) {
                                        emailCheckBoxIsChecked -> {
                                            when (pushCheckBox!!.isChecked) {
                                                pushCheckBoxIsChecked -> {
                                                    when (telegramCheckBox!!.isChecked) {
                                                        telegramCheckBoxIsChecked -> {
                                                            when (fData.isEnable) {
                                                                fData.isEnableClicked -> {
                                                                    when (etPush!!.text.toString()) {
                                                                        fData.notificationMessagePush -> {
                                                                            when (etTelegram!!.text.toString()) {
                                                                                fData.notificationMessageTelegram -> {
                                                                                    when (etEmail!!.text.toString()) {
                                                                                        fData.notificationMessageEmail -> confirmButton.isEnabled = false
                                                                                        else -> confirmButton.isEnabled = true
                                                                                    }
                                                                                }
                                                                                else -> confirmButton.isEnabled = true
                                                                            }
                                                                        }
                                                                        else -> confirmButton.isEnabled = true
                                                                    }
                                                                }
                                                                else -> confirmButton.isEnabled = true
                                                            }

                                                        }
                                                        else -> confirmButton.isEnabled = true
                                                    }
                                                }
                                                else -> confirmButton.isEnabled = true
                                            }
                                        }
                                        else -> confirmButton.isEnabled = true
                                    }
                                } else confirmButton.isEnabled = true

                            }
                            else -> confirmButton.isEnabled = true
                        }
                    }
                    else -> confirmButton.isEnabled = true
                }
            }
            else -> confirmButton.isEnabled = true
        }
    }

    /**
     * Returns true when the expiration counts as unchanged. With a saved time, the label must
     * equal that time formatted the same way, so precision is whatever makeDateTimeString shows. A
     * saved "—" counts as unchanged, and an empty saved value returns false.
     */
    private fun checkDate(date:Date): Boolean {
        var checkDate = false

        // An empty label gives an empty dateString, so an empty label still matches in the
        // comparison below.
        val dateString = if (orderExpirationDialog!!.text.toString() != "") {
            DateTimeManager.makeDateTimeString(date)
        } else ""

        if (fData.expiration != "" && fData.expiration != "—") {
            checkDate = orderExpirationDialog!!.text.toString() == dateString
        } else {
            if (fData.expiration == "—")  {
                checkDate = true
            }
        }

        return checkDate
    }

    /**
     * Reads the global Telegram flag once at setup. The checkbox listener re-reads it on each
     * toggle.
     */
    private fun checkEnableTelegram() {

        when (GlobalPreferenceManager.isTelegramEnable.value) {
            true -> {
                telegramNotificationTitle?.setTextColor(theColor(R.color.tt2))
            }
            else -> {
                telegramNotificationTitle?.setTextColor(theColor(R.color.tt_red))
            }
        }
    }

    /**
     * Same as the Telegram check, using the global email flag.
     */
    private fun checkEnableEmail() {

        when (GlobalPreferenceManager.isEmailEnable.value) {
            true -> {
                mailNotificationTitle?.setTextColor(theColor(R.color.tt2))
            }
            else -> {
                mailNotificationTitle?.setTextColor(theColor(R.color.tt_red))
            }
        }
    }

    /**
     * The normal color needs every link: a connection, a push setting that is present and true, an
     * alerts object, and custom alert pushes on. Any missing or false link gives red.
     */
    fun checkEnablePush() {
        val hasPush = connection?.connectionSettings?.isPushEnable
        val alerts = connection?.cda?.alerts

        when {
            connection != null && hasPush != null && hasPush.value && alerts != null && alerts.isCustomAlertPushesOn -> {
                pushNotificationTitle?.setTextColor(theColor(R.color.tt2))
            }
            else -> {
                pushNotificationTitle?.setTextColor(theColor(R.color.tt_red))
            }
        }
    }

    /**
     * Create-mode gate for both buttons. It does not look at message text, condition or
     * expiration; those are validated on click.
     */
    private fun checkEmptyFields() {

        when {
            // At least one ticked channel and a non-empty map enable both buttons; otherwise both
            // are disabled.
            emailCheckBox!!.isChecked || pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked -> {
                when {
                    map.size != 0-> {
                        confirmButton!!.isEnabled = true
                        testButton!!.isEnabled = true
                    }
                    else -> {
                        confirmButton!!.isEnabled = false
                        testButton!!.isEnabled = false
                    }
                }
            }
            else -> {
                confirmButton!!.isEnabled = false
                testButton!!.isEnabled = false
            }
        }
    }
}
