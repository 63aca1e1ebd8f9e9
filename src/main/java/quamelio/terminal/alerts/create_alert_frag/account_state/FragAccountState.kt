/*
 * Builds the screen for creating, modifying or test-sending an alert on an account condition:
 * margin call, margin call revocation, stop out, margin level or equity. onViewCreatedEx fills the
 * views with defaults for a new alert, or from fData when fData.isModify is set, and then attaches
 * listeners. In modify mode, checkChangeData keeps the confirm button enabled only while the form
 * differs from the loaded alert. Both buttons go through testButtonClick or confirmButtonClick,
 * which validate and call getAllData; that restarts the fragment scope and runs sendJSON, which
 * builds the JSON body and enqueues a create, modify or test request. The fields condition,
 * dateSeconds, valueSaved and the *IsChecked flags carry state between set-up, listeners, the
 * change check and sending.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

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
import quamelio.terminal.common.ui.NumericLineViewMaterialDesign
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

/**
 * Parameterised with FDAccountState and FBAccountState, and createBinder supplies the binder.
 * Every view field stays null until initHolder runs, and most later code dereferences them with
 * !!, so listeners may only touch views after initHolder.
 */
class FragAccountState : TTFragment<FDAccountState, FBAccountState>() {
	var rlAccountState: RelativeLayout? = null
	var rlEmailNotif: View? = null
	var rlTelegramNotif: View? = null
	var rlPushNotif: View? = null
	var rlOrderExpiration: RelativeLayout? = null
	var orderExpirationDialog: TextView? = null
	var svAccountState: ScrollView? = null
	var orderStateDialog: TextView? = null
	var confirmButton: Button? = null
	var cancelButton: Button? = null
	var testButton: Button? = null
	var pushCheckBox: CheckBox? = null
	var telegramCheckBox: CheckBox? = null
	var emailCheckBox: CheckBox? = null
	var expirationCheckBox: CheckBox? = null
	var alertDeviation: LinearLayout? = null
	var lineDeviation: NumericLineViewMaterialDesign? = null
	var alertDeviationValue: LinearLayout? = null
	var lineDeviationValue: NumericLineViewMaterialDesign? = null
	var disableAlert: ImageView? = null
	var enableAlert: ImageView? = null
	var tvValue: TextView? = null
	var etPush: EditText? = null
	var etTelegram: EditText? = null
	var etEmail: EditText? = null
	var telegramNotificationTitle: TextView? = null
	var mailNotificationTitle: TextView? = null
	var pushNotificationTitle: TextView? = null
	var disableAlertClick: Boolean = false
	/**
	 * Checkbox states as loaded from fData in modify mode. checkChangeData compares the live
	 * checkboxes against these three flags to tell whether the channel choice changed; for a new
	 * alert they stay false.
	 */
	var emailCheckBoxIsChecked: Boolean = false
	var telegramCheckBoxIsChecked: Boolean = false
	var pushCheckBoxIsChecked: Boolean = false
	/**
	 * True only when a modified alert was loaded with a real expiration; checkChangeData treats a
	 * mismatch with expirationCheckBox as a change.
	 */
	var stateOfExpiration: Boolean = false
	/**
	 * Threshold placed in the request, recomputed by sendJSON on each send: the percentage field
	 * divided by 100, or the equity field as entered.
	 */
	var value = 0.0
	/**
	 * Server condition name, chosen in showAccountStateDialog or loaded from fData.state. When it
	 * is empty, both button handlers show the empty-parameter toast instead of sending.
	 */
	var condition: String = ""
	var notification: String = ""
	var notificationPushText: String = ""
	var notificationTelegramText: String = ""
	var notificationEmailText: String = ""
	/**
	 * Value as loaded for a modified alert, in displayed units, so margin level is stored in
	 * percent. isChangeValue compares the current field against it.
	 */
	var valueSaved: TTDecimal = TTDecimal.ZERO
	/**
	 * Selects the test endpoint in sendJSON, but only when fData.isModify is false.
	 * testButtonClick sets it and confirmButtonClick clears it.
	 */
	var isTestAlert: Boolean = false
	/**
	 * Ten minutes in milliseconds (10 × 60 × 1000), the default distance from now for a new
	 * expiration.
	 */
	val tenMinutes: Long = 600000
	/**
	 * Chosen expiration. It starts ten minutes after the fragment is created and is replaced from
	 * fData.expiration or from the date dialog. It is sent through formatDate only while
	 * expirationCheckBox is checked.
	 */
	var dateSeconds: Date? = Date(Calendar.getInstance().timeInMillis + tenMinutes)

	/**
	 * Titles for the condition picker. Their order matters, because showAccountStateDialog maps
	 * indices 0 to 4 to MarginCall, MarginCallRevocation, StopOut, MarginLevelLessThan and
	 * EquityLessThan.
	 */
	private val accountStates: List<IListable> = listOf(
		ListableItem(theString(R.string.ui_margin_call)),
		ListableItem(theString(R.string.ui_margin_call_revocation)),
		ListableItem(theString(R.string.ui_stop_out_title)),
		ListableItem(theString(R.string.ui_margin_level)),
		ListableItem(theString(R.string.ui_equity)))

	/**
	 * Key under which FragmentProvider tracks this screen; onBackPressed removes the same type.
	 */
	override val fragmentType: FragmentType = FragmentType.FRAG_ACCOUNT_STATE

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.alerts_frag_account_state, container, false)
	}

	/**
	 * Leaving the screen unregisters it from FragmentProvider and blanks the three notification
	 * types and messages in fData, so they read as empty when fData is used again.
	 */
	override fun onBackPressed(): Boolean {
		FragmentProvider.removeFragment(FragmentType.FRAG_ACCOUNT_STATE)

		fData.apply {
			notificationTypePush = ""
			notificationMessagePush = ""
			notificationTypeTelegram = ""
			notificationMessageTelegram = ""
			notificationTypeEmail = ""
			notificationMessageEmail = ""
		}

		return super.onBackPressed()
	}

	/**
	 * Locks the activity to sensor portrait while this screen is resumed; onPause hands rotation
	 * back to the full sensor.
	 */
	override fun onResume() {
		super.onResume()
		requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
	}

	override fun onPause() {
		super.onPause()
		requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
	}

	/**
	 * The binder receives this fragment; getAllData calls its update after each send.
	 */
	override fun createBinder() = FBAccountState(this)

	/**
	 * Looks up every view once. Both the casts and the !! calls throw straight away if the layout
	 * lacks one of these ids, instead of failing later inside a listener.
	 */
	override fun initHolder(view: View) {
		svAccountState = view.findViewById(R.id.sv_account_state) as ScrollView
		rlOrderExpiration = view.findViewById(R.id.rl_order_expiration) as RelativeLayout
		rlAccountState = view.findViewById(R.id.rl_account_state) as RelativeLayout
		rlPushNotif = view.findViewById(R.id.rl_push_notif)
		rlTelegramNotif = view.findViewById(R.id.rl_telegram_notif)
		rlEmailNotif = view.findViewById(R.id.rl_mail_notif)
		orderExpirationDialog = view.findViewById(R.id.order_expiration_dialog) as TextView
		tvValue = view.findViewById(R.id.tv_value) as TextView
		orderStateDialog = view.findViewById(R.id.order_state_dialog) as TextView
		confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
		cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!
		testButton = view.findViewById<Button>(R.id.test_alert_button)!!
		pushCheckBox = view.findViewById<CheckBox>(R.id.push_checkbox)!!
		etPush = view.findViewById<EditText>(R.id.push_notification_dialog)!!
		telegramCheckBox = view.findViewById<CheckBox>(R.id.telegram_checkbox)!!
		etTelegram = view.findViewById<EditText>(R.id.telegram_notif_dialog)!!
		emailCheckBox = view.findViewById<CheckBox>(R.id.mail_checkbox)!!
		etEmail = view.findViewById<EditText>(R.id.mail_notif_dialog)!!
		expirationCheckBox = view.findViewById<CheckBox>(R.id.expiration_checkbox)!!
		alertDeviation = view.findViewById<LinearLayout>(R.id.ll_value)!!
		lineDeviation = view.findViewById<NumericLineViewMaterialDesign>(R.id.line_value)!!
		alertDeviationValue = view.findViewById<LinearLayout>(R.id.alert_deviation_value)!!
		lineDeviationValue = view.findViewById<NumericLineViewMaterialDesign>(R.id.line_deviation_value)!!
		disableAlert = view.findViewById<ImageView>(R.id.disable_alert)!!
		enableAlert = view.findViewById<ImageView>(R.id.enable_alert)!!
		telegramNotificationTitle = view.findViewById<TextView>(R.id.telegram_notif_title)!!
		mailNotificationTitle = view.findViewById<TextView>(R.id.mail_notif_title)!!
		pushNotificationTitle = view.findViewById<TextView>(R.id.push_notification_title)!!

	}

	/**
	 * Order matters here. The title colours are set first, then the form is filled either for a
	 * new alert or from fData, and only after that are the checkbox and button listeners attached.
	 * As a result, setting isChecked while loading a modified alert does not fire those listeners.
	 */
	override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
		super.onViewCreatedEx(view, savedInstanceState)
		cancelButton?.text = theString(R.string.ui_cancel)

		initObservers()
		checkEnableTelegram()
		checkEnableEmail()
		checkEnablePush()

		// New alert: all three channels start dimmed and uneditable, the alert is enabled, and the
		// condition defaults to the first picker entry. The expiration label shows now plus ten
		// minutes, dimmed. Confirm and test start disabled until checkEmptyFields sees a checked
		// channel.
		if (!fData.isModify)
		{
			rlPushNotif!!.alpha = 0.5f
			rlTelegramNotif!!.alpha = 0.5f
			rlEmailNotif!!.alpha = 0.5f
			fData.isEnable = true
			enableAlert!!.visibility = View.VISIBLE
			disableAlert!!.visibility = View.GONE
			// The title and condition must agree; index 0 of accountStates corresponds to
			// MarginCall.
			orderStateDialog?.text = accountStates[0].listableTitle
			condition = "MarginCall"
			orderExpirationDialog!!.alpha = 0.5f
			// The label is computed from a fresh now plus ten minutes, not from dateSeconds, so
			// the two can differ by the time between construction and view creation.
			orderExpirationDialog!!.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))

			etEmail!!.isEnabled = false
			etPush!!.isEnabled = false
			etTelegram!!.isEnabled = false
			confirmButton!!.isEnabled = false
			testButton!!.isEnabled = false

			// The two icons act as one toggle: tapping the visible icon flips fData.isEnable and
			// swaps which icon is shown.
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

		// Modify mode loads everything from fData and records the loaded state in the *IsChecked
		// flags, valueSaved, stateOfExpiration and fData.isEnableClicked. It then calls
		// checkChangeData so that confirm reflects whether anything already differs.
		if (fData.isModify) {
			// Relabels confirm as modify. confirmButtonClick later tells modify from create by
			// comparing this label.
			confirmButton = requireView().findViewById<Button>(R.id.confirm_alert_button)!!
			confirmButton?.text = theString(R.string.ui_modify)
			// Maps the server state to its title. An unrecognised state leaves the layout's title
			// untouched.
			when (fData.state) {
				"MarginCallRevocation" -> {
					orderStateDialog!!.text = theString(R.string.ui_margin_call_revocation)
				}
				"MarginLevelLessThan" -> {
					orderStateDialog!!.text = theString(R.string.ui_margin_level)
				}
				"MarginCall" -> {
					orderStateDialog!!.text = theString(R.string.ui_margin_call)
				}
				"StopOut" -> {
					orderStateDialog!!.text = theString(R.string.ui_stop_out_title)
				}
				"EquityLessThan" -> {
					orderStateDialog!!.text = theString(R.string.ui_equity)
				}
			}
			// condition takes the raw server state even when it matched none of the titles above.
			condition = fData.state
			// Keeps the loaded enable flag so that checkChangeData can detect a toggle of the
			// enable icons.
			fData.isEnableClicked = fData.isEnable

			if (fData.isEnable) {
				enableAlert!!.visibility = View.VISIBLE
				disableAlert!!.visibility = View.GONE
			} else {
				enableAlert!!.visibility = View.GONE
				disableAlert!!.visibility = View.VISIBLE
			}

			// A value of "—" is treated as no threshold, and neither value row is shown. Equity is
			// shown as stored; other conditions arrive as a fraction and are shown in percent, so
			// 0.5 becomes 50 with a % suffix.
			if (fData.value != "—") {
				if (condition.contains("Equity")) {
					lineDeviationValue!!.value = TTDecimal.valueOf(fData.value.toDouble())
					valueSaved = lineDeviationValue!!.value
					alertDeviationValue!!.visibility = View.VISIBLE
					tvValue!!.visibility = View.VISIBLE
				} else {
					lineDeviation!!.value = TTDecimal.valueOf(fData.value.toDouble() * 100)
					valueSaved = lineDeviation!!.value
					lineDeviation!!.setAdditionalChar("%")
					alertDeviation!!.visibility = View.VISIBLE
					tvValue!!.visibility = View.VISIBLE
				}
			}

			// A real expiration is parsed from the server's UTC text, shown at full opacity with
			// its box ticked, and its row opens the date dialog. Otherwise the row shows now plus
			// ten minutes, dimmed.
			if (fData.expiration != "" && fData.expiration != "—") {
				val date = DateTimeManager.parseServerUTC(fData.expiration)
				dateSeconds = date
				val currentDate = DateTimeManager.makeDateTimeString(date)
				orderExpirationDialog?.text = currentDate
				orderExpirationDialog!!.alpha = 1f
				expirationCheckBox!!.isChecked = true
				stateOfExpiration = true
				rlOrderExpiration?.setOnSafeClickListener {
					showDateTimeDialogExpiration()
				}
			} else {
				stateOfExpiration = false
				orderExpirationDialog!!.alpha = 0.5f
				orderExpirationDialog!!.text = DateTimeManager.makeDateTimeString(Date(Calendar.getInstance().timeInMillis + tenMinutes))
			}

			// Every channel is reset to off first. Only a channel whose type in fData matches is
			// then turned back on with its message. The three count branches are identical, and a
			// count outside 1 to 3 leaves every channel off.
			emailCheckBox!!.isChecked = false
			etEmail!!.isEnabled = false
			pushCheckBox!!.isChecked = false
			etPush!!.isEnabled = false
			telegramCheckBox!!.isChecked = false
			etTelegram!!.isEnabled = false
			rlPushNotif!!.alpha = 0.5f
			rlTelegramNotif!!.alpha = 0.5f
			rlEmailNotif!!.alpha = 0.5f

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

			// Editing is allowed only in the channels that ended up checked.
			etEmail!!.isEnabled = emailCheckBox!!.isChecked
			etPush!!.isEnabled = pushCheckBox!!.isChecked
			etTelegram!!.isEnabled = telegramCheckBox!!.isChecked

			// Same toggle as for a new alert, except that each tap re-runs the change check.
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

			// In modify mode every text edit re-runs checkChangeData. Restoring a message to its
			// loaded text can therefore disable confirm again.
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
			checkChangeData()
		}

		// The condition picker opens in both modes.
		rlAccountState?.setOnSafeClickListener {
			showAccountStateDialog()
		}

		cancelButton?.setOnSafeClickListener {
			requireActivity().onBackPressed()
		}

		// For a new alert, checkEmptyFields runs on each toggle; for a modified alert,
		// checkChangeData runs instead. Inside this listener isChecked already holds the new
		// state, so both checks see it.
		pushCheckBox!!.setOnCheckedChangeListener{ _, isChecked ->
			if(!fData.isModify)
				checkEmptyFields()

			if(isChecked) {
				rlPushNotif!!.alpha = 1f
				notification = "Push"
				notificationPushText = etPush!!.text.toString()
				etPush!!.isEnabled = true
				// The input type is reset to plain text each time the channel is switched on.
				etPush?.inputType = InputType.TYPE_CLASS_TEXT
				if(fData.isModify)
					checkChangeData()
			} else {
				if(fData.isModify)
					checkChangeData()
				rlPushNotif!!.alpha = 0.5f
				notification = ""
				etPush!!.isEnabled = false
			}
		}

		// Each toggle resets the title to the normal colour. The block below repaints it red when
		// the global telegram setting is explicitly false, so the warning colour survives
		// toggling.
		telegramCheckBox!!.setOnCheckedChangeListener{ _, isChecked ->
			if(!fData.isModify)
				checkEmptyFields()

			telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))

			if(isChecked) {
				if(fData.isModify)
					checkChangeData()
				rlTelegramNotif!!.alpha = 1f
				notification = "Telegram"
				notificationTelegramText = etTelegram!!.text.toString()
				etTelegram!!.isEnabled = true
				etTelegram?.inputType = InputType.TYPE_CLASS_TEXT
			} else {
				if(fData.isModify)
					checkChangeData()
				rlTelegramNotif!!.alpha = 0.5f
				notification = ""
				etTelegram!!.isEnabled = false
			}

			// Only an explicit false counts here; a null setting keeps the normal colour.
			if(GlobalPreferenceManager.isTelegramEnable.value == false) {
				telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
				if(fData.isModify)
					checkChangeData()
				if(!fData.isModify)
					checkEmptyFields()
			}
		}

		emailCheckBox!!.setOnCheckedChangeListener{ _, isChecked ->
			if(!fData.isModify)
				checkEmptyFields()

			mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))

			if (isChecked) {
				if(fData.isModify)
					checkChangeData()
				rlEmailNotif!!.alpha = 1f
				notification = "Email"
				notificationEmailText = etEmail!!.text.toString()
				etEmail!!.isEnabled = true
				etEmail?.inputType = InputType.TYPE_CLASS_TEXT
			} else {
				if(fData.isModify)
					checkChangeData()
				rlEmailNotif!!.alpha = 0.5f
				notification = ""
				etEmail!!.isEnabled = false
			}

			// Same red-title rule for email, driven by GlobalPreferenceManager.isEmailEnable.
			if(GlobalPreferenceManager.isEmailEnable.value == false) {
				mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
				if(fData.isModify)
					checkChangeData()
				if(!fData.isModify)
					checkEmptyFields()
			}
		}

		// Ticking enables the row, attaches the date dialog and undims the label. Unticking
		// disables and dims the row, but dateSeconds keeps its value.
		expirationCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
			rlOrderExpiration!!.isEnabled = isChecked
			rlOrderExpiration!!.isClickable = isChecked
			if (isChecked) {
				rlOrderExpiration?.setOnSafeClickListener {
					showDateTimeDialogExpiration()
				}
				orderExpirationDialog!!.alpha = 1f

				// In modify mode a dateSeconds already in the past is put back to the loaded
				// expiration, if one exists. That date can itself be past, in which case
				// confirmButtonClick shows the expiration-time toast.
				if(fData.isModify) {
					if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
						if(fData.expiration != "" && fData.expiration != "—")
							dateSeconds = DateTimeManager.parseServerUTC(fData.expiration)
					}
				}

				if(fData.isModify)
					checkChangeData()
			} else {
				if(fData.isModify)
					checkChangeData()

				// Unticking in modify mode moves a past dateSeconds to now plus ten minutes. This
				// keeps the expiration-time toast in confirmButtonClick's fallback branches from
				// firing for a date that will not be sent.
				if(fData.isModify) {
					if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
						dateSeconds = Date(Calendar.getInstance().timeInMillis + tenMinutes)
					}
				}
				orderExpirationDialog!!.alpha = 0.5f
			}
		}

		// With push checked, both buttons require that neither custom-alert pushes nor the
		// connection's push setting is explicitly off; null counts as on. Otherwise
		// showAlertDialogTurnOnPushes is shown, and its callback continues with the same action.
		testButton?.setOnSafeClickListener {
			if(pushCheckBox?.isChecked == true) {
				if(connection?.cda?.alerts?.isCustomAlertPushesOn != false && connection?.connectionSettings?.isPushEnable?.value != false) {
					testButtonClick()
				} else {
					connection!!.cda.alerts.showAlertDialogTurnOnPushes(fragMgr) {
						testButtonClick()
					}
				}
			} else {
				testButtonClick()
			}
		}

		confirmButton?.setOnSafeClickListener {
			if(pushCheckBox?.isChecked == true) {
				if(connection?.cda?.alerts?.isCustomAlertPushesOn != false && connection?.connectionSettings?.isPushEnable?.value != false) {
					confirmButtonClick()
				} else {
					connection!!.cda.alerts.showAlertDialogTurnOnPushes(fragMgr) {
						confirmButtonClick()
					}
				}
			} else {
				confirmButtonClick()
			}
		}
	}

	/**
	 * Sends a test of the current form when a condition is set and at least one channel is
	 * checked; the expiration is not validated here. Clearing fData.isModify makes sendJSON reach
	 * the test branch. A later confirm sets the flag back according to the confirm label.
	 */
	private fun testButtonClick() {
		isTestAlert = true
		if (condition != "") {
			if (pushCheckBox!!.isChecked) {
				fData.isModify = false
				getAllData()
			} else if (telegramCheckBox!!.isChecked) {
				fData.isModify = false
				getAllData()
			} else if (emailCheckBox!!.isChecked) {
				fData.isModify = false
				getAllData()
			} else {
				showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
			}
		} else {
			showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
		}
	}

	/**
	 * Validates in this order: condition set, at least one channel checked, then an expiration in
	 * the future unless its box is unchecked. The mode is read from the confirm label rather than
	 * fData.isModify, because testButtonClick may have cleared that flag. A create disables
	 * confirm until an error callback re-enables it.
	 */
	private fun confirmButtonClick() {
		isTestAlert = false
		if (condition != "") {
			if (pushCheckBox!!.isChecked || telegramCheckBox!!.isChecked || emailCheckBox!!.isChecked) {
				if ((dateSeconds!!.time >= Calendar.getInstance().timeInMillis) || !expirationCheckBox!!.isChecked) {
					if (confirmButton!!.text == theString(R.string.ui_modify)) {
						fData.isModify = true
						getAllData()
					}
					if (confirmButton!!.text == theString(R.string.ui_confirm)) {
						fData.isModify = false
						getAllData()
						confirmButton!!.isEnabled = false
					}
				} else {
					showToast(R.string.ui_expiration_time, Toast.LENGTH_SHORT)
				}
			} else if (dateSeconds!!.time < Calendar.getInstance().timeInMillis) {
				showToast(R.string.ui_expiration_time, Toast.LENGTH_SHORT)
			} else {
				showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
			}
		} else if (dateSeconds!!.time < Calendar.getInstance().timeInMillis)
			showToast(R.string.ui_expiration_time, Toast.LENGTH_SHORT)
		else
			showToast(R.string.ui_empty_param, Toast.LENGTH_SHORT)
	}

	/**
	 * Collects observeNotificationSettings while the view is at least STARTED. repeatOnLifecycle
	 * cancels it on stop and restarts it on start, and the view's lifecycle scope ends it when the
	 * view is destroyed.
	 */
	fun initObservers() {
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				observeNotificationSettings()
			}
		}
	}

	/**
	 * In modify mode with a loaded expiration, the dialog opens at dateSeconds; otherwise it opens
	 * at now plus ten minutes, even after an earlier pick. A picked date earlier than now is
	 * ignored, and neither dateSeconds nor the label changes.
	 */
	fun showDateTimeDialogExpiration() {
		val data = FDDateTime(connection, null)

		if (fData.isModify && fData.expiration != "" && fData.expiration != "—") {
			data.setInitialParameters(dateSeconds, true, false, true)
		} else {
			data.setInitialParameters(Date(Calendar.getInstance().timeInMillis + tenMinutes),
									  true, false, true)
		}

		data.listener = FragDateTime.DateSelectListener { dateNumb ->
			if (Calendar.getInstance().timeInMillis <= dateNumb.time) {
				dateSeconds = dateNumb
				orderExpirationDialog?.text = DateTimeManager.makeDateTimeString(dateNumb)
				// Only a modified alert that was loaded with an expiration re-runs the change
				// check after a pick.
				if (fData.isModify && fData.expiration != "" && fData.expiration != "—") {
					if (fData.isModify) {
						checkChangeData()
					}
				}
			}
		}
		DateTimeDialog.newInstance().setData(data).show(requireFragmentManager(), "DateTimeDialog")
	}

	/**
	 * Fields are zero-padded with a 24-hour clock. sendJSON calls this only while
	 * expirationCheckBox is checked and otherwise sends an empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	fun formatDate(date: Date?): String {
		// Writes an ISO-8601 string with a literal 'Z' suffix. The formatter always uses UTC,
		// whatever the time-zone preference.
		val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CANADA)

		val timeZone = TimeZone.getTimeZone("UTC")
		sdf.timeZone = timeZone

		return sdf.format(date)
	}

	/** подготовка и запрос на все данные */
	private fun getAllData() {
		// Cancels the previous job and scope and builds a fresh Main scope, so each send starts in
		// a new coroutine. fBinder.update runs on Main once requestAllData returns.
		ttCoroutineSupFrag.cancel()
		ttCoroutineScopeFrag.cancel()
		ttCoroutineSupFrag = Job()
		ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
		ttCoroutineScopeFrag.launch {
			requestAllData()
			fBinder.update()
		}
	}

	/**
	 * withContext returns only after its async child finishes. sendJSON only enqueues the Retrofit
	 * call, so this returns before any response arrives.
	 */
	private suspend fun requestAllData() {
		withContext(Dispatchers.IO) {
			async { sendJSON() }
		}
	}

	/**
	 * Runs on an IO thread and reads the views directly. The body comes from
	 * AlertCreationJson.generateJson: mode, id, enable flag, condition, each channel's flag and
	 * text, the expiration string and value, plus fixed literal arguments.
	 */
	internal fun sendJSON() {
		// Which row is visible decides the scaling. Margin level is entered in percent, so 50
		// becomes 0.5. Otherwise the equity field is sent as entered, including when neither row
		// is visible.
		value = if (alertDeviation!!.visibility == View.VISIBLE) {
			lineDeviation!!.value.toDouble() / 100
		} else {
			lineDeviationValue!!.value.toDouble()
		}
		val alertCreationJson = AlertCreationJson()
		val jsonpost = alertCreationJson.generateJson(
			fData.isModify,
			fData.id,
			fData.isEnable,
			condition,
			"string",
			"",
			pushCheckBox!!.isChecked,
			etPush!!.text.toString(),
			telegramCheckBox!!.isChecked,
			etTelegram!!.text.toString(),
			emailCheckBox!!.isChecked,
			etEmail!!.text.toString(),
			if(expirationCheckBox!!.isChecked)formatDate(dateSeconds)else "",
			0,
			" ",
			"None",
			value,
			0.0,
			0.0
		)
		.toString()

		// Re-parsing the generated text into a JSONObject throws before any request is made if
		// generateJson produced invalid JSON.
		val js = JSONObject(jsonpost)
		val body: RequestBody = js.toString().toRequestBody(
			"application/json; charset=utf-8".toMediaTypeOrNull())
		// Endpoint choice: fData.isModify selects modify, otherwise isTestAlert selects test,
		// otherwise create. Every call carries the stored alert token in a Bearer header.
		if (fData.isModify) {
			AlertServiceAPI.methods()
				.modifyAlert(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", body)
				.enqueue(object: Callback<ResponseBody?> {
					// On 200 the screen closes through back handling and shows a toast. The listed
					// error codes show a dialog and re-enable confirm, and any other code does
					// nothing. Exceptions, such as requireActivity throwing once the fragment is
					// detached, are only printed.
					override fun onResponse(call: Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
						try {
							if(response.code() == 200) {
								requireActivity().onBackPressed()
								showToast(R.string.mgs_modify_success, Toast.LENGTH_SHORT)
							} else if (response.code() == 400) {
								showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 401) {
								showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 403) {
								showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 404) {
								showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 429) {
								showAlertDialogException(theString(R.string.ui_alerts_error_modify_alert_request))
								confirmButton!!.isEnabled = true
							}
						} catch (e: Exception) {
							e.printStackTraceDebug()
						}
					}
					// A network failure on modify only shows a toast, and confirm keeps its
					// current state.
					override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
						showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
					}
				})
		} else if (isTestAlert) {
			AlertServiceAPI.methods()
				.testAlert(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", body)
				.enqueue(object: Callback<ResponseBody?> {
					// A successful test keeps the screen open; the listed error codes show a
					// dialog and re-enable confirm, as in the other branches.
					override fun onResponse(call: Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
						try {
							if(response.code() == 200) {
								showToast(R.string.mgs_test_request_sent, Toast.LENGTH_SHORT)
							} else if (response.code() == 400) {
								showAlertDialogException(theString(R.string.ui_alerts_error_test_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 401) {
								showAlertDialogException(theString(R.string.ui_alerts_error_test_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 403) {
								showAlertDialogException(theString(R.string.ui_alerts_error_test_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 429) {
								showAlertDialogException(theString(R.string.ui_alerts_error_test_alert_request))
								confirmButton!!.isEnabled = true
							}
						} catch (e: Exception) {
							e.printStackTraceDebug()
						}
					}
					override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
						showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
					}
				})
		} else {
			AlertServiceAPI.methods()
				.createNewAlert(" Bearer ${SecurityGlobalPreferenceManager.alertToken.value}", body)
				.enqueue(object: Callback<ResponseBody?> {
					override fun onResponse(call: Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
						try {
							if(response.code() == 200) {
								requireActivity().onBackPressed()
								showToast(R.string.mgs_create_success, Toast.LENGTH_SHORT)
							} else if (response.code() == 400) {
								showAlertDialogException(theString(R.string.ui_alerts_error_create_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 401) {
								showAlertDialogException(theString(R.string.ui_alerts_error_create_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 403) {
								showAlertDialogException(theString(R.string.ui_alerts_error_create_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 406) {
								showAlertDialogException(theString(R.string.ui_alerts_error_create_alert_request))
								confirmButton!!.isEnabled = true
							} else if (response.code() == 429) {
								showAlertDialogException(theString(R.string.ui_alerts_error_create_alert_request))
								confirmButton!!.isEnabled = true
							}
						} catch (e: Exception) {
							e.printStackTraceDebug()
						}
					}
					// Unlike the other two failure handlers, create re-enables confirm, which
					// confirmButtonClick disabled before sending.
					override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
						showToast(R.string.mgs_alert_service_unavailable, Toast.LENGTH_SHORT)
						confirmButton?.isEnabled = true
					}
				})
		}
	}

	/**
	 * A selection sets the title, the condition string and which value row is visible. Margin
	 * level shows the percentage row, equity shows the plain row, and the other three hide both.
	 * In modify mode the change check runs afterwards; cancel does nothing.
	 */
	fun showAccountStateDialog() {
		AlertList<IListable, AlertSpinnerListItemHolder>()
			.setTypeButton(3)
			.setShouldRestoreAlert(false)
			.setTitle(R.string.ui_condition_label)
			.setAdapter(SimpleAlertListAdapter(accountStates, 0, false, false, true))
			.setListener(object : AlertList.OnListItemClickListener<IListable> {
				override fun done(item: IListable, index: Int) {
					when (index) {
						0 -> {
							orderStateDialog?.text = accountStates[0].listableTitle
							condition = "MarginCall"
							alertDeviation!!.visibility = View.GONE
							alertDeviationValue!!.visibility = View.GONE
							tvValue!!.visibility = View.GONE
						}
						1 -> {
							orderStateDialog?.text = accountStates[1].listableTitle
							condition = "MarginCallRevocation"
							alertDeviation!!.visibility = View.GONE
							alertDeviationValue!!.visibility = View.GONE
							tvValue!!.visibility = View.GONE
						}
						2 -> {
							orderStateDialog?.text = accountStates[2].listableTitle
							condition = "StopOut"
							alertDeviation!!.visibility = View.GONE
							alertDeviationValue!!.visibility = View.GONE
							tvValue!!.visibility = View.GONE
						}
						3 -> {
							orderStateDialog?.text = accountStates[3].listableTitle
							condition = "MarginLevelLessThan"
							alertDeviation!!.visibility = View.VISIBLE
							tvValue!!.visibility = View.VISIBLE
							alertDeviationValue!!.visibility = View.GONE
						}
						4 -> {
							orderStateDialog?.text = accountStates[4].listableTitle
							condition = "EquityLessThan"
							alertDeviation!!.visibility = View.GONE
							tvValue!!.visibility = View.VISIBLE
							alertDeviationValue!!.visibility = View.VISIBLE
						}
					}
					if(fData.isModify) {
						checkChangeData()
					}
				}

				override fun cancel() {
				}
			})
			.show(fragMgr)
	}

	/**
	 * Shows a one-button error dialog. The empty listener object relies on the interface's default
	 * handlers.
	 */
	fun showAlertDialogException(message: String) {
		Alert().setOneButton()
			.setTitle(theString(R.string.ui_exception_alert_label))
			.setMessage(message)
			.setOnAlertClickListener(object : Alert.OnAlertClickListener {})
			.show(fragMgr)
	}

	/**
	 * Enables confirm when the form differs from the loaded alert. If the title, expiration box,
	 * condition, date or loaded value differ, confirm is enabled outright. Otherwise the channel
	 * boxes, the enable toggle and the three messages are compared. Example: changing only the
	 * push text enables confirm, and typing the loaded text back disables it.
	 */
	fun checkChangeData() {
		// Reference date for checkDate; its value matters only when an expiration was loaded.
		var date: Date = Date(Calendar.getInstance().timeInMillis + tenMinutes)
		if(fData.expiration != "" && fData.expiration != "—")
			date = DateTimeManager.parseServerUTC(fData.expiration)

		// Without a loaded value, isChangeValue is left out of the comparison.
		if(fData.value == "—" || fData.value == "") {
			if(orderStateDialog!!.text == fData.stateParse &&
				stateOfExpiration == expirationCheckBox!!.isChecked &&
				condition == fData.state &&
				checkDate(date)) {
				confirmButton!!.isEnabled = emailCheckBox!!.isChecked != emailCheckBoxIsChecked ||
					pushCheckBox!!.isChecked != pushCheckBoxIsChecked ||
					telegramCheckBox!!.isChecked != telegramCheckBoxIsChecked ||
					fData.isEnable != fData.isEnableClicked ||
					etPush!!.text.toString() != fData.notificationMessagePush ||
					etTelegram!!.text.toString() != fData.notificationMessageTelegram ||
					etEmail!!.text.toString() != fData.notificationMessageEmail
			} else {
				confirmButton!!.isEnabled = true
			}
		} else {
			if(orderStateDialog!!.text == fData.stateParse &&
				stateOfExpiration == expirationCheckBox!!.isChecked &&
				isChangeValue() &&
				condition == fData.state &&
				checkDate(date)) {
				confirmButton!!.isEnabled = emailCheckBox!!.isChecked != emailCheckBoxIsChecked ||
					pushCheckBox!!.isChecked != pushCheckBoxIsChecked ||
					telegramCheckBox!!.isChecked != telegramCheckBoxIsChecked ||
					fData.isEnable != fData.isEnableClicked ||
					etPush!!.text.toString() != fData.notificationMessagePush ||
					etTelegram!!.text.toString() != fData.notificationMessageTelegram ||
					etEmail!!.text.toString() != fData.notificationMessageEmail
			} else {
				confirmButton!!.isEnabled = true
			}
		}
	}

	/** true when the entered value still equals the saved one */
	fun isChangeValue(): Boolean {
		// Reads the field that matches the current condition. When fData.value is "—" the result
		// is true without comparing.
		val value = if(condition.contains("Equity")) lineDeviationValue!!.value else lineDeviation!!.value
		if (fData.value != "—") {
			// TTDecimal equality. Both sides are in displayed units, so margin level is compared
			// in percent.
			return valueSaved == value
		}
		return true
	}

	/**
	 * With a loaded expiration, returns whether the label still shows it in makeDateTimeString
	 * form. With none, returns true only for "—", so an empty fData.expiration always counts as a
	 * change.
	 */
	private fun checkDate(date: Date): Boolean {
		val dateDialog: String = if(orderExpirationDialog!!.text.toString() != "") {
			DateTimeManager.makeDateTimeString(date)
		} else {
			""
		}
		return if(fData.expiration != "" && fData.expiration != "—") {
			orderExpirationDialog!!.text.toString() == dateDialog
		} else {
			fData.expiration == "—"
		}
	}

	/**
	 * The title turns red unless the global telegram setting is explicitly true, so a null setting
	 * is also red.
	 */
	private fun checkEnableTelegram() {
		if(GlobalPreferenceManager.isTelegramEnable.value == true) {
			telegramNotificationTitle!!.setTextColor(theColor(R.color.tt2))
		} else {
			telegramNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
		}
	}

	private fun checkEnableEmail() {
		if(GlobalPreferenceManager.isEmailEnable.value == true) {
			mailNotificationTitle!!.setTextColor(theColor(R.color.tt2))
		} else {
			mailNotificationTitle!!.setTextColor(theColor(R.color.tt_red))
		}
	}

	/**
	 * The push title is normal only when a connection with settings exists, push is enabled there
	 * and custom-alert pushes are on. Anything else, including a missing connection, is red.
	 */
	@SuppressLint("ResourceAsColor")
	internal fun checkEnablePush() {
		pushNotificationTitle?.setTextColor(if(connection != null && connection?.connectionSettings != null
			&& connection?.connectionSettings?.isPushEnable?.value == true
			&& connection!!.cda.alerts.isCustomAlertPushesOn) {
				theColor(R.color.tt2)
		} else {
			theColor(R.color.tt_red)
		})
	}

	/**
	 * Confirm and test are enabled together whenever at least one channel is checked. Only new
	 * alerts use this check; modified alerts go through checkChangeData.
	 */
	private fun checkEmptyFields() {
		if(!emailCheckBox!!.isChecked && !pushCheckBox!!.isChecked && !telegramCheckBox!!.isChecked) {
			confirmButton!!.isEnabled = false
			testButton!!.isEnabled = false
		} else {
			confirmButton!!.isEnabled = true
			testButton!!.isEnabled = true
		}
	}
}
