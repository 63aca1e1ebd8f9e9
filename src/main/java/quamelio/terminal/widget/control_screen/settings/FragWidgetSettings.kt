/*
 * Lets the user edit the settings of one home-screen widget (a single quote, a balance or a quotes
 * list) on a working copy, and then either discard or commit that copy. setData picks the widget
 * kind and id, and loadSettings puts a clone of the stored settings from WidgetSettingsManager
 * into data. initHolder finds the views, and onViewCreatedEx wires the spinners, whose choices
 * write into fData.settings and redraw through the binder. Cancel reloads the stored copy. Save
 * moves tick subscriptions, stores the copy and sends an update broadcast to the matching widget
 * provider class. Edits touch only the clone, so nothing reaches the stored settings before save.
 */
package quamelio.terminal.widget.control_screen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import fxopen.mobile.trader.R

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.TreeSet

import quamelio.terminal.common.TTFragmentArchitect
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.FragmentWithType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.FxBalance
import quamelio.terminal.widget.control_screen.WidgetControlScreen
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.BalanceSettings
import quamelio.terminal.widget.manager.settings.QuoteSettings
import quamelio.terminal.widget.manager.settings.QuotesListSettings
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal.widget.quote.FxQuotesList
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.showToast

import timber.log.Timber

class FragWidgetSettings : TTFragmentArchitect<FDWidgetSettings, FBWidgetSettings>(), View.OnClickListener, FragmentWithType {

    init {
        isSavedInProvider = false
    }

    // 1 - single quote, 2 - balance, 3 - quotes list
    private var type: Int = 0
    /**
     * Key for every WidgetSettingsManager lookup, both when loading and when finding the old
     * settings on save.
     */
    private var widgetID: Int = 0

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_WIDGET_SETTINGS
    }

    /**
     * Must run before the fragment is shown, because loadSettings reads type and widgetID. It
     * returns this so it can be chained after construction. For example, setData(3, 17) loads a
     * clone of the quotes-list settings of widget 17.
     */
    fun setData(type: Int, id: Int): FragWidgetSettings {
        this.type = type
        this.widgetID = id
        loadSettings()
        return this
    }

    /**
     * Loads lazily when data is still null, so a fragment rebuilt without setData retries with the
     * current type and widgetID.
     */
    override val fData: FDWidgetSettings get() {
        if (data == null) {
            loadSettings()
        }
        return data!!
    }

    override fun createBinder(): FBWidgetSettings {
        return FBWidgetSettings(this)
    }

    override fun isCorrectData(): Boolean {
        return data != null
    }

    /**
     * When data is missing, the fragment asks WidgetControlScreen to click entry 0 instead of
     * showing this screen.
     */
    override fun noCorrectDataProceed() {
        WidgetControlScreen.instance?.click(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_screen_config, container, false)
    }

    /**
     * Each spinner needs the fragment manager before it can open its list dialog. Every selection
     * edits only the cloned settings and then redraws.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        cancel?.setOnClickListener(this)
        save?.setOnClickListener(this)
        symbolsButton?.setOnClickListener(this)

        accounts?.setManager(requireFragmentManager())
        accounts?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun cancel() {}

            // The chosen item's title becomes ttsLogin and its description becomes ttsAddress,
            // through setAccount.
            override fun done(item: Any?, index: Int) {
                setAccount(item as IListable)
                fBinder.update()
            }

        })

        refreshRate?.setManager(requireFragmentManager())
        refreshRate?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun cancel() {}
            // The picked index itself is stored as rate; picking the third entry stores 2.
            override fun done(`object`: Any?, which: Int) {
                fData.settings?.rate = which
                fBinder.update()
            }

        })

        theme?.setManager(requireFragmentManager())
        theme?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun cancel() {}
            // As with rate, the position in the list is stored as the theme value.
            override fun done(`object`: Any?, which: Int) {
                fData.settings?.theme = which
                fBinder.update()
            }

        })

    }

    /**
     * Cloning keeps spinner and dialog edits off the object the manager holds, which is what lets
     * cancel discard them. A type other than 1, 2 or 3 leaves data unchanged.
     */
    private fun loadSettings() {
        try {
            when (type) {
                1 -> {
                    val qs = WidgetSettingsManager.manager.getQuoteSetting(widgetID)!!
                    data = FDWidgetSettings(qs.clone() as QuoteSettings)
                }
                3 -> {
                    val ql = WidgetSettingsManager.manager.getQuotesListSetting(widgetID)!!
                    data = FDWidgetSettings(ql.clone() as QuotesListSettings)
                }
                2 -> {
                    val bl = WidgetSettingsManager.manager.getBalanceSetting(widgetID)!!
                    data = FDWidgetSettings(bl.clone() as BalanceSettings)
                }
            }
        } catch (e: CloneNotSupportedException) {
            // On a clone failure, data is set to a holder with null settings so that it is
            // non-null, then the fragment finishes. The cast selects the QuoteSettings constructor
            // overload.
            data = FDWidgetSettings(null as QuoteSettings?)
            Timber.e(e)
            finish()
        }

    }

    var accounts: AlertSpinner? = null
    var error: TextView? = null
    var symbolsButton: Button? = null
    var symbolContainer: View? = null
    var refreshRate: AlertSpinner? = null
    var theme: AlertSpinner? = null

    var cancel: View? = null
    var save: View? = null

    /**
     * Each view is cast with a plain as, so the inflated layout must contain all of these ids.
     */
    override fun initHolder(view: View) {
        accounts = view.findViewById<View>(R.id.account_spinner) as AlertSpinner


        symbolsButton = view.findViewById<View>(R.id.reorderSymbols) as Button
        error = view.findViewById<View>(R.id.error_message) as TextView
        symbolContainer = view.findViewById(R.id.symbolContainer)

        refreshRate = view.findViewById<View>(R.id.rate_spinner) as AlertSpinner
        theme = view.findViewById<View>(R.id.theme_spinner) as AlertSpinner
        cancel = view.findViewById(R.id.cancel)
        save = view.findViewById(R.id.save)
    }


    /**
     * A null item is ignored. The writes go through settings?, so they do nothing while settings
     * is null.
     */
    fun setAccount(widgetQuotesListAccount: IListable?) {
        if (widgetQuotesListAccount == null) return

        fData.settings?.ttsLogin = widgetQuotesListAccount.listableTitle
        fData.settings?.ttsAddress = widgetQuotesListAccount.listableDescription
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.reorderSymbols -> {
                // The connection is taken from the settings of the current kind. With no
                // connection the click does nothing, because the full symbol list comes from that
                // connection's symbols provider.
                val c = MultiConnectionManager.getConnection(if(fData.isQuote) fData.quoteSettings else fData.quotesListSettings)
                if (c == null) return
                val list = c.cd.symbolsProvider.getSymbolsListableItems(false)
                val builder = AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
                        .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                        .setTypeButton(1)
                        .setShouldRestoreAlert(false)
                        .setTitle(getString(R.string.ui_select_symbols))

                // The current symbols are copied so that checking boxes in the dialog leaves the
                // settings untouched until done.
                val setList: ArrayList<IListable>
                if(fData.isQuote){
                    setList = fData.quoteSettings?.symbolsItems?.clone() as ArrayList<IListable>
                }
                else{
                    setList = fData.quotesListSettings?.symbolsItems?.clone() as ArrayList<IListable>
                }



                builder.setAdapter(SimpleAlertCheckBoxListAdapter(list, setList , false, false))
                builder.setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {

                    override fun cancel() {}

                    // either holds the checked items in order. They go to the settings of the
                    // current kind, and only the symbol area is redrawn.
                    override fun done(either: LinkedHashSet<IListable>, which: TreeSet<Int>) {
                        if(fData.isQuote) fData.quoteSettings?.addAllNames(either)
                        else fData.quotesListSettings?.addAllNames(either)
                        fBinder.updateSymbols()
                    }
                }).show(fragmentManager)
            }

            // Rereads the stored settings into a fresh clone, which drops every unsaved edit.
            R.id.cancel -> {
                loadSettings()
                fBinder.update()

            }
            R.id.save -> {
                // The alarm is updated from the edited settings before they are stored.
                fData.settings?.updateAlarm(requireActivity())
                when (type) {
                    1 -> {
                        WidgetSettingsManager.manager.run {
                            // The tick subscription of the stored settings for this widget is
                            // removed before the edited copy subscribes, so only the new symbols
                            // stay subscribed.
                            MultiConnectionManager.unsubscribeTicks(getQuoteSettingIfHas(widgetID))
                            fData.quoteSettings?.run {
                                MultiConnectionManager.subscribeTicks(this)
                                // The copy is resorted against its connection before addSettings
                                // stores it in place of the old entry.
                                resortWithConnection(MultiConnectionManager.getConnection(this))
                                WidgetSettingsManager.manager.addSettings(this)
                            }
                        }

                        FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuote3x1::class.java)
                    }
                    3 -> {
                        WidgetSettingsManager.manager.run {
                            // Same order as the single-quote case: unsubscribe the old settings,
                            // subscribe the edited copy, resort, then store.
                            MultiConnectionManager.unsubscribeTicks(getQuotesListSettingIfHas(widgetID))
                            fData.quotesListSettings?.run {
                                MultiConnectionManager.subscribeTicks(this)
                                resortWithConnection(MultiConnectionManager.getConnection(this))
                                WidgetSettingsManager.manager.addSettings(this)
                            }
                        }

                        FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuotesList::class.java)
                    }
                    // Balance settings have no tick subscription, so they are only stored.
                    2 -> {
                        WidgetSettingsManager.manager.run {
                            addSettings(fData.balanceSettings)
                        }

                        // The ACTION_UPDATE broadcast goes only to the provider class of this
                        // widget kind.
                        FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxBalance::class.java)
                    }
                }
                // The toast appears after every save click, whatever type holds.
                showToast(R.string.ui_save_widget_settings, 0)

            }
        }
    }


}
