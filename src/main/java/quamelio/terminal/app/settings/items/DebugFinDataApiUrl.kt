/*
 * Debug-only list setting that picks the Financial Data API base URL from two fixed entries and
 * stores the chosen one in the global debugFinDataApiUrl string preference.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.showToast

class DebugFinDataApiUrl : AppPreferenceList() {

    override val preference: PreferenceString get() = GlobalPreferenceManager.debugFinDataApiUrl

    /**
     * Each entry pairs a display label with the URL that is stored on selection, and a new list is
     * built on every read.
     */
    override val list get() = arrayListOf<IListable>(
            ListableItem("prod: findataapi.vendor.example", "https://findataapi.vendor.example/api/"),
            ListableItem("dev: testfinancialdatawebapi.dev.vendor-stage.example", "https://testfinancialdatawebapi.dev.vendor-stage.example/api/"),
    )

    /**
     * Runs the base list handling first, then shows a notice toast with no further action here.
     */
    override fun done(item: IListable, index: Int, manager: FragmentManager, bindCallback: () -> Unit) {
        super.done(item, index, manager, bindCallback)
        showToast(R.string.msg_pref_lang_alert_summary)
    }

    override val isDebug get() = true

    override val preferenceTitle get() = "Financial Data API address"
}
