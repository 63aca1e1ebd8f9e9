/*
 * Shows a screen that exchanges one asset into another by sending a market order on the pair that
 * links them. fData holds the selected assets, percent and volumes, and fBinder turns that state
 * into view content through update(). Picking a target asset or changing the percent first changes
 * fData and then calls fBinder.update(). Ticks for fData.symbolId are subscribed in onStart and
 * unsubscribed in onStop, and the tick receiver is registered in onResume and unregistered in
 * onStop. The button runs read-only, trading and session checks, then newOrderCreate either opens
 * a confirmation dialog or sends the order at once.
 */
package quamelio.terminal.app.portfolio.exchange.quick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.FQuickExchangeBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AssetSpinner
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.connection.recent.ComplexAssetListener
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

open class FragQuickExchange : TTFragment<FDQuickExchange, FBQuickExchange>() {

    override val fragmentType = FragmentType.FRAG_PORTFOLIO_QUICK_EXCHANGE
    /**
     * Only valid after onCreateView has assigned _vb.
     */
    val vb get() = _vb as FQuickExchangeBinding

    lateinit var tvAvailableValue: TextView
    lateinit var cvSpinnerToCurrency: AssetSpinner
    lateinit var cvNumLineExchangePartiallyValue: NumericLineView
    lateinit var btnQuickExchange: Button
    /**
     * Set to true once an order has been sent, and cleared when the target asset changes or back
     * is pressed.
     */
    var isNewOrderRequested = false
    lateinit var rvWarnings: RecyclerView

    override fun createBinder() = FBQuickExchange(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FQuickExchangeBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvCurrencyName: TextView = view.findViewById(R.id.tvCurrencyName)
        val ivCurrencyIcon: ImageView = view.findViewById(R.id.ivCurrencyIcon)
        tvAvailableValue = view.findViewById(R.id.tvAvailableValue)
        cvSpinnerToCurrency = view.findViewById(R.id.cvSpinnerToCurrency)
        cvNumLineExchangePartiallyValue = view.findViewById(R.id.cvNumLineExchangePartiallyValue)
        btnQuickExchange = view.findViewById(R.id.bntQuickExchange)
        rvWarnings = view.findViewById(R.id.rv_alerts)

        rvWarnings.adapter = fBinder.tradeAlertsAdapter

        setSymbolImages(connection, fData.asset?.name ?: "", ivCurrencyIcon)

        tvCurrencyName.text = fData.asset?.currency?.description ?: fData.asset?.name

        cvSpinnerToCurrency.setItemSelectedListener(object : ComplexAssetListener {
            override fun done(listItem: IListable) {
                // symbolId is read before and after toAssetIndex changes, so the first call drops
                // the old pair's subscription and the second adds the new one; without the first,
                // the old pair would stay subscribed.
                if (fData.symbolId.isNotBlank())
                    connection!!.cd.tickDispatch.unsubscribe(fData.symbolId, 1)

                // indexOfFirst gives -1 when the chosen item id is not in listAssets.
                fData.toAssetIndex = fData.listAssets.indexOfFirst { it == listItem.listableId }

                isNewOrderRequested = false

                if (fData.symbolId.isNotBlank())
                    connection!!.cd.tickDispatch.subscribe(fData.symbolId, 1)

                fBinder.update()
            }
        })

        cvNumLineExchangePartiallyValue.setDigits(10)
        // Precision 0 limits input to whole percents, and setDigits(10) sets the digit limit.
        cvNumLineExchangePartiallyValue.setPrecision(0)
        cvNumLineExchangePartiallyValue.isChecked = fData.isExchangePartially
        cvNumLineExchangePartiallyValue.setAdditionalChar("%")
        cvNumLineExchangePartiallyValue.setActivity(fBinder.activity)
        cvNumLineExchangePartiallyValue.setTitle(
            getString(R.string.ui_exchange_partially),
            getString(R.string.ui_enter_exchange_partially)
        )

        cvNumLineExchangePartiallyValue.setOnRefreshListener {
            // Skips the update when the refreshed value equals the stored percent.
            if (cvNumLineExchangePartiallyValue.value != fData.toChangeInPercent) {
                fData.setChangePercent(cvNumLineExchangePartiallyValue.value)
                fBinder.update()
            }
        }

        cvNumLineExchangePartiallyValue.setOnCheckedChangeListener { _, isChecked ->
            fData.isExchangePartially = isChecked
            // Turning partial exchange off resets the percent to maxChangeInPercent, so the full
            // amount is exchanged.
            if (!isChecked) {
                fData.setChangePercent(fData.maxChangeInPercent)
                fBinder.update()
            }
        }

        btnQuickExchange.setOnClickListener(object : OnDoubleClickTrading() {
            fun action() {
                newOrderCreate()
            }

            override fun click(v: View?) {
                connection?.also {
                    logAnalyticsSelect("advanced_new_strategy_oco")
                    if (it.isReadOnlyAcc) {
                        it.showInvestorStateToast()
                        return
                    }
                    // The button is disabled while the checks below run and enabled again as soon
                    // as they return.
                    v?.isEnabled = false
                    if (it.isTradeEnabled(activity))
                        // On success the chain ends in action(), which calls newOrderCreate; that
                        // method checks isTradeEnabled and login confirmation a second time.
                        GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                            AdditionalTradingSessionAlert.checkOrDo(
                                fData.symbol, { action() }, null, it,
                                fragMgr, isAdded
                            )
                        }
                    v?.isEnabled = true
                }
            }
        })

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            fBinder.update()
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
            fBinder.update()
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) {
        }

        // The target currency is set up first so that the following update() sees it.
        fBinder.updateToCurrency(true)
        fBinder.update()
    }

    override fun initHolder(view: View) {
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unsubscribe in onStop, so the pair is subscribed only while the fragment
        // is started.
        if (fData.symbolId.isNotBlank())
            connection!!.cd.tickDispatch.subscribe(fData.symbolId, 1)
    }

    override fun onResume() {
        super.onResume()
        activity?.also {
            it.setTitle(requireActivity().getString(R.string.ui_exchange_title) + " " + (fData.asset?.name ?: ""))
        }
        connection!!.requestEquityUpdateIfNeed(true)
        // Registration is undone in onStop, not in onPause.
        connection!!.registerTickReceiver(tickReceiver, true)
    }

    override fun onStop() {
        super.onStop()
        connection?.also {
            if (fData.symbolId.isNotBlank())
                it.cd.tickDispatch.unsubscribe(fData.symbolId, 1)
            it.registerTickReceiver(tickReceiver, false)
        }
    }

    /**
     * run() is posted to the view's thread. It refreshes only when the data is valid and the
     * ticked symbols include the current pair, so ticks for other symbols cause no redraw.
     */
    private val tickReceiver = UpdateByTicksReceiver(36, object : UpdateByTicksRunnable() {
        override fun run() {
            view?.also { v ->
                v.post {
                    this@FragQuickExchange.also { ex ->
                        val symbolId = ex.fData.symbolId
                        if (ex.isCorrectData() && symbolId.isNotBlank() && symbolsIDs.contains(symbolId)) {
                            ex.fBinder.update()
                        }
                    }
                }
            }
        }
    })

    override fun onBackPressed(): Boolean {
        isNewOrderRequested = false
        var res = false
        // Returns false when no onBackFragment is set, otherwise the result of activating it.
        if (fData.onBackFragment != null) {
            res = activateFragment(fData.onBackFragment!!, true)
        }
        return res
    }

    /**
     * Volume sent is toChangeVolInBase times lotSize, e.g. 0.5 × 100000 = 50000.
     */
    fun newOrderCreate() {
        val co = connection
        if (co != null && co.isTradeEnabled(activity)) {
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                // With confirmation on, a dialog shows the values; otherwise the order is sent at
                // once.
                if (GlobalPreferenceManager.isShouldConfirm) {
                    var cd = co.cd
                    val symbolId = fData.symbolId
                    // The symbol from the provider supplies the volume text and title, while the
                    // rate is formatted by fData.symbol.
                    val symbol = cd.symbolsProvider.getSymbolByID(cd, symbolId)
                    val volume = fData.toChangeVolInBase.multiply(fData.lotSize)
                    val volumeText = symbol.getVolumeText(volume, false)
                    val rate = fData.symbol.format(fData.rate)
                    val isSell = fData.isSell
                    showDialog(
                            ConfirmationDialog.newInstance(this@FragQuickExchange,
                                    ConfirmDlgFiller(volumeText, rate, isSell),
                                    symbol.title,
                                    getString(R.string.ui_market_order), false,
                                    ConfirmProcessor(co, fData.symbolId, volume, fData.rate, fData.isSell),
                                    true
                            ) as DialogFragment, "confirm_dlg")
                } else {
                    val symbolId = fData.symbolId
                    val side = if (fData.isSell) EOperationSide.SELL else EOperationSide.BUY
                    val rate = fData.rate
                    val volume = fData.toChangeVolInBase.multiply(fData.lotSize)
                    newOrder(co, symbolId, side, rate, volume)
                }
            }
        }
    }

    /**
     * Sends a good-till-cancel market order at the given rate. It then clears the volumes and
     * unchecks the partial switch. If the switch was checked, its listener resets the percent to
     * the maximum and refreshes the view.
     */
    private fun newOrder(co: ConnectionObject, symbolId: String, operationSide: EOperationSide, rate: TTDecimal, volume: TTDecimal) {
        co.newOrder(symbolId, operationSide, EOrderType.MARKET,
                rate, null, volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, null, null)
        isNewOrderRequested = true
        fData.clearVolumes()
        cvNumLineExchangePartiallyValue.isChecked = false
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return true
    }

    /**
     * Holds the values captured when the dialog opened, so changes made while it is shown do not
     * alter the order.
     */
    private inner class ConfirmProcessor(val co: ConnectionObject, val symbolId: String,
                                         val volume: TTDecimal, val rate: TTDecimal, val isSell: Boolean) : ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?) {
            newOrder(co, symbolId, if (isSell) EOperationSide.SELL else EOperationSide.BUY, rate, volume)
        }

        /**
         * Closes the dialog after a confirm click.
         */
        override fun dismissAfterClick(): Boolean {
            return true
        }
    }

    /**
     * Fills the confirmation dialog. Any view missing from its layout is skipped, because each
     * lookup result is null-checked.
     */
    private class ConfirmDlgFiller(val volume: String, val rate: String, val isSell: Boolean) : ConfirmationDialog.IFConfirmDlgFiller {
        override fun fillConfirmDlg(dialogView: View) {
            val volumeView = dialogView.findViewById<TextView>(R.id.volume)
            volumeView?.text = Symbol.addSuffixToVolumeText(volume)

            val openPriceView = dialogView.findViewById<TextView?>(R.id.open_price)
            openPriceView?.text = rate

            val orderSideView = dialogView.findViewById<TextView?>(R.id.order_side)
            // order_side gets both the side text here and the color below, ask for sell and bid
            // for buy.
            orderSideView?.text = theString(if (isSell) R.string.ui_sell else R.string.ui_buy)

            val orderSideColorView = dialogView.findViewById<TextView?>(R.id.order_side)
            orderSideColorView?.setTextColor(theColor(if (isSell) R.color.ask else R.color.bid))
        }
    }
}
