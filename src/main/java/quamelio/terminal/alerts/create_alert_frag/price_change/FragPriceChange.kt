package quamelio.terminal.alerts.create_alert_frag.price_change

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
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineViewMaterialDesign
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.isNotEmptyValue
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.showToast

/**
 * FDPriceChange is the fData type and FBPriceChange the fBinder type. fData carries the loaded
 * alert and the values the user picks, and outlives view rebuilds, so onBackPressed and onPause
 * clear its notification fields explicitly. fBinder.update is called after symbol or type changes,
 * on ticks and after a request is queued.
 */
class FragPriceChange : TTFragment<FDPriceChange, FBPriceChange>() {

    /**
     * Every view reference stays null until initHolder assigns it. The handlers and helpers below
     * dereference most of them with !!, so none of them may run before the view is created.
     */
    var llSymbol: LinearLayout? = null

    var symbolDialog: TextView? = null
    var typeDialog: TextView? = null
    var orderExpirationDialog: TextView? = null
    var pushNotificationTitle: TextView? = null
    var telegramNotificationTitle: TextView? = null
    var mailNotificationTitle: TextView? = null
    var rlOrderExpiration: RelativeLayout? = null
    var rlOrderType: RelativeLayout? = null
    var rlPushNotif: View? = null
    var rlTelegramNotif: View? = null
    var rlEmailNotif: View? = null
    var cancelButton: Button? = null
    var confirmButton: Button? = null
    var testButton: Button?=null
    var expirationCheckBox: CheckBox? = null

    var alertDeviation: LinearLayout? = null
    /**
     * Holds the symbol of the alert being modified, looked up by id from fData.symbol in
     * onViewCreatedEx. While it is non-null and the caller passes isModify = true, setBidValues,
     * setAskValues and setSpreadValues take their stored-values branch instead of recomputing from
     * live ticks.
     */
    private var findingSymbol: Symbol? = null
    /**
     * Index into allSymbols. It is passed to the symbol dialog as the preselected row and is
     * overwritten with the row the user taps, so it only stays meaningful while allSymbols keeps
     * its order.
     */
    var symbolPosition = 0
    /**
     * Symbol id that sendJSON puts into the request. It is set from the loaded alert, from the
     * first symbol in create mode, or from the listableId of the row picked in the symbol dialog.
     */
    var symbolIdName: String = ""
    var lineCurrentPrice: TextView? = null
    var lineMinPrice: NumericLineViewMaterialDesign? = null
    var lineMaxPrice: NumericLineViewMaterialDesign? = null
    var lineDeviation: NumericLineViewMaterialDesign? = null
    var tvCurrentPrice: TextView?=null
    var tvMinPrice: TextView?=null
    var tvMaxPrice: TextView?=null
    var svPriceChange: ScrollView? = null
    /**
     * Display items for the type dialog. The index of each item matches the index of its server
     * condition in typeCondition, so position 0, 1 or 2 from the dialog selects both the label and
     * the condition.
     */
    private val type: Array<ListableItem> = arrayOf(
        ListableItem(theString(R.string.ui_bid), ""),
        ListableItem(theString(R.string.ui_ask), ""),
        ListableItem(theString(R.string.ui_spread), "")
    )
    /**
     * Condition strings sent to the server. Other code tests condition with contains("Spread"),
     * contains("Ask") and contains("Bid"), so each value must contain exactly one of those
     * substrings for the range setup to pick a single branch.
     */
    private val typeCondition: Array<String> = arrayOf(
        "BidChange",
        "AskChange",
        "SpreadChange"
    )
    var enableAlert: ImageView? = null
    var disableAlert: ImageView? = null
    /**
     * Filled once in init from the tradable-symbols provider. onViewCreatedEx reads it with !! and
     * takes index 0 in create mode, so it must be non-null and non-empty before the view is
     * created.
     */
    var allSymbols: Array<Symbol>? = null

    /**
     * Last bid or ask as a Double, written by setBidValues and setAskValues when a live tick price
     * exists.
     */
    var priceForDeviation: Double = 0.0
    /**
     * Server condition chosen for the alert: one of typeCondition, or fData.type when modifying.
     * An empty value makes confirmButtonClick and testButtonClick refuse to send.
     */
    var condition: String = ""
    var disableAlertClick = false
    /**
     * Chooses the test endpoint in sendJSON. confirmButtonClick sets it to false and
     * testButtonClick sets it to true before getAllData, so each request uses the mode of the
     * button that started it.
     */
    var isTestAlert = false

    var pushCheckBox: CheckBox? = null
    var emailCheckBox: CheckBox? = null
    var telegramCheckBox: CheckBox? = null
    /**
     * These hold the literal channel names "Email", "Push" and "Telegram" while their checkbox is
     * checked and an empty string otherwise. The checkbox handlers below maintain them.
     */
    private var notificationEmail = ""
    private var notificationPush = ""
    private var notificationTelegram = ""

    var etEmail: EditText? = null
    var etPush: EditText? = null
    var etTelegram: EditText? = null
    /**
     * Text of each channel's field, copied when its checkbox turns on. Later edits are not copied
     * here; sendJSON reads the EditText directly.
     */
    var notificationEmailText = ""
    var notificationPushText = ""
    var notificationTelegramText = ""
    var logoFirst: ImageView? = null
    var logoSecond: ImageView? = null

    /**
     * 10 × 60 × 1000 = 600000 ms. It is the offset added to the current time for the default
     * expiration shown and used in create mode, and as a fallback in modify mode.
     */
    val tenMinutes: Long = 10 * 60 * 1000//10 min

    /**
     * Expiration the user chose. It is formatted into the request only while expirationCheckBox is
     * checked, and it starts ten minutes ahead of construction time through init.
     */
    var dateSeconds: Date? = Date()
    /**
     * Whether the alert being modified already had an expiration. checkChangeData compares it with
     * the current checkbox state to detect a change.
     */
    var stateOfExpiration = false

    var isCorrectDate = false

    /**
     * True only between loading a modified alert and the first set*Values call that applies its
     * stored min and max. That call resets it, so later symbol or type changes rebuild the band
     * from live prices.
     */
    var isFirstModify = false

    /**
     * Snapshot of which channels the loaded alert used, set while filling the modify form.
     * checkChangeData compares the live checkbox states against it.
     */
    var emailCheckBoxIsChecked = false
    var pushCheckBoxIsChecked = false
    var telegramCheckBoxIsChecked = false

    /**
     * Runs at construction, before any view exists, so it can only read the connection's symbol
     * list. With no app connection or provider, allSymbols stays null and onViewCreatedEx will
     * fail on its !! reads.
     */
    init {
        val connection = MultiConnectionManager.getAppConnection()
        val symbolsProvider = connection?.cd?.symbolsProvider
        allSymbols = symbolsProvider?.getTradableSymbolsForSpinner(false)
        // Example: if the clock reads T ms, dateSeconds becomes T + 600000, ten minutes ahead.
        dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
    }

    /**
     * Refreshes the binder on incoming ticks, but only when isCorrectData passes, a current symbol
     * is set and that symbol's id is among symbolsIDs. onResume registers it with the connection
     * and onStop unregisters it.
     */
    private val tickReceiver = UpdateByTicksReceiver(35, object : UpdateByTicksRunnable() {
        override fun run() {
            if (isCorrectData() && fData.currentSymbol != null) {
                if (symbolsIDs.contains(fData.currentSymbol!!.id)) {
                    fBinder.update()
                }
            }
        }
    })

    override val fragmentType: FragmentType = FragmentType.FRAG_PRICE_CHANGE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alerts_frag_price_change, container, false)
    }

    /**
     * Undoes what the screen set up before normal back handling: it drops the tick subscription
     * for the current symbol, clears the symbol and all six stored notification fields so a later
     * visit starts empty, and removes this fragment type from FragmentProvider.
     */
    override fun onBackPressed(): Boolean {
        fData.currentSymbol?.let { connection?.cd?.tickDispatch?.unsubscribe(it.id, 1) }
        fData.currentSymbol = null
        fData.notificationTypePush = ""
        fData.notificationMessagePush = ""
        fData.notificationTypeTelegram = ""
        fData.notificationMessageTelegram = ""
        fData.notificationTypeEmail = ""
        fData.notificationMessageEmail = ""
        FragmentProvider.removeFragment(FragmentType.FRAG_PRICE_CHANGE)
        return super.onBackPressed()
    }

    override fun createBinder(): FBPriceChange = FBPriceChange(this)

    /**
     * Binds every view once per view creation. The as casts and !! assertions throw at once if the
     * layout lacks an id, instead of failing later inside a handler.
     */
    override fun initHolder(view: View) {
        tvCurrentPrice = view.findViewById<View>(R.id.current_price_title) as TextView
        rlOrderExpiration = view.findViewById<View>(R.id.rl_order_expiration) as RelativeLayout
        rlOrderType = view.findViewById<View>(R.id.rl_order_type) as RelativeLayout
        rlPushNotif = view.findViewById(R.id.rl_push_notif)
        rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
        rlEmailNotif = view.findViewById(R.id.rl_mail_notif)
        confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
        cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!
        testButton = view.findViewById<Button>(R.id.test_alert_button)!!
        orderExpirationDialog = view.findViewById<TextView>(R.id.order_expiration_dialog)!!
        tvMinPrice = view.findViewById<TextView>(R.id.tv_min_price)!!
        tvMaxPrice = view.findViewById<TextView>(R.id.tv_max_price)!!


        llSymbol = view.findViewById<View>(R.id.ll_symbol) as LinearLayout
        symbolDialog = view.findViewById<TextView>(R.id.order_symbol_dialog)!!
        typeDialog = view.findViewById<TextView>(R.id.order_type_dialog)!!
        lineCurrentPrice = view.findViewById<TextView>(R.id.line_current_price)!!
        lineMinPrice = view.findViewById<NumericLineViewMaterialDesign>(R.id.line_min_price)!!
        lineMaxPrice = view.findViewById<NumericLineViewMaterialDesign>(R.id.line_max_price)!!
        lineDeviation = view.findViewById<NumericLineViewMaterialDesign>(R.id.line_deviation)!!
        alertDeviation = view.findViewById<LinearLayout>(R.id.alert_deviation)!!
        svPriceChange = view.findViewById<View>(R.id.sv_price_change) as ScrollView

        pushCheckBox = view.findViewById<CheckBox>(R.id.push_checkbox)!!
        etPush = view.findViewById<EditText>(R.id.push_notification_dialog)!!

        telegramCheckBox = view.findViewById<CheckBox>(R.id.telegram_checkbox)!!
        etTelegram = view.findViewById<EditText>(R.id.telegram_notif_dialog)!!

        emailCheckBox = view.findViewById<CheckBox>(R.id.mail_checkbox)!!
        etEmail = view.findViewById<EditText>(R.id.mail_notif_dialog)!!

        expirationCheckBox = view.findViewById<CheckBox>(R.id.expiration_checkbox)!!
        logoFirst = view.findViewById<ImageView>(R.id.logoFirst)!!
        logoSecond = view.findViewById<ImageView>(R.id.logoSecond)!!
        disableAlert = view.findViewById<ImageView>(R.id.disable_alert)!!
        enableAlert = view.findViewById<ImageView>(R.id.enable_alert)!!
        telegramNotificationTitle = view.findViewById<TextView>(R.id.telegram_notif_title)!!
        mailNotificationTitle = view.findViewById<TextView>(R.id.mail_notif_title)!!
        pushNotificationTitle = view.findViewById<TextView>(R.id.push_notification_title)!!

    }

    /**
     * Fills the form, then attaches the handlers. Every value assigned in the modify branch,
     * checkbox states included, is set before the checkbox listeners further down are attached, so
     * that setup fires none of those listeners and triggers no change checks.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        cancelButton?.text = getString(R.string.ui_cancel)
        initObservers()
        checkEnableTelegram()
        checkEnableEmail()
        checkEnablePush()

        // Modify mode: the form is rebuilt from the alert stored in fData, and confirm stays
        // disabled until checkChangeData finds a difference.
        if (fData.isModify) {
            val findSymbol = fData.symbol
            // Lookup by id. findingSymbol!!.id further down needs the alert's symbol to be present
            // in allSymbols.
            findingSymbol = allSymbols!!.find { it.id == findSymbol }

            symbolPosition = allSymbols!!.indexOf(findingSymbol)
            isFirstModify = true

            confirmButton = requireView().findViewById<Button>(R.id.confirm_alert_button)!!
            confirmButton?.text = getString(R.string.ui_modify)

            symbolDialog?.text = findingSymbol?.title
            typeDialog?.text = fData.typeParse

            condition = fData.type

            // isEnableClicked keeps the loaded enabled state. The enable/disable toggles change
            // only fData.isEnable, so checkChangeData can detect a toggle and also a toggle back.
            fData.isEnableClicked = fData.isEnable
            if (fData.isEnable) {
                enableAlert!!.visibility = View.VISIBLE
                disableAlert!!.visibility = View.GONE
            } else {
                enableAlert!!.visibility = View.GONE
                disableAlert!!.visibility = View.VISIBLE
            }
            fData.currentSymbol = findingSymbol
            symbolIdName = findingSymbol!!.id

            // For the three typeCondition values exactly one of these checks matches. Passing
            // isFirstModify (true here) makes the chosen set*Values method load the stored band
            // instead of recomputing it from the live price.
            if (condition.contains("Spread")) {
                tvCurrentPrice?.text = theString(R.string.ui_current_spread_label)
                tvMinPrice?.text = theString(R.string.ui_min_spread_label)
                tvMaxPrice?.text = theString(R.string.ui_max_spread_label)
                lineMinPrice!!.setTitle(
                    theString(R.string.ui_min_spread_label),
                    theString(R.string.ui_min_spread_label)
                )
                lineMaxPrice!!.setTitle(
                    theString(R.string.ui_max_spread_label),
                    theString(R.string.ui_max_spread_label)
                )
                alertDeviation!!.visibility = View.GONE
                setSpreadValues(isFirstModify)
            }
            if (condition.contains("Ask")) {
                setAskValues(isFirstModify)
            }
            if (condition.contains("Bid")) {
                setBidValues(isFirstModify)
            }
            // A stored expiration is parsed from server UTC, shown, and marks the checkbox as
            // checked. The row's click handler is attached here because the checkbox listener,
            // which normally attaches it, is not set yet.
            if (fData.expiration.isNotEmptyValue()) {
                val date = DateTimeManager.parseServerUTC(fData.expiration)
                dateSeconds = date
                val dateString = DateTimeManager.makeDateTimeString(date)

                orderExpirationDialog?.text = dateString
                orderExpirationDialog!!.alpha=1F
                expirationCheckBox!!.isChecked = true
                stateOfExpiration = true
                rlOrderExpiration?.setOnSafeClickListener {
                    showDateTimeDialogExpiration()
                }
            } else {
                // No stored expiration: the label shows a placeholder ten minutes ahead at half
                // opacity, and stateOfExpiration records that the alert had none.
                stateOfExpiration = false
                orderExpirationDialog!!.alpha=0.5F
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(
                    Date(
                        Calendar
                            .getInstance().timeInMillis.plus(tenMinutes)
                    )
                )
            }
            // Every channel starts unchecked and disabled, so the branches below only need to turn
            // on the channels the stored alert uses.
            confirmButton!!.isEnabled = false
            with(emailCheckBox) {
                this!!.isChecked = false
            }
            etEmail!!.isEnabled = false

            with(pushCheckBox) {
                this!!.isChecked = false
            }
            etPush!!.isEnabled = false

            with(telegramCheckBox) {
                this!!.isChecked = false
            }
            etTelegram!!.isEnabled = false

            rlPushNotif!!.alpha = 0.5f
            rlTelegramNotif!!.alpha = 0.5f
            rlEmailNotif!!.alpha = 0.5f

            // The three branches run identical checks, so any count from 1 to 3 restores whichever
            // channels have their type string set. Example: count 2 with push "Push" and email
            // "Email" checks those two and leaves Telegram off. Any other count leaves all three
            // off.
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

            // Each text field is editable only when its channel is checked, matching what the
            // checkbox handler later does on toggles.
            etEmail!!.isEnabled = emailCheckBox!!.isChecked
            etPush!!.isEnabled = pushCheckBox!!.isChecked
            etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

            // In modify mode the toggles flip fData.isEnable and recheck for changes, so toggling
            // twice disables confirm again.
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

            // Every edit of a modify-mode message field reruns checkChangeData. Confirm turns on
            // as soon as the text differs from the stored message and off again when it matches.
            etPush!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            etTelegram!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            etEmail!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    checkChangeData()
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
        }

        // Create mode defaults: enabled, first symbol in allSymbols, Bid condition, expiration
        // label ten minutes ahead at half opacity, and all channels off.
        if (!fData.isModify) {

            rlPushNotif!!.alpha = 0.5f
            rlTelegramNotif!!.alpha = 0.5f
            rlEmailNotif!!.alpha = 0.5f

            fData.isEnable = true
            enableAlert!!.visibility = View.VISIBLE
            disableAlert!!.visibility = View.GONE

            symbolDialog?.text = allSymbols!![0].title
            fData.currentSymbol = allSymbols!![0]
            symbolIdName = allSymbols!![0].id
            symbolPosition = 0

            orderExpirationDialog!!.alpha=0.5F

            // fData.isModify is false here and currentSymbol was just set, so setBidValues takes
            // its live-tick branch and builds the band around the current bid.
            setBidValues(fData.isModify)

            typeDialog?.text = type[0].listableTitle
            condition = typeCondition[0]
            fData.typeSymbol = type[0].listableTitle

            orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(
                Date(Calendar.getInstance().timeInMillis.plus(tenMinutes))
            )

            etEmail!!.isEnabled = false

            etPush!!.isEnabled = false

            etTelegram!!.isEnabled = false

            // Both buttons start disabled. checkEmptyFields enables them once any channel checkbox
            // is checked.
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false

            // In create mode the toggles only change fData.isEnable and the icons, because button
            // state there depends only on which channels are checked.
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
        // These handlers apply in both modes.
        llSymbol?.setOnSafeClickListener {
                showSymbolDialog()
        }

        rlOrderType?.setOnSafeClickListener {
                showTypeDialog()
        }
        cancelButton?.setOnSafeClickListener {
                requireActivity().onBackPressed()
        }

        // The push checkbox re-evaluates button state through checkEmptyFields (create) or
        // checkChangeData (modify). When checked it makes the field editable and copies its
        // current text; when unchecked it clears notificationPush and locks the field.
        pushCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            if (!fData.isModify) {
                checkEmptyFields()
            }
            if (isChecked) {
                rlPushNotif!!.alpha = 1f
                notificationPush = "Push"
                notificationPushText = etPush!!.text.toString()
                etPush!!.isEnabled = true
                etPush?.inputType = InputType.TYPE_CLASS_TEXT
                if (fData.isModify) {
                    checkChangeData()
                }
            } else {
                rlPushNotif!!.alpha = 0.5f
                notificationPush = ""
                etPush!!.isEnabled = false
                if (fData.isModify) {
                    checkChangeData()
                }

            }

        }

        // Works like the push handler, but it first resets the title colour and then turns it red
        // again while the Telegram preference is disabled, so the warning survives every toggle.
        telegramCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (!fData.isModify) {
                checkEmptyFields()
            }
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))
            if (isChecked) {
                rlTelegramNotif!!.alpha = 1f
                notificationTelegram = "Telegram"
                notificationTelegramText = etTelegram!!.text.toString()
                etTelegram!!.isEnabled = true
                etTelegram?.inputType = InputType.TYPE_CLASS_TEXT

                if (fData.isModify) {
                    checkChangeData()
                }

            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlTelegramNotif!!.alpha = 0.5f
                notificationTelegram = ""
                etTelegram!!.isEnabled = false
            }
            // check permission for add telegram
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
        // Same pattern as the Telegram handler, driven by the email preference. In modify mode the
        // change check runs before the flags update, which still gives the right result because
        // checkChangeData reads the checkbox state, not notificationEmail.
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
                notificationEmail = "Email"
                notificationEmailText = etEmail!!.text.toString()
                etEmail!!.isEnabled = true
                etEmail?.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                if (fData.isModify) {
                    checkChangeData()
                }
                rlEmailNotif!!.alpha = 0.5f
                notificationEmail = ""
                etEmail!!.isEnabled = false
            }
            // check permission for add email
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
        // Checking the box makes the expiration row clickable and attaches the date picker;
        // unchecking disables the row rather than removing its handler. In modify mode, a
        // dateSeconds already in the past is replaced by the stored expiration on check, or by now
        // plus ten minutes on uncheck.
        expirationCheckBox!!.setOnCheckedChangeListener { _, isChecked ->

            rlOrderExpiration!!.isEnabled = isChecked
            rlOrderExpiration!!.isClickable = isChecked

            if (isChecked) {
                rlOrderExpiration?.setOnSafeClickListener {
                    showDateTimeDialogExpiration()
                }
                orderExpirationDialog!!.alpha=1F

                if (fData.isModify) {
                    if (dateSeconds!!.time < Calendar.getInstance().timeInMillis &&
                        fData.expiration.isNotEmptyValue()
                    ) {
                        dateSeconds = DateTimeManager.parseServerUTC(fData.expiration)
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
                        dateSeconds = Date(
                            Calendar.getInstance().timeInMillis + tenMinutes
                        )
                    }
                }
                orderExpirationDialog!!.alpha = 0.5F
            }
        }

        // With push chosen, the request goes straight ahead when the connection or alerts object
        // is missing, or when custom alert pushes are on and push is not turned off in the
        // settings. Otherwise the turn-on-pushes dialog appears and submits from its callback.
        // Example: isCustomAlertPushesOn false shows the dialog.
        confirmButton?.setOnSafeClickListener {
            if (pushCheckBox?.isChecked == true) {
                val alerts = connection?.cda?.alerts
                if (connection == null || alerts == null || alerts.isCustomAlertPushesOn) {
                    val connectionSettings = connection?.connectionSettings
                    if (connectionSettings == null) {
                        confirmButtonClick()
                        return@setOnSafeClickListener
                    }
                    val pushEnable = connectionSettings.isPushEnable
                    if (pushEnable == null || pushEnable.value) {
                        confirmButtonClick()
                        return@setOnSafeClickListener
                    }
                }
                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                    confirmButtonClick()
                }
            } else {
                confirmButtonClick()
            }
        }

        // Same push gate as the confirm button, leading to testButtonClick.
        testButton?.setOnSafeClickListener {
            if (pushCheckBox?.isChecked == true) {
                val alerts = connection?.cda?.alerts
                if (connection == null || alerts == null || alerts.isCustomAlertPushesOn) {
                    val connectionSettings = connection?.connectionSettings
                    if (connectionSettings == null) {
                        testButtonClick()
                        return@setOnSafeClickListener
                    }
                    val pushEnable = connectionSettings.isPushEnable
                    if (pushEnable == null || pushEnable.value) {
                        testButtonClick()
                        return@setOnSafeClickListener
                    }
                }
                connection?.cda?.alerts?.showAlertDialogTurnOnPushes(fragMgr) {
                    testButtonClick()
                }
            } else {
                testButtonClick()
            }
        }
    }

    /**
     * dateCheck true means the request is blocked: no condition, a symbol label still reading
     * "Symbol", no channel checked, or a checked expiration already in the past. The toast is
     * picked only by comparing dateSeconds with now, not by which check failed.
     */
    private fun confirmButtonClick() {
        isTestAlert = false
        val dateCheck: Boolean
        if (condition == "" || symbolDialog!!.text.toString() == "Symbol") {
            dateCheck = true
        } else if (!pushCheckBox!!.isChecked
            && !telegramCheckBox!!.isChecked
            && !emailCheckBox!!.isChecked
        ) {
            dateCheck = true
        } else dateCheck = dateSeconds!!.time < Calendar.getInstance().timeInMillis &&
                expirationCheckBox!!.isChecked

        if (dateCheck) {
            if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
                showToast(R.string.ui_expiration_time, Toast.LENGTH_SHORT)
            } else {
                showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
            }
        } else {
            // The mode comes from the button label, which is set to ui_modify only in the modify
            // branch. This resets fData.isModify after a test run set it to false. If the label
            // matches neither string, nothing is sent.
            if (confirmButton!!.text == theString(R.string.ui_modify)) {
                fData.isModify = true
                getAllData()
            }
            if (confirmButton!!.text == theString(R.string.ui_confirm)) {
                fData.isModify = false
                getAllData()
                // Confirm stays disabled after a create request; the error and failure callbacks
                // turn it back on.
                confirmButton!!.isEnabled = false
            }
        }
    }

    /**
     * A test needs a condition, a chosen symbol and at least one channel; the three channel
     * branches act the same. fData.isModify is forced to false so sendJSON reaches its isTestAlert
     * branch, even for an alert opened for modification.
     */
    private fun testButtonClick() {
        isTestAlert = true
        when {
            (condition == "") || symbolDialog!!.text.toString() == "Symbol" -> {

                showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
            }
            pushCheckBox!!.isChecked -> {
                fData.isModify = false
                getAllData()
            }
            telegramCheckBox!!.isChecked -> {
                fData.isModify = false
                getAllData()
            }
            emailCheckBox!!.isChecked -> {
                fData.isModify = false
                getAllData()
            }
            else -> {
                showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     *
     * All flows to observe
     *
     */

    fun initObservers() {
        //  observe lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            // The block is rerun each time the view lifecycle reaches STARTED and is cancelled
            // when it falls below STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * The notification fields are cleared when the screen is being removed, not only on back.
     */
    override fun onPause() {
        super.onPause()
        // isRemoving is true only when the fragment is being taken out for good, so rotation or
        // another screen covering this one keeps the entered channels.
        if (isRemoving) {
            fData.notificationTypePush = ""
            fData.notificationMessagePush = ""
            fData.notificationTypeTelegram = ""
            fData.notificationMessageTelegram = ""
            fData.notificationTypeEmail = ""
            fData.notificationMessageEmail = ""
        }

        // allow auto-rotation again when leaving this screen
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop: the current symbol is subscribed each time the screen becomes
        // visible. connection!! requires a connection whenever a symbol is set.
        if (fData.currentSymbol != null) {
            connection!!.cd.tickDispatch.subscribe(fData.currentSymbol!!.id, 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onStop. The portrait lock set here is released in onPause.
        connection!!.registerTickReceiver(tickReceiver, true)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onStop() {
        // The null-safe counterpart of onStart and onResume: it drops the tick subscription and
        // the receiver before the default stop handling.
        connection?.let {
            if (fData.currentSymbol != null) {
                it.cd.tickDispatch
                    .unsubscribe(fData.currentSymbol!!.id, 1)
            }
            it.registerTickReceiver(tickReceiver, false)
        }
        super.onStop()
    }

    fun showDateTimeDialogExpiration() {
        // The picker opens at dateSeconds when an alert with a stored expiration is modified, and
        // at now plus ten minutes otherwise.
        val time = FDDateTime(connection, null)

        if (fData.isModify && fData.expiration.isNotEmptyValue()) {
            time.setInitialParameters(dateSeconds, true, false, true)
        } else time.setInitialParameters(
            Date(
                Calendar
                    .getInstance().timeInMillis
                    .plus(tenMinutes)
            ), true, false, true
        )
        // A date earlier than now is dropped without feedback, leaving dateSeconds and the label
        // unchanged. In modify mode an accepted date reruns checkChangeData.
        time.listener = FragDateTime.DateSelectListener {
            if (Calendar.getInstance().timeInMillis <= it.time) {
                dateSeconds = it
                orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(it)
                if (fData.isModify && fData.expiration.isNotEmptyValue() &&
                    fData.isModify
                ) {
                    checkChangeData()
                }

            }
        }
        DateTimeDialog.newInstance()
            .setData(time)
            .show(requireFragmentManager(), "DateTimeDialog")
    }


    /**
     *
     *      Work with REST + logic
     *
     */


    private fun getAllData() {
        // The old job and scope are cancelled and replaced, so a second tap cancels the coroutine
        // of the first before a new one is launched on the main dispatcher.
        ttCoroutineSupFrag.cancel()
        ttCoroutineScopeFrag.cancel()
        ttCoroutineSupFrag = Job()
        ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        ttCoroutineScopeFrag.launch {
            // requestAllData returns once the Retrofit call is queued, not when it is answered, so
            // fBinder.update runs before any response arrives.
            requestAllData()
            fBinder.update()
        }
    }

    private suspend fun requestAllData() {
        // sendJSON runs on the IO dispatcher. withContext does not return until its async child
        // has finished.
        withContext(Dispatchers.IO)
        {
            async {
                sendJSON()
            }
        }
    }

    /**
     * Reads the form into the request and queues it. The endpoint is modifyAlert when
     * fData.isModify is set, else testAlert when isTestAlert is set, else createNewAlert. The
     * results arrive through the Retrofit callbacks below.
     */
    fun sendJSON() {
        val currentPriceText = lineCurrentPrice?.text.toString()
        // The current-price label may contain group separators. Whitespace and U+00A0 are stripped
        // before parsing, so "1 234.5" parses as 1234.5. An empty label becomes 0.0.
        val bigOrderPrice = if (currentPriceText.isNotEmptyValue()) {
            currentPriceText
                .replace("\\s".toRegex(), "")
                .replace("\u00A0".toRegex(), "")
                .toDouble()
        } else {
            0.0
        }
        // bigOrderVolume takes the minimum band value and integrationLevelValue the maximum, in
        // that order of the generateJson arguments.
        val bigOrderVolume = lineMinPrice!!.value.toDouble()
        val integrationLevelValue = lineMaxPrice!!.value.toDouble()

        // The expiration argument is the UTC string from formatDate only while the expiration box
        // is checked, and an empty string otherwise.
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
            if (expirationCheckBox!!.isChecked) formatDate(
                dateSeconds
            ) else "",
            0,
            "",
            "None",
            bigOrderPrice,
            bigOrderVolume,
            integrationLevelValue
        )

        val sd = json.toString()
        // Re-parsing with JSONObject throws JSONException if sd is not a valid JSON object, so a
        // malformed body is never sent.
        val question = JSONObject(sd).toString()
        val requestBody =
            question.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        if (fData.isModify) {
            // Each of the three calls sends the stored alert token after " Bearer " in its header
            // and is queued, not executed, on this thread.
            AlertServiceAPI.methods().modifyAlert(
                " Bearer " + SecurityGlobalPreferenceManager.alertToken.value.toString(),
                requestBody
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Code 200 closes the screen and confirms. Codes 400, 401, 403 and 404 show
                    // the modify error and re-enable confirm; other codes do nothing. Exceptions,
                    // such as requireActivity on a detached fragment, are logged and not rethrown.
                    try {
                        if (response.code() == 200) {
                            requireActivity().onBackPressed()
                            showToast(R.string.mgs_modify_success, Toast.LENGTH_SHORT)
                        }
                        if (response.code() == 400) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))


                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 401) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 403) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 404) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_modify_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
            })
        } else if (isTestAlert) {
            AlertServiceAPI.methods().testAlert(
                " Bearer " + SecurityGlobalPreferenceManager.alertToken.value.toString(),
                requestBody
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // A test success only shows a toast and keeps the screen open. Codes 400, 401,
                    // 403 and 429 show the test error and re-enable confirm.
                    try {
                        if (response.code() == 200) {
                            showToast(R.string.mgs_test_request_sent, Toast.LENGTH_SHORT)
                        }
                        if (response.code() == 400) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 401) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 403) {
                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 429) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_test_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                // No response at all, for example a network error, shows the service-unavailable
                // toast.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
                }
            })
        } else {
            AlertServiceAPI.methods().createNewAlert(
                " Bearer " + SecurityGlobalPreferenceManager.alertToken.value.toString(),
                requestBody
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Code 200 closes the screen. The listed error codes show the create error
                    // dialog, and the final check re-enables confirm for every non-200 code, so
                    // codes not listed, such as 500, also allow a retry.
                    try {
                        if (response.code() == 200) {
                            requireActivity().onBackPressed()
                            showToast(R.string.mgs_create_success, Toast.LENGTH_SHORT)
                        }
                        if (response.code() == 400) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 401) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 403) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 406) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() == 429) {

                                showAlertDialogException(getString(R.string.ui_alerts_error_create_alert_request))

                            confirmButton!!.isEnabled = true
                        }
                        if (response.code() != 200) {
                            confirmButton!!.isEnabled = true
                        }
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }

                // Re-enables confirm, which confirmButtonClick disabled before sending.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
                    confirmButton?.isEnabled = true
                }
            })
        }
    }

    /**
     * The output looks like yyyy-MM-ddTHH:mm:ssZ, with a literal Z. The formatter always uses UTC.
     */
    fun formatDate(date: Date?): String {
        // A fixed locale keeps the digits and field layout independent of the device locale; the
        // pattern writes T and Z as literal characters.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    fun showSymbolDialog() {
        // Shows all symbols with symbolPosition preselected. The tapped position indexes
        // allSymbols directly, which works because getSymbols copies allSymbols in the same order.
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setPosition(symbolPosition)
            .setTitle(R.string.ui_symbols)
            .setAdapter(SimpleAlertListAdapter(getSymbols(), symbolPosition, true, true, true))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(items: IListable, position: Int) {
                    // listOf wraps the single picked item, so the loop body runs once.
                    for (item in listOf(items)) {

                        symbolDialog?.text = item.listableTitle
                        symbolIdName = item.listableId
                        val symbol = allSymbols!![position]

                        symbolPosition = position
                        // 1. unsubscribe from the previous symbol
                        if (fData.currentSymbol != null) {
                            connection!!.cd.tickDispatch.unsubscribe(
                                fData.currentSymbol!!.id,
                                1
                            )
                        }
                        // 2. change current symbol
                        fData.currentSymbol = symbol
                        // 3. subscribe by changing symbol
                        if (fData.currentSymbol != null) {
                            connection!!.cd.tickDispatch
                                .subscribe(fData.currentSymbol!!.id, 1)
                        }
                        // After switching symbols, the binder is refreshed and given the new
                        // symbol's last tick, so the band below is computed against current data.
                        fBinder.update()
                        fBinder.putTick(fData.currentSymbol!!.lastTick)

                        // The band is rebuilt for the active condition with isFirstModify, which
                        // is false after the first load, so it follows the new symbol's live price
                        // instead of the stored alert values.
                        if (condition.contains("Spread")) {
                            setSpreadValues(isFirstModify)
                        }
                        if (condition.contains("Bid")) {
                            setBidValues(isFirstModify)
                        }
                        if (condition.contains("Ask")) {
                            setAskValues(isFirstModify)
                        }

                        if (fData.isModify) {
                            checkChangeData()


                        }
                    }
                }

                override fun cancel() {}
            }).show(fragMgr)
    }

    /**
     * Copies allSymbols into the list type the adapter needs. It returns an empty list when
     * allSymbols is null.
     */
    fun getSymbols(): ArrayList<IListable> {
        val result = ArrayList<IListable>()
        allSymbols?.let {
            for (s in it) {
                result.add(s)
            }
        }

        return result
    }

    private fun showTypeDialog() {
        // The adapter gets fresh ListableItem copies of type with row 0 preselected, whatever the
        // current condition is.
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setShouldRestoreAlert(false)
            .setTitle(R.string.ui_type_label)
            .setAdapter(SimpleAlertListAdapter(
                ArrayList<IListable>(
                    type.toMutableList().map { ListableItem(it.listableTitle, it.listableDescription) }
                ),
                0,
                false,
                false,
                true
            ))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, position: Int) {
                    // Each position sets the label and condition from the same index of type and
                    // typeCondition, renews the tick subscription, refreshes the binder with the
                    // last tick and rebuilds the band. Bid and Ask show the deviation row and use
                    // price labels.
                    when (position) {
                        0 -> {
                            val items = type[0]
                            typeDialog?.text = items.listableTitle
                            condition = typeCondition[0]
                            fData.typeSymbol = items.listableTitle

                            lineMinPrice!!.setTitle(
                                theString(R.string.ui_min_price_label),
                                theString(R.string.ui_min_price_label)
                            )
                            lineMaxPrice!!.setTitle(
                                theString(R.string.ui_max_price_label),
                                theString(R.string.ui_max_price_label)
                            )
                            tvMinPrice?.text = theString(R.string.ui_min_price_label)
                            tvMaxPrice?.text = theString(R.string.ui_max_price_label)

                            alertDeviation!!.visibility = View.VISIBLE
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.unsubscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            // 3. subscribe by changing symbol
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.subscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            fBinder.update()
                            if (fData.currentSymbol != null) {
                                fBinder.putTick(fData.currentSymbol!!.lastTick)
                            }
                            setBidValues(isFirstModify)
                        }
                        1 -> {
                            val items = type[1]
                            typeDialog?.text = items.listableTitle
                            condition = typeCondition[1]
                            fData.typeSymbol = items.listableTitle
                            lineMinPrice!!.setTitle(
                                theString(R.string.ui_min_price_label),
                                theString(R.string.ui_min_price_label)
                            )
                            lineMaxPrice!!.setTitle(
                                theString(R.string.ui_max_price_label),
                                theString(R.string.ui_max_price_label)
                            )
                            tvMinPrice?.text = theString(R.string.ui_min_price_label)
                            tvMaxPrice?.text = theString(R.string.ui_max_price_label)
                            alertDeviation!!.visibility = View.VISIBLE
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.unsubscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            // 3. subscribe by changing symbol
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.subscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            fBinder.update()
                            if (fData.currentSymbol != null) {
                                fBinder.putTick(fData.currentSymbol!!.lastTick)
                            }
                            setAskValues(isFirstModify)
                        }

                        2 -> {
                            val items = type[2]
                            typeDialog?.text = items.listableTitle
                            condition = typeCondition[2]
                            fData.typeSymbol = items.listableTitle
                            tvCurrentPrice?.text = theString(R.string.ui_current_spread_label)
                            lineMinPrice!!.setTitle(
                                theString(R.string.ui_min_spread_label),
                                theString(R.string.ui_min_spread_label)
                            )
                            lineMaxPrice!!.setTitle(
                                theString(R.string.ui_max_spread_label),
                                theString(R.string.ui_max_spread_label)
                            )
                            tvMinPrice?.text = theString(R.string.ui_min_spread_label)
                            tvMaxPrice?.text = theString(R.string.ui_max_spread_label)
                            // Spread alerts have no deviation; isDeviationHide marks this in fData.
                            alertDeviation!!.visibility = View.GONE
                            // The Bid and Ask branches reset this flag indirectly: their
                            // set*Values live branch sets isDeviationHide back to false when a
                            // symbol is selected.
                            fData.isDeviationHide = true
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.unsubscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            // 3. subscribe by changing symbol
                            if (fData.currentSymbol != null) {
                                connection!!.cd.tickDispatch.subscribe(
                                    fData.currentSymbol!!.id,
                                    1
                                )
                            }
                            fBinder.update()
                            if (fData.currentSymbol != null) {
                                fBinder.putTick(fData.currentSymbol!!.lastTick)
                            }


                            setSpreadValues(isFirstModify)
                        }
                    }

                    // In modify mode a type change can make the form differ from the stored alert,
                    // so confirm is re-evaluated.
                    if (fData.isModify) {
                        checkChangeData()
                    }
                }

                override fun cancel() {}
            }).show(fragMgr)
    }


    /**
     * Builds the min and max fields for a Bid alert. The live branch uses the current bid, the day
     * close, or zeros when neither exists. The stored branch, used on the first modify load,
     * restores fData.minPrice and fData.maxPrice and limits them around the current bid.
     */
    fun setBidValues(isModify: Boolean) {
        if (fData.currentSymbol != null && !isModify) {
            alertDeviation?.visibility = View.VISIBLE
            fData.isDeviationHide = false
            with(fData.currentSymbol!!) {
                setBidValueView(lineCurrentPrice)
                fData.currentPriceOfSelectedSymbol = lastTick.bid ?: TTDecimal.ZERO
                lineMinPrice?.setPrecision(precision)
                lineMaxPrice?.setPrecision(precision)
                // The step is DEF_TRADE_PRICE_STEP divided by the symbol multiplier at precision +
                // 2 scale, and it is both the spinner increment and the gap kept between the band
                // and the price.
                val decimal =
                    FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)

                fData.stepSymbol = decimal
                if (lastTick.bid != null) {
                    priceForDeviation = lastTick.bid!!.toDouble()
                    // The minimum may range from 0 up to one step below the bid; the maximum
                    // starts at the bid and has no upper bound.
                    lineMinPrice?.setMinMax(TTDecimal.ZERO, lastTick.bid!!.subtract(decimal), decimal)
                    lineMaxPrice?.setMinMax(lastTick.bid, null, decimal)
                    // The defaults lie deviation percent below and above the bid. Example: bid
                    // 1.2000 with deviation 5 gives 1.2000 − 0.0600 = 1.1400 and 1.2000 + 0.0600 =
                    // 1.2600.
                    lineMinPrice?.value =
                        lastTick.bid!!.subtract(
                            lastTick.bid!!
                                .multiply(lineDeviation?.value)
                                .divide(TTDecimal.D100)
                        )
                    lineMaxPrice?.value =
                        lastTick.bid!!.add(
                            lastTick.bid!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                } else if (lastDayClose != null) {
                    lineMinPrice?.setValue(
                        lastDayClose!!.subtract(
                            lastDayClose!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                    )
                    lineMaxPrice?.setValue(
                        lastDayClose!!.add(
                            lastDayClose!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                    )
                    lineMinPrice?.setMinMax(TTDecimal.MINUS_HUNDRED, lastDayClose!!.subtract(decimal), decimal)
                    lineMaxPrice?.setMinMax(lastDayClose, null, decimal) ?: run {
                        lineMinPrice?.setValue(TTDecimal.ZERO)
                        lineMaxPrice?.setValue(TTDecimal.ZERO)
                        lineMinPrice?.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                        lineMaxPrice?.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                        alertDeviation?.visibility = View.GONE
                        fData.isDeviationHide = true
                    }
                } else {
                    // With neither a bid nor a day close, both fields start at zero with a floor
                    // of MINUS_HUNDRED, and the deviation row is hidden because there is no price
                    // to take a percentage of.
                    lineMinPrice?.setValue(TTDecimal.ZERO)
                    lineMaxPrice?.setValue(TTDecimal.ZERO)
                    lineMinPrice?.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                    lineMaxPrice?.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                    alertDeviation?.visibility = View.GONE
                    fData.isDeviationHide = true
                }
            }

        } else if (findingSymbol != null) {
            findingSymbol?.apply {

                setBidValueView(lineCurrentPrice)
                fData.currentPriceOfSelectedSymbol = lastTick.bid ?: TTDecimal.ZERO

                lineMinPrice?.setPrecision(precision)
                lineMaxPrice?.setPrecision(precision)

                val decimal =
                    FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)

                fData.stepSymbol = decimal

                fData.deviationMaxPrice = TTDecimal.valueOf(fData.maxPrice.toDouble())
                fData.deviationMinPrice = TTDecimal.valueOf(fData.minPrice.toDouble())

                lineMinPrice?.setMinMax(TTDecimal.ZERO, fData.currentPriceOfSelectedSymbol, decimal)
                lineMinPrice?.setMinMax(TTDecimal.ZERO, fData.currentPriceOfSelectedSymbol.subtract(decimal), decimal)
                lineMaxPrice?.setMinMax(fData.currentPriceOfSelectedSymbol, null, decimal)

                // The stored band is applied after the limits, which are set around the current
                // bid.
                lineMinPrice?.setValue(TTDecimal.valueOf(fData.minPrice.toDouble()), false)
                lineMaxPrice?.setValue(TTDecimal.valueOf(fData.maxPrice.toDouble()), false)

                // Clearing the flag makes the next symbol or type change use live prices.
                isFirstModify = false
            }
        }
    }

    /**
     * Ask counterpart of setBidValues, with the same step, the same percentage band and the same
     * fallbacks. With only a day close, the minimum field's limits run from MINUS_HUNDRED with no
     * upper bound.
     */
    fun setAskValues(isModify: Boolean) {
        if (fData.currentSymbol != null && !isModify) {
            alertDeviation!!.visibility = View.VISIBLE
            fData.isDeviationHide = false
            with(fData.currentSymbol!!) {
                setAskValueView(lineCurrentPrice)
                fData.currentPriceOfSelectedSymbol = lastTick.ask ?: TTDecimal.ZERO
                lineMinPrice!!.setPrecision(precision)
                lineMaxPrice!!.setPrecision(precision)

                if (lastTick.ask != null) {
                    priceForDeviation = lastTick.ask!!.toDouble()
                    val decimal =
                        FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)
                    fData.stepSymbol = decimal

                    lineMinPrice!!.setMinMax(TTDecimal.ZERO, lastTick.ask!!.subtract(decimal), decimal)
                    lineMaxPrice!!.setMinMax(lastTick.ask, null, decimal)

                    // Example: ask 1.2002 with deviation 5 gives a minimum of 1.2002 − 0.06001 =
                    // 1.14019 and a maximum of 1.26021, shown at the symbol's precision.
                    lineMinPrice!!.value =
                        lastTick.ask!!.subtract(
                            lastTick.ask!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                    lineMaxPrice!!.value =
                        lastTick.ask!!.add(
                            lastTick.ask!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                } else if (lastDayClose   != null) {
                    val decimal =
                        FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)

                    fData.stepSymbol = decimal
                    lineMinPrice!!.value =
                        lastDayClose!!.subtract(
                            lastDayClose!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                    lineMaxPrice!!.value =
                        lastDayClose!!.add(
                            lastDayClose!!
                                .multiply(lineDeviation!!.value)
                                .divide(TTDecimal.D100)
                        )
                    lineMinPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                    lineMaxPrice!!.setMinMax(lastDayClose, null, decimal)
                } else {

                    val decimal =
                        FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)

                    fData.stepSymbol = decimal
                    lineMinPrice!!.setValue(TTDecimal.ZERO)
                    lineMaxPrice!!.setValue(TTDecimal.ZERO)
                    lineMinPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                    lineMaxPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, decimal)
                    alertDeviation!!.visibility = View.GONE
                    fData.isDeviationHide = true
                }
            }

        } else if (findingSymbol != null) {

            // Stored-values branch for the first modify load: it restores the saved band and
            // places the limits around the current ask.
            with(findingSymbol!!) {

                setAskValueView(lineCurrentPrice)
                fData.currentPriceOfSelectedSymbol = lastTick.ask ?: TTDecimal.ZERO

                lineMinPrice!!.setPrecision(precision)
                lineMaxPrice!!.setPrecision(precision)

                val decimal =
                    FxAppHelper.DEF_TRADE_PRICE_STEP.divide(multiplier, precision + 2)

                fData.stepSymbol = decimal

                fData.deviationMaxPrice = TTDecimal.valueOf(fData.maxPrice.toDouble())
                fData.deviationMinPrice = TTDecimal.valueOf(fData.minPrice.toDouble())

                lineMinPrice!!.setMinMax(TTDecimal.ZERO, fData.currentPriceOfSelectedSymbol.subtract(decimal), decimal)
                lineMaxPrice!!.setMinMax(fData.currentPriceOfSelectedSymbol, null, decimal)

                lineMinPrice!!.setValue(TTDecimal.valueOf(fData.minPrice.toDouble()), false)
                lineMaxPrice!!.setValue(TTDecimal.valueOf(fData.maxPrice.toDouble()), false)

                isFirstModify = false
            }
        }
    }

    /**
     * Spread bands are whole numbers: precision 0 and a step of ONE. The live branch centres the
     * band on the symbol's spread; the stored branch relabels the fields as spread fields and
     * restores fData.minPrice and fData.maxPrice.
     */
    fun setSpreadValues(isModify: Boolean) {
        if (fData.currentSymbol != null && !isModify) {
            with(fData.currentSymbol!!) {
                lineCurrentPrice?.text = getSpreadText()
                lineMaxPrice!!.setPrecision(0)
                lineMinPrice!!.setPrecision(0)

                if (spread  != null) {
                    val valueSpread = spread!!
                    fData.spread = TTDecimal.valueOf(valueSpread)

                    fData.stepSymbol = TTDecimal.ONE
                    lineMinPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, fData.spread, TTDecimal.ONE)
                    lineMaxPrice!!.setMinMax(fData.spread, null, TTDecimal.ONE)

                    // Example: spread 20 with deviation 10 gives a minimum of 20 − 2 = 18 and a
                    // maximum of 20 + 2 = 22. The minimum's range tops out at the spread itself.
                    lineMinPrice!!.value = fData.spread.subtract(
                        fData.spread
                            .multiply(lineDeviation!!.value)
                            .divide(TTDecimal.D100)
                    )
                    lineMaxPrice!!.value = fData.spread.add(
                        fData.spread
                            .multiply(lineDeviation!!.value)
                            .divide(TTDecimal.D100)
                    )
                } else {

                    // Without a spread value both fields start at 1, bounded only below by
                    // MINUS_HUNDRED.
                    fData.spread = TTDecimal.ONE
                    fData.stepSymbol = TTDecimal.ONE

                    lineMinPrice!!.value = TTDecimal.ONE
                    lineMaxPrice!!.value = TTDecimal.ONE
                    lineMinPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, TTDecimal.ONE)
                    lineMaxPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, TTDecimal.ONE)
                }
            }
        } else if (findingSymbol != null) {

            fData.stepSymbol = TTDecimal.ONE

            tvCurrentPrice?.text = theString(R.string.ui_current_spread_label)
            lineMinPrice!!.setTitle(
                theString(R.string.ui_min_spread_label),
                theString(R.string.ui_min_spread_label)
            )
            lineMaxPrice!!.setTitle(
                theString(R.string.ui_max_spread_label),
                theString(R.string.ui_max_spread_label)
            )
            tvMinPrice?.text = theString(R.string.ui_min_spread_label)
            tvMaxPrice?.text = theString(R.string.ui_max_spread_label)
            alertDeviation!!.visibility = View.GONE
            fData.isDeviationHide = true

            lineCurrentPrice?.text = findingSymbol!!.getSpreadText()
            // Falls back to a spread of 1 when the modified symbol has none.
            fData.spread =TTDecimal.valueOf(findingSymbol?.spread ?: 1L)

            lineMaxPrice!!.setPrecision(0)
            lineMinPrice!!.setPrecision(0)

            lineMinPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, TTDecimal.ONE)
            lineMaxPrice!!.setMinMax(TTDecimal.MINUS_HUNDRED, null, TTDecimal.ONE)

            // Stored values are used only when at least one of them contains a decimal point, and
            // they are then truncated to whole numbers: "15.0" becomes 15. When neither contains a
            // point, both fields are set to 1.
            if (!fData.minPrice.contains(".") && !fData.maxPrice.contains(".")) {
                fData.deviationMaxPrice = TTDecimal.ONE
                fData.deviationMinPrice = TTDecimal.ONE
                lineMinPrice!!.value = TTDecimal.ONE
                lineMaxPrice!!.value = TTDecimal.ONE
            } else {

                fData.deviationMaxPrice = TTDecimal.valueOf(fData.maxPrice.toDouble())
                fData.deviationMinPrice = TTDecimal.valueOf(fData.minPrice.toDouble())
                lineMinPrice!!.value = TTDecimal.valueOf(fData.minPrice.toDouble().toInt())
                lineMaxPrice!!.value = TTDecimal.valueOf(fData.maxPrice.toDouble().toInt())
            }

            isFirstModify = false
        }
    }


    /**
     * Shows a one-button dialog with the given message. The listener object overrides nothing, so
     * closing the dialog has no further effect.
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
     * Enables confirm only if some part of the form differs from the loaded alert. The expected
     * expiration is the stored one, or now plus ten minutes when none is stored. The min and max
     * are compared as doubles, so "1.10" and 1.1 count as equal. Example: editing only the push
     * message makes its clause false and enables confirm.
     */
    fun checkChangeData() {

        var createExpirationDeal = Date(Calendar.getInstance().timeInMillis + tenMinutes)

        if (fData.expiration.isNotEmptyValue()) {
            createExpirationDeal = DateTimeManager.parseServerUTC(fData.expiration)
        }

        confirmButton!!.isEnabled = !(

                symbolDialog!!.text == fData.symbol &&
                        stateOfExpiration == expirationCheckBox!!.isChecked &&
                        typeDialog!!.text == fData.typeParse &&
                        condition == fData.type &&
                        checkDate(createExpirationDeal) &&
                        emailCheckBox!!.isChecked == emailCheckBoxIsChecked &&
                        pushCheckBox!!.isChecked == pushCheckBoxIsChecked &&
                        telegramCheckBox!!.isChecked == telegramCheckBoxIsChecked &&
                        fData.maxPrice.toDouble() == lineMaxPrice!!.value.toDouble() &&
                        fData.minPrice.toDouble() == lineMinPrice!!.value.toDouble() &&
                        fData.isEnable == fData.isEnableClicked &&
                        etPush!!.text.toString() == fData.notificationMessagePush &&
                        etTelegram!!.text.toString() == fData.notificationMessageTelegram &&
                        etEmail!!.text.toString() == fData.notificationMessageEmail
                )
    }

    private fun checkDate(date: Date): Boolean {
        // With a stored expiration, it reports no change while the label still shows that date
        // formatted the same way. Without one, it compares the stored value with theEmptyString,
        // and the label is not consulted.
        val expirationText = orderExpirationDialog!!.text.toString()
        val dateString = if (expirationText != "") {
            DateTimeManager.makeDateTimeString(date)
        } else ""
        return if (fData.expiration.isNotEmptyValue()) {
            orderExpirationDialog?.text == dateString
        } else fData.expiration == theEmptyString
    }

    private fun checkEnableTelegram() {
        // The Telegram title turns red whenever the global Telegram preference is off, to mark the
        // channel as unavailable.
        if (GlobalPreferenceManager.isTelegramEnable.value) {
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))
        } else {
            telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }

    private fun checkEnableEmail() {
        if (GlobalPreferenceManager.isEmailEnable.value) {
            mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))
        } else {
            mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
        }
    }

    /**
     * The push title is red unless every object in the chain exists, push is enabled in the
     * connection settings and custom alert pushes are on. Example: push enabled with
     * isCustomAlertPushesOn false still gives red.
     */
    fun checkEnablePush() {
        // It returns early when called before initHolder has bound the title.
        if (pushNotificationTitle == null) {
            return
        }

        val connection: ConnectionObject? = connection
        val connectionSettings: ConnectionSettings? = connection?.connectionSettings
        val pushEnable = connectionSettings?.isPushEnable
        val cda = connection?.cda
        val alerts = cda?.alerts
        // pushes enabled in settings and custom alert pushes switched on
        val color: Int =
            if (connection == null ||
                connectionSettings == null ||
                pushEnable == null ||
                !pushEnable.value ||
                cda == null ||
                alerts == null ||
                !alerts.isCustomAlertPushesOn
            ) {
                R.color.tt_red
            } else {
                R.color.tt2
            }
        pushNotificationTitle!!.setTextColor(theColor(color))
    }

    /**
     * Used in create mode: both buttons are enabled exactly when at least one channel checkbox is
     * checked. Checkbox listeners fire after the new state is stored, so the call sees the state
     * just toggled.
     */
    private fun checkEmptyFields() {
        if (
            !emailCheckBox!!.isChecked &&
            !pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked
        ) {
            confirmButton!!.isEnabled = false
            testButton!!.isEnabled = false
        } else {
            confirmButton!!.isEnabled = true
            testButton!!.isEnabled = true
        }
    }
}
