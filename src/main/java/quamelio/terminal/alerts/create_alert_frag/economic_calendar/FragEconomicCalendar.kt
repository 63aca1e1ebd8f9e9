/*
 * Runs the form for creating, modifying or test-sending an economic-calendar alert with push,
 * Telegram and email channels, a currency, a volatility and an optional expiration. initHolder
 * binds the views, then onViewCreatedEx either fills the form from fData when modifying or applies
 * defaults for a new alert, and attaches the listeners. While the user edits, checkChangeData
 * (modify mode) or checkEmptyFields (new mode) decides whether confirm and test are enabled. The
 * confirm and test buttons pass a push-permission gate, validate the input, and call getAllData.
 * That launches a coroutine whose sendJSON builds the payload from the live views and enqueues a
 * Retrofit call to the modify, test or create endpoint, chosen by fData.isModify and isTestAlert.
 * Fields such as volatility, currencyPosition, dateSeconds and the *IsChecked snapshots are state
 * shared by the listeners, the validators and sendJSON.
 */
package quamelio.terminal.alerts.create_alert_frag.economic_calendar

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
import android.widget.LinearLayout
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
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.AlertCreationJson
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
import quamelio.terminal.news.provider.CalendarEvents
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.common.listable.ListableItemLogo
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

/**
 * View references start null and are assigned in initHolder. Most later code dereferences them
 * with !!, so it relies on initHolder having run before any listener or setup step touches them.
 */
class FragEconomicCalendar : TTFragment<FDEconomicCalendar, FBEconomicCalendar>() {
    var llOrderExpiration: RelativeLayout? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var testButton: Button? = null
    var orderExpirationDialog: TextView? = null
    var llVolatility: RelativeLayout? = null
    var orderVolatilityDialog: TextView? = null
    var llCurrency: LinearLayout? = null
    var orderCurrencyDialog: TextView? = null
    var svEconomicCalendar: ScrollView? = null
    var disableAlert: ImageView? = null
    var enableAlert: ImageView? = null
    var rlOrderCurrency: RelativeLayout? = null
    var rlPushNotif: View? = null
    var rlTelegramNotif: View? = null
    var rlEmailNotif: View? = null
    var expirationCheckBox: CheckBox? = null
    var pushCheckBox: CheckBox? = null
    var telegramCheckBox: CheckBox? = null
    var emailCheckBox: CheckBox? = null
    var etPush: EditText? = null
    var etTelegram: EditText? = null
    var etEmail: EditText? = null
    var logoFirst: ImageView? = null
    /**
     * Snapshots of which channels were checked when a stored alert was loaded; they stay false for
     * a new alert. checkChangeData compares the live checkboxes against them, so toggling a
     * channel back to its loaded state counts as no change.
     */
    var emailCheckBoxIsChecked = false
    var telegramCheckBoxIsChecked = false
    var pushCheckBoxIsChecked = false
    /**
     * True only when a loaded alert had a real expiration. checkChangeData compares it with
     * expirationCheckBox to detect that the expiration was switched on or off.
     */
    var stateOfExpiration = false
    var telegramNotiftitle: TextView? = null
    var mailNotiftitle: TextView? = null
    var pushNotificationTitle: TextView? = null
    /**
     * When fData.isModify is false, sendJSON uses this to choose between the test and create
     * endpoints. testButtonClick sets it and confirmButtonClick clears it before each request.
     */
    var isTestAlert = false
    /**
     * Value compared in checkChangeData; sendJSON sends this value and not the shown text. Setup
     * stores the literal "Any" here, while a pick from the dialog stores the label text of that
     * list entry.
     */
    var volatility = ""
    var notification = ""
    /**
     * Kept in step with the shown currency text and followed by fBinder.update(); sendJSON sends
     * orderCurrencyDialog's text instead.
     */
    var currency = ""
    val value = null
    /**
     * 10 * 60 * 1000 = 600000 ms. Multiplying by a Long makes the product a Long, which is added
     * to epoch milliseconds as the default offset for expiration.
     */
    val tenMinutes = 10 * 60 * 1000.toLong()
    /**
     * Holds the chosen expiration instant. It starts ten minutes after the fragment object is
     * built, so an object built at 12:00:00 holds 12:10:00 until the picker or a stored expiration
     * replaces it.
     */
    var dateSeconds: Date? = Date(Calendar.getInstance().timeInMillis + tenMinutes)
    var notificationPushText = ""
    var notificationTelegramText = ""
    var notificationEmailText = ""
    var disableAlertClick = false
    /**
     * Index into getCurrencies() of the selected currency, passed to the currency dialog as its
     * starting row. If a stored currency is not in that list, indexOf yields -1 here.
     */
    var currencyPosition = 0

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION
    }

    /**
     * Removes this fragment from FragmentProvider and clears the six push, Telegram and email type
     * and message strings in fData before the base back handling runs. These are the fields
     * onViewCreatedEx reads to prefill the channels in modify mode.
     */
    override fun onBackPressed(): Boolean {
        FragmentProvider.removeFragment(FragmentType.FRAG_ECONOMIC_CALENDAR_CONDITION)
        fData.notificationTypePush = ""
        fData.notificationMessagePush = ""
        fData.notificationTypeTelegram = ""
        fData.notificationMessageTelegram = ""
        fData.notificationTypeEmail = ""
        fData.notificationMessageEmail = ""
        return super.onBackPressed()
    }

    /**
     * While this form is resumed, the activity is locked to portrait, with sensor-based flipping
     * allowed. onPause restores full-sensor rotation, so the lock lasts only while the form is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.alerts_frag_economic_calendar, container, false)
    }

    /**
     * The binder created here is the fBinder that the currency selection and the request coroutine
     * refresh through update().
     */
    override fun createBinder(): FBEconomicCalendar {
        return FBEconomicCalendar(this)
    }

    /**
     * Each view is looked up once. The casts and !! throw if the inflated layout lacks one of
     * these ids, so any change to the layout must keep them.
     */
    override fun initHolder(view: View) {
        svEconomicCalendar = view.findViewById<View>(R.id.sv_economic_calendar) as ScrollView
        llOrderExpiration = view.findViewById<View>(R.id.ll_order_expiration) as RelativeLayout
        confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
        cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!
        testButton = view.findViewById<Button>(R.id.test_alert_button)!!
        orderExpirationDialog = view.findViewById<TextView>(R.id.order_expiration_dialog)!!
        llVolatility = view.findViewById<View>(R.id.ll_volatility) as RelativeLayout
        orderVolatilityDialog = view.findViewById<TextView>(R.id.order_volatility_dialog)!!
        llCurrency = view.findViewById<View>(R.id.ll_currency) as LinearLayout
        orderCurrencyDialog = view.findViewById<TextView>(R.id.order_currency_dialog)!!
        rlOrderCurrency = view.findViewById<RelativeLayout>(R.id.rl_order_currency)!!
        // These three rows are typed as plain View because only their alpha is changed, which dims
        // or shows each channel.
        rlPushNotif = view.findViewById(R.id.rl_push_notif)
        rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
        rlEmailNotif = view.findViewById(R.id.rl_mail_notif)
        pushCheckBox = view.findViewById<CheckBox>(R.id.push_checkbox)!!
        etPush = view.findViewById<EditText>(R.id.push_notification_dialog)!!
        telegramCheckBox = view.findViewById<CheckBox>(R.id.telegram_checkbox)!!
        etTelegram = view.findViewById<EditText>(R.id.telegram_notif_dialog)!!
        emailCheckBox = view.findViewById<CheckBox>(R.id.mail_checkbox)!!
        etEmail = view.findViewById<EditText>(R.id.mail_notif_dialog)!!
        expirationCheckBox = view.findViewById<CheckBox>(R.id.expiration_checkbox)!!
        logoFirst = view.findViewById<ImageView>(R.id.logoFirst)!!
        disableAlert = view.findViewById<ImageView>(R.id.disable_alert)!!
        enableAlert = view.findViewById<ImageView>(R.id.enable_alert)!!
        telegramNotiftitle = view.findViewById<TextView>(R.id.telegram_notif_title)!!
        mailNotiftitle = view.findViewById<TextView>(R.id.mail_notif_title)!!
        pushNotificationTitle = view.findViewById<TextView>(R.id.push_notification_title)!!
    }

    /**
     * Work runs in three stages: observers and title colors, then one of two exclusive branches
     * keyed on fData.isModify (prefill from the stored alert, or new-alert defaults), then
     * listeners shared by both modes. The checkbox listeners are attached only after the prefill,
     * so setting isChecked during the prefill does not trigger them.
     */
    public override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        cancelButton?.text = getString(R.string.ui_cancel)

        // Starts observing the notification settings before the form is filled, tied to the view
        // lifecycle as the documentation on initObservers describes.
        initObservers()

        // Each channel title turns red when its channel is disabled: globally for Telegram and
        // email, and through connection settings plus the alerts object for push. The Telegram and
        // email checkbox listeners repeat the color check later.
        checkEnableTelegram()
        checkEnableEmail()
        checkEnablePush()

        if (fData.isModify) {
            // Looks up the same confirm_alert_button id that initHolder already bound, then
            // relabels it. confirmButtonClick later reads that label to choose between modify and
            // create.
            confirmButton = requireView().findViewById<Button>(R.id.confirm_alert_button)!!
            confirmButton?.text = getString(R.string.ui_modify)
            // Records the stored enabled flag. The enable and disable icons change fData.isEnable,
            // and checkChangeData counts any difference from this copy as a change.
            fData.isEnableClicked = fData.isEnable
            if (fData.isEnable) {
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
            } else {
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE
            }
            // An empty string and an em dash both mean that no expiration is stored. Every reader
            // of fData.expiration in this class tests the same pair.
            val expiration = fData.expiration
            if (expiration != "" && expiration != "—") {
                // The UTC server string becomes both dateSeconds and the displayed local text.
                // checkDate later formats the same parsed instant again and compares it with this
                // text to detect a new pick.
                val parsedDate = DateTimeManager.parseServerUTC(expiration)
                dateSeconds = parsedDate
                val stringDate = DateTimeManager.makeDateTimeString(parsedDate)
                orderExpirationDialog?.text = stringDate
                orderExpirationDialog!!.alpha = 1f
                expirationCheckBox!!.isChecked = true
                stateOfExpiration = true
                // The expiration row is clickable only when an expiration exists. Otherwise
                // expirationCheckBox's listener attaches this click once the box is checked.
                llOrderExpiration?.setOnSafeClickListener {
                    showDateTimeDialogExpiration()
                }
                llOrderExpiration!!.isEnabled = true
                llOrderExpiration!!.isClickable = true
            } else {
                // With no stored expiration, the row shows a dimmed default of now plus ten
                // minutes, and dateSeconds keeps the value it got when the object was built.
                stateOfExpiration = false
                orderExpirationDialog!!.alpha = 0.5f
                orderExpirationDialog?.text =
                    DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
            }
            // This local shadows the field, so the field is written through this.volatility. A
            // stored "Any" is shown as the localized label but kept as the literal "Any", and
            // checkChangeData compares that literal with fData.volatility.
            val volatility = fData.volatility
            if (volatility != "" && volatility != "—") {
                if (fData.volatility == "Any") {
                    orderVolatilityDialog?.text = theString(R.string.ui_any)
                    this.volatility = "Any"
                    orderVolatilityDialog!!.isEnabled = false
                    orderVolatilityDialog!!.isClickable = false
                }
                if (fData.volatility != "Any") {
                    orderVolatilityDialog?.text = fData.volatility
                    this.volatility = fData.volatility
                    orderVolatilityDialog!!.isEnabled = true
                    orderVolatilityDialog!!.isClickable = true
                }
            } else {
                orderVolatilityDialog?.text = theString(R.string.ui_any)
                this.volatility = "Any"
            }
            // The three currency checks are separate ifs, not an else chain. A stored "any
            // currency" shows whichever getCurrencies() entry sorts first, and selects position 0.
            if (fData.currency == "any currency") {
                orderCurrencyDialog?.text = getCurrencies()[0].listableTitle
                currency = getCurrencies()[0].listableTitle
                currencyPosition = 0
                fBinder.update()
                rlOrderCurrency!!.isEnabled = true
                rlOrderCurrency!!.isClickable = true
            }
            if (fData.currency != "any currency") {
                currency = fData.currency
                fBinder.update()
                orderCurrencyDialog?.text = fData.currency
                // firstOrNull gives null when the stored currency is not among the listed keys.
                // indexOf(null) then returns -1.
                val listable = getCurrencies().firstOrNull {
                    it.listableTitle == fData.currency
                }
                currencyPosition = getCurrencies().indexOf(listable)
                rlOrderCurrency!!.isEnabled = true
                rlOrderCurrency!!.isClickable = true
                rlOrderCurrency?.setOnSafeClickListener {
                    showCurrencyDialog()
                }
            }
            // For an empty or dash currency the specific-currency block has also run, because ""
            // is not "any currency". Its row click listener stays attached, and this block then
            // resets the text, currency and position to the first sorted entry.
            if (fData.currency == "" || fData.currency == "—") {
                orderCurrencyDialog?.text = getCurrencies()[0].listableTitle
                currency = getCurrencies()[0].listableTitle
                currencyPosition = 0
                fBinder.update()
                rlOrderCurrency!!.isEnabled = true
                rlOrderCurrency!!.isClickable = true
            }

            // All channels are first reset to unchecked, disabled and dimmed. The when below then
            // turns on each channel whose stored type string matches, and also sets the matching
            // snapshot flag that checkChangeData compares against.
            emailCheckBox!!.isChecked = false
            etEmail!!.isEnabled = false
            pushCheckBox!!.isChecked = false
            etPush!!.isEnabled = false
            telegramCheckBox!!.isChecked = false
            etTelegram!!.isEnabled = false
            rlPushNotif!!.alpha = 0.5f
            rlTelegramNotif!!.alpha = 0.5f
            rlEmailNotif!!.alpha = 0.5f

            // Counts 1, 2 and 3 run the same three type checks. Any other count, including 0,
            // leaves every channel off. For example, count 2 with push type "Push" and email type
            // "Email" checks those two and leaves Telegram dimmed.
            when (fData.sizeNotifications) {
                1 -> {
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

            // Each message field ends up editable only if its channel ended up checked after the
            // prefill.
            etEmail!!.isEnabled = emailCheckBox!!.isChecked
            etPush!!.isEnabled = pushCheckBox!!.isChecked
            etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

            // In modify mode, a visible enableAlert means the alert is enabled, so clicking it
            // flips fData.isEnable to false and swaps the icons. checkChangeData then compares the
            // flag with the isEnableClicked snapshot.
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

            // Every edit to a channel message re-runs checkChangeData. Typing a message back to
            // its stored text therefore disables confirm again if nothing else differs.
            etPush!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            etTelegram!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            etEmail!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Evaluates the change check once so that confirm starts in the state that matches the
            // prefilled form.
            checkChangeData()
        }

        // New-alert defaults: the alert is enabled, volatility is "Any", currency shows the
        // localized any label, and the channels are dimmed. Confirm and test stay disabled until
        // checkEmptyFields sees a checked channel.
        if (!fData.isModify) {
            rlPushNotif!!.alpha = 0.5f
            rlTelegramNotif!!.alpha = 0.5f
            rlEmailNotif!!.alpha = 0.5f
            enableAlert!!.visibility = View.VISIBLE
            disableAlert!!.visibility = View.GONE
            fData.isEnable = true
            orderVolatilityDialog?.text = theString(R.string.ui_any)
            volatility = "Any"
            orderExpirationDialog!!.alpha = 0.5f
            // Here currency holds the localized label, while volatility above holds the literal
            // "Any".
            orderCurrencyDialog?.text = theString(R.string.ui_any)
            currency = theString(R.string.ui_any)
            currencyPosition = 0
            orderExpirationDialog?.text =
                DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
            fBinder.update()
            etEmail!!.isEnabled = false
            etPush!!.isEnabled = false
            etTelegram!!.isEnabled = false
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false

            // This is the same toggle as in modify mode, but without checkChangeData, because
            // there is no stored alert to compare against.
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

        // These click handlers are attached in both modes. Each opens a list dialog whose
        // selection writes back into the shown text and the matching field.
        llVolatility?.setOnSafeClickListener {
            showVolatilityDialog()
        }
        llCurrency?.setOnSafeClickListener {
            showCurrencyDialog()
        }
        // Cancel goes through the activity's back handling instead of removing this fragment
        // directly.
        cancelButton?.setOnSafeClickListener {
            requireActivity().onBackPressed()
        }

        // Android calls this after isChecked has already changed, so checkEmptyFields and
        // checkChangeData both read the new state. That is why the change check can run before the
        // alpha and enabled updates: it reads only the checkbox states and the texts, which are
        // already current.
        pushCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }
            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlPushNotif!!.alpha = 1f
                notification = "Push"
                notificationPushText = etPush!!.text.toString()
                etPush!!.isEnabled = true
                // Sets the input type back to plain text every time the channel is turned on.
                etPush?.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlPushNotif!!.alpha = 0.5f
                notification = ""
                etPush!!.isEnabled = false
            }
        }
        // The title color is first reset to normal. After the toggle, if Telegram is disabled in
        // GlobalPreferenceManager, it turns red again and the mode's gate check runs a second
        // time. value!! throws if that preference holds no value.
        telegramCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }
            telegramNotiftitle!!.setTextColor(theColor(R.color.tt2))
            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlTelegramNotif!!.alpha = 1f
                notification = "Telegram"
                notificationTelegramText = etTelegram!!.text.toString()
                etTelegram!!.isEnabled = true
                etTelegram?.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlTelegramNotif!!.alpha = 0.5f
                notification = ""
                etTelegram!!.isEnabled = false
            }
            if (!GlobalPreferenceManager.isTelegramEnable.value!!) {
                telegramNotiftitle!!.setTextColor(theColor(R.color.tt_red))
                if (fData.isModify) {
                    checkChangeData()
                }
                if (!fData.isModify) {
                    checkEmptyFields()
                }
            }
        }
        // Works like the Telegram listener, but reads GlobalPreferenceManager.isEmailEnable and
        // colors the mail title.
        emailCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }
            mailNotiftitle!!.setTextColor(theColor(R.color.tt2))
            if (isChecked) {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlEmailNotif!!.alpha = 1f
                notification = "Email"
                notificationEmailText = etEmail!!.text.toString()
                etEmail!!.isEnabled = true
                etEmail?.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlEmailNotif!!.alpha = 0.5f
                notification = ""
                etEmail!!.isEnabled = false
            }
            if (!GlobalPreferenceManager.isEmailEnable.value!!) {
                mailNotiftitle!!.setTextColor(theColor(R.color.tt_red))
                if (fData.isModify) {
                    checkChangeData()
                }
                if (!fData.isModify) {
                    checkEmptyFields()
                }
            }
        }
        // The row and its date picker are usable only while the box is checked. In modify mode,
        // checking restores a past dateSeconds from the stored expiration, which may itself still
        // be past. Unchecking moves a past dateSeconds to now plus ten minutes, and
        // confirmButtonClick rejects a past date only while the box is checked.
        expirationCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            llOrderExpiration!!.isEnabled = isChecked
            llOrderExpiration!!.isClickable = isChecked
            if (isChecked) {
                llOrderExpiration?.setOnSafeClickListener {
                    showDateTimeDialogExpiration()
                }
                orderExpirationDialog!!.alpha = 1f
                if (fData.isModify) {
                    if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                        val expiration = fData.expiration
                        if (expiration != "" && expiration != "—") {
                            dateSeconds = DateTimeManager.parseServerUTC(expiration)
                        }
                    }
                }
                if (fData.isModify) {
                    checkChangeData()
                }
            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                if (fData.isModify) {
                    if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                        dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
                    }
                }
                orderExpirationDialog!!.alpha = 0.5f
            }
        }
        confirmButton?.setOnSafeClickListener {
            // A push alert asks to turn pushes on first when they are off
            if (pushCheckBox?.isChecked == true) {
                // Sending goes ahead at once when there is no connection, no cda, no alerts
                // object, or custom pushes are on, as long as the connection settings are missing
                // or isPushEnable is not explicitly false. In the other cases the turn-on-pushes
                // dialog is shown, with confirmButtonClick as its continuation.
                val alerts = connection?.cda?.alerts
                if (connection == null ||
                    connection!!.cda == null ||
                    alerts == null ||
                    alerts.isCustomAlertPushesOn
                ) {
                    val settings = connection?.connectionSettings ?: run {
                        confirmButtonClick()
                        return@setOnSafeClickListener
                    }
                    if (settings.isPushEnable?.value != false) {
                        confirmButtonClick()
                        return@setOnSafeClickListener
                    }
                }
                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) { confirmButtonClick() }
            } else {
                confirmButtonClick()
            }
        }
        // Uses the same push gate as confirm, but continues into testButtonClick.
        testButton?.setOnSafeClickListener {
            if (pushCheckBox?.isChecked == true) {
                val alerts = connection?.cda?.alerts
                if (connection == null ||
                    connection!!.cda == null ||
                    alerts == null ||
                    alerts.isCustomAlertPushesOn
                ) {
                    val settings = connection?.connectionSettings ?: run {
                        testButtonClick()
                        return@setOnSafeClickListener
                    }
                    if (settings.isPushEnable?.value != false) {
                        testButtonClick()
                        return@setOnSafeClickListener
                    }
                }
                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) { testButtonClick() }
            } else {
                testButtonClick()
            }
        }
    }

    /**
     * A test needs at least one checked channel, plus a currency and a volatility; the expiration
     * is not checked. Setting fData.isModify to false makes sendJSON take the test branch, and the
     * flag stays false afterwards for the listeners that read it.
     */
    private fun testButtonClick() {
        isTestAlert = true
        if (!pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked && !emailCheckBox!!.isChecked) {
            showToast(R.string.ui_empty_param, 0)
            return
        }
        // The currency check compares the shown text with the literal "Currency", not the currency
        // field.
        if (orderCurrencyDialog!!.text.toString() == "Currency" || volatility == "") {
            showToast(R.string.ui_empty_param, 0)
        } else {
            fData.isModify = false
            getAllData()
        }
    }

    /**
     * Checks run in this order: at least one channel, then currency and volatility, then
     * expiration. When a field is missing, the toast depends on dateSeconds. For example, with no
     * channel checked and dateSeconds two minutes in the past, ui_expiration_time is shown instead
     * of ui_empty_param.
     */
    private fun confirmButtonClick() {
        isTestAlert = false
        if (pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked || emailCheckBox!!.isChecked) {
            if (orderCurrencyDialog!!.text.toString() == "Currency" || volatility == "") {
                if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                    showToast(R.string.ui_expiration_time, 0)
                } else {
                    showToast(R.string.ui_empty_param, 0)
                }
            } else {
                if (dateSeconds!!.time < Calendar.getInstance().timeInMillis && expirationCheckBox!!.isChecked) {
                    showToast(R.string.ui_expiration_time, 0)
                } else {
                    // The button label chooses the mode. The Modify label sets fData.isModify back
                    // to true, which undoes a test earlier in this session that had cleared it.
                    if (confirmButton!!.text.equals(theString(R.string.ui_modify))) {
                        fData.isModify = true
                        getAllData()
                    }
                    // A create disables confirm until an error response or a network failure in
                    // sendJSON turns it back on. A success leaves the form instead.
                    if (confirmButton!!.text.equals(theString(R.string.ui_confirm))) {
                        fData.isModify = false
                        getAllData()
                        confirmButton!!.isEnabled = false
                    }
                }
            }
        } else {
            if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                showToast(R.string.ui_expiration_time, 0)
            } else {
                showToast(R.string.ui_empty_param, 0)
            }
        }
    }

    /**
     * observeNotificationSettings runs only while the view is at least STARTED. It is cancelled on stop and
     * restarted on start.
     */
    fun initObservers() {
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeNotificationSettings()
            }
        }
    }

    /**
     * The picker opens at dateSeconds only when modifying an alert that has a stored expiration.
     * In every other case it opens at now plus ten minutes.
     */
    fun showDateTimeDialogExpiration() {
        val dateTimeDialog = DateTimeDialog.newInstance()
        val dateParam = FDDateTime(connection, null)
        if (fData.isModify) {
            val expiration = fData.expiration
            if (expiration != "" && expiration != "—") {
                dateParam.setInitialParameters(dateSeconds, true, false, true)
            } else {
                dateParam.setInitialParameters(
                    Date(Calendar.getInstance().timeInMillis + tenMinutes),
                    true,
                    false,
                    true
                )
            }
        } else {
            dateParam.setInitialParameters(
                Date(Calendar.getInstance().timeInMillis + tenMinutes),
                true,
                false,
                true
            )
        }
        dateParam.listener = FragDateTime.DateSelectListener { dateTime ->
            // Only future dates are accepted
            if (Calendar.getInstance().timeInMillis <= dateTime.time) {
                dateSeconds = dateTime
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(dateTime)
                // In modify mode checkChangeData runs only when the alert had a stored expiration.
                // Otherwise the picked date alone does not update confirm.
                val expiration = fData.expiration
                if (fData.isModify) {
                    if (expiration != "" && expiration != "—") {
                        checkChangeData()
                    }
                }
            }
        }
        // requireFragmentManager throws IllegalStateException if the fragment is not attached when
        // the row is clicked.
        dateTimeDialog.setData(dateParam).show(requireFragmentManager(), "DateTimeDialog")
    }

    /**
     * Both the supervisor job and the scope are replaced, so any coroutine still running from an
     * earlier click is cancelled first. Cancelling does not cancel a Retrofit call that has
     * already been enqueued.
     */
    private fun getAllData() {
        ttCoroutineSupFrag.cancel()
        ttCoroutineScopeFrag.cancel()
        ttCoroutineSupFrag = Job()
        ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        // The coroutine runs on Main, suspends in requestAllData, then calls fBinder.update().
        // sendJSON only enqueues the request, so update() runs once the call is queued, before any
        // response arrives.
        ttCoroutineScopeFrag.launch {
            requestAllData()
            fBinder.update()
        }
    }

    private suspend fun requestAllData() {
        // withContext returns only after its async child finishes, so requestAllData suspends
        // until sendJSON completes on the IO dispatcher.
        withContext(Dispatchers.IO) {
            async {
                sendJSON()
            }
        }
    }

    /**
     * The payload comes from the live views and fields. From fData it takes only isModify, id and
     * isEnable. The endpoint is modify when fData.isModify is true, test when isTestAlert is true,
     * and create otherwise. Retrofit on Android delivers these callbacks on the main thread, where
     * they touch the UI.
     */
    fun sendJSON() {
        val alertCreationJson = AlertCreationJson()
        // The expiration argument is formatDate(dateSeconds) only while expirationCheckBox is
        // checked; otherwise it is an empty string. The currency sent is the shown
        // orderCurrencyDialog text, and the volatility sent is the volatility field.
        val createAlertJson = alertCreationJson.generateJson(
            fData.isModify,
            fData.id,
            fData.isEnable, "EconomicCalendarCondition",
            "",
            "",
            pushCheckBox!!.isChecked,
            etPush!!.text.toString(),
            telegramCheckBox!!.isChecked,
            etTelegram!!.text.toString(),
            emailCheckBox!!.isChecked,
            etEmail!!.text.toString(),
            if (expirationCheckBox!!.isChecked) formatDate(dateSeconds) else "",
            0, orderCurrencyDialog!!.text.toString(), volatility, 0.0, 0.0, 0.0
        ).toString()
        // The generated string is parsed into a JSONObject and serialized again before it becomes
        // a UTF-8 JSON request body.
        val jsonObject = JSONObject(createAlertJson)
        val writeJsonDataString: String = jsonObject.toString()
        val json = writeJsonDataString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        if (fData.isModify) {
            // The first argument is the stored alertToken after " Bearer ", with a leading space.
            AlertServiceAPI.methods().modifyAlert(
                " Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", json
            ).enqueue(object : Callback<ResponseBody?> {
                // On 200 the form is left through onBackPressed, then a toast is shown. Each
                // listed error code shows the modify error dialog and re-enables confirm. Any
                // other code, for example 500, does nothing. The try/catch absorbs exceptions such
                // as requireActivity throwing when the fragment is detached by the time the
                // response arrives.
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    try {
                        when (response.code()) {
                            200 -> {
                                requireActivity().onBackPressed()
                                showToast(R.string.mgs_modify_success, 0)
                            }
                            400 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_modify_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            401 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_modify_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            403 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_modify_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            404 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_modify_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            429 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_modify_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                // A network failure on modify only shows a toast; confirm keeps its current
                // enabled state.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    showToast(R.string.mgs_alert_service_unavailable, 0)
                }
            })
        } else if (isTestAlert) {
            // The test endpoint receives the same payload as a create or modify.
            AlertServiceAPI.methods().testAlert(
                " Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", json
            ).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    try {
                        when (response.code()) {
                            // A successful test only shows a toast and leaves the form open.
                            200 -> {
                                showToast(R.string.mgs_test_request_sent, 0)
                            }
                            400 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_test_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            401 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_test_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            403 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_test_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            429 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_test_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    showToast(R.string.mgs_alert_service_unavailable, 0)
                }
            })
        } else {
            // The create endpoint handles error codes 400, 401, 403, 406 and 429. A 404 falls
            // through the when and is ignored here.
            AlertServiceAPI.methods().createNewAlert(
                " Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", json
            ).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    try {
                        when (response.code()) {
                            200 -> {
                                requireActivity().onBackPressed()
                                showToast(R.string.mgs_create_success, 0)
                            }
                            400 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_create_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            401 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_create_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            403 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_create_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            406 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_create_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                            429 -> {
                                showAlertDialogException(
                                    getString(R.string.ui_alerts_error_create_alert_request)
                                )
                                confirmButton!!.isEnabled = true
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                // Re-enables confirm, because confirmButtonClick disabled it before sending a
                // create.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    showToast(R.string.mgs_alert_service_unavailable, 0)
                    confirmButton?.isEnabled = true
                }
            })
        }
    }

    /**
     * This yields the shape yyyy-MM-ddTHH:mm:ssZ with a literal Z. The zone is always UTC. Locale.CANADA
     * keeps ASCII digits. date must be non-null, because SimpleDateFormat.format throws on null.
     */
    fun formatDate(date: Date?): String {
        // For example, a local time of 15:30:00 in a UTC+2 zone is written with T13:30:00Z.
        val pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        val sdf = SimpleDateFormat(pattern, Locale.CANADA)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    /**
     * The index order High, Moderate, Low, Any matches the when in showVolatilityDialog. Picking
     * index 3 stores the label text of that entry, not the literal "Any" that setup assigns.
     */
    private val calendarVolatility = listOf(
        ListableItem(theString(R.string.ui_volatility_high)),
        ListableItem(theString(R.string.ui_moderate)),
        ListableItem(theString(R.string.ui_volatility_low)),
        ListableItem(theString(R.string.ui_any))
    )

    private fun showVolatilityDialog() {
        val alertList = AlertList<IListable, AlertSpinnerListItemHolder>()
        alertList
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_volatility_label)
            .setAdapter(
                SimpleAlertListAdapter(
                    calendarVolatility,
                    0,
                    false,
                    false,
                    true
                )
            )
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                // Each index writes the label at that position to both the shown text and
                // volatility. An idx outside 0..3 changes nothing, but still re-runs
                // checkChangeData in modify mode.
                override fun done(items: IListable, idx: Int) {
                    when (idx) {
                        0 -> {
                            orderVolatilityDialog?.text = calendarVolatility[0].listableTitle
                            volatility = calendarVolatility[0].listableTitle
                        }
                        1 -> {
                            orderVolatilityDialog?.text = calendarVolatility[1].listableTitle
                            volatility = calendarVolatility[1].listableTitle
                        }
                        2 -> {
                            orderVolatilityDialog?.text = calendarVolatility[2].listableTitle
                            volatility = calendarVolatility[2].listableTitle
                        }
                        3 -> {
                            orderVolatilityDialog?.text = calendarVolatility[3].listableTitle
                            volatility = calendarVolatility[3].listableTitle
                        }
                    }
                    if (fData.isModify) {
                        checkChangeData()
                    }
                }

                override fun cancel() {}
            })
            .show(fragMgr)
    }

    /**
     * The dialog opens at currencyPosition. On selection it stores idx, copies the picked title
     * into the shown text and currency, refreshes the binder, and in modify mode re-checks for
     * changes.
     */
    fun showCurrencyDialog() {
        val alertList = AlertList<IListable, AlertSpinnerListItemHolder>()
        alertList
            .setTypeButton(3)
            .setTitle(theString(R.string.ui_currency_label))
            .setPosition(currencyPosition)
            .setShouldRestoreAlert(false)
            .setAdapter(
                SimpleAlertListAdapter(
                    getCurrencies(), currencyPosition,
                    true,
                    true,
                    true
                )
            )
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(items: IListable, idx: Int) {
                    // listOf(items) wraps the single picked item, so this loop body runs exactly
                    // once.
                    for (item in listOf(items)) {
                        currencyPosition = idx
                        orderCurrencyDialog?.text = item.listableTitle
                        currency = item.listableTitle
                        fBinder.update()
                    }
                    if (fData.isModify) {
                        checkChangeData()
                    }
                }

                override fun cancel() {}
            })
            .show(fragMgr)
    }

    /**
     * Builds a new list on every call: an "Any" entry plus one entry per key in
     * CalendarEvents.countryCurrency, sorted by the items' natural ordering. With keys USD and
     * EUR, for example, the list has three entries. Index 0 is whatever sorts first, and callers
     * that call this twice rely on both calls giving the same order.
     */
    fun getCurrencies(): ArrayList<IListable> {
        val result = arrayListOf<IListable>()
        result.add(ListableItemLogo("Any", "", "0", ""))
        result.addAll(CalendarEvents.countryCurrency.keys.map { it ->
            ListableItemLogo(it, it, it, it)
        })
        result.sort()
        return result
    }

    /**
     * Shows a one-button error dialog through fragMgr. Clicks on it go to
     * EconomicCalendarAlertClickListener.
     */
    fun showAlertDialogException(message: String) {
        val alert = Alert()
        alert
            .setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(EconomicCalendarAlertClickListener())
            .show(fragMgr)
    }

    // Confirm is enabled only when something differs from the stored alert
    private fun checkChangeData() {
        // The reference expiration is the stored one when present, otherwise now plus ten minutes.
        // checkDate formats this value for its text comparison.
        var expirationDate = Date(Calendar.getInstance().timeInMillis + tenMinutes)
        val expiration = fData.expiration
        if (expiration != "" && expiration != "—") {
            expirationDate = DateTimeManager.parseServerUTC(expiration)
        }
        // Any single difference enables confirm. The check compares the shown currency text, the
        // live checkboxes against the load-time snapshots, and the message fields against fData.
        // For example, if email was loaded checked and is then unchecked, false differs from true,
        // so confirm is enabled.
        confirmButton!!.isEnabled = (
                orderCurrencyDialog!!.text.toString() != fData.currency ||
                        stateOfExpiration != expirationCheckBox!!.isChecked ||
                        fData.volatility != volatility ||
                        !checkDate(expirationDate) ||
                        emailCheckBox!!.isChecked != emailCheckBoxIsChecked ||
                        pushCheckBox!!.isChecked != pushCheckBoxIsChecked ||
                        telegramCheckBox!!.isChecked != telegramCheckBoxIsChecked ||
                        fData.isEnable != fData.isEnableClicked ||
                        etPush!!.text.toString() != fData.notificationMessagePush ||
                        etTelegram!!.text.toString() != fData.notificationMessageTelegram ||
                        etEmail!!.text.toString() != fData.notificationMessageEmail
                )
    }

    /**
     * Returns true when the shown expiration matches the stored one. With a stored expiration it
     * compares the displayed text with that instant formatted the same way, so picking a new date
     * makes it false. Without one it returns whether fData.expiration is "—": a dash gives true,
     * an empty string gives false, and checkChangeData negates the result.
     */
    private fun checkDate(expirationDate: Date): Boolean {
        var date = ""
        val stringDate = DateTimeManager.makeDateTimeString(expirationDate)
        // date stays empty when the displayed text is empty, so an empty display never matches a
        // stored expiration.
        if (orderExpirationDialog!!.text.toString() != "") {
            date = stringDate
        }
        var check: Boolean
        val expiration = fData.expiration
        if (expiration != "" && expiration != "—") {
            check = orderExpirationDialog!!.text.toString() == date
        } else {
            val dialog = fData.expiration
            check = dialog == "—"
        }
        return check
    }

    private fun checkEnableTelegram() {
        // value!! throws if the Telegram preference holds no value. The listener for this checkbox
        // uses the same preference.
        if (GlobalPreferenceManager.isTelegramEnable.value!!) {
            telegramNotiftitle!!.setTextColor(theColor(R.color.tt2))
        } else {
            telegramNotiftitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }

    private fun checkEnableEmail() {
        if (GlobalPreferenceManager.isEmailEnable.value!!) {
            mailNotiftitle!!.setTextColor(theColor(R.color.tt2))
        } else {
            mailNotiftitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }

    /**
     * The title gets the normal color only when push is enabled in connection settings and the
     * alerts object reports custom pushes on. Any null along that chain counts as disabled and
     * turns the title red.
     */
    fun checkEnablePush() {
        if (pushNotificationTitle != null) {
            if ((
                        connection?.connectionSettings?.isPushEnable?.value == true &&
                                (connection?.cda != null && connection?.cda?.alerts != null &&
                                        connection?.cda?.alerts?.isCustomAlertPushesOn == true)
                        )
            ) {
                pushNotificationTitle!!.setTextColor(theColor(R.color.tt2))
            } else {
                pushNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
            }
        }
    }

    /**
     * Gate for new alerts: confirm and test are enabled exactly when at least one channel is
     * checked. The checkbox listeners call it after the checked state has changed.
     */
    private fun checkEmptyFields() {
        if (emailCheckBox!!.isChecked || pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked) {
            confirmButton!!.isEnabled = true
            testButton!!.isEnabled = true
        } else {
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
        }
    }
}
