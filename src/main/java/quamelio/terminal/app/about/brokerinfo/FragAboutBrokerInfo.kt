/*
 * Shows broker and server details for the connection picked in a spinner, as a list of labelled
 * rows. The binder from createBinder holds the spinner and recycler adapters. A spinner selection
 * or a MSG_TRADE_SERVER_INFO_RECEIVED message rebuilds the rows from that connection's ttsInfo,
 * swaps them into the recycler adapter and stores the connection in fData.co. The message handler
 * is registered in onStart and removed in onStop, so message-driven refreshes happen only while
 * the fragment is started. onViewCreatedEx dereferences spinner and recyclerView with !!, so
 * initHolder must already have filled them.
 */
package quamelio.terminal.app.about.brokerinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.addressHostOrOrigin
import quamelio.terminal5.helper.theString

class FragAboutBrokerInfo: TTFragment<FDBrokerInfo, FBBrokerInfo>() {
    /**
     * Both views are null until initHolder looks them up in the inflated about_app_broker layout.
     */
    var spinner: Spinner? = null
    var recyclerView: RecyclerView? = null
    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_ABOUT_BROKER

    override fun createBinder(): FBBrokerInfo {
        return FBBrokerInfo(this)
    }

    override fun initHolder(view: View) {
        spinner = view.findViewById(R.id.connections_spinner)
        recyclerView = view.findViewById(R.id.recycler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.about_app_broker, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // On each selection the list is rebuilt for the chosen connection. A null recycler adapter
        // skips the update, but the spinner adapter is assumed non-null. fData.co is set after the
        // list update.
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                if (fBinder.recyclerAdapter != null) {
                    fBinder.recyclerAdapter!!.setDataset(getBrokerItems(fBinder.spinnerAdapter!!.getItem(position)))
                }
                if (fBinder.recyclerAdapter != null) {
                    fBinder.recyclerAdapter!!.notifyDataSetChanged()
                }
                fData.co = fBinder.spinnerAdapter!!.getItem(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Keeps the RecyclerView from dispatching nested scroll events to a scrolling parent.
        recyclerView!!.isNestedScrollingEnabled = false
    }

    /**
     * Rows come out in a fixed order, and each value is added only when isCorrect accepts it, so a
     * missing or "null" field drops its row instead of showing a blank. A null connection throws
     * at the !!. Address, email and URL rows pass true as the third argument; name, description
     * and phone rows omit it.
     */
    fun getBrokerItems(connection: ConnectionObject?): ArrayList<BrokerInfoItem> {
        val items = ArrayList<BrokerInfoItem>()
        val info = connection!!.cd.ttsInfo
        if (isCorrect(info.companyName)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_name_label), info.companyName))
        }
        if (isCorrect(info.companyFullName)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_full_name_label), info.companyFullName))
        }
        if (isCorrect(info.companyDescription)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_description_label), info.companyDescription))
        }
        if (isCorrect(info.companyAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_address_label), info.companyAddress, true))
        }
        if (isCorrect(info.companyEmail)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_email_label), info.companyEmail, true))
        }
        if (isCorrect(info.companyPhone)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_phone_label), info.companyPhone))
        }
        if (isCorrect(info.companyWebSite)) {
            items.add(BrokerInfoItem(getString(R.string.ui_company_web_site_label), info.companyWebSite, true))
        }
        if (isCorrect(info.serverName)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_name_label), info.serverName))
        }
        if (isCorrect(info.serverFullName)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_full_name_label), info.serverFullName))
        }
        if (isCorrect(info.serverDescription)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_description_label), info.serverDescription))
        }
        if (isCorrect(info.serverAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_url_label), info.serverAddress, true))
        }
        if (isCorrect(info.serverHubApiAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_mobile_hub_address_label), info.serverHubApiAddress, true))
        }
        if (isCorrect(info.serverSecondaryQuoteHistoryStorageAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_secondary_quote_history_storage_address_label), info.serverSecondaryQuoteHistoryStorageAddress, true))
        }
        // This URL comes from an app string resource, not from ttsInfo, so the row does not depend
        // on the selected connection.
        if (isCorrect(theString(R.string.application_server_fix_api_documentation_url))) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_fix_api_documentation_label), theString(R.string.application_server_fix_api_documentation_url), true))
        }
        if (isCorrect(info.webRestAPIAddress) && isCorrect(info.webRestAPIPort)) {
            items.add(BrokerInfoItem(getString(R.string.ui_web_rest_api_doc_label), info.webRestAPIAddress + ":" + info.webRestAPIPort + "/api/doc/index", true))
            if (isCorrect(info.webSocketAPIAddress)) {
                items.add(BrokerInfoItem(getString(R.string.ui_web_rest_api_socket_feed_doc_label), info.webRestAPIAddress + ":" + info.webRestAPIPort + "/api/doc/WebSockets-Feed?apiaddress=" + info.webSocketAPIAddress.addressHostOrOrigin + "&apiport=" + info.serverWebSocketFeedPort, true))
                items.add(BrokerInfoItem(getString(R.string.ui_web_rest_api_socket_trade_doc_label), info.webRestAPIAddress + ":" + info.webRestAPIPort + "/api/doc/WebSockets-Trade?apiaddress=" + info.webSocketAPIAddress.addressHostOrOrigin + "&apiport=" + info.serverWebSocketTradePort, true))
            }
        }
        if (isCorrect(theString(R.string.application_server_sfx_api_documentation_url))) {
            items.add(BrokerInfoItem(getString(R.string.ui_server_sfx_api_documentation_label), theString(R.string.application_server_sfx_api_documentation_url), true))
        }
        if (isCorrect(info.webTerminalAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_web_terminal_url_label), info.webTerminalAddress, true))
        }
        if (isCorrect(info.webCabinetAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_web_cabinet_url_label), info.webCabinetAddress, true))
        }
        if (isCorrect(info.supportCrmAddress)) {
            items.add(BrokerInfoItem(getString(R.string.ui_support_crm_url_label), info.supportCrmAddress, true))
        }
        return items
    }

    override fun onStart() {
        super.onStart()
        // When server info arrives, the list is rebuilt for whatever the spinner currently shows,
        // not for fData.co, and then fData.co is set to that same item.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED) {
            if (fBinder.recyclerAdapter != null) {
                fBinder.recyclerAdapter!!.setDataset(getBrokerItems(fBinder.spinnerAdapter!!.getItem(spinner!!.selectedItemPosition)))
            }
            if (fBinder.recyclerAdapter != null) {
                fBinder.recyclerAdapter!!.notifyDataSetChanged()
            }
            fData.co = fBinder.spinnerAdapter!!.getItem(spinner!!.selectedItemPosition)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so no refresh runs after the fragment stops.
        handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED, true)
    }

    override fun onResume() {
        super.onResume()
        // The binder is refreshed on every resume, and on phones the activity's action bar is
        // hidden while this screen is shown.
        fBinder.update()
        if (needUpdateToolbar()) {
            val windowActivity = windowActivity
            windowActivity?.supportActionBar?.hide()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * True only when FxAppHelper reports a non-tablet device.
     */
    fun needUpdateToolbar(): Boolean {
        return !FxAppHelper.isTablet()
    }

    companion object {
        @JvmStatic
        fun isCorrect(value: String?): Boolean {
            return value != null && !("" == value) && !("null" == value)
        }
    }
}
