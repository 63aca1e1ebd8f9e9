/*
 * Builds a screen for two linked pending orders on one symbol, each with its own side, stop or
 * limit type, price, volume, visible volume, slippage, expiration and comment. initHolder looks up
 * the widgets, and the listeners set in onViewCreatedEx copy each edit into fData.requestOne or
 * fData.requestTwo before asking fBinder to revalidate, refresh the summary rows and update open
 * dialogs. onStart registers trade-data message handlers and a tick receiver, and onStop removes
 * them and drops the symbol's tick subscription. Submission runs through OrderConfirm: account and
 * session checks, then ConfirmationDialog (filled by fillConfirmDlg) or newOrderOco directly. On
 * pause, form values are saved in connection settings under keys built from tag, symbol id and
 * order number.
 */
package quamelio.terminal.app.trading.strategy.oco

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager

import java.io.Serializable

import kotlinx.coroutines.launch

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.FNewStrategyOcoBinding

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * Typed to FDNewStrategyOCO data and FBNewStrategyOCO binder through TTFragment, and implements
 * IFConfirmDlgFiller so it can be handed to ConfirmationDialog.newInstance, where it is passed as
 * both of the first two arguments.
 */
class FragNewStrategyOCO : TTFragment<FDNewStrategyOCO, FBNewStrategyOCO>(),
    ConfirmationDialog.IFConfirmDlgFiller {

	/**
	 * The same FRAG_NEW_STRATEGY_OCO value is passed to FragmentProvider.removeFragment in
	 * onBackPressed and to activateChartView from the menu.
	 */
	override val fragmentType: FragmentType
        get() = FragmentType.FRAG_NEW_STRATEGY_OCO

    /**
     * Each call makes a new binder holding this fragment; fBinder, used throughout this class, is
     * of this type.
     */
    override fun createBinder(): FBNewStrategyOCO {
        return FBNewStrategyOCO(this)
    }

	/**
	 * Order #1 controls. Only mBuyRadioOne and mStopRadioOne carry listeners; mSellRadioOne's
	 * checked state is read when filling the confirmation dialog and logging the submit.
	 */
	var mSellRadioOne			: RadioButton		? = null
	var mBuyRadioOne			: RadioButton		? = null
	var mLimitRadioOne			: RadioButton		? = null
	var mStopRadioOne			: RadioButton		? = null
	/**
	 * Taken from the toolbar of TTerminal.instance in initHolder, so it stays null when there is
	 * no instance.
	 */
	var spinner					: AlertSpinner		? = null
	/**
	 * Order #2 counterparts of the radio buttons above, wired the same way.
	 */
	var mSellRadioTwo			: RadioButton		? = null
	var mBuyRadioTwo			: RadioButton		? = null
	var mLimitRadioTwo			: RadioButton		? = null
	var mStopRadioTwo			: RadioButton		? = null

	var pager				    : ViewPager			? = null

	/**
	 * Views of each order's collapsed summary row, looked up in initHolder; this class writes only
	 * the visibility of the lot labels, not the texts.
	 */
	var infoSymbolOne			: TextView          ? = null
	var infoOrderSideOne		: TextView          ? = null
	var infoOrderTypeOne		: TextView          ? = null
	var infoLabelPtsOne			: TextView          ? = null
	var infoOrderDistanceOne	: TextView          ? = null
	var infoOrdersPriceOne		: TextView          ? = null
	var infoOrdersCurrentPriceOne: TextView         ? = null
	var infoSymbolTwo			: TextView          ? = null
	var infoOrderSideTwo		: TextView          ? = null
	var infoOrderTypeTwo		: TextView          ? = null
	var infoLabelPtsTwo			: TextView          ? = null
	var infoOrderDistanceTwo	: TextView          ? = null
	var infoOrdersPriceTwo		: TextView          ? = null
	var infoOrdersCurrentPriceTwo: TextView         ? = null

	/**
	 * The lot labels are shown or hidden once in onViewCreatedEx from
	 * Application.isSetShowVolumeInLots().
	 */
	var infoLabelLotOne			: TextView          ? = null
	var infoOrderVolumeOne		: TextView          ? = null
	var infoLabelLotTwo			: TextView          ? = null
	var infoOrderVolumeTwo		: TextView          ? = null

	/**
	 * Their text is trimmed into the matching request comment, with blank text stored as null;
	 * storeCellValues saves the raw untrimmed text.
	 */
	var etCommentOne			: EditText			? = null
	var etCommentTwo			: EditText			? = null

    /**
     * Their refresh listeners copy the value into the request price, but only while
     * isCorrectData() holds.
     */
    var lineOpenPriceOne        : NumericLineView	? = null
    var lineOpenPriceTwo        : NumericLineView	? = null

    var lineVolumeOne           : NumericLineView	? = null
    var lineVolumeTwo           : NumericLineView	? = null

    /**
     * Visible-volume lines: for a stop order they are hidden, their check is disabled and the
     * request's maxVisibleQty is cleared.
     */
    var lineVisibleVolumeOne    : NumericLineView	? = null
    var lineVisibleVolumeTwo    : NumericLineView	? = null

    /**
     * Shown only while the matching order is of stop type.
     */
    var lineSlippageOne         : NumericLineView	? = null
    var lineSlippageTwo         : NumericLineView	? = null

    /**
     * Rechecked by timeChecker; when the type is GOOD_TILL_DATE the date is saved and shown in the
     * confirmation dialog, otherwise 0 is saved.
     */
    var lineExpirationOne       : DateTimeLineView	? = null
    var lineExpirationTwo       : DateTimeLineView	? = null

    /**
     * rl*Order holds the editable details and ll*Info the collapsed summary;
     * switchOcoOrdersVisibility keeps one order expanded and the other collapsed.
     */
    var titleFirst              : TextView          ? = null
    var cvFirst                 : RelativeLayout    ? = null
    var rlFirstOrder            : RelativeLayout    ? = null
    var llFirstOrderInfo        : LinearLayout      ? = null

    var llSecondOrderInfo       : LinearLayout      ? = null
    var titleSecond             : TextView          ? = null
    var cvSecond                : RelativeLayout    ? = null
    var rlSecondOrder           : RelativeLayout    ? = null

    /**
     * Casts the base-class _vb set in onCreateView, so it relies on onCreateView having run before
     * any access.
     */
    val vb: FNewStrategyOcoBinding get() = _vb as FNewStrategyOcoBinding

	/**
	 * Three slots each; initHolder fills labels and values from lineLabel0..2 and lineValue0..2,
	 * while groups is not filled here.
	 */
	var groups	: Array<Group    ?> = arrayOfNulls(3)
	var labels	: Array<TextView ?> = arrayOfNulls(3)
	var values	: Array<TextView ?> = arrayOfNulls(3)

    // re-validates the expiration lines of both orders
    var timeChecker: Runnable = Runnable {
        if (isAdded) {
            lineExpirationOne!!.checkTime()
            lineExpirationTwo!!.checkTime()
            fBinder.refreshControlsAccess()
        }
    }

    /**
     * Fills every view field by id. onViewCreatedEx, fillConfirmDlg, the listeners and the
     * visibility switching dereference these fields with !!, so they depend on this lookup having
     * run first.
     */
    override fun initHolder(view: View) {
        titleFirst     = view.findViewById(R.id.title_first)
        cvFirst        = view.findViewById(R.id.order_first)
        rlFirstOrder   = view.findViewById(R.id.rl_order_first_details)
        llFirstOrderInfo = view.findViewById(R.id.ll_order_first_info)
        lineVolumeOne        = view.findViewById<NumericLineView>(R.id.line_volume_one)
        lineOpenPriceOne   = view.findViewById<NumericLineView>(R.id.order_first_open_price)
        lineVisibleVolumeOne = view.findViewById<NumericLineView>(R.id.order_first_visible_volume)
        lineSlippageOne      = view.findViewById<NumericLineView>(R.id.order_first_slippage)
        lineExpirationOne    = view.findViewById<DateTimeLineView>(R.id.order_first_expiration)
        etCommentOne       = view.findViewById(R.id.et_order_first_comment_line)

        mBuyRadioOne        = view.findViewById<RadioButton>(R.id.order_first_button_buy)
        mSellRadioOne       = view.findViewById<RadioButton>(R.id.order_first_button_sell)
        mStopRadioOne       = view.findViewById<RadioButton>(R.id.order_first_button_stop)
        mLimitRadioOne      = view.findViewById<RadioButton>(R.id.order_first_button_limit)

        titleSecond     = view.findViewById(R.id.title_second)
        cvSecond           = view.findViewById(R.id.order_second)
        rlSecondOrder   = view.findViewById(R.id.rl_order_second_details)
        llSecondOrderInfo     = view.findViewById(R.id.ll_order_second_info)

        lineVolumeTwo        = view.findViewById<NumericLineView>(R.id.line_volume_two)
        lineOpenPriceTwo  = view.findViewById<NumericLineView>(R.id.order_second_open_price)
        lineVisibleVolumeTwo = view.findViewById<NumericLineView>(R.id.order_second_visible_volume)
        lineSlippageTwo      = view.findViewById<NumericLineView>(R.id.order_second_slippage)
        lineExpirationTwo    = view.findViewById<DateTimeLineView>(R.id.order_second_expiration)
        etCommentTwo       = view.findViewById(R.id.et_order_second_comment_line)

        mBuyRadioTwo        = view.findViewById<RadioButton>(R.id.order_second_button_buy)
        mSellRadioTwo       = view.findViewById<RadioButton>(R.id.order_second_button_sell)
        mStopRadioTwo       = view.findViewById<RadioButton>(R.id.order_second_button_stop)
        mLimitRadioTwo      = view.findViewById<RadioButton>(R.id.order_second_button_limit)

        infoSymbolOne      = view.findViewById(R.id.info_order_first_symbol)
        infoOrderSideOne      = view.findViewById(R.id.info_order_first_side)
        infoOrderTypeOne      = view.findViewById(R.id.info_order_first_type)
        infoOrderVolumeOne    = view.findViewById(R.id.info_order_first_volume)
        infoOrderDistanceOne  = view.findViewById(R.id.info_order_first_distance)
        infoLabelLotOne    = view.findViewById(R.id.info_order_first_volume_lot)
        infoLabelPtsOne    = view.findViewById(R.id.info_order_first_distance_pts)
        infoOrdersPriceOne  = view.findViewById(R.id.info_order_first_order_price)
        infoOrdersCurrentPriceOne  = view.findViewById(R.id.info_order_first_current_price)

        infoSymbolTwo      = view.findViewById(R.id.info_order_second_symbol)
        infoOrderSideTwo      = view.findViewById(R.id.info_order_second_side)
        infoOrderTypeTwo      = view.findViewById(R.id.info_order_second_type)
        infoOrderVolumeTwo    = view.findViewById(R.id.info_order_second_volume)
        infoOrderDistanceTwo  = view.findViewById(R.id.info_order_second_distance)
        infoLabelLotTwo    = view.findViewById(R.id.info_order_second_volume_lot)
        infoLabelPtsTwo    = view.findViewById(R.id.info_order_second_distance_pts)
        infoOrdersPriceTwo  = view.findViewById(R.id.info_order_second_order_price)
        infoOrdersCurrentPriceTwo  = view.findViewById(R.id.info_order_second_current_price)

		// Index i pairs lineValue i with lineLabel i, for i from 0 to 2.
		values[0] = view.findViewById(R.id.lineValue0)
		labels[0] = view.findViewById(R.id.lineLabel0)

		values[1] = view.findViewById(R.id.lineValue1)
		labels[1] = view.findViewById(R.id.lineLabel1)

		values[2] = view.findViewById(R.id.lineValue2)
		labels[2] = view.findViewById(R.id.lineLabel2)


		// The shared toolbar spinner is handed this fragment's manager; fragMgr!! throws when the
		// manager is null.
		spinner = TTerminal.instance?.toolbarSpinner
        spinner?.setManager(fragMgr!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToParent is false; the returned root is attached by the fragment framework, not by
        // inflate.
        _vb = FNewStrategyOcoBinding.inflate(inflater, container, false)

        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Needed for onCreateOptionsMenu to be called and inflate oco_menu with the chart item.
        setHasOptionsMenu(true)

        // Produces titles of the form "<app_oco> <ui_order> #1" and "... #2".
        titleFirst?.text = getString(R.string.app_oco) + " " + getString(R.string.ui_order) + " #1"
        titleSecond?.text = getString(R.string.app_oco) + " " + getString(R.string.ui_order) + " #2"

        // Submit goes through OrderConfirm, which runs the account, session and validity checks
        // before confirming or sending.
        vb.btnSubmit.setOnClickListener(OrderConfirm(this))

        // Invalid data leaves the request price unchanged and skips the refreshes. Otherwise the
        // order is: store price, recompute control access, refresh summary rows, update open
        // dialogs.
        lineOpenPriceOne!!.setOnRefreshListener(Runnable {
			if(isCorrectData())
			{
                fData.requestOne.price = lineOpenPriceOne!!.value

                fBinder.refreshControlsAccess()
                fBinder.refreshInfoRows()
                fBinder.updateAllDialogs()
            }
        })

        lineOpenPriceTwo!!.setOnRefreshListener(Runnable {
            if(isCorrectData())
            {
                fData.requestTwo.price = lineOpenPriceTwo!!.value

                fBinder.refreshControlsAccess()
                fBinder.refreshInfoRows()
                fBinder.updateAllDialogs()
            }
        })

        // Tapping either summary row swaps which order is expanded.
        llFirstOrderInfo!!.setOnSafeClickListener {
            switchOcoOrdersVisibility()
        }

        llSecondOrderInfo!!.setOnSafeClickListener {
            switchOcoOrdersVisibility()
        }

        // Fires on both check and uncheck of the buy button, so choosing sell in the group arrives
        // here with isChecked false and sets SELL.
        mBuyRadioOne!!.setOnCheckedChangeListener { _, isChecked ->
            fData.requestOne.side = if (isChecked) EOperationSide.BUY else EOperationSide.SELL
            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }

        // Reads mStopRadioOne.isChecked instead of the listener argument, so it works for both
        // check and uncheck. Stop shows slippage and hides the visible volume, and also clears
        // maxVisibleQty; switching back to limit shows the line again but does not restore that
        // value.
        mStopRadioOne!!.setOnCheckedChangeListener { _, _ ->
            val stop = mStopRadioOne!!.isChecked
            fData.requestOne.type = if (stop) EOrderType.STOP else EOrderType.LIMIT

            lineSlippageOne!!.visibility    = if (stop) View.VISIBLE else View.GONE

            lineVisibleVolumeOne!!.visibility = if (stop) View.GONE else View.VISIBLE
            lineVisibleVolumeOne!!.setCheckEnabled(!stop)
            if (stop)
                fData.requestOne.maxVisibleQty = null

            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }

        // Same handling as the order #1 side listener, writing requestTwo.
        mBuyRadioTwo!!.setOnCheckedChangeListener { _, isChecked ->
            fData.requestTwo.side = if (isChecked) EOperationSide.BUY else EOperationSide.SELL
            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }

        // Same handling as the order #1 type listener, writing requestTwo and the order #2 lines.
        mStopRadioTwo!!.setOnCheckedChangeListener { _, _ ->
            val stopTwo = mStopRadioTwo!!.isChecked
            fData.requestTwo.type = if (stopTwo) EOrderType.STOP else EOrderType.LIMIT

            lineSlippageTwo!!.visibility    = if (stopTwo) View.VISIBLE else View.GONE

            lineVisibleVolumeTwo!!.visibility = if (stopTwo) View.GONE else View.VISIBLE
            lineVisibleVolumeTwo!!.setCheckEnabled(!stopTwo)
            if (stopTwo)
                fData.requestTwo.maxVisibleQty = null

            fBinder.validateControls()
            fBinder.refreshInfoRows()
            fBinder.updateAllDialogs()
        }

        // The trim drops every char up to ' ' at both ends, which covers spaces and control chars:
        // "  tp \n" becomes "tp", and "   " becomes null.
        etCommentOne!!.addTextChangedListener(object : MTextWatcher() {
            override fun filter(comment: String) {
                val s = comment.trim { it <= ' ' }
                fData.requestOne.comment = if (s.isNotEmpty()) s else null
            }
        })

        etCommentTwo!!.addTextChangedListener(object : MTextWatcher() {
            override fun filter(comment: String) {
                val s = comment.trim { it <= ' ' }
                fData.requestTwo.comment = if (s.isNotEmpty()) s else null
            }
        })

        // Cancel delegates to the activity's back handling instead of closing the fragment here.
        vb.btnCancel.setOnSafeClickListener  {
            requireActivity().onBackPressed()
        }

        // The add button reveals and expands the second order.
        vb.btnOrderSecondAdd.setOnSafeClickListener {
            changeStateOfAddButton()
        }

        // Read once per view creation; a later change of the lots setting is not picked up here.
        if (Application.isSetShowVolumeInLots()) {
            infoLabelLotOne!!.visibility = View.VISIBLE
            infoLabelLotTwo!!.visibility = View.VISIBLE
        } else {
            infoLabelLotOne!!.visibility = View.GONE
            infoLabelLotTwo!!.visibility = View.GONE
        }

        // Symbol changes are collected only while the view is resumed.
        subscribeOnSymbolChanged()
    }

    override fun onStart() {
        super.onStart()

        // Derives the added state from the add line's visibility, which changeStateOfAddButton
        // hides, so it survives a stop and start of the same view.
        fData.isAddClicked = vb.clOrderSecondAddLine.visibility == View.GONE

        // Dialogs are refreshed only when the bundle carries the symbol key and that name equals
        // the current symbol's id; a null bundle, a missing key or a null symbol are ignored.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { msg: Bundle? ->
            if (msg != null && msg.containsKey("quamelio.terminal.symbol_name")) {
                val symbolId = msg.getString("quamelio.terminal.symbol_name")
                if (fData.symbol != null && fData.symbol!!.id == symbolId) fBinder.updateAllDialogs()
            }
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) {
            updateFragmentDialog()
        }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) {
            updateFragmentDialog()
        }
        // Removed reports and TT reports only request account info; the resulting
        // MSG_ACCOUNT_INFO_RECEIVED then refreshes dialogs through updateFragmentDialog.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            connection?.requestAccountInfo()
        }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            updateFragmentDialog()
        }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) {
            connection?.requestAccountInfo()
        }

        // Throws when there is no connection at start; the receiver registered with true is
        // unregistered in onStop with false.
        val co: ConnectionObject = connection!!

        co.registerTickReceiver(tickReceiver, true)
    }

    override fun onResume() {
        super.onResume()
    }

	/**
	 * Form values are saved on every pause, so they are in settings before a stop.
	 */
	override fun onPauseOk() {
        super.onPauseOk()

        storeCellValues()
    }

	/**
	 * Unregisters the tick receiver, drops the tick subscription with the same count 1 used in
	 * onChangeSymbol, then nulls the symbol so the next onChangeSymbol does not unsubscribe it
	 * again. The five handlers from onStart are removed before the base onStop.
	 */
	override fun onStop() {
        connection?.registerTickReceiver(tickReceiver, false)
        val symbol = fData.symbol
        if (symbol != null && symbol != Symbol.EMPTY) {
            val co = connection
            co?.cd?.tickDispatch?.unsubscribe(symbol.id, 1)
        }
        fData.symbol = null

        handlerMgr4Frag?.run {
            unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
            unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, false)
            unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
            unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
            unregisterEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED, false)
        }

        super.onStop()
    }

    /**
     * Removes the fragment from FragmentProvider before the base class decides how the back press
     * is handled.
     */
    override fun onBackPressed(): Boolean {
        FragmentProvider.removeFragment(FragmentType.FRAG_NEW_STRATEGY_OCO)
        return super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.oco_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The base result is returned whatever happens below. The chart opens only on a safe click,
     * which guards against rapid repeat taps, and the analytics event name follows the simple or
     * advanced trade mode.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)

        if (SafeClickListener.isSafeClick()) {
            if (item.itemId == R.id.show_chart)
            {
                if (GlobalPreferenceManager.isSimpleTradeMode) logAnalyticsSelect("simple_new_order_menu_view_chart") else logAnalyticsSelect("advanced_new_order_menu_view_chart")
                activateChartView(fData.symbol, FragmentType.FRAG_NEW_STRATEGY_OCO)
            }
        }

        return res
    }

    /**
     * The block restarts each time the view lifecycle reaches RESUMED and is cancelled when it
     * drops below. The inner call passes the fragment, so it resolves to another overload, not to
     * this private method.
     */
    private fun subscribeOnSymbolChanged() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {

                subscribeOnSymbolChanged(this@FragNewStrategyOCO)
			}
		}
	}

    /**
     * Prefills both orders from the report whose id is in tradeReportReInit, with equal symbol,
     * volume, expiration and price. Without expireTime, iocFlag picks IMMEDIATE_OR_CANCEL or
     * GOOD_TILL_CANCEL, and iocFlag!! throws when it is null. STOP and STOP_LIMIT use stopPrice,
     * other types use price. Visible volume is set only for LIMIT and STOP_LIMIT, checked when
     * maxVisibleQty exists and zero and unchecked otherwise. The id is reset to "" afterwards,
     * including when no report matched.
     */
    private fun initByReport() {
        val reportID = connection!!.connectionSettings.tradeReportReInit.value ?: ""

        if (reportID.isNotEmpty()) {
            val report = connection!!.cd.reportLoader.getReportById(reportID)
            if (report != null) {
                fData.symbol                         = report.symbol
                lineVolumeOne!!.value = report.orderQty
                lineVolumeTwo!!.value = report.orderQty

                if (report.expireTime != null) {
                    lineExpirationOne!!.value = report.expireTime
                    lineExpirationOne!!.type = ETimeInForce.GOOD_TILL_DATE
                    lineExpirationTwo!!.value = report.expireTime
                    lineExpirationTwo!!.type = ETimeInForce.GOOD_TILL_DATE
                }
                else{
                    lineExpirationOne!!.value = null
                    lineExpirationTwo!!.value = null
                    if (report.iocFlag!!){
                        lineExpirationOne!!.type = ETimeInForce.IMMEDIATE_OR_CANCEL
                        lineExpirationTwo!!.type = ETimeInForce.IMMEDIATE_OR_CANCEL
                    }
                    else {
                        lineExpirationOne!!.type = ETimeInForce.GOOD_TILL_CANCEL
                        lineExpirationTwo!!.type = ETimeInForce.GOOD_TILL_CANCEL
                    }
                }

                if (report.orderType == EOrderType.STOP || report.orderType == EOrderType.STOP_LIMIT) {
                    lineOpenPriceOne!!.value = report.stopPrice
                    lineOpenPriceTwo!!.value = report.stopPrice
                } else {
                    lineOpenPriceOne!!.value = report.price
                    lineOpenPriceTwo!!.value = report.price
                }

                if (report.orderType == EOrderType.LIMIT || report.orderType == EOrderType.STOP_LIMIT) {
                    if (report.maxVisibleQty != null) {
                        lineVisibleVolumeOne!!.value = report.maxVisibleQty
                        lineVisibleVolumeOne!!.isChecked = true
                        lineVisibleVolumeTwo!!.value = report.maxVisibleQty
                        lineVisibleVolumeTwo!!.isChecked = true
                    }
                    else
                    {
                        lineVisibleVolumeOne!!.value = TTDecimal.ZERO
                        lineVisibleVolumeOne!!.isChecked = false
                        lineVisibleVolumeTwo!!.value = TTDecimal.ZERO
                        lineVisibleVolumeTwo!!.isChecked = false
                    }
                }
            }
        }

        connection!!.connectionSettings.tradeReportReInit.value = ""
    }

    /**
     * Each run pushes the current symbol's last tick to the binder, but only when data is valid, a
     * symbol is set and its id is in symbolsIDs.
     */
    private val tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(37,
        object : UpdateByTicksRunnable() {

            override fun run() {
                if (isCorrectData()) {
                    if (fData.symbol != null) {
                        if (symbolsIDs.contains(fData.symbol!!.id)) fBinder.putTick(fData.symbol!!.lastTick)
                    }
                }
            }
        }
    )

    /**
     * Fills both order sections of the confirmation dialog. Slippage rows appear only when checked
     * and not the binder's default. Time type is always shown, and the expiry date only for
     * GOOD_TILL_DATE. Iceberg notes build one message: with both orders iceberg the text is note1,
     * "\n\n", note2, "\n\n", then the SL/TP warning. The else branches hide messageLayout, but the
     * final block sets it again from the message.
     */
    override fun fillConfirmDlg(dialogView: View) {

        val expireLayout1 = dialogView.findViewById<View>(R.id.et_import)
        val expireLayout2 = dialogView.findViewById<View>(R.id.et_import01)
        val spinnerLayout1 = dialogView.findViewById<View>(R.id.time_type_import)
        val spinnerLayout2 = dialogView.findViewById<View>(R.id.time_type_import01)
        val icebergLayout1 = dialogView.findViewById<View>(R.id.iceberg_import)
        val icebergLayout2 = dialogView.findViewById<View>(R.id.iceberg_import01)
        val messageLayout = dialogView.findViewById<View>(R.id.message_content)
        val message = dialogView.findViewById<TextView>(R.id.message)
        val titleLayout1: ConstraintLayout = dialogView.findViewById(R.id.cl_title_order_first)
        val titleLayout2: ConstraintLayout = dialogView.findViewById(R.id.cl_title_order_second)
        val layoutValuesSecondOrder: LinearLayout = dialogView.findViewById(R.id.ll_values_second_order)
        val orderType2 = dialogView.findViewById<TextView>(R.id.order_type01)

        val symbol2 = dialogView.findViewById<TextView>(R.id.symbol01)

        val messageNew = StringBuilder()

        titleLayout1.visibility = View.VISIBLE
        titleLayout2.visibility = View.VISIBLE
        layoutValuesSecondOrder.visibility = View.VISIBLE

        val req1 = fData.requestOne
        val req2 = fData.requestTwo

        val symbol = fData.symbol

        // Only the second section's symbol view is set here.
        symbol2.text = symbol?.title

        // Order #2's type label comes from its radio; order #1's type is passed to the dialog as
        // getOrderType(true, false).
        if (mStopRadioTwo!!.isChecked) orderType2.setText(R.string.ui_stop_order)
        else orderType2.setText(R.string.ui_limit_order)

        // The check and the binder's default flag must both agree before the slippage row is
        // shown.
        if (lineSlippageOne!!.isChecked && !fBinder!!.isDefaultSlippageOne) {
            dialogView.findViewById<View>(R.id.slippage_import).visibility = View.VISIBLE
            val label = dialogView.findViewById<TextView>(R.id.slippage_label)
            label.text = FxAppHelper.getSlippageLabel(true, true, true)
            val value = dialogView.findViewById<TextView>(R.id.slippage)
            value.text = Formatters.get(2).nonformat(
                lineSlippageOne!!.value
            )
        }

        if (lineVisibleVolumeOne!!.isChecked) {
            icebergLayout1.visibility = View.VISIBLE
            val icebergField2 = icebergLayout1.findViewById<TextView>(R.id.iceberg)
            icebergField2.text = Symbol.addSuffixToVolumeText(lineVisibleVolumeOne!!.text)
            if (messageNew.isNotEmpty()) {
                messageNew.append("\n\n")
            }
            messageNew.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeOne!!.value)))
        } else {
            messageLayout.visibility = View.GONE
            icebergLayout1.visibility = View.GONE
        }

        spinnerLayout1.visibility = View.VISIBLE
        val timeTypeField1 = spinnerLayout1.findViewById<TextView>(R.id.time_type)
        timeTypeField1.text = lineExpirationOne!!.stringType

        if (req1.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
            expireLayout1.visibility = View.VISIBLE
            val expire = expireLayout1.findViewById<TextView>(R.id.expire)
            expire.text = lineExpirationOne!!.text
        } else {
            expireLayout1.visibility = View.GONE
        }

        val volume = dialogView.findViewById<TextView>(R.id.volume)
        volume.text = Symbol.addSuffixToVolumeText(lineVolumeOne!!.text)

        // Price and side are shown only when a symbol is set; sell is colored with R.color.ask and
        // buy with R.color.bid.
        if (fData.symbol != null) {
            val openPrice = dialogView.findViewById<TextView>(R.id.open_price)
            openPrice.text = lineOpenPriceOne!!.text

            val side = dialogView.findViewById<TextView>(R.id.order_side)
            side.text = dialogView.resources.getText(if (mSellRadioOne!!.isChecked) R.string.ui_sell else R.string.ui_buy)
            side.setTextColor(theColor(if (mSellRadioOne!!.isChecked) R.color.ask else R.color.bid))
        }

        if (lineSlippageTwo!!.isChecked && !fBinder!!.isDefaultSlippageTwo) {
            dialogView.findViewById<View>(R.id.slippage_import01).visibility = View.VISIBLE
            val labelTwo = dialogView.findViewById<TextView>(R.id.slippage_label01)
            labelTwo.text = FxAppHelper.getSlippageLabel(true, true, true)
            val valueTwo = dialogView.findViewById<TextView>(R.id.slippage01)
            valueTwo.text = Formatters.get(2).nonformat(
                    lineSlippageTwo!!.value)
        }

        if (lineVisibleVolumeTwo!!.isChecked) {
            icebergLayout2.visibility = View.VISIBLE
            val icebergField1 = icebergLayout2.findViewById<TextView>(R.id.iceberg01)
            icebergField1.text = Symbol.addSuffixToVolumeText(
                lineVisibleVolumeTwo!!.text
            )
            if (messageNew.isNotEmpty()) {
                messageNew.append("\n\n")
            }
            messageNew.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false, true, lineVisibleVolumeTwo!!.value)))
        } else {
            messageLayout.visibility = View.GONE
            icebergLayout2.visibility = View.GONE
        }

        spinnerLayout2.visibility = View.VISIBLE
        val timeTypeField = spinnerLayout2.findViewById<TextView>(R.id.time_type01)
        timeTypeField.text = lineExpirationTwo!!.stringType

        if (req2.timeInForce == ETimeInForce.GOOD_TILL_DATE) {
            expireLayout2.visibility = View.VISIBLE
            val expire = expireLayout2.findViewById<TextView>(R.id.expire01)
            expire.text = lineExpirationTwo!!.text
        } else {
            expireLayout2.visibility = View.GONE
        }

        val volume2 = dialogView.findViewById<TextView>(R.id.volume01)
        volume2.text = Symbol.addSuffixToVolumeText(lineVolumeTwo!!.text)

        if (fData.symbol != null) {
            val openPrice = dialogView.findViewById<TextView>(R.id.open_price01)
            openPrice.text = lineOpenPriceTwo!!.text

            val side = dialogView.findViewById<TextView>(R.id.order_side01)
            side.text = dialogView.resources.getText(if (mSellRadioTwo!!.isChecked) R.string.ui_sell else R.string.ui_buy)
            side.setTextColor(theColor(if (mSellRadioTwo!!.isChecked) R.color.ask else R.color.bid))
        }

        if (messageNew.isNotEmpty()) {
            messageLayout.visibility = View.VISIBLE
            messageNew.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp))

            message.text = messageNew
        } else {
            messageLayout.visibility = View.GONE
        }
    }

    /**
     * Ignored when detached or given null. The old symbol is unsubscribed unless it is null or
     * EMPTY, and the new one is subscribed unless it is EMPTY. fData.symbol is set before the
     * binder steps run: init by symbol, volume, restore values, spinner, then summary rows.
     */
    fun onChangeSymbol(newSymbol: Symbol?) {
        if (!isAdded || newSymbol == null) return
        val oldSymbol = fData.symbol

        if (oldSymbol != null && oldSymbol != Symbol.EMPTY) {
            connection!!.cd.tickDispatch.unsubscribe(oldSymbol.id, 1)
        }

        fData.symbol = newSymbol

        if (fData.symbol != Symbol.EMPTY) {
            connection!!.cd.tickDispatch.subscribe(fData.symbol!!.id, 1)
        }

        fBinder.initFragmentByCurrentSymbol()

        fBinder.refreshVolume()

        fBinder.restoreCellValues()

        fBinder.updateSpinner()

        fBinder.refreshInfoRows()
    }

    /**
     * With an order symbol the title reads "<app_oco>: <symbol title>"; without one it is just
     * "<app_oco>" and the symbol is left as is.
     */
    fun reloadSymbol() {
        val symbol = fData.fdno.orderSymbol
        if (symbol != null) {
            onChangeSymbol(symbol)
            activity?.title =  getString(R.string.app_oco) + ": " + symbol.title
        } else {
            activity?.title =  getString(R.string.app_oco)
        }
    }

    private fun updateFragmentDialog() {
        fBinder.updateAllDialogs()
    }

    /**
     * If order #1's summary is visible, order #1 expands and #2 collapses; otherwise the reverse.
     * Afterwards exactly one details panel is visible, and the summary rows are refreshed to
     * match.
     */
    private fun switchOcoOrdersVisibility()
    {
        if (llFirstOrderInfo!!.visibility == View.VISIBLE)
        {
            rlFirstOrder!!.visibility = View.VISIBLE
            llFirstOrderInfo!!.visibility = View.GONE

            rlSecondOrder!!.visibility = View.GONE
            llSecondOrderInfo!!.visibility = View.VISIBLE
        }
        else
        {
            rlFirstOrder!!.visibility = View.GONE
            llFirstOrderInfo!!.visibility = View.VISIBLE

            rlSecondOrder!!.visibility = View.VISIBLE
            llSecondOrderInfo!!.visibility = View.GONE
        }

        fBinder.refreshInfoRows()
    }

    /**
     * Marks the second order as added and hides the add line, the state onStart reads back, then
     * expands an order before the access, validation and dialog refreshes.
     */
    private fun changeStateOfAddButton()
    {
        fData.isAddClicked = true

        vb.clOrderSecondAddLine.visibility = View.GONE

        switchOcoOrdersVisibility()

        fBinder.refreshControlsAccess()

        fBinder.validateControls()

        fBinder.updateAllDialogs()
    }

    /**
     * Returns "" when requestOne has no type; otherwise the label follows mStopRadioOne, e.g. stop
     * checked gives the ui_stop_order string.
     */
    protected fun getOrderType(full: Boolean, log: Boolean): String
    {
        return if (fData.requestOne.type != null) {
            if (log) fData.requestOne.type!!.getHumanLog(full, false, false) else fData.requestOne.type!!.getHuman(full, false, false)

            if (mStopRadioOne!!.isChecked)
                getString(R.string.ui_stop_order)
            else
                getString(R.string.ui_limit_order)
        } else ""
    }

    /**
     * Delegates with showMessageDialog true, so an expiration error shows an alert instead of the
     * confirmation.
     */
    protected fun checkPendingOrder(confirmDlg: ConfirmationDialog): Boolean {
        return checkPendingOrder(this, confirmDlg, true)
    }

    /**
     * Returns true unless llSecondOrderInfo is set and order #1's summary is not visible; with
     * llSecondOrderInfo null the answer is always true.
     */
    fun isFirstOrderInfoShown(): Boolean
    {
        if (llSecondOrderInfo != null)
            if (llFirstOrderInfo!!.visibility != View.VISIBLE)
                return false

        return true
    }

    /**
     * True only when llSecondOrderInfo is set and visible.
     */
    fun isSecondOrderInfoShown(): Boolean
    {
        if (llSecondOrderInfo != null)
            if (llSecondOrderInfo!!.visibility == View.VISIBLE)
                return true

        return false
    }

    /**
     * Saves each order under its own order number, 1 or 2, so the two never share keys.
     */
    fun storeCellValues()
    {
        storeCellValues(1,
            mBuyRadioOne, mStopRadioOne,
            lineOpenPriceOne,
            lineVolumeOne, lineSlippageOne, lineVisibleVolumeOne, lineExpirationOne, etCommentOne)

        storeCellValues(2,
            mBuyRadioTwo, mStopRadioTwo,
            lineOpenPriceTwo,
            lineVolumeTwo, lineSlippageTwo, lineVisibleVolumeTwo, lineExpirationTwo, etCommentTwo)
    }

    /**
     * Writes under settingsMutex and returns without writing when no symbol is set. The encoding
     * is: null price becomes 0f; volumes go through symbol.getVolumeQty; iceberg -1 means
     * unchecked; slippage goes to the pips or percent key by preference, with its check saved as 1
     * or 0; expiry type defaults to GOOD_TILL_CANCEL; expiry millis are stored only for
     * GOOD_TILL_DATE, else 0; side 1 is buy; type 0 is stop. A null radio counts as buy and as
     * stop.
     */
    fun storeCellValues(orderNo: Int,
                        radioBuy: RadioButton?, radioStop: RadioButton?,
                        lineOpenPrice: NumericLineView?,
                        lineVolume: NumericLineView?,
                        lineSlippage: NumericLineView?,
                        lineVisibleVolume: NumericLineView?,
                        lineExpiration: DateTimeLineView?,
                        etComment: EditText?)
    {
        val co: ConnectionObject = connection!!
        synchronized(co.settingsMutex) {
            val symbol = fData.symbol ?: return

            val cs = co.connectionSettings

            // save price
            cs.getOrderAtPrice(getPreferenceSuffix(orderNo, symbol.id)).value = lineOpenPrice?.value?.toFloat() ?: 0f

            // save volume
            cs.getOrderVolume(getPreferenceSuffix(orderNo, symbol.id)).value = if (lineVolume?.value == null) 0f else symbol.getVolumeQty(lineVolume.value)!!.toFloat()

            // save iceberg
            cs.getOrderIceberg(getPreferenceSuffix(orderNo, symbol.id)).value = if (lineVisibleVolume?.isChecked == true) symbol.getVolumeQty(lineVisibleVolume.value)!!.toFloat() else TTDecimal.valueOf(-1).toFloat()

            // save slippage
            if (lineSlippage != null) {
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    cs.getSlippage(getPreferenceSuffix(orderNo, symbol.id)).value = lineSlippage.value.toFloat()
                } else {
                    cs.getSlippagePercentF(getPreferenceSuffix(orderNo, symbol.id)).value = lineSlippage.value.toFloat()
                }
                cs.getOrderSlippageCheck(getPreferenceSuffix(orderNo, symbol.id)).value = if (lineSlippage.isChecked) 1 else 0
            }

            // save expire type
            cs.getOrderExpireType(getPreferenceSuffix(orderNo, symbol.id)).value = (lineExpiration?.type ?: ETimeInForce.GOOD_TILL_CANCEL).toUInt()

            // save expire
            cs.getOrderExpire(getPreferenceSuffix(orderNo, symbol.id)).value = if (lineExpiration?.value == null || ETimeInForce.GOOD_TILL_DATE != lineExpiration.type) 0L else lineExpiration.value.time

            // save comment
            cs.getOrderComment(getPreferenceSuffix(orderNo, symbol.id)).value = etComment?.text?.toString() ?: ""

            // save side
            cs.getOrderSide(getPreferenceSuffix(orderNo, symbol.id)).value = if (radioBuy == null || radioBuy.isChecked) 1 else 0

            // save orderType
            cs.getOrderType(getPreferenceSuffix(orderNo, symbol.id)).value = if (radioStop == null || radioStop.isChecked) 0 else 1
        }
    }

    /**
     * For example, tag "oco", symbol id "S1" and order 2 give "oco_S1__2"; a null tag becomes the
     * text "null".
     */
    fun getPreferenceSuffix(orderNo: Int, symbolID: String): String
    {
        return tag + "_" + symbolID + "__" + orderNo
    }

    /**
     * Vibrates first, then returns silently without a connection or without a volume on order #1.
     * Before sending, order #1's volume is stored as the symbol's volume, and the newOcoOrders
     * result is handed to the analytics timer.
     */
    private fun newOrderOco()
    {
        Vibrator.vibrateButton()

        val co: ConnectionObject = connection ?: return

        val symbol = fData.symbol
        val order1 = fData.requestOne
        val order2 = fData.requestTwo

        if (order1.qty == null)
            return

        // symbol must be not null

        if (symbol!!.closeOnly && co.cd.tradeData.netPositions.containsKey(symbol.id))
        {
            val netPosition = co.cd.tradeData.getNetPositionReport(symbol.id)

            val netQty = netPosition!!.qty

            // A net position of -2 rejects a sell, and a buy of 3 because 3 > 2; a buy of 1
            // passes. A positive net position rejects buys in the same way.
            if ((order1.isBuy && netQty > TTDecimal.ZERO) || (order1.isSell && netQty < TTDecimal.ZERO) // order would increase the position
                || order1.qty!!.abs() > netQty.abs()) // abs qty order more than abs qty of position
                return
        }

        // store prepared values
        co.connectionSettings.getSymbolVolume(symbol.id).value = order1.qty!!.toFloat()

        AnalyticsTracker.startServerExecuteNewOrder(
            AnalyticsTracker.getFragmentName(javaClass.simpleName, activity),
            co.newOcoOrders(order1, order2, null, symbol.id, null, null))

        AnalyticsTracker.endEventTimeFragment(javaClass.simpleName, if (mSellRadioOne!!.isChecked) "Sell" else "Buy", activity)
    }

    /**
     * Holds the connection read when the listener was built. Clicks stop at a null connection,
     * show a toast for read-only accounts, and go on only when trading is enabled; the session
     * alert then decides whether the private click runs.
     */
    private inner class OrderConfirm : OnDoubleClickTrading, Serializable {

        private val fragment: FragNewStrategyOCO
        val co: ConnectionObject? = connection

        constructor (parent: FragNewStrategyOCO) {
            fragment = parent
        }

        override fun click(v: View?) {
            if (co == null) return

            logAnalyticsSelect("advanced_new_order_limit_submit")
            // read-only (investor) account cannot trade
            if (co.isReadOnlyAcc) {
                co.showInvestorStateToast()
                return
            }

            if (co.isTradeEnabled(activity!!)) {
                AdditionalTradingSessionAlert.checkOrDo(
                    fData.symbol,
                    Runnable { click() }, null, co, fragMgr, isAdded()
                )
            }
        }

        /**
         * Rechecks trading and the binder's order validity, then asks for a post-login
         * confirmation. If confirmations are on, the dialog is built, stored in dlg and shown
         * through checkPendingOrder; otherwise the pair is sent at once.
         */
        private fun click() {
            if (co!!.isTradeEnabled(activity!!) && fBinder.isCorrectOrder()) {
                GlobalPreferenceManager.confirmOperationAfterLogin(
                    fragMgr
                ) {
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        dlg = ConfirmationDialog.newInstance(
                            fragment,
                            fragment,
                            fData.symbol!!.title,
                            getOrderType(true, false),
                            false,
                            ConfirmProcessor()
                        )

                        checkPendingOrder(dlg!!)
                    } else {
                        newOrderOco()
                    }
                }
            }
        }
    }

    /**
     * Confirming sends the pair through newOrderOco, and the dialog is dismissed after the click.
     */
    private inner class ConfirmProcessor : ConfirmationDialog.IFConfirmProcessor {

        override fun onConfirm(v: View?) {
            newOrderOco()
        }

        override fun dismissAfterClick(): Boolean {
            return true
        }
    }


    companion object {
        /**
         * Runs timeChecker first so isBadValue sees rechecked times. If either expiration is bad
         * and showMessageDialog is true, an alert with one close button is shown and the
         * confirmation is not. In every other case the confirmation is shown, so with the flag
         * false it appears even on a bad time. Returns true only when both times are good.
         */
        fun checkPendingOrder(order: FragNewStrategyOCO, confirmDlg: ConfirmationDialog, showMessageDialog: Boolean): Boolean {
            order.timeChecker.run()

            var messageTimeError1: String? = null

            if (order.lineExpirationOne!!.isBadValue(false) || order.lineExpirationTwo!!.isBadValue(false))
                messageTimeError1 = order.getString(R.string.msg_alert_expire)

            val goodDateTime = messageTimeError1 == null

            if (showMessageDialog && messageTimeError1 != null) {
                val b = Alert()
                b.setTitle(R.string.ui_create_oco_pair)
                    .setMessage(messageTimeError1)
                b.setOneButton()
                    .setButtons(-1, R.string.ui_close_btn)
                    .show(order.childFragmentManager)
            } else {
                confirmDlg.show(order.childFragmentManager, "confirm_dlg")
            }

            return goodDateTime
        }
    }
}
