/*
 * List setting that chooses how trade operations are confirmed: default, one click or double
 * click, stored as the strings 0, 1 and 2. A mode other than default is not kept straight away.
 * Instead, done puts the preference back to 0 and shows a non-cancelable warning that names the
 * chosen mode. Only OK commits the mode, logs the change and clears the post-login confirm-window
 * flag.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class OperationConfirm : AppPreferenceList() {

    override val preference: PreferenceString
        get() = GlobalPreferenceManager.tradeOperationConfirmMode

    /**
     * Built anew on each access, so the labels follow the current locale; the ids must match the
     * literals checked in done.
     */
    override val list: ArrayList<IListable> get() =     arrayListOf(
        ListableItem(theString(R.string.pref_confirm_trade_operations_def), "0"),
        ListableItem(theString(R.string.pref_confirm_trade_operations_one_click), "1"),
        ListableItem(theString(R.string.pref_confirm_trade_operations_double_click), "2"),
    )


    override val preferenceTitle: String
        get() = theString(R.string.pref_confirm_trade_operations)

    override fun done(item: IListable, i: Int, manager: FragmentManager, bindCallback: () -> Unit) {

        // Read from the preference, which at this point holds the id just chosen.
        val newMode = GlobalPreferenceManager.tradeOperationConfirmMode.value
        if (newMode != "0") {

            GlobalPreferenceManager.tradeOperationConfirmMode.value = "0" // set temporary default till "OK" clicked

            Alert()
                .setTitle( theString(R.string.ui_warning_title) + ": " +
                    when (newMode) {
                        "1" -> theString(R.string.pref_confirm_trade_operations_one_click)
                        "2" -> theString(R.string.pref_confirm_trade_operations_double_click)
                        else -> "non-confirm mode"
                    }
                )
                .setMessage(R.string.ui_disclaimer_confirm_trade_operation)
                .setCancel(false)
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setOnAlertClickListener(object: Alert.OnAlertClickListener {
                    // Cancel leaves 0 in place and does not call bindCallback.
                    override fun cancel() {
                        GlobalPreferenceManager.tradeOperationConfirmMode.value = "0"
                    }
                    // Example: picking one click stores 0 at once; OK then logs 0 to 1, stores 1,
                    // clears the first-login confirm-window flag and rebinds the row.
                    override fun done() {
                        GlobalPreferenceManager.tradeOperationConfirmMode
                            .logAnalyticsSetting("0", newMode)
                        GlobalPreferenceManager.tradeOperationConfirmMode.value = newMode
                        GlobalPreferenceManager.setIsNeedConfirmWindowAfterFirstLogin(false)
                        bindCallback()
                    }
                })
                .show(manager)
        }
    }

}
