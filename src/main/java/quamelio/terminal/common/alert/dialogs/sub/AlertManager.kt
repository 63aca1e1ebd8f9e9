/*
 * Builds preconfigured Alert dialogs from integer type codes, tracks open wait dialogs, and opens
 * list and checkbox-list dialogs. Wait dialogs from showWaitDialog or addWaitDialog go into the
 * shared alerts list. closeAllWaitAlert later dismisses every entry and empties that list, and
 * each access to it in this object locks on the list instance. getAlert returns a configured Alert
 * that the caller still has to show. sendReportAlert and openConfirmDialogDeleteOCOPairs show
 * their dialogs at once and wire the done callback to sending a report or deleting orders.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.Serializable
import java.util.LinkedHashSet
import java.util.TreeSet
import kotlin.jvm.JvmStatic
import quamelio.terminal.Application
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toListableList

/**
 * As a Kotlin object there is a single instance, so alerts is one list shared by every caller in
 * the process.
 */
object AlertManager : Serializable {
    const val ERROR_MESSAGE_DIALOG_ID = 3
    /**
     * Registry of wait dialogs not yet closed. Additions and the dismiss-and-clear pass
     * synchronize on this list object, so they cannot interleave across threads.
     */
    var alerts = ArrayList<AlertWait>()

    @JvmStatic
    fun showWaitDialog(@StringRes message: Int, onCancel: IOnCancelListener?): AlertWait {
        // The dialog gets the app name as title, the given message resource and the optional
        // cancel listener. It is registered before being returned, so a later closeAllWaitAlert
        // can dismiss it.
        val alert = AlertWait().setTitle(R.string.app_name).setMessage(message).setOnCancelListener(onCancel)
        synchronized(alerts) {
            alerts.add(alert)
            return alert
        }
    }

    @JvmStatic
    fun addWaitDialog(alert: AlertWait) {
        synchronized(alerts) {
            // This skips an instance that is already registered, so adding the same dialog twice
            // leaves one entry and one dismiss call.
            if (!alerts.contains(alert)) {
                alerts.add(alert)
            }
        }
    }

    @JvmStatic
    fun closeAllWaitAlert() {
        synchronized(alerts) {
            val iterator = alerts.iterator()
            while (iterator.hasNext()) {
                val dialog = iterator.next()
                try {
                    // Dismissal runs only when the dialog has a fragment manager, and state loss
                    // is allowed so it still works after the activity saved its state. An
                    // exception from one dialog is swallowed so the remaining dialogs are still
                    // dismissed.
                    dialog.fragmentManager?.let { dialog.dismissAllowingStateLoss() }
                } catch (ignored: Exception) {
                }
            }
            // The list is cleared even for dialogs that were skipped or failed, so none of them
            // stay tracked.
            alerts.clear()
        }
    }

    @JvmStatic
    fun sendReportAlert(currentActivity: FragmentActivity, sendReportUrl: String?) {
        // Type 20 yields the No/Yes dialog asking to send a report to support. Done passes the
        // activity, the possibly null URL and the device id to Application.sendReport, and cancel
        // does nothing.
        AlertManager.getAlert(20).setOnAlertClickListener(object : Alert.OnAlertClickListener {
            override fun done() {
                Application.sendReport(currentActivity, sendReportUrl, deviceID)
            }

            override fun cancel() {
            }

        }).show(currentActivity.supportFragmentManager)
    }

    /** @param type -
     * 3 - ERROR MESSAGE DIALOG
     * 8 - LOGOUT DIALOG
     * 12 - RESET PASSWORD DIALOG
     * 13 - LOGIN TO DIALOG
     * 14 - CLEAR ALL PASSWORD DIALOG
     * 15 - REMOVE ALL INACTIVE ACCOUNTS DIALOG
     * 16 - REMOVE ACCOUNT DIALOG
     * 17 - ADD ACCOUNT DIALOG
     * 18 - APPLY TO ALL DIALOG
     * 19 - NO TRADING DIALOG
     * 20 - SEND REPORT DIALOG
     * 21 - PUSH NOTIFICATION PERMISSION REQUEST
     * 22 - UNABLE PUSHES DIALOG
     * 23 - SWITCH ACCOUNT DIALOG
     * 32 - ввод QR кода при добавлении
     * 33 - необходимо сменить пароль
     * 34 - удаление токена
     * 35 - расшаривание QR кода
     * 36 - запрос на получение оповещений
     * 37 - получение разрешений для TPM факторов
     * 38 - Сообщение
     * 39 - Запрет TPM
     * */
    @JvmStatic
    fun getAlert(type: Int): Alert {
        // Each call returns a new Alert, and many branches set no message, leaving it to the
        // caller. Codes without a branch fall through to the same one-button, app-name-titled
        // dialog as type 3. For example, getAlert(39) (CABINET_DISABLE_TPM) gets that default.
        when (type) {
            ERROR_MESSAGE_DIALOG_ID -> return Alert().setOneButton().setTitle(R.string.app_name)
            // These three codes share one configuration, including the logout message and disabled
            // restore.
            LOGOUT_DIALOG_ID, ADD_ACC_DIALOG_ID, OPEN_QR_DIALOG_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.ui_logout_dialog_msg)
            // No message is set here, so the caller supplies the text for both codes.
            LOGIN_TO_DIALOG_ID, REMOVE_ACC_DIALOG_ID -> {
                return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name)
            }
            RESET_PASSWORD_DIALOG_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.msg_trading_account_remove_password)
            CLEAR_ALL_PASS_DIALOG_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.msg_trading_account_remove_all_passwords)
            REMOVE_ALL_ACC_DIALOG_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.msg_trading_account_remove_all_inactive)
            // The literal 20 has the same value as EVENT_DETAILS_DIALOG_ID, so that constant also
            // selects this send-report dialog.
            20 -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.ui_send_report_to_support)
            APPLY_TO_ALL_DIALOG_ID -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.ui_apply_to_all_dialog)
            NO_TRADING_DIALOG_ID -> return Alert().setOneButton().setButtons(-1, R.string.ui_ok_btn).setTitle(R.string.ui_trading_session_status)
            ALERT_MESSAGE -> return Alert().setOneButton().setButtons(-1, R.string.ui_close).setTitle(R.string.app_name)
            EVENT_GET_PUSH_NOTIFICATION -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(R.string.push_notification_permission_request)
            EVENT_GET_POST_NOTIFICATION_PERMISSION -> return Alert().setButtons(R.string.ui_no, R.string.ui_permission_allow).setTitle(R.string.app_name)
            UNABLE_PUSHES_DIALOG_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.ui_warning_title).setMessage(R.string.msg_do_you_want_disable_push)
            // Besides the usual message, this dialog gets a separate title message for the warning
            // and uses the message for the note.
            SWITCH_ACCOUNT_ID -> return Alert().setCanRestore(false).setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setTitleMessage(R.string.msg_warning_unbind_and_switch_cabinet).setMessage(R.string.msg_warning_unbind_and_switch_cabinet_note)
            MUST_CHANGE_PASSWORD -> return Alert().setOneButton().setButtons(-1, R.string.ui_change_password_btn).setTitle(R.string.app_name).setMessage(R.string.ui_must_change_password)
            CLEAR_TOKEN -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_pref_push).setMessage(R.string.pref_unsubscriber_device_from_push_notifications)
            SHARE_CRED_BY_QR -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.ui_settings_title_share_cred_by_qr).setMessage(R.string.ui_text_share_cred_by_qr)
            // The message is resolved to a String with theString here rather than being passed as
            // a resource id.
            CABINET_ALLOW_TPM -> return Alert().setButtons(R.string.ui_no, R.string.ui_yes).setTitle(R.string.app_name).setMessage(theString(R.string.msg_tpm_factor_permission))
        }
        // This is the fallback for any unmatched type, identical to the ERROR_MESSAGE_DIALOG_ID
        // branch.
        return Alert().setOneButton().setTitle(R.string.app_name)
    }

    /**
     * The array is wrapped as IListable items with toListableList, and selected is passed to the
     * adapter. Both overloads build the same dialog with button type 3 and differ only in the data
     * source.
     */
    fun getAlertListDlg(list: Array<String>, selected: Int): AlertList<IListable, AlertSpinnerListItemHolder> {
        return AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(3)
                .setAdapter(SimpleAlertListAdapter(toListableList(list), selected, false, true, true))
    }

    fun getAlertListDlg(list: ArrayList<IListable>, selected: Int): AlertList<IListable, AlertSpinnerListItemHolder> {
        return AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(3)
                .setAdapter(SimpleAlertListAdapter(list, selected, false, true, true))
    }

    /**
     * This shows a checkbox list of OCO pairs with nothing pre-checked. On OK it calls onClickDone
     * first. Then, for each checked item, it looks up the execution-report strategy by listableId
     * as a Long and deletes that order. A null connection or an id with no strategy is skipped
     * without notice.
     */
    fun openConfirmDialogDeleteOCOPairs(message: SpannableStringBuilder? = null,
                                        ocoPairs: ArrayList<IListable>,
                                        connection: ConnectionObject?,
                                        fragmentManager: FragmentManager?,
                                        onClickDone: () -> Unit)  {
        val alert = AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTypeButton(1)
                .setShouldRestoreAlert(false)
                .setTitle(R.string.msg_delete_position_s)
                .setAdapter(SimpleAlertCheckBoxListAdapter(ocoPairs, ArrayList(), false, false))
                .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {
                    override fun done(checked: LinkedHashSet<IListable>, timeSet: TreeSet<Int>) {
                        onClickDone.invoke()

                        // The checked set is a LinkedHashSet, so deletions are issued in its
                        // insertion order.
                        for (item in checked) {
                            connection?.cd?.tradeData?.strategies?.getExecutionReportStrategy(item.listableId.toLong())?.let { strategy ->
                                connection?.deleteOrder(strategy)
                            }
                        }
                    }

                    override fun cancel() {}
                })
        // append changes the caller's builder in place. For example, a message "X" becomes "X"
        // followed by two newlines and the select-pairs prompt. A null or empty message shows only
        // the prompt.
        if (message != null && message.isNotEmpty()) {
            alert.setDescription(message.append("\n\n" + theString(R.string.msg_select_oco_pairs_for_deleting)))
        } else {
            alert.setDescription(theString(R.string.msg_select_oco_pairs_for_deleting))
        }
        alert.show(fragmentManager)
    }

    /**
     * These are the type codes for getAlert. CABINET_DISABLE_TPM has no branch of its own, so it
     * yields the default dialog.
     */
    const val SWITCH_ACCOUNT_ID = 23
    const val RESET_PASSWORD_DIALOG_ID = 12
    const val LOGIN_TO_DIALOG_ID = 13
    const val REMOVE_ACC_DIALOG_ID = 16
    const val LOGOUT_DIALOG_ID = 8
    const val ADD_ACC_DIALOG_ID = 17
    const val CLEAR_ALL_PASS_DIALOG_ID = 14
    const val REMOVE_ALL_ACC_DIALOG_ID = 15
    const val NO_TRADING_DIALOG_ID = 19
    const val EVENT_DETAILS_DIALOG_ID = 20
    const val EVENT_GET_PUSH_NOTIFICATION = 21
    const val UNABLE_PUSHES_DIALOG_ID = 22
    const val APPLY_TO_ALL_DIALOG_ID = 18
    const val OPEN_QR_DIALOG_ID = 32
    const val MUST_CHANGE_PASSWORD = 33
    const val CLEAR_TOKEN = 34
    const val SHARE_CRED_BY_QR = 35
    const val EVENT_GET_POST_NOTIFICATION_PERMISSION = 36
    const val CABINET_ALLOW_TPM = 37
    const val ALERT_MESSAGE = 38
    const val CABINET_DISABLE_TPM = 39
}
