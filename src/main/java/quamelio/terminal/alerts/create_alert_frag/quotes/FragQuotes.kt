package quamelio.terminal.alerts.create_alert_frag.quotes

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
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
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import dradanex.quamelio.terminal.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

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
import quamelio.terminal.common.dialog.date.FDDateTime
import quamelio.terminal.common.dialog.date.FragDateTime
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineViewMaterialDesign
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.isNotEmptyValue
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString

/**
 * Creates, modifies or tests an alert on a symbol's quote: the bid, the ask or the spread compared
 * with a value (greater than, less than or equal). The alert goes to the alerts service with the
 * chosen notification channels and an optional expiration. Its sibling for a move out of a price
 * range is FragPriceChange, whose form and service calls this screen follows.
 */
class FragQuotes : TTFragment<FDQuotes, FBQuotes>() {

    var llSymbol: LinearLayout? = null
    var symbolDialog: TextView? = null
    var conditionDialog: TextView? = null
    var orderExpirationDialog: TextView? = null
    var pushNotificationTitle: TextView? = null
    var telegramNotificationTitle: TextView? = null
    var mailNotificationTitle: TextView? = null
    var rlCondition: RelativeLayout? = null
    var rlOrderExpiration: RelativeLayout? = null
    var rlPushNotif: View? = null
    var rlTelegramNotif: View? = null
    var rlEmailNotif: View? = null
    var cancelButton: Button? = null
    var confirmButton: Button? = null
    var testButton: Button? = null
    var expirationCheckBox: CheckBox? = null
    var pushCheckBox: CheckBox? = null
    var emailCheckBox: CheckBox? = null
    var telegramCheckBox: CheckBox? = null
    var etEmail: EditText? = null
    var etPush: EditText? = null
    var etTelegram: EditText? = null
    var tvValue: TextView? = null
    var lineValue: NumericLineViewMaterialDesign? = null
    var logoFirst: ImageView? = null
    var logoSecond: ImageView? = null
    var enableAlert: ImageView? = null
    var disableAlert: ImageView? = null

    var allSymbols: Array<Symbol>? = null
    private var findingSymbol: Symbol? = null
    var symbolPosition = 0
    var symbolIdName: String = ""

    /**
     * The titles are the ones the alerts list shows for these conditions; index i of one array
     * matches index i of the other. Each condition names exactly one of Bid, Ask and Spread, which
     * FBQuotes and setQuoteValue test with contains.
     */
    private val conditionTitles: Array<String> = arrayOf("Bid >", "Bid <", "Bid =", "Ask >", "Ask <", "Ask =", "Spread >", "Spread <", "Spread =")
    private val conditions: Array<String> = arrayOf(
        "BidGreaterThan", "BidLessThan", "BidEquals",
        "AskGreaterThan", "AskLessThan", "AskEquals",
        "SpreadGreaterThan", "SpreadLessThan", "SpreadEquals"
    )
    var condition: String = ""
    var isTestAlert = false

    /**
     * 10 × 60 × 1000 = 600 000 ms, the default expiration offset from now.
     */
    val tenMinutes: Long = 10 * 60 * 1000
    var dateSeconds: Date? = Date()
    var stateOfExpiration = false

    var emailCheckBoxIsChecked = false
    var pushCheckBoxIsChecked = false
    var telegramCheckBoxIsChecked = false

    init {
        allSymbols = MultiConnectionManager.getAppConnection()?.cd?.symbolsProvider?.getTradableSymbolsForSpinner(false)
        dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
    }

    override val fragmentType: FragmentType = FragmentType.FRAG_QUOTES

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.alerts_frag_quotes, container, false)

    /**
     * The notification fields are cleared so the next alert opened on this screen does not inherit
     * this one's channels.
     */
    override fun onBackPressed(): Boolean {
        fData.currentSymbol?.let { connection?.cd?.tickDispatch?.unsubscribe(it.id, 1) }
        fData.currentSymbol = null
        clearNotificationData()
        FragmentProvider.removeFragment(FragmentType.FRAG_QUOTES)
        return super.onBackPressed()
    }

    override fun createBinder(): FBQuotes = FBQuotes(this)

    override fun initHolder(view: View) {
        llSymbol = view.findViewById(R.id.ll_symbol)
        symbolDialog = view.findViewById(R.id.order_symbol_dialog)
        conditionDialog = view.findViewById(R.id.order_condition_dialog)
        rlCondition = view.findViewById(R.id.rl_condition)
        rlOrderExpiration = view.findViewById(R.id.rl_order_expiration)
        orderExpirationDialog = view.findViewById(R.id.order_expiration_dialog)
        expirationCheckBox = view.findViewById(R.id.expiration_checkbox)
        tvValue = view.findViewById(R.id.tv_min_price)
        lineValue = view.findViewById(R.id.line_value)
        logoFirst = view.findViewById(R.id.logoFirst)
        logoSecond = view.findViewById(R.id.logoSecond)
        disableAlert = view.findViewById(R.id.disable_alert)
        enableAlert = view.findViewById(R.id.enable_alert)

        rlPushNotif = view.findViewById(R.id.rl_push_notif)
        rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
        rlEmailNotif = view.findViewById(R.id.rl_mail_notif)
        pushCheckBox = view.findViewById(R.id.push_checkbox)
        etPush = view.findViewById(R.id.push_notification_dialog)
        telegramCheckBox = view.findViewById(R.id.telegram_checkbox)
        etTelegram = view.findViewById(R.id.telegram_notif_dialog)
        emailCheckBox = view.findViewById(R.id.mail_checkbox)
        etEmail = view.findViewById(R.id.mail_notif_dialog)
        pushNotificationTitle = view.findViewById(R.id.push_notification_title)
        telegramNotificationTitle = view.findViewById(R.id.telegram_notif_title)
        mailNotificationTitle = view.findViewById(R.id.mail_notif_title)

        confirmButton = view.findViewById(R.id.confirm_alert_button)
        cancelButton = view.findViewById(R.id.cancel_alert_button)
        testButton = view.findViewById(R.id.test_alert_button)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        cancelButton?.text = getString(R.string.ui_cancel)
        initObservers()
        checkEnableTelegram()
        checkEnableEmail()
        checkEnablePush()

        rlPushNotif!!.alpha = 0.5f
        rlTelegramNotif!!.alpha = 0.5f
        rlEmailNotif!!.alpha = 0.5f
        etPush!!.isEnabled = false
        etTelegram!!.isEnabled = false
        etEmail!!.isEnabled = false

        if (fData.isModify) {
            // Modify mode requires the saved symbol to be among the tradable symbols.
            findingSymbol = allSymbols!!.find { it.id == fData.symbol }
            symbolPosition = allSymbols!!.indexOf(findingSymbol)
            confirmButton?.text = getString(R.string.ui_modify)

            symbolDialog?.text = findingSymbol?.title
            fData.currentSymbol = findingSymbol
            symbolIdName = findingSymbol!!.id
            condition = fData.condition
            conditionDialog?.text = fData.conditionParce
            fData.typeSymbol = condition
            setValueLimits()
            // The saved value is shown as stored; "—" or empty (no value) keeps the field at 0.
            fData.value.toDoubleOrNull()?.let { lineValue!!.setValue(TTDecimal.valueOf(it), false) }

            fData.isEnableClicked = fData.isEnable
            showEnabledState()

            // A saved expiration turns the checkbox on and uses that date. Otherwise the label is
            // dimmed and shows now + 10 minutes.
            if (fData.expiration.isNotEmptyValue()) {
                dateSeconds = DateTimeManager.parseServerUTC(fData.expiration)
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(dateSeconds)
                orderExpirationDialog!!.alpha = 1F
                expirationCheckBox!!.isChecked = true
                stateOfExpiration = true
                rlOrderExpiration?.setOnSafeClickListener { showDateTimeDialogExpiration() }
            } else {
                stateOfExpiration = false
                orderExpirationDialog!!.alpha = 0.5F
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
            }

            // Each channel is restored only if its saved type string matches; the check boxes
            // remember the loaded state so checkChangeData can compare against it.
            if (fData.sizeNotifications in 1..3) {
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
            etEmail!!.isEnabled = emailCheckBox!!.isChecked
            etPush!!.isEnabled = pushCheckBox!!.isChecked
            etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

            // Confirm stays off until checkChangeData sees a change. The watchers are added after
            // the saved messages are restored, so only user edits re-run the check.
            confirmButton!!.isEnabled = false
            val changeWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { checkChangeData() }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            etPush!!.addTextChangedListener(changeWatcher)
            etTelegram!!.addTextChangedListener(changeWatcher)
            etEmail!!.addTextChangedListener(changeWatcher)
        } else {
            // Create mode starts on the first tradable symbol with "Bid >", so allSymbols must not
            // be empty.
            fData.isEnable = true
            showEnabledState()
            symbolPosition = 0
            fData.currentSymbol = allSymbols!![0]
            symbolDialog?.text = allSymbols!![0].title
            symbolIdName = allSymbols!![0].id
            setCondition(0)
            orderExpirationDialog!!.alpha = 0.5F
            orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
            // Confirm and Test stay off until a channel is checked (checkEmptyFields).
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
        }

        // In modify mode the toggle counts as a change.
        enableAlert!!.setOnSafeClickListener {
            fData.isEnable = false
            showEnabledState()
            if (fData.isModify) checkChangeData()
        }
        disableAlert!!.setOnSafeClickListener {
            fData.isEnable = true
            showEnabledState()
            if (fData.isModify) checkChangeData()
        }
        llSymbol?.setOnSafeClickListener { showSymbolDialog() }
        rlCondition?.setOnSafeClickListener { showConditionDialog() }
        cancelButton?.setOnSafeClickListener { requireActivity().onBackPressed() }

        // These listeners are attached after the modify branch restored the check boxes, so that
        // restore triggers neither checkChangeData nor checkEmptyFields.
        pushCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            rlPushNotif!!.alpha = if (isChecked) 1f else 0.5f
            etPush!!.isEnabled = isChecked
            onChannelChanged()
        }
        telegramCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            rlTelegramNotif!!.alpha = if (isChecked) 1f else 0.5f
            etTelegram!!.isEnabled = isChecked
            checkEnableTelegram()
            onChannelChanged()
        }
        emailCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            rlEmailNotif!!.alpha = if (isChecked) 1f else 0.5f
            etEmail!!.isEnabled = isChecked
            checkEnableEmail()
            onChannelChanged()
        }
        expirationCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            rlOrderExpiration!!.isEnabled = isChecked
            rlOrderExpiration!!.isClickable = isChecked
            orderExpirationDialog!!.alpha = if (isChecked) 1F else 0.5F
            if (isChecked) {
                rlOrderExpiration?.setOnSafeClickListener { showDateTimeDialogExpiration() }
                // Re-enabling expiration in modify mode restores the saved expiration if the
                // current pick has already passed.
                if (fData.isModify && dateSeconds!!.time < Calendar.getInstance().timeInMillis && fData.expiration.isNotEmptyValue()) {
                    dateSeconds = DateTimeManager.parseServerUTC(fData.expiration)
                }
            } else if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                // A past date is moved to now + 10 minutes so a later re-enable starts in the
                // future.
                dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
            }
            if (fData.isModify) checkChangeData()
        }

        confirmButton?.setOnSafeClickListener { withPushesOn { confirmButtonClick() } }
        testButton?.setOnSafeClickListener { withPushesOn { testButtonClick() } }
    }

    private fun showEnabledState() {
        enableAlert!!.visibility = if (fData.isEnable) View.VISIBLE else View.GONE
        disableAlert!!.visibility = if (fData.isEnable) View.GONE else View.VISIBLE
    }

    private fun onChannelChanged() {
        if (fData.isModify) checkChangeData() else checkEmptyFields()
    }

    /**
     * With push checked while pushes are off in the settings or for custom alerts, the user is
     * asked to turn them on first and the action runs from that dialog. Unknown settings do not
     * block.
     */
    private fun withPushesOn(action: () -> Unit) {
        if (pushCheckBox?.isChecked != true) {
            action()
            return
        }
        val alerts = connection?.cda?.alerts
        val pushEnable = connection?.connectionSettings?.isPushEnable
        if ((alerts == null || alerts.isCustomAlertPushesOn) && (pushEnable == null || pushEnable.value)) {
            action()
            return
        }
        alerts?.showAlertDialogTurnOnPushes(fragMgr) { action() }
    }

    private fun confirmButtonClick() {
        isTestAlert = false
        // The request is not sent without a condition or a channel, or with an enabled expiration
        // that has already passed.
        val noChannel = !pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked && !emailCheckBox!!.isChecked
        val expired = expirationCheckBox!!.isChecked && dateSeconds!!.time < Calendar.getInstance().timeInMillis
        if (condition == "" || noChannel || expired) {
            showToast(if (expired) R.string.ui_expiration_time else R.string.ui_empty_param, Toast.LENGTH_SHORT)
            return
        }
        // The mode is re-read from the button label, because a test request resets
        // fData.isModify. Create disables Confirm until a response re-enables it.
        if (confirmButton!!.text == getString(R.string.ui_modify)) {
            fData.isModify = true
            getAllData()
        } else {
            fData.isModify = false
            getAllData()
            confirmButton!!.isEnabled = false
        }
    }

    private fun testButtonClick() {
        isTestAlert = true
        if (condition == "" || (!pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked && !emailCheckBox!!.isChecked)) {
            showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
            return
        }
        // A test is sent with isModify false so sendJSON takes the test branch.
        fData.isModify = false
        getAllData()
    }

    fun initObservers() {
        // Push settings of the alerts service recolour the push title when they arrive.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeQuotesSettings(this@FragQuotes) }
        }
    }

    /**
     * The notification fields are cleared when the screen is being removed, not only on back.
     */
    override fun onPause() {
        super.onPause()
        if (isRemoving) clearNotificationData()
        // allow auto-rotation again when leaving this screen
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    private fun clearNotificationData() {
        fData.notificationTypePush = ""
        fData.notificationMessagePush = ""
        fData.notificationTypeTelegram = ""
        fData.notificationMessageTelegram = ""
        fData.notificationTypeEmail = ""
        fData.notificationMessageEmail = ""
    }

    override fun onStart() {
        super.onStart()
        // The symbol's ticks keep its last quote current for the value the form suggests. Pairs
        // with the unsubscribe in onStop.
        fData.currentSymbol?.let { connection?.cd?.tickDispatch?.subscribe(it.id, 1) }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onStop() {
        fData.currentSymbol?.let { connection?.cd?.tickDispatch?.unsubscribe(it.id, 1) }
        super.onStop()
    }

    fun showDateTimeDialogExpiration() {
        val time = FDDateTime(connection, null)
        // The picker opens on the saved expiration only when modifying an alert that has one;
        // otherwise it opens on now + 10 minutes.
        time.setInitialParameters(
            if (fData.isModify && fData.expiration.isNotEmptyValue()) dateSeconds
            else Date(Calendar.getInstance().timeInMillis + tenMinutes),
            true, false, true
        )
        time.listener = FragDateTime.DateSelectListener {
            // Past picks are ignored and leave the previous date in place.
            if (Calendar.getInstance().timeInMillis <= it.time) {
                dateSeconds = it
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(it)
                if (fData.isModify) checkChangeData()
            }
        }
        DateTimeDialog.newInstance()
            .setData(time)
            .show(parentFragmentManager, "DateTimeDialog")
    }

    private fun getAllData() {
        // Cancelling drops a request still pending from an earlier tap; the scope is rebuilt on
        // its next read.
        ttCoroutineSupFrag.cancel()
        ttCoroutineScopeFrag.cancel()
        ttCoroutineScopeFrag.launch {
            withContext(Dispatchers.IO) { sendAllQuotesData(this@FragQuotes) }
            fBinder.update()
        }
    }

    /**
     * Sends the alert to the alerts service: a modify, a test or a new alert. The compared value
     * goes as Value; MinValue and MaxValue are not used by quote conditions.
     */
    fun sendJSON() {
        val json = AlertCreationJson().generateJson(
            fData.isModify,
            fData.id,
            fData.isEnable,
            condition,
            symbolIdName,
            "",
            pushCheckBox!!.isChecked,
            etPush!!.text.toString(),
            telegramCheckBox!!.isChecked,
            etTelegram!!.text.toString(),
            emailCheckBox!!.isChecked,
            etEmail!!.text.toString(),
            if (expirationCheckBox!!.isChecked) formatDate(dateSeconds) else "",
            0,
            "",
            "None",
            lineValue!!.value.toDouble(),
            0.0,
            0.0
        )
        val requestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val api = AlertServiceAPI.methods()
        val bearer = " Bearer " + SecurityGlobalPreferenceManager.alertToken.value
        when {
            fData.isModify -> api.modifyAlert(bearer, requestBody)
                .enqueue(responseCallback(R.string.mgs_modify_success, R.string.ui_alerts_error_modify_alert_request, closeOnSuccess = true))
            isTestAlert -> api.testAlert(bearer, requestBody)
                .enqueue(responseCallback(R.string.mgs_test_request_sent, R.string.ui_alerts_error_test_alert_request, closeOnSuccess = false))
            else -> api.createNewAlert(bearer, requestBody)
                .enqueue(responseCallback(R.string.mgs_create_success, R.string.ui_alerts_error_create_alert_request, closeOnSuccess = true))
        }
    }

    /**
     * 200 shows the success toast (and closes the screen for create and modify); any other code
     * shows the service's error dialog and re-enables Confirm. An unreachable service shows a
     * toast.
     */
    private fun responseCallback(successMessage: Int, errorMessage: Int, closeOnSuccess: Boolean) = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                if (response.code() == 200) {
                    if (closeOnSuccess) requireActivity().onBackPressed()
                    showToast(successMessage, Toast.LENGTH_SHORT)
                } else {
                    showAlertDialogException(getString(errorMessage))
                    confirmButton!!.isEnabled = true
                }
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
            confirmButton?.isEnabled = true
        }
    }

    /**
     * The output looks like yyyy-MM-ddTHH:mm:ssZ, with a literal Z, in UTC.
     */
    fun formatDate(date: Date?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    fun showSymbolDialog() {
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setPosition(symbolPosition)
            .setTitle(R.string.ui_symbols)
            .setAdapter(SimpleAlertListAdapter(ArrayList<IListable>(allSymbols?.toList() ?: emptyList()), symbolPosition, true, true, true))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, position: Int) {
                    // position indexes allSymbols, from which the list was built in order.
                    val symbol = allSymbols!![position]
                    symbolPosition = position
                    symbolDialog?.text = item.listableTitle
                    symbolIdName = item.listableId
                    fData.currentSymbol?.let { connection?.cd?.tickDispatch?.unsubscribe(it.id, 1) }
                    fData.currentSymbol = symbol
                    connection?.cd?.tickDispatch?.subscribe(symbol.id, 1)
                    fBinder.update()
                    setValueLimits()
                    setQuoteValue()
                    if (fData.isModify) checkChangeData()
                }

                override fun cancel() {}
            }).show(fragMgr)
    }

    private fun showConditionDialog() {
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_condition_label)
            .setAdapter(SimpleAlertListAdapter(
                ArrayList<IListable>(conditionTitles.mapIndexed { i, title -> ListableItem(title, conditions[i]) }),
                conditions.indexOf(condition).coerceAtLeast(0),
                false,
                false,
                true
            ))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, position: Int) {
                    setCondition(position)
                    if (fData.isModify) checkChangeData()
                }

                override fun cancel() {}
            }).show(fragMgr)
    }

    /**
     * Picks condition i; the value field is reset to the symbol's current bid, ask or spread.
     */
    private fun setCondition(index: Int) {
        condition = conditions[index]
        conditionDialog?.text = conditionTitles[index]
        fData.typeSymbol = condition
        fBinder.update()
        setValueLimits()
        setQuoteValue()
    }

    /**
     * A spread is compared in whole points (precision 0, step 1); a bid or an ask in the symbol's
     * price precision, which FBQuotes.update sets.
     */
    private fun setValueLimits() {
        val isSpread = condition.contains("Spread")
        tvValue?.text = getString(if (isSpread) R.string.ui_spread else R.string.ui_price)
        lineValue?.setTitle(tvValue?.text.toString(), tvValue?.text.toString())
        if (isSpread) lineValue?.setPrecision(0)?.setMinMax(TTDecimal.ZERO, null, TTDecimal.ONE)
    }

    /**
     * The value starts at what the condition compares now: the symbol's last bid or ask, or its
     * spread in points. Without a quote the field keeps its value.
     */
    private fun setQuoteValue() {
        val symbol = fData.currentSymbol ?: return
        val value = when {
            condition.contains("Bid") -> symbol.lastTick.bid
            condition.contains("Ask") -> symbol.lastTick.ask
            else -> symbol.spread?.let { TTDecimal.valueOf(it) }
        }
        value?.let { lineValue?.setValue(it) }
    }

    fun showAlertDialogException(message: String) {
        Alert()
            .setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun cancel() {}
                override fun done() {}
            })
            .show(fragMgr)
    }

    /**
     * Enables Confirm only when at least one field differs from the alert being modified. Values
     * are compared as doubles; editing everything back disables Confirm again.
     */
    fun checkChangeData() {
        val confirm = confirmButton ?: return
        // When the saved alert has no expiration, the baseline is now + 10 minutes, the same
        // default the expiration label shows.
        val savedExpiration = if (fData.expiration.isNotEmptyValue()) DateTimeManager.parseServerUTC(fData.expiration)
        else Date(Calendar.getInstance().timeInMillis + tenMinutes)
        confirm.isEnabled = !(
                symbolIdName == fData.symbol &&
                        condition == fData.condition &&
                        stateOfExpiration == expirationCheckBox!!.isChecked &&
                        checkDate(savedExpiration) &&
                        fData.value.toDoubleOrNull() == lineValue!!.value.toDouble() &&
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
     * True when the expiration label still shows the saved expiration, as formatted by
     * DateTimeManager.
     */
    private fun checkDate(date: Date): Boolean {
        return if (fData.expiration.isNotEmptyValue()) orderExpirationDialog?.text.toString() == DateTimeManager.makeDateTimeString(date)
        else fData.expiration == theEmptyString || fData.expiration == ""
    }

    private fun checkEnableTelegram() {
        telegramNotificationTitle?.setTextColor(theColor(if (GlobalPreferenceManager.isTelegramEnable.value) R.color.tt2 else R.color.tt_red))
    }

    private fun checkEnableEmail() {
        mailNotificationTitle?.setTextColor(theColor(if (GlobalPreferenceManager.isEmailEnable.value) R.color.tt2 else R.color.tt_red))
    }

    /**
     * Push is shown red unless the connection, its settings and alerts all exist, push is enabled
     * in settings, and custom alert pushes are on.
     */
    fun checkEnablePush() {
        val title = pushNotificationTitle ?: return
        val connection: ConnectionObject? = connection
        val connectionSettings: ConnectionSettings? = connection?.connectionSettings
        val pushEnable = connectionSettings?.isPushEnable
        val alerts = connection?.cda?.alerts
        val on = pushEnable != null && pushEnable.value && alerts != null && alerts.isCustomAlertPushesOn
        title.setTextColor(theColor(if (on) R.color.tt2 else R.color.tt_red))
    }

    /**
     * Used in create mode: Confirm and Test are enabled exactly when at least one channel is
     * checked.
     */
    private fun checkEmptyFields() {
        val anyChannel = emailCheckBox!!.isChecked || pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked
        confirmButton!!.isEnabled = anyChannel
        testButton!!.isEnabled = anyChannel
    }
}
