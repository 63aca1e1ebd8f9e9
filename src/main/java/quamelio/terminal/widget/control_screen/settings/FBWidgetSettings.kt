/*
 * Fills the widget settings screen from its fragment data and decides whether the symbol picker is
 * shown. init builds the adapters for the account, refresh-rate and theme selectors. update then
 * selects the stored account, rate and theme. For quote or quotes-list widgets it also refreshes
 * the symbol section, and for other widgets it hides that section. Whether the symbol section and
 * the symbols button are available depends on the chosen account's connection, looked up through
 * MultiConnectionManager.
 */
package quamelio.terminal.widget.control_screen.settings

import android.os.Bundle
import android.view.View

import fxopen.mobile.trader.R

import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theStringArray
import quamelio.terminal5.manager.TTAccounts

class FBWidgetSettings(windowParent: FragWidgetSettings) : WindowBinder<FragWidgetSettings, FDWidgetSettings>(windowParent) {

    /**
     * The selections rely on the adapters that init creates. updateTheme and updateRate
     * dereference theme and refreshRate with !!, so both views must be non-null here.
     */
    override fun update() {
        updateAccount()
        updateRate()
        updateTheme()
        if (fData.isQuoteOrList) updateSymbols()
        else fragment.symbolContainer?.visibility = View.GONE

    }

    private fun updateTheme() {
        fragment.theme!!.setSelection(fData.settings?.theme)
    }

    private fun updateRate() {
        fragment.refreshRate!!.setSelection(fData.settings?.rate)
    }

    /**
     * A saved account is selected by its login and address. Otherwise the current app connection
     * is selected if there is one. Whatever item ends up selected is then handed to
     * fragment.setAccount, so the stored settings are not consulted again in that branch.
     */
    private fun updateAccount() {
        fragment.accounts?.apply {
            fData.settings?.apply {
                if (hasAccount()) {
                    // The !! throws if ttsLogin is null, even when hasAccount() returned true.
                    val pos = getPosition(ListableItem(ttsLogin!!, ttsAddress))
                    setSelection(pos)
                } else {
                    val current = MultiConnectionManager.getAppConnection()
                    if (current != null) {
                        val index = getPosition(ListableItem(current.accountLogin!!, current.serverAddress))
                        setSelection(index)
                    }
                    // This is read after the fallback selection, so it is the app connection's
                    // item when one was found, or the adapter's existing selection otherwise.
                    var obj = selectedItem;
                    if (obj != null) {
                        val listable = obj as IListable?
                        fragment.setAccount(listable)
                    }

                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        fragment.accounts?.createListableAdapter(TTAccounts.getListableAccounts())
        fragment.accounts?.setShowDescription(true)
        fragment.refreshRate?.createSimpleAdapter(theStringArray(R.array.refresh_rate_titles))
        fragment.refreshRate?.setShowDescription(false)
        fragment.theme?.createSimpleAdapter(theStringArray(R.array.widget_theme))
        fragment.theme?.setShowDescription(false)
    }

    /**
     * Wraps each refresh-rate title in a ListableItem, keeping the array order.
     */
    private fun getRateList(): ArrayList<IListable> {
        val res = ArrayList<IListable>()
        theStringArray(R.array.refresh_rate_titles).forEach {
            res.add(ListableItem(it))
        }
        return res
    }

    /**
     * Balance widgets return at once. The quote and quotes-list branches differ only in which
     * settings object they read. The symbol section is shown only when those settings name an
     * account whose connection is live; otherwise the error view is shown instead. A null settings
     * object leaves both views unchanged.
     */
    fun updateSymbols() {
        if (!fData.isQuoteOrList) return
        fragment.apply {
            if (fData.isQuote) {
                val settings = fData.quoteSettings ?: return
                if (settings.hasAccount() && MultiConnectionManager.isConnected(settings.ttsLogin, settings.ttsAddress)) {
                    error?.visibility = View.GONE
                    symbolContainer?.visibility = View.VISIBLE
                    if(settings.symbolsItems.isEmpty()){
                        symbolsButton?.text = this@FBWidgetSettings.getString(R.string.ui_select_symbols)
                    }else{
                        symbolsButton?.text = settings.allSymbolsString
                    }
                    updateSymbolButtonEnable()
                } else {
                    error?.visibility = View.VISIBLE
                    symbolContainer?.visibility = View.GONE
                }
            } else {
                val settings = fData.quotesListSettings ?: return
                if (settings.hasAccount() && MultiConnectionManager.isConnected(settings.ttsLogin, settings.ttsAddress)) {
                    error?.visibility = View.GONE
                    symbolContainer?.visibility = View.VISIBLE
                    if(settings.symbolsItems.isEmpty()){
                        symbolsButton?.text = this@FBWidgetSettings.getString(R.string.ui_select_symbols)
                    }else{
                        symbolsButton?.text = settings.allSymbolsString
                    }
                    updateSymbolButtonEnable()
                } else {
                    error?.visibility = View.VISIBLE
                    symbolContainer?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The work is posted to the button's queue, so hasSymbols is evaluated and applied after the
     * current UI pass, not at call time.
     */
    fun updateSymbolButtonEnable() {
        fragment.symbolsButton?.post {
            fragment.symbolsButton?.isEnabled = hasSymbols()
        }
    }

    /**
     * Uses the settings that match the widget type to find a connection. The result is true only
     * when that connection has a cd whose symbols provider reports symbol names; any missing link
     * gives false.
     */
    private fun hasSymbols(): Boolean {
        val connection = MultiConnectionManager.getConnection(if (fData.isQuote) fData.quoteSettings else fData.quotesListSettings)
        val symbolProvider = if (connection != null && connection.cd != null) connection.cd.symbolsProvider else null
        return if (symbolProvider != null) connection!!.cd.symbolsProvider.hasSymbolsNamesExt(false) else false
    }

}
