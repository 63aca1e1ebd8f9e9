/*
 * Lets the user choose, for each of six alert events, which delivery channels (Push, Telegram,
 * Email) to use, and on confirm checks whether push has to be enabled before the screen closes.
 * Each event has a pair of sorted sets. The "Adapter" set is filled by initObservers from the
 * collected notification settings and preselects the checkbox dialog. The "List" set receives the
 * dialog's confirmed picks. A row click opens showNotificationTypeDialog with the event's key; on
 * OK the picks are written into a copy of the settings, assigned back to notificationSettings and
 * shown as channel icons on the row. Confirm calls the alerts settings method and then
 * showAlertPushOnSubscription, which reads those push icons to decide whether to ask for the
 * notification permission, offer a push subscription or simply leave.
 */
package quamelio.terminal.alerts.notifications

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import kotlinx.coroutines.launch
import quamelio.terminal.alerts.create_alert_frag.NotificationEvents
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.SortedSet
import java.util.TreeSet

/**
 * Extends TTFragment with FDNotifications and FBNotifications as type arguments; the binder comes
 * from createBinder, and fragmentType is the key FragmentProvider.removeFragment receives on every
 * exit path.
 */
class FragNotifications : TTFragment<FDNotifications, FBNotifications>() {

    /**
     * View references start null and are assigned in initHolder; onViewCreatedEx and the dialog
     * handler dereference most of them with !!, so they must be bound before those run.
     */
    var svNotifications: ScrollView? = null
    var llCustomAlert: LinearLayout? = null
    var rlModificationTransaction: RelativeLayout? = null
    var rlExecutionTransaction: RelativeLayout? = null
    var rlLevelReached: RelativeLayout? = null
    var rlLevelRevoke: RelativeLayout? = null
    var rlStopOutReached: RelativeLayout? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null

    var tvCustomAlert: TextView? = null
    var tvModificationTransaction: TextView? = null
    var tvExecutionTransaction: TextView? = null
    var tvLevelReached: TextView? = null
    var tvLevelRevoke: TextView? = null
    var tvStopOutReached: TextView? = null

    /**
     * Three icons per event row, one per channel. Their visibility is set only in the dialog's
     * done() handler and is later read by showAlertPushOnSubscription to tell which events use
     * push.
     */
    var telegramCustom: ImageView? = null
    var pushCustom: ImageView? = null
    var emailCustom: ImageView? = null

    var telegramModification: ImageView? = null
    var emailModification: ImageView? = null
    var pushModification: ImageView? = null

    var telegramExecutionTransaction: ImageView? = null
    var emailExecutionTransaction: ImageView? = null
    var pushExecutionTransaction: ImageView? = null

    var telegramLevelReached: ImageView? = null
    var emailLevelReached: ImageView? = null
    var pushLevelReached: ImageView? = null

    var telegramLevelRevoke: ImageView? = null
    var emailLevelRevoke: ImageView? = null
    var pushLevelRevoke: ImageView? = null

    var telegramStopOutReached: ImageView? = null
    var emailStopOutReached: ImageView? = null
    var pushStopOutReached: ImageView? = null

    /**
     * Confirmed picks for custom alerts, filled from the dialog result. SortedSet keeps natural
     * string order, so picks {Push, Email} iterate as Email, Push and are written to the settings
     * map in that order.
     */
    internal val notificationCustomAlertList :SortedSet<String> = sortedSetOf()
    /**
     * Preselection for the custom alert dialog, rebuilt by initObservers on each settings
     * emission. The same confirmed/preselection pairing holds for the five events below.
     */
    internal val notificationCustomAlertListAdapter :SortedSet<String> = sortedSetOf()

    internal val notificationModificationTransactionList :SortedSet<String> = sortedSetOf()
    internal val notificationModificationTransactionListAdapter :SortedSet<String> = sortedSetOf()

    internal val notificationExecutionTransactionList :SortedSet<String> = sortedSetOf()
    internal val notificationExecutionTransactionListAdapter :SortedSet<String> = sortedSetOf()

    internal val notificationLevelReachedList :SortedSet<String> = sortedSetOf()
    internal val notificationLevelReachedListAdapter :SortedSet<String> = sortedSetOf()

    internal val notificationLevelRevokedList :SortedSet<String> = sortedSetOf()
    internal val notificationLevelRevokedListAdapter :SortedSet<String> = sortedSetOf()

    internal val notificationStopOutLevelReachedList :SortedSet<String> = sortedSetOf()
    internal val notificationStopOutLevelReachedListAdapter :SortedSet<String> = sortedSetOf()

    override val fragmentType: FragmentType = FragmentType.FRAG_NOTIFICATIONS_SETTINGS

    /**
     * Hands this fragment to the binder it creates.
     */
    override fun createBinder(): FBNotifications =
        FBNotifications( this)

    /**
     * Binds every view by id. The !! and the as casts throw at once if the inflated layout lacks
     * an id, rather than leaving a null that fails later on a click.
     */
    override fun initHolder(view: View) {
        svNotifications = view.findViewById<ScrollView>(R.id.sv_notifications)!!
        llCustomAlert = view.findViewById<LinearLayout>(R.id.ll_custom_alert)!!
        rlModificationTransaction = view.findViewById<RelativeLayout>(R.id.rl_modification_transaction)!!
        rlExecutionTransaction = view.findViewById<RelativeLayout>(R.id.rl_execution_transaction)!!
        rlLevelReached = view.findViewById<RelativeLayout>(R.id.rl_level_reached)!!
        rlLevelRevoke = view.findViewById<RelativeLayout>(R.id.rl_level_revoke)!!
        rlStopOutReached = view.findViewById<RelativeLayout>(R.id.rl_stop_out_reached)!!
        confirmButton = view.findViewById<Button>(R.id.confirm_alert_button)!!
        cancelButton = view.findViewById<Button>(R.id.cancel_alert_button)!!

        tvCustomAlert = view.findViewById<View>(R.id.tv_custom_alert) as TextView
        tvModificationTransaction = view.findViewById<View>(R.id.tv_modification_transaction) as TextView
        tvExecutionTransaction = view.findViewById<View>(R.id.tv_execution_transaction) as TextView
        tvLevelReached = view.findViewById<View>(R.id.tv_level_reached) as TextView
        tvLevelRevoke = view.findViewById<View>(R.id.tv_level_revoke) as TextView
        tvStopOutReached = view.findViewById<View>(R.id.tv_stop_out_reached) as TextView

        telegramCustom = view.findViewById<View>(R.id.telegram_custom) as ImageView
        pushCustom = view.findViewById<View>(R.id.push_custom) as ImageView
        emailCustom = view.findViewById<View>(R.id.email_custom) as ImageView

        telegramModification = view.findViewById<View>(R.id.telegram_modification) as ImageView
        emailModification = view.findViewById<View>(R.id.email_modification) as ImageView
        pushModification = view.findViewById<View>(R.id.push_modification) as ImageView

        telegramExecutionTransaction = view.findViewById<View>(R.id.telegram_execution) as ImageView
        emailExecutionTransaction = view.findViewById<View>(R.id.email_execution) as ImageView
        pushExecutionTransaction = view.findViewById<View>(R.id.push_execution) as ImageView

        telegramLevelReached = view.findViewById<View>(R.id.telegram_reached) as ImageView
        emailLevelReached = view.findViewById<View>(R.id.email_reached) as ImageView
        pushLevelReached = view.findViewById<View>(R.id.push_reached) as ImageView

        telegramLevelRevoke = view.findViewById<View>(R.id.telegram_revoke) as ImageView
        emailLevelRevoke = view.findViewById<View>(R.id.email_revoke) as ImageView
        pushLevelRevoke = view.findViewById<View>(R.id.push_revoke) as ImageView

        telegramStopOutReached = view.findViewById<View>(R.id.telegram_stop_out_reached) as ImageView
        emailStopOutReached = view.findViewById<View>(R.id.email_stop_out_reached) as ImageView
        pushStopOutReached = view.findViewById<View>(R.id.push_stop_out_reached) as ImageView
    }

    /**
     * Inflates with attachToRoot false; the returned view is attached by the fragment machinery,
     * not by this call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.alerts_notification_settings, container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Collection of the settings starts here, before the refresh request below.
        initObservers()

        // The refresh callback is empty, so this screen learns of refreshed settings only through
        // the collector started in initObservers.
        connection?.cda?.alerts?.refresh {}

        // Each row passes its event key. That same key picks the set pair in
        // showNotificationTypeDialog and the settings map entry written in done().
        llCustomAlert!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.CUSTOM.notificationEvents)
        }
        rlModificationTransaction!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents)
        }
        rlExecutionTransaction!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents)
        }
        rlLevelReached!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.MARGIN_CALL.notificationEvents)
        }
        rlLevelRevoke!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents)
        }
        rlStopOutReached!!.setOnSafeClickListener {
            showNotificationTypeDialog(NotificationEvents.STOP_OUT.notificationEvents)
        }
        // The settings call runs first, whatever the push check that follows decides about closing
        // or prompting.
        confirmButton?.setOnSafeClickListener {
            connection?.cda?.alerts?.setNotificationsTtsSetting()
            confirmJSON = true
            showAlertPushOnSubscription()
        }
        // Leaves without the settings call; picks that done() already assigned to
        // notificationSettings are not undone here.
        cancelButton?.setOnSafeClickListener {
            confirmJSON = false
            requireActivity().onBackPressed()
            FragmentProvider.removeFragment(fragmentType)
        }
    }

    private var confirmJSON = false

    fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // restarts it on return, so the preselection sets are rebuilt from the current
            // settings each time the screen starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Preselects the channels saved in the account's notification settings
                connection?.cda?.alerts?.notificationSettings?.collect { setting ->
                    val settingsMap = setting?.mapOfNotificationSettings ?: return@collect
                    // A null setting returns from this emission early and leaves every set as it
                    // was. Otherwise each event's preselection set is cleared and refilled from
                    // the map entry for its key.
                    listOf(
                        NotificationEvents.CUSTOM.notificationEvents to notificationCustomAlertListAdapter,
                        NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents to notificationModificationTransactionListAdapter,
                        NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents to notificationExecutionTransactionListAdapter,
                        NotificationEvents.MARGIN_CALL.notificationEvents to notificationLevelReachedListAdapter,
                        NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents to notificationLevelRevokedListAdapter,
                        NotificationEvents.STOP_OUT.notificationEvents to notificationStopOutLevelReachedListAdapter
                    ).forEach { (event, adapterList) ->
                        adapterList.clear()
                        // An event absent from the map keeps an emptied set, so its dialog opens
                        // with nothing checked.
                        settingsMap[event]?.let { adapterList.addAll(it) }
                    }
                }
            }
        }
    }

    /** Leaves the screen unless push is off while an event uses push; then asks for the
     * notification permission or offers to subscribe the account to push notifications. */
    fun showAlertPushOnSubscription() {
        // The comparison is with false, so a missing connection or value (null) falls through to
        // the plain close at the end, the same as when push is already on.
        if (connection?.connectionSettings?.isPushEnable?.value == false) {
            // Push icon visibility, set in done(), is the record of push use. If none of the six
            // rows shows its push icon, no event needs push and the screen just closes.
            if (pushCustom?.visibility != View.VISIBLE && pushModification?.visibility != View.VISIBLE && pushExecutionTransaction?.visibility != View.VISIBLE &&
                pushLevelReached?.visibility != View.VISIBLE && pushLevelRevoke?.visibility != View.VISIBLE && pushStopOutReached?.visibility != View.VISIBLE
            ) {
                // Every exit path uses this pair in this order: the back press pops the screen,
                // then the provider drops its entry for fragmentType.
                requireActivity().onBackPressed()
                FragmentProvider.removeFragment(fragmentType)
                return
            }
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). On older
            // versions, or when it is already granted, the code goes straight to the subscription
            // prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionProvider.checkPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                PermissionProvider.requestMultiplePermissions(activity!!, PermissionProvider.PermissionRequest(object :
                        PermissionProvider.CheckPermissionStateListener{
                    override fun gotPermissions() {
                        // Starts the push switch. The callback reads isPushEnable when it runs to
                        // choose between the success and failure toast.
                        PushSwitcher.pushSwitchApplyTo(connection, activity, true, false) {
                            showToast(
                                if(connection?.connectionSettings?.isPushEnable?.value == true)
                                    theString(R.string.pref_push_notification_is_on)
                                else theString( R.string.push_notification_subscription_failure),
                                Toast.LENGTH_SHORT)
                        }
                        // The screen closes right after the switch is started, without waiting for
                        // its callback.
                        requireActivity().onBackPressed()
                        FragmentProvider.removeFragment(fragmentType)
                    }
                    override fun notGotPermissions() {
                        // On a denied permission push is written as off explicitly, and then the
                        // screen closes.
                        connection!!.connectionSettings.isPushEnable.value = false
                        requireActivity().onBackPressed()
                        FragmentProvider.removeFragment(fragmentType)
                    }
                }, arrayOf(Manifest.permission.POST_NOTIFICATIONS)))
            } else askToSubscribePushForAccount()
            // Returns without closing, so on the prompt path the screen stays open while the
            // subscription dialog is shown.
            return
        }
        // Push already on, or its state unknown: there is nothing to ask, so the screen closes.
        requireActivity().onBackPressed()
        FragmentProvider.removeFragment(fragmentType)
    }


    /**
     * Non-cancellable No/Yes prompt. The choice is handled by AskToSubscribePushListener, which is
     * given this fragment; nothing in this method closes the screen.
     */
    private fun askToSubscribePushForAccount() {
        Alert()
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setTitle(R.string.app_name)
            .setMessage(R.string.push_notification_permission_request)
            .setOnAlertClickListener(AskToSubscribePushListener(this))
            .setCancel(false).show(TTerminal.ttFragmentManager)
    }

    /**
     * type should be one of the six event keys; listType and list are then aimed at that event's
     * confirmed set and preselection set.
     */
    fun showNotificationTypeDialog(type: String) {
        var listType: SortedSet<String> = sortedSetOf()
        var list: SortedSet<String> = sortedSetOf()
        // There is no else branch. An unknown key keeps the two fresh empty sets, so the dialog
        // opens with nothing checked and done() matches no branch, which drops the picks.
        when(type) {
            NotificationEvents.CUSTOM.notificationEvents -> {listType = notificationCustomAlertList; list = notificationCustomAlertListAdapter}
            NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents -> {listType = notificationModificationTransactionList; list = notificationModificationTransactionListAdapter}
            NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents -> {listType = notificationExecutionTransactionList; list = notificationExecutionTransactionListAdapter}
            NotificationEvents.MARGIN_CALL.notificationEvents -> {listType = notificationLevelReachedList; list = notificationLevelReachedListAdapter}
            NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents -> {listType = notificationLevelRevokedList; list = notificationLevelRevokedListAdapter}
            NotificationEvents.STOP_OUT.notificationEvents -> {listType = notificationStopOutLevelReachedList; list = notificationStopOutLevelReachedListAdapter}
        }
        // The adapter gets loadTypesMap for the labels and an ArrayList copy of the preselection
        // set, so ticking boxes in the dialog does not change that set directly.
        AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
            .setButtons( R.string.ui_cancel, R.string.ui_ok_btn)
            .setTypeButton( 1)
            .setShouldRestoreAlert( false)
            .setTitle(theString( R.string.ui_notification_type_title))
            .setAdapter(SimpleAlertCheckBoxListAdapter(loadTypesMap(), ArrayList(list),
                showDescription = false,
                firstIsAll = false))
            .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable>{
                // items holds the checked entries; their listableId values become the event's
                // confirmed picks.
                override fun done(items: LinkedHashSet<IListable>, indexes: TreeSet<Int>) {
                    when(type){
                        // Every branch follows the same steps. It hides the row's three icons,
                        // replaces the confirmed set with the picks, writes them into a copy of
                        // the settings and assigns the copy back. Last, it shows each icon whose
                        // channel name appears in a pick.
                        NotificationEvents.CUSTOM.notificationEvents -> {
                            telegramCustom!!.visibility = View.GONE
                            pushCustom!!.visibility = View.GONE
                            emailCustom!!.visibility = View.GONE
                            // clear() empties the set chosen before the dialog opened, which is
                            // this same notificationCustomAlertList, so the reassignment below
                            // keeps the same object and the old picks are gone before the new ones
                            // are added.
                            listType.clear()
                            listType = notificationCustomAlertList
                            for (iListable: IListable in items) listType.add(iListable.listableId)
                            // The current settings are copied, and the copy is assigned back
                            // rather than edited in place. If the value or its copy is null, the
                            // picks stay in the local set and only the icons change.
                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.CUSTOM.notificationEvents,
                                        ArrayList(listType)
                                    )

                                    // This assignment targets the same notificationSettings that
                                    // initObservers collects from.
                                    connection?.cda?.alerts?.notificationSettings?.value =
                                        notificationSetting
                                }
                            }

                            // Example: picks Email and Push make the email and push icons visible
                            // and leave Telegram gone. Because the test is contains(), any id with
                            // the channel name inside it also matches.
                            for (value: String in notificationCustomAlertList) {
                                if (value.contains("Telegram")) { telegramCustom!!.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushCustom!!.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailCustom!!.visibility = View.VISIBLE }
                            }
                        }
                        // Order modification uses the Modification icons and the
                        // ModificationTransaction sets; the steps match the custom branch.
                        NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents -> {
                            telegramModification!!.visibility = View.GONE
                            pushModification!!.visibility = View.GONE
                            emailModification!!.visibility = View.GONE
                            listType.clear()
                            listType = notificationModificationTransactionList
                            for (iListable: IListable in items) listType.add(iListable.listableId)
                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents,
                                        ArrayList(listType)
                                    )
                                    connection!!.cda.alerts.notificationSettings.value = notificationSetting
                                }
                            }

                            for (value: String in notificationModificationTransactionList) {
                                if (value.contains("Telegram")) { telegramModification?.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushModification?.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailModification?.visibility = View.VISIBLE }
                            }
                        }
                        // Order execution uses the ExecutionTransaction icons and sets; the steps
                        // match the custom branch.
                        NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents -> {
                            telegramExecutionTransaction!!.visibility = View.GONE
                            pushExecutionTransaction!!.visibility = View.GONE
                            emailExecutionTransaction!!.visibility = View.GONE
                            listType.clear()
                            listType = notificationExecutionTransactionList
                            for (iListable: IListable in items) listType.add(iListable.listableId)
                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents,
                                        ArrayList(listType)
                                    )
                                    connection!!.cda.alerts.notificationSettings.value = notificationSetting
                                }
                            }

                            for (value: String in notificationExecutionTransactionList) {
                                if (value.contains("Telegram")) { telegramExecutionTransaction?.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushExecutionTransaction?.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailExecutionTransaction?.visibility = View.VISIBLE }
                            }
                        }
                        // MARGIN_CALL is stored in the LevelReached set and drives the
                        // LevelReached icons.
                        NotificationEvents.MARGIN_CALL.notificationEvents -> {
                            telegramLevelReached!!.visibility = View.GONE
                            pushLevelReached!!.visibility = View.GONE
                            emailLevelReached!!.visibility = View.GONE
                            listType.clear()
                            listType = notificationLevelReachedList
                            for (iListable: IListable in items) listType.add(iListable.listableId)

                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.MARGIN_CALL.notificationEvents,
                                        ArrayList(listType)
                                    )
                                    connection!!.cda.alerts.notificationSettings.value = notificationSetting
                                }
                            }

                            for (value: String in notificationLevelReachedList) {
                                if (value.contains("Telegram")) { telegramLevelReached?.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushLevelReached?.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailLevelReached?.visibility = View.VISIBLE }
                            }
                        }
                        // MARGIN_CALL_REVOCATION is stored in the LevelRevoked set and drives the
                        // LevelRevoke icons.
                        NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents -> {
                            telegramLevelRevoke!!.visibility = View.GONE
                            pushLevelRevoke!!.visibility = View.GONE
                            emailLevelRevoke!!.visibility = View.GONE
                            listType.clear()
                            listType = notificationLevelRevokedList
                            for (iListable: IListable in items) listType.add(iListable.listableId)
                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents,
                                        ArrayList(listType)
                                    )
                                    connection!!.cda.alerts.notificationSettings.value = notificationSetting
                                }
                            }

                            for (value: String in notificationLevelRevokedList) {
                                if (value.contains("Telegram")) { telegramLevelRevoke?.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushLevelRevoke?.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailLevelRevoke?.visibility = View.VISIBLE }
                            }
                        }
                        // STOP_OUT is stored in the StopOutLevelReached set and drives the
                        // StopOutReached icons.
                        NotificationEvents.STOP_OUT.notificationEvents -> {
                            telegramStopOutReached!!.visibility = View.GONE
                            pushStopOutReached!!.visibility = View.GONE
                            emailStopOutReached!!.visibility = View.GONE
                            listType.clear()
                            listType = notificationStopOutLevelReachedList
                            for (iListable: IListable in items) listType.add(iListable.listableId)
                            connection?.cda?.alerts?.notificationSettings?.value?.let { notificationSettingDisposability ->
                                notificationSettingDisposability.copy()?.let { notificationSetting ->
                                    notificationSetting.mapOfNotificationSettings.put(
                                        NotificationEvents.STOP_OUT.notificationEvents,
                                        ArrayList(listType)
                                    )
                                    connection!!.cda.alerts.notificationSettings.value = notificationSetting
                                }
                            }

                            for (value: String in notificationStopOutLevelReachedList) {
                                if (value.contains("Telegram")) { telegramStopOutReached!!.visibility = View.VISIBLE }
                                if (value.contains("Push")) { pushStopOutReached!!.visibility = View.VISIBLE }
                                if (value.contains("Email")) { emailStopOutReached!!.visibility = View.VISIBLE }
                            }
                        }
                    }
                }

                // Dismissing the dialog leaves the sets, icons and settings untouched; only
                // confirmJSON is reset.
                override fun cancel() {
                    confirmJSON = false
                }
            }).show(fragMgr)
    }


    /**
     * The keys match the channel names that done() looks for with contains(), and the values are
     * the localized labels shown in the dialog. A new key therefore also needs its own icons and a
     * contains() check in each branch.
     */
    private fun loadTypesMap(): HashMap<String, String> = HashMap<String, String>().apply {
        put("Push", theString( R.string.ui_push_text))
        put("Telegram", theString( R.string.ui_telegram))
        put("Email", theString( R.string.ui_email))
    }

}
