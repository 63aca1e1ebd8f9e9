/*
 * Debug-only list setting that picks the MobileHub API server and applies it to the live app
 * connection at once. The chosen entry's URL goes into
 * GlobalPreferenceManager.debugMobileHubServer. done then reads it back and sets apiHubAddress on
 * the connection's cloud manager. The last entry stores an empty URL, which makes done use the hub
 * address from the server info instead.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.showToast

class DebugMobileHubServer : AppPreferenceList() {

    override val preference: PreferenceString get() = GlobalPreferenceManager.debugMobileHubServer

    /**
     * Each label matches the host of its URL, and the final "Get from broker info" item stores an
     * empty string.
     */
    override val list get() = arrayListOf<IListable>(
            ListableItem("charthub.cn.exchange.st.vendor-stage.example",   "https://charthub.cn.exchange.st.vendor-stage.example"),
            ListableItem("cnexchange.st2.vendor-stage.example",           "https://cnexchange.st2.vendor-stage.example"),
            ListableItem("charthub.cn.exchange.st3.vendor-stage.example", "https://charthub.cn.exchange.st3.vendor-stage.example"),
            ListableItem("admin.exchange.st4.vendor-stage.example",       "https://admin.exchange.st4.vendor-stage.example"),
            ListableItem("apihub-demowebtrader.vendor-stage.example",     "https://apihub-demowebtrader.vendor-stage.example"),
            ListableItem("demo-api-hub.broker-one.example",            "https://demo-api-hub.broker-one.example"),
            ListableItem("api-hub.broker-one.example",                 "https://api-hub.broker-one.example"),
            ListableItem("demo-api-hub.broker-two.example",             "http://demo-api-hub.broker-two.example"),
            ListableItem("api-hub.broker-two.example",                  "https://api-hub.broker-two.example"),
            ListableItem("apihub.webloadtest.st.vendor-stage.example",    "https://apihub.webloadtest.st.vendor-stage.example"),
            ListableItem("Get from broker info",                ""),
    )

    override fun done(item: IListable, index: Int, manager: FragmentManager, bindCallback: () -> Unit) {
        // The base handling runs before the preference is read back below.
        super.done(item, index, manager, bindCallback)
        // Without an app connection the choice is only stored and nothing is applied.
        MultiConnectionManager.getAppConnection()?.let {
            val cloudService = it.cloudManager
            var url = GlobalPreferenceManager.debugMobileHubServer.value
            // An empty choice falls back to the address from the broker info
            if (url.isBlank()) {
                val infoApiUrl = it.cd.ttsInfo.serverHubApiAddress
                // Example: picking "Get from broker info" while serverHubApiAddress is null shows
                // a toast and sets apiHubAddress to an empty string; when an address is present,
                // that address is used instead.
                if (infoApiUrl.isNullOrBlank()) {
                    showToast(R.string.msg_pref_lang_alert_summary)
                    url = ""
                } else
                    url = infoApiUrl ?: ""
            }
            // Any non-blank stored URL is applied unchanged.
            cloudService.apiHubAddress = url
        }
    }

    override val isDebug get() = true

    override val preferenceTitle get() = "MobileHub server"
}
