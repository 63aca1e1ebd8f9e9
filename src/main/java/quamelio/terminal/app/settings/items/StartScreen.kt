/*
 * Settings entry for choosing the app's start screen from a fixed list, stored as a string id in
 * MiscGlobalPreferenceManager.startScreen. StartScreenType builds the rows as ListableItem
 * entries, each pairing a localized label with an id. call copies those rows, finds the one
 * matching the stored value, and shows a list dialog with no buttons. Picking a row writes its id
 * back and invokes bindCallback so the settings row can refresh.
 */
package quamelio.terminal.app.settings.items

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class StartScreen : AppPreferenceList() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_choose_start_screen)

    override val preference: PreferenceString
        get() = MiscGlobalPreferenceManager.startScreen

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        // Each entry is rebuilt from its title and description into a new list handed to the
        // dialog adapter.
        val startScreen = ArrayList<IListable>(list.map { ListableItem(it.listableTitle, it.listableDescription) })

        // The stored id is first looked up by listableId. If that gives -1, the code falls back to
        // indexOf on an item built from preferenceDescription and the stored value. That fallback
        // depends on ListableItem equality and can still return -1.
        val current = startScreen.indexOfLast { (it as ListableItem).listableId == MiscGlobalPreferenceManager.startScreen.value }.let { index ->
            index.takeUnless { it == -1 } ?: startScreen.indexOf(ListableItem(preferenceDescription, MiscGlobalPreferenceManager.startScreen.value))
        }

        // With TYPE_NO_BUTTON, tapping a row is the choice itself. Restoring is switched off for
        // this dialog.
        AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(AlertListData.TYPE_NO_BUTTON)
                .setShouldRestoreAlert(false)
                .setTitle(theString(R.string.pref_choose_start_screen))
                .setAdapter(SimpleAlertListAdapter(startScreen, current, false, true, true))
                .setListener(object: AlertList.OnListItemClickListener<IListable> {

                    // The picked row's listableId is saved first, then bindCallback runs so the
                    // entry redraws with the new value.
                    override fun done(item: IListable, index: Int) {
                        MiscGlobalPreferenceManager.startScreen.value = item.listableId
                        bindCallback.invoke()
                    }

                    // Cancelling leaves the stored start screen as it was.
                    override fun cancel() {
                    }
                }).show(fm)
    }

    override val list: ArrayList<IListable>
        get() = StartScreenType.startScreenList

    /**
     * Each constant pairs the id saved in the preference with the label resource shown to the
     * user. The declaration order sets the order of the rows, starting with LAST.
     */
    enum class StartScreenType(val itemId: String, @StringRes private val labelResId: Int) {
        LAST("last_open", R.string.ui_last_open_screen),
        MW("market_watch", R.string.app_market_watch_title),
        CHARTS("charts", R.string.app_charts_title),
        BALANCE("balance", R.string.app_account_info),
        PORTFOLIO("portfolio", R.string.app_portfolio_title),
        HISTORY("trade_history", R.string.app_trade_history),
        NEWS("news", R.string.app_news_and_analytics_title),
        JOURNAL("journal", R.string.app_journal),
        ABOUT("about", R.string.app_about_title);


        companion object {
            val startScreenList: ArrayList<IListable>
                get() {
                    val list = ArrayList<IListable>()
                    for (type in values()) {
                        list.add(ListableItem(theString(type.labelResId), type.itemId))
                    }
                    return list
                }
        }
    }
}
