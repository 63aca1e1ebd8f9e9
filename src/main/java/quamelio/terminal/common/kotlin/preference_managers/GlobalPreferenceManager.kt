/*
 * Stores the app's global settings as typed preference fields, each bound to a string key with a
 * default, plus helpers that read and write them around login. Some newer keys take an older key's
 * current value as their default, so a value stored under the old key carries over the first time
 * this object is initialized. At login, updateLastUsedAccountInfo and updateLastUsedServer record
 * the last server, login, API type and cabinet account, and refreshLogonScreenByRecentAccountInfo
 * feeds them from TTAccounts. confirmOperationAfterLogin holds back the caller's bind step behind
 * a warning dialog, using the in-memory flag isNeedConfirmOperationAfterLogin. The auto-lock
 * preference is mirrored in a StateFlow that only setAutoLockScreen keeps in step.
 */
package quamelio.terminal.common.kotlin.preference_managers

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceLong
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts

import timber.log.Timber

/**
 * Single process-wide holder, so all preference fields are created when the object is first
 * touched, and defaults that read other keys are evaluated at that moment.
 */
object GlobalPreferenceManager {

    //#region general settings
    val profile = PreferenceString("profile_file")
    val dateTime = PreferenceString("pref_datetime", "device")
    val dateTimeSeparator = PreferenceString("pref_datetime_separator", ".")
    val isDateTimeFullYear = PreferenceBoolean("pref_datetime_full_year", true)
    val isDateTime24H = PreferenceBoolean("pref_datetime_24h", true)
    val dateTimeSequence = PreferenceString("pref_datetime_sequence", "d m y")
    val dateTimeLiteralMonth = PreferenceBoolean("pref_datetime_literal_month", false)
    val isShowLogo = PreferenceBoolean("quamelio.terminal.show_logo_mw", true)
    val showExtendedNameAsTitle = PreferenceBoolean("quamelio.terminal.show_extended_name", true)
    val isShowSecondStockLogo = PreferenceBoolean("quamelio.terminal.show_second_stock_logo", false)
    /**
     * Holds "0", "1" or "2", read by isShouldConfirm, isOneClickTrading and isDoubleClickTrading,
     * and written directly by the dialog in confirmOperationAfterLogin.
     */
    val tradeOperationConfirmMode = PreferenceString("appsettings_trade_operations_confirm", "0", shouldLogAnalytics = false)
    val grossPnlMode = PreferenceString("appsettings_gross_pnl_display_mode4", "0")
    val isPushDebugDevelopServer = PreferenceBoolean("appsettings_debug_push_notification_server", false, isPrivate = true)
    val isAdvancedTradeMode = PreferenceBoolean("appsettings_trade_mod", false)
    //#endregion


    val isShowSlippageInPips = PreferenceBoolean("appsettings_show_slippage_visualization", true)


    //#region insensitive
    val isBoot = PreferenceBoolean("pref_boot", false, shouldLogAnalytics = false)
    val lastOpenScreen = PreferenceInt("last_open_screen", 0, shouldLogAnalytics = false)
    val applicationServers = PreferenceString("application_servers_23", "{}", shouldLogAnalytics = false, isPrivate = true)
    val lastDownloadedServersJson = PreferenceString("lastDownloadedServersJson", "{}", shouldLogAnalytics = false, isPrivate = true)

    /**
     * Read only once, to supply the default of lastServerAddress below; it must be declared first
     * because object properties initialize in order.
     */
    private val obsoleteLastServerAddress = PreferenceString("fx_last_fix_server_address", "", shouldLogAnalytics = false, isPrivate = true)
    /**
     * Until this key is written, it reports whatever was stored under the old key at
     * initialization, or "" if nothing was.
     */
    val lastServerAddress = PreferenceString("last_tt_server_address", obsoleteLastServerAddress.value, shouldLogAnalytics = false, isPrivate = true)
    val lastServerInfoId = PreferenceString("last_tt_server_info_id", "", shouldLogAnalytics = false, isPrivate = true)

    val lastLogin = PreferenceString("fx_last_login", "", shouldLogAnalytics = false, isPrivate = true)
    val lastAccountApiType = PreferenceString("last_account_api_type", "", shouldLogAnalytics = false, isPrivate = true)

    private val lastUserSelectedTabAccountApiType_obsolete = PreferenceString("var_selcted_account_type_api", AccountApiType.CABINET.id, shouldLogAnalytics = false, isPrivate = true)
    /**
     * Same carry-over as lastServerAddress: the old key's value, or AccountApiType.CABINET.id if
     * it was never set, becomes the default.
     */
    val lastUserSelectedTabAccountApiType = PreferenceString("var_last_selected_tab_type_api", lastUserSelectedTabAccountApiType_obsolete.value, shouldLogAnalytics = false, isPrivate = true)
    // obsolete for login process, used in accountPanel and AccountList, new field for them is lastAccountCabinetId
    @Deprecated("legacy, use only to migrate to core lib")
    val lastCabinetMainNumber = PreferenceString("var_main_account_cabinet_id", "", shouldLogAnalytics = false, isPrivate = true)

    // use for login info
    val lastAccountCabinetId = PreferenceString("var_account_cabinet_id", "", shouldLogAnalytics = false, isPrivate = true)
    /**
     * Written together with lastAccountCabinetId and lastCabinetServerAddress, but only in the
     * cabinet branch of updateLastUsedAccountInfo; the other branch clears only the id, so these
     * two can keep values from an earlier cabinet login.
     */
    val lastAccountCabinetLogin = PreferenceString("var_account_cabinet_login", "", shouldLogAnalytics = false, isPrivate = true)
    val lastCabinetServerAddress = PreferenceString("last_cabinet_tt_server_address", "", shouldLogAnalytics = false, isPrivate = true)

    val isOpenLoginAfterUnbind = PreferenceBoolean("var_is_open_login_after_unbind", false, shouldLogAnalytics = false, isPrivate = true)
    //#endregion

    val lastOpenVersion = PreferenceString("last_open_version", shouldLogAnalytics = false)



    //#region pin code settings
    val isPinWindow = PreferenceBoolean("pin_dialog_window", false, shouldLogAnalytics = false, isPrivate = true)
    val isShouldPassCodeShow = PreferenceBoolean("pin_should_show", false, shouldLogAnalytics = false, isPrivate = true)
    /**
     * The default is the value read from the older key "appsettings_pin_next" when this object
     * initializes, or 0 when that key was never set.
     */
    val passCodeNexTime = PreferenceLong("pin_next_time", PreferenceLong("appsettings_pin_next", 0, shouldLogAnalytics = false).value, shouldLogAnalytics = false, isPrivate = true)
    val passCodeWrongAttempts = PreferenceLong("pin_error_count", 0, shouldLogAnalytics = false, isPrivate = true)
    // when the app last went to the background; 0 once the passcode has been entered
    val passCodeTime = PreferenceLong("pin_time", 0, shouldLogAnalytics = false, isPrivate = true)
    // a pass code stored by an older version keeps the old length of 4
    val passCodeLength = PreferenceInt(
            "pref_pin_code_length",
            if (!SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank()
                    && !SecurityGlobalPreferenceManager.passCode3.existsAndIsNotBlank()) 6 else 4,
            isPrivate = true
    )
    val passCodeUseBiometric = PreferenceBoolean("pass_code_use_biometric", false, shouldLogAnalytics = false, isPrivate = true)
    val passCodeRequestedUseBiometric = PreferenceBoolean("pass_code_requested_use_biometric", false, shouldLogAnalytics = false, isPrivate = true)
    //#endregion

    val langNews = PreferenceString("appsettings_lang_news", "default")

    val firebaseTokenNew = PreferenceString("firebase_token_new", "", shouldLogAnalytics = false, isPrivate = true)
    val nextTimeToRequestPushPermission = PreferenceLong("next_time_to_request_push_permission", 0L, shouldLogAnalytics = false, isPrivate = true)


    val pushTokenProlongationTimestamp = PreferenceLong("push_token_prolongation", 0L, shouldLogAnalytics = false)

    /**
     * Defaults to -1 when no version has been stored.
     */
    val agreementVersion = PreferenceInt("quamelio.terminal.last_agreement_version_tmp", -1, shouldLogAnalytics = false)
    val ttdbServer = PreferenceString("ttdb_server", "", shouldLogAnalytics = false)
    val isShowFilterNews = PreferenceBoolean("appsettings_filter_news_show", true)

    val favoriteNews = PreferenceString("pref_fav_news_0","", shouldLogAnalytics = false)

    val isRateNeverShow = PreferenceBoolean("pref_rate_never_show0", false)
    val rate = PreferenceInt("pref_rate_value0", 0)
    val rateLastShowDate = PreferenceLong("pref_rate_last_show_date0", 0, shouldLogAnalytics = false)

    val widgetSettings = PreferenceString("pref_widgets_settings", "{}")

    val prefDeviceId = PreferenceString("UUID", "", shouldLogAnalytics = false)

    val isBalancePie = PreferenceBoolean("pref_balance_is_pie", true)

    val fxAppLocale = PreferenceString("locale", "", isPrivate = true)

    val mwSort = PreferenceInt("appsettings_mw_sort", 1, isPrivate = true)

    val isAutoLockScreenPref = PreferenceBoolean("appsettings_autolock", true)
    /**
     * Seeded once from the preference; later writes that go straight to isAutoLockScreenPref are
     * not seen here, which is why setAutoLockScreen writes both.
     */
    private val _isAutoLockScreenState = MutableStateFlow(isAutoLockScreenPref.value)
    /** Reactive state representing the app auto-lock preference. */
    val isAutoLockScreenState: StateFlow<Boolean> = _isAutoLockScreenState.asStateFlow()
    val showAlertAdditionalTradingSession = PreferenceBoolean("appsettings_show_alert_additional_trading", true)
    /**
     * Like the other fields passed isPrivate = true, it is not among the preferences passed to
     * SettingsProfileManager in snapshot.
     */
    val isDynamicServersList = PreferenceBoolean("servers_list_is_downloaded", false, shouldLogAnalytics = false, isPrivate = true)

    val isFirstAppLogin = PreferenceBoolean("ttterminal_is_first_app_login", true, shouldLogAnalytics = false)
    val firstAppLogin = PreferenceString("ttterminal_first_login_name", "", shouldLogAnalytics = false)
    val debugMobileHubServer = PreferenceString("debug_mobile_hub", "", shouldLogAnalytics = false)
    val debugFinDataApiUrl = PreferenceString("debug_financial_data_api", "https://findataapi.example/api/", shouldLogAnalytics = false)

    @Deprecated("use lastVersionCodeApplicationLaunch")
    val needsShowWhatsNew = PreferenceBoolean("pref_need_show_what_new", true)
    val lastVersionCodeApplicationLaunched = PreferenceInt("pref_last_version_code_application_launched", 0)


    val isTelegramEnable = PreferenceBoolean("pref_is_telegram_enable", false)
    val isEmailEnable = PreferenceBoolean("pref_is_email_enable", false)
    val maxNumberOrdersOfLadder = PreferenceInt("pref_max_number_order_of_ladder", 20)

    val isCameraPermissionRequested = PreferenceBoolean("pref_is_camera_permission_requested", false)


    /** Used to exclude first app launch alert call */
    internal var isNeedConfirmOperationAfterLogin = true


    /**
     * Builds a new preference object on each call; calls with the same login and server share the
     * stored value because the key is formed from both, e.g. login "123" and server "srv" give
     * "connection_is_first_login_123_srv".
     */
    fun isFirstLogin(login: String, server: String): PreferenceBoolean {
        return PreferenceBoolean("connection_is_first_login_${login}_${server}", true, shouldLogAnalytics = false, isPrivate = true)
    }

    @Deprecated("Obsolete functionality")
    fun getStorePwdPref(prefix: String): PreferenceBoolean {
        // The prefix is appended to the key as is, so each distinct prefix gives a separate stored
        // flag that defaults to true.
        return PreferenceBoolean("fx_store_pwd$prefix", true, shouldLogAnalytics = false, isPrivate = true)
    }

    // moves the value stored under the old key format to the new one
    @Deprecated("Obsolete functionality")
    fun getStoreCredsStatePref(login: String, server: String): PreferenceBoolean {
        // Looks up the flag under the key from getKey2 first; the getKey1 key is consulted only
        // when the getKey2 one is missing or blank.
        val storePwdPref = getStorePwdPref(MultiConnectionManager.getKey2(login, server))
        if (!storePwdPref.existsAndIsNotBlank()) {
            val oldStorePwdPref = getStorePwdPref(MultiConnectionManager.getKey1(login, server))
            if (oldStorePwdPref.existsAndIsNotBlank()) {
                // Copying and then clearing the old key means a second call finds the getKey2 key
                // set and skips the migration.
                storePwdPref.value = oldStorePwdPref.value
                oldStorePwdPref.clear()
            }
        }
        return storePwdPref
    }


    /**
     * A getter, so each access builds a fresh map by passing it and each listed preference to
     * SettingsProfileManager.put; preferences not listed here, such as login, server and pin code
     * fields, are not included.
     */
    val snapshot: HashMap<String, String> get() = HashMap<String, String>().apply {

        SettingsProfileManager.put(this, dateTime)
        SettingsProfileManager.put(this, dateTimeSeparator)
        SettingsProfileManager.put(this, isDateTimeFullYear)
        SettingsProfileManager.put(this, isDateTime24H)
        SettingsProfileManager.put(this, dateTimeSequence)
        SettingsProfileManager.put(this, dateTimeLiteralMonth)
        SettingsProfileManager.put(this, isShowLogo)
        SettingsProfileManager.put(this, isShowSecondStockLogo)
        SettingsProfileManager.put(this, tradeOperationConfirmMode)
        SettingsProfileManager.put(this, grossPnlMode)
        SettingsProfileManager.put(this, isPushDebugDevelopServer)
        SettingsProfileManager.put(this, isAdvancedTradeMode)
        SettingsProfileManager.put(this, isBoot)
        SettingsProfileManager.put(this, lastOpenScreen)
        SettingsProfileManager.put(this, lastOpenVersion)
        SettingsProfileManager.put(this, langNews)
        SettingsProfileManager.put(this, pushTokenProlongationTimestamp)
        SettingsProfileManager.put(this, agreementVersion)
        SettingsProfileManager.put(this, ttdbServer)
        SettingsProfileManager.put(this, isShowFilterNews)
        SettingsProfileManager.put(this, favoriteNews)
        SettingsProfileManager.put(this, isRateNeverShow)
        SettingsProfileManager.put(this, rate)
        SettingsProfileManager.put(this, rateLastShowDate)
        SettingsProfileManager.put(this, isBalancePie)
        SettingsProfileManager.put(this, fxAppLocale)
        SettingsProfileManager.put(this, mwSort)
        SettingsProfileManager.put(this, isAutoLockScreenPref)

    }


    /**
     * Calls bindCallback exactly once on every path: directly when no dialog is needed, or from
     * whichever dialog button is pressed, since the dialog is not cancelable.
     */
    fun confirmOperationAfterLogin(fragmentManager: FragmentManager?, bindCallback: () -> Unit) {

        // Captured before the dialog opens, so that pressing OK writes back the mode that was
        // active at login.
        val newValue = tradeOperationConfirmMode.value


        // The dialog appears only when the mode is not "0", the flag is still set and a
        // FragmentManager is available. For example, mode "1" with the flag set shows the
        // one-click title, while mode "0" or a null fragmentManager goes straight to bindCallback.
        if (!isShouldConfirm && isNeedConfirmOperationAfterLogin && fragmentManager != null) {
            Alert()
                    .setTitle("${theString(R.string.ui_warning_title)}: ${
                        when {
                            isOneClickTrading() -> theString(R.string.pref_confirm_trade_operations_one_click)
                            isDoubleClickTrading() -> theString(R.string.pref_confirm_trade_operations_double_click)
                            else -> "non-confirm mode"
                        }
                    }")
                    .setMessage(R.string.ui_disclaimer_confirm_trade_operation)
                    .setCancel(false)
                    .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            // Logs the change as going from "0" to the chosen mode before the
                            // value is written.
                            tradeOperationConfirmMode.logAnalyticsSetting("0", newValue)
                            tradeOperationConfirmMode.value = newValue
                            // Cleared only when the user accepts, so later logins skip the dialog;
                            // Cancel leaves the flag set.
                            isNeedConfirmOperationAfterLogin = false
                            bindCallback()
                        }

                        override fun cancel() {
                            // Cancel falls back to mode "0", which makes isShouldConfirm true and
                            // keeps the dialog from reappearing until another mode is chosen.
                            tradeOperationConfirmMode.value = "0"
                            bindCallback()
                        }
                    })
                    .show(fragmentManager)
        } else {
            bindCallback()
        }
    }

    fun setIsNeedConfirmWindowAfterFirstLogin(isNeedConfirm: Boolean) {
        isNeedConfirmOperationAfterLogin = isNeedConfirm
    }

    /**
     * Any value other than "0", "1" or "2" makes all three checks false, and the dialog title then
     * shows "non-confirm mode".
     */
    val isShouldConfirm: Boolean get() = tradeOperationConfirmMode.value == "0"
    fun isOneClickTrading(): Boolean = tradeOperationConfirmMode.value == "1"
    fun isDoubleClickTrading(): Boolean = tradeOperationConfirmMode.value == "2"

    val isSimpleTradeMode get() = !isAdvancedTradeMode.value


    /**
     * Records the account that was just used. Its API type is written first because the cabinet
     * check below reads it back from lastAccountApiType.
     */
    fun updateLastUsedAccountInfo(info: AccountInfo) {

        // Logs only whether a password is present, not the password itself.
        Timber.i("~~~~~~~~~~ \n=login: ${info.login} =accountApiType: ${info.accountApiType.id} cab#=${info.cabinetAccountNumber} =pass: ${info.pass.isNotNullOrBlank()}")

        // A null serverInfo clears the stored server id and address rather than keeping the
        // previous ones.
        updateLastUsedServer(info.serverInfo.serverInfo)
        lastLogin.value = info.login

        lastAccountApiType.value = info.accountApiType.id


        // remember the cabinet account only when it belongs to the last used main cabinet account
        if (lastAccountApiType.value == AccountApiType.CABINET.id && lastCabinetMainNumber.value == info.cabinetMainNumber) {
            // A null cabinet account number is stored as "", the same value the else branch
            // writes.
            lastAccountCabinetId.value = info.cabinetAccountNumber ?: ""
            lastAccountCabinetLogin.value = info.login
            lastCabinetServerAddress.value = info.serverInfo.address
        } else {
            lastAccountCabinetId.value = ""
        }
    }

    /**
     * Returns its argument unchanged through also, so callers can chain on it; a null argument
     * writes "" to both keys.
     */
    fun updateLastUsedServer(info: ServerInfo?) = info.also {

        Timber.e("~~~~~~~~~~ \n=info.address: ${info?.address} =info.listableId: ${info?.listableId}")

        lastServerInfoId.value = info?.listableId ?: ""
        lastServerAddress.value = info?.address ?: ""
    }

    /**
     * Does nothing when TTAccounts has no recent account, leaving the stored values as they were.
     */
    fun refreshLogonScreenByRecentAccountInfo() {
        TTAccounts.getTheRecentAccountInfo()?.let { updateLastUsedAccountInfo(it) }
    }

    /**
     * The preference keeps the value across restarts, and the flow pushes it to current
     * collectors; writing only one of them would make the two disagree.
     */
    fun setAutoLockScreen(value: Boolean) {
        isAutoLockScreenPref.value = value
        _isAutoLockScreenState.value = value
    }

    /**
     * Reads the stored preference, not the StateFlow, though setAutoLockScreen keeps both equal.
     */
    fun isAutoLockScreen(): Boolean = isAutoLockScreenPref.value

    fun isSlippageInPips(): Boolean {
        return false
    }
}
