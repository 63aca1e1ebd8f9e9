/*
 * Runs one chart screen inside a WebView that loads a bundled HTML page hosting a JavaScript
 * charting widget. Native code drives the widget through evaluateJavascript (live prices, price
 * lines, grid and OHLC toggles, colours), and the page calls back through jsBridge. The sequence
 * is: onViewCreatedEx installs the WebView clients, onPageFinished initialises the widget, and
 * onDataLoaded hides the spinner, restores the reverse price line, marks the chart loaded and
 * requests history. Ticks reach processTick only after that. The shared state (isLoaded,
 * subLineID, the retained chartContainer and the style) lives in fData. onStart registers the tick
 * receiver and symbol subscription, and onStop removes both.
 */
package quamelio.terminal.app.charts.trading_view

import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import fxopen.mobile.trader.R

import org.json.JSONObject

import quamelio.terminal.app.charts.FragMultiChart
import quamelio.terminal.app.charts.depth.DepthContainer
import quamelio.terminal.app.charts.provider.type.HistoryRequest
import quamelio.terminal.app.charts.trading_view.common.ChartLinesHelper
import quamelio.terminal.app.charts.trading_view.common.ChartStyle
import quamelio.terminal.app.charts.trading_view.common.ColorModificationBridge
import quamelio.terminal.app.charts.trading_view.js.JSApplicationBridge
import quamelio.terminal.app.charts.trading_view.js.JSConverter
import quamelio.terminal.app.charts.trading_view.js.JSFunctions
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.classes.HistoryDataRequestParam
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TickReceiver
import quamelio.terminal.data.type.TickRunnable
import quamelio.terminal.retrofit.managers.CloudLoadListener
import quamelio.terminal.retrofit.managers.CloudState
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

import timber.log.Timber

open class FragTvChartItem : TTFragment<FDTvChartItem, FBTvChartItem>(),
    CloudLoadListener,
    ColorModificationBridge {
    companion object {
        val TIME_TO_TAP = 100L
    }
    var chartView: WebView? = null
    var depthLayout: DepthContainer? = null
    var chartViewProgressBar: ProgressBar? = null
    var progressBar: ProgressBar? = null
    var refreshButton: TextView? = null
    var chartSubTitle: TextView? = null
    var message: TextView? = null
    var subScreen: ConstraintLayout? = null

    override val fragmentType: FragmentType = FragmentType.FRAG_CHART_VIEW_ITEM_INNER

    /**
     * Created on first use with this fragment, so its state logic stays tied to this chart; it is
     * stopped in reloadChart and started again in onDataLoaded.
     */
    val chartLinesHelper by lazy { ChartLinesHelper(this) }
    /**
     * Stays -1 until the first ACTION_DOWN on the chart, after which it holds the wall-clock time
     * of the latest press.
     */
    var touchTime = -1L

    override fun initHolder(root: View) {
        chartView = root.findViewById(R.id.chartView)
        depthLayout = root.findViewById(R.id.depthLayout)
        chartViewProgressBar = root.findViewById(R.id.chartViewProgressBar)
        progressBar = root.findViewById(R.id.progressBar)
        refreshButton = root.findViewById(R.id.refreshButton)
        chartSubTitle = root.findViewById(R.id.chartSubTitle)
        message = root.findViewById(R.id.message)
        subScreen = root.findViewById(R.id.subScreen)
    }

    /**
     * Lazy, so offset is read on first access in onStart; with fData.index 3 the receiver id is
     * 3002. Ticks are dropped until the chart is loaded or when they belong to another symbol.
     * isAdditional falls back to false when the connection chain is missing.
     */
    protected val tickReceiver by lazy {
        TickReceiver(
            offset + 2, object : TickRunnable() {
                override fun run() {
                    if (fData.isLoaded && fData.selectedSymbol.id == tick.symbolID) {
                        val isAdditional = connection?.cd?.tss?.isAdditionalByFeatures(fData.selectedSymbol) ?: false
                        processTick(tick, isAdditional)
                    }
                }
            })
    }

    /**
     * The main side follows style.isAsk, and the reverse price is the other side. Example: with
     * isAsk true and a tick with ask 1.2 and bid 1.1, the last bar moves to 1.2 and the reverse
     * line gets 1.1. If the ask is absent, nothing is pushed and the reverse price is null.
     * Additional symbols skip all JavaScript updates but still trigger bar checks and depth
     * updates.
     */
    private fun processTick(tick: Tick, isAdditional: Boolean) {
        // price of the opposite side, shown on the reverse line
        val reversePrice = if (style.isAsk.value) {
            if (tick.hasAskPrice()) {
                if (!isAdditional) {
                    chartView?.evaluateJavascript(JSFunctions.updateLastBarPrice(tick.ask!!)) {}
                }
                if (tick.hasBidPrice()) tick.bid else null
            } else null
        } else {
            if (tick.hasBidPrice()) {
                if (!isAdditional) {
                    chartView?.evaluateJavascript(JSFunctions.updateLastBarPrice(tick.bid!!)) {}
                }
                if (tick.hasAskPrice()) tick.ask else null
            } else null
        }

        // The reverse line can only move once JavaScript has reported its id through
        // onReversePriceAdd.
        if (style.hasSubLine && reversePrice != null) {
            fData.subLineID?.let {
                if(!isAdditional) chartView?.evaluateJavascript(JSFunctions.updateReversePriceLine(it, reversePrice)) {}
            }
        }

        // When a new bar starts, this asks for recent history using the same parameters that
        // onDataLoaded sends.
        if (fData.isNextBar(tick)) {
            connection?.requestHistorySingle(
                HistoryDataRequestParam(
                    fData.selectedSymbol.id,
                    System.currentTimeMillis(),
                    style.period.value,
                    6,
                    style.isAsk.value
                )
            )
        }

        // The depth view takes the symbol's stored last tick rather than the tick passed in.
        depthLayout?.setTick(fData.selectedSymbol.lastTick)
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so any view work in
     * them is moved to the UI thread with runOnUiThread or View.post.
     */
    val jsBridge: JSApplicationBridge = object : JSApplicationBridge() {
        @JavascriptInterface
        override fun onDataLoaded() {
            activity?.runOnUiThread {
                chartViewProgressBar?.visibility = View.GONE
                depthLayout?.visibility = View.VISIBLE
                if (style.hasSubLine) {
                    // The old id is cleared before the helper runs, so the helper receives the
                    // previous line id while fData starts empty until JavaScript reports a new
                    // one.
                    val subLineID = fData.subLineID
                    fData.subLineID = null
                    chartLinesHelper.addSubPriceLine(subLineID)
                }
                chartLinesHelper.startStateLogic()
                // loadChart only sets isLoaded, so both branches end with the chart marked loaded
                // and ticks start flowing. The branch matters only if loadChart is overridden.
                if (!fData.isMini && !fData.isLoaded) {
                    loadChart()
                } else {
                    fData.isLoaded = true
                }
                // Redraws the main price line with the visibility and colour of the active side:
                // colors[0] for ask and colors[1] for bid.
                chartView?.evaluateJavascript(
                    JSFunctions.priceLineStateChanged(
                        if (style.isAsk.value) style.isShowAsk.value else style.isShowBid.value,
                        if (style.isAsk.value) style.colors[0] else style.colors[1]
                    )
                ) {}
                connection?.requestHistorySingle(
                    HistoryDataRequestParam(
                        fData.selectedSymbol.id,
                        System.currentTimeMillis(),
                        style.period.value,
                        6,
                        style.isAsk.value
                    )
                )
            }
        }

        @JavascriptInterface
        override fun onReversePriceAdd(lineID: String) {
            // Called from the JavaScript thread without posting; this id is later read by
            // processTick, updateAskBidLine and notifyColorsChanged.
            fData.subLineID = lineID
        }

        @JavascriptInterface
        override fun onIntervalChanged(newInterval: String) {
            // The JavaScript interval is converted to the native period first; the binder refresh
            // then runs on the UI thread.
            setPeriod(JSConverter.convertPeriodFromJS(newInterval))
            activity?.runOnUiThread { fBinder.update() }
        }

        @JavascriptInterface
        override fun onChartTypeChanging(chartSeriesType: Int) {
            setChartType(JSConverter.convertChartTypeFromJS(chartSeriesType))
        }

        @JavascriptInterface
        override fun onEmptySymbolHistory() {
            // Posting through the bar moves the visibility change onto the UI thread.
            chartViewProgressBar?.let { bar -> bar.post { bar.visibility = View.GONE } }
            showToast(R.string.ui_tw_empty_history)
        }

        @JavascriptInterface
        override fun onServerIsBusy() {
            chartViewProgressBar?.let { bar -> bar.post { bar.visibility = View.GONE } }
            showToast(R.string.ui_chart_server_is_busy)
        }

        @JavascriptInterface
        override fun saveChart(state: String, symbolId: String) {
            // State is stored only for full-size charts, and only when the reported symbol id
            // matches the style's symbol ignoring case. A null style symbol never matches.
            if (!fData.isMini) {
                val symbol = fData.style.symbol
                if (symbolId.equals(symbol?.id, ignoreCase = true)) {
                    fData.style.chartState.value = state
                }
            }
        }

        @JavascriptInterface
        override fun moveHistogram(rect: String, range: String, width: Int, height: Int) {
            try {
                val rectObject = JSONObject(rect)
                // A bad range is logged and treated as absent, which leaves the Y axis untouched.
                // A bad rect throws to the outer catch and skips the whole update.
                val rangeObject = try {
                    JSONObject(range)
                } catch (e: Exception) {
                    debugInfo(
                        String.format(
                            "moveHistogram(rect: '%s', range: '%s', width: %d, height: %d)",
                            rect, range, width, height
                        )
                    )
                    null
                }
                // scale from the JS chart width to the view width
                val scale = (chartView?.measuredWidth ?: 0) * 1.0 / width
                activity?.runOnUiThread {
                    try {
                        depthLayout?.updateAreas(
                            (rectObject.optInt("top", 0) * scale).toInt(),
                            (rectObject.optInt("left", 0) * scale).toInt(),
                            (rectObject.optInt("bottom", 0) * scale).toInt(),
                            (rectObject.optInt("right", 0) * scale).toInt()
                        )
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                    if (rangeObject != null) {
                        depthLayout?.setYAxis(rangeObject.optDouble("from", 0.0), rangeObject.optDouble("to", 0.0))
                    }
                }
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    /**
     * Only flips the loaded flag; onDataLoaded relies on it to start tick processing for full-size
     * charts.
     */
    fun loadChart() {
        fData.isLoaded = true
    }

    override fun cloudStateChanged(state: CloudState) {
        // Wait logic is refreshed only while the fragment's data is valid.
        if (fData.isCorrectData()) fBinder.updateWaitLogic()
    }

    override fun createBinder(): FBTvChartItem = FBTvChartItem(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated container is kept in fData and reused when the view is recreated, so the
        // WebView survives. Mini charts and a cleared container always get a fresh inflation.
        if(fData.chartContainer == null || fData.isMini) {
            fData.chartContainer = inflater.inflate(R.layout.chart_webview, container, false)
        }
        // A view that still has a parent cannot be returned from onCreateView, because adding it
        // to the new parent would throw IllegalStateException.
        clearParentInChartContainer()
        return fData.chartContainer
    }

    private fun clearParentInChartContainer() {
        fData.chartContainer?.parent?.let {
            (it as ViewGroup).removeView(fData.chartContainer)
        }
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        connection?.cloudManager?.listener = this

        // The reverse line id is forgotten because the page will add the line again and report a
        // new id.
        fData.subLineID = null
        depthLayout?.visibility = View.GONE
        depthLayout?.setData(fData)
        chartView?.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Only the bundled chart page initialises the widget, using the app name and
                // current theme. isLoaded stays false until JavaScript calls onDataLoaded.
                if (url == "file:///android_asset/tvcharting/index.html") {
                    fData.isLoaded = false
                    chartView?.evaluateJavascript(
                        JSFunctions.initTradingViewWidget(
                            fData.getSettings(
                                theString(R.string.app_name),
                                dayThemeBoolean
                            )
                        )
                    ) {}
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Links to the charting vendor's site open outside the app; returning true stops
                // the WebView from navigating away from the chart.
                if (request?.url?.toString()?.contains("www.tradingview.com") == true) {
                    openURL(request.url.toString(), this@FragTvChartItem.requireContext())
                    return true
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

        })

        chartView?.setWebChromeClient(object : WebChromeClient() {
            // Page console output goes to the log; returning true marks the message as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Timber.i("WebView: ${consoleMessage.message()}  ${consoleMessage.lineNumber()}  ${consoleMessage.sourceId()}")
                return true
            }
        })

        refreshButton?.setOnSafeClickListener { connection?.cloudManager?.checkData() }
        // The listener returns false, so the WebView still receives every touch. A press records
        // the time and may switch the selected chart in a multi-chart screen.
        chartView?.setOnTouchListener { v, event ->
            val action = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchTime = System.currentTimeMillis()
                    onChartClick()
                }
                MotionEvent.ACTION_UP -> {
                    v.performClick()
                }
            }
            false
        }
    }

    /**
     * Changes to orders or positions move the lines helper into a state that redraws both.
     * Trade-report events count only for the selected symbol. A logon of the quote feed or store
     * resubscribes and reloads the page. Received history goes to the binder.
     */
    private fun registerHandlers() {
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { bundle ->
            if (bundle != null && bundle.containsKey("quamelio.terminal.execution_report_id_long")) {
                chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_ORDERS_AND_POSITIONS)
            }
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_LOGON) { bundle ->
            if (bundle == null) return@registerEventHandler

            // peer id bit flags
            if (bundle.getInt("connection_peer_id") and SfxHelper.SFX_QUOTE_FEED != 0 || bundle.getInt("connection_peer_id") and SfxHelper.SFX_QUOTE_STORE != 0) {
                connection?.cd?.tickDispatch?.updateSubscription()
                debugErr()
                fBinder.loadChartIndexHTML()
            }
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { bundle ->
            if (bundle != null && bundle.containsKey("quamelio.terminal.execution_report_id_long")) {
                chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_ORDERS_AND_POSITIONS)
            }
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { bundle ->
            if (bundle != null && bundle.containsKey("quamelio.terminal.symbol_name")
                && bundle.getString("quamelio.terminal.symbol_name") == fData.selectedSymbol.id
            ) {
                chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_ORDERS_AND_POSITIONS)
            }
        }

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) { bundle ->
            if (bundle != null && bundle.containsKey("quamelio.terminal.symbol_name")
                && bundle.getString("quamelio.terminal.symbol_name") == fData.selectedSymbol.id
            ) {
                chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_ORDERS_AND_POSITIONS)
            }
        }

        // The history payload is stored under the HistoryRequest class name; a bundle without it
        // is ignored.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_HISTORY_RECEIVED) { bundle ->
            (bundle.getSerializable(HistoryRequest::class.java.toString()) as HistoryRequest?)?.let {
                fBinder.historyReceived(it)
            }
        }
    }

    /**
     * Treated as the day theme when these two colour resources resolve to the same value.
     */
    private val dayThemeBoolean get() = theColor(R.color.tt1) == theColor(R.color.tt1u)

    override val style: ChartStyle
        get() = fData.style

    /**
     * Only forwards this chart's index when the multi-chart screen is in multi mode and another
     * chart is currently selected.
     */
    private fun onChartClick() {
        (FragmentProvider.getFragment(FragmentType.FRAG_MULTI_CHART_VIEW) as FragMultiChart?)?.let {frag->
            if (frag.isMulti() && frag.fData.selectedId != style.index) frag.onChartClick(
                style.index
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The Boolean result is ignored, so this call matters only for whatever bar-tracking state
        // isNextBar updates in fData.
        fData.isNextBar(fData.selectedSymbol.lastTick)
        registerHandlers()
        // The tick receiver and symbol subscription added here are removed in onStop, which keeps
        // the two calls paired across start and stop.
        connection?.registerTickReceiver(tickReceiver, true)
        subscribe()
    }

    override fun onResume() {
        super.onResume()
        checkTheme()
    }

    override fun onStop() {
        super.onStop()
        connection?.registerTickReceiver(tickReceiver, false)
        unsubscribe()
    }

    open fun subscribe() {
        // Nothing is subscribed for Symbol.EMPTY; the second argument matches the one unsubscribe
        // passes.
        if (fData.selectedSymbol != Symbol.EMPTY) connection?.cd?.tickDispatch?.subscribe(
            fData.selectedSymbol.id,
            1
        )
    }

    internal open fun unsubscribe() {
        if (fData.selectedSymbol != Symbol.EMPTY) connection?.cd?.tickDispatch?.unsubscribe(
            fData.selectedSymbol.id,
            1
        )
    }

    /**
     * Records the current theme on first run or on change. The chart is then reloaded on every
     * resume regardless of whether the theme changed.
     */
    private fun checkTheme() {
        if (fData.isDay == null) {
            fData.isDay = dayThemeBoolean
        } else if (fData.isDay != dayThemeBoolean) {
            fData.isDay = dayThemeBoolean
        }
        reloadChart()
    }

    /**
     * A stored back target is activated once and then reset; otherwise the charts list is shown.
     */
    override fun onBackPressed(): Boolean = if (fData.onBackFragment != null) {
        activateFragment(fData.onBackFragment!!, true).also { fData.resetOnBackFragment() }
    } else activateFragment(FragmentType.FRAG_CHARTS_LIST, true)

    /**
     * Spaces receiver ids by 1000 per chart index, so index 2 gives 2000.
     */
    private val offset: Int get() = fData.index * 1000

    fun toggleGrid() {
        style.isShowGrid.toggle()
        chartView?.evaluateJavascript(JSFunctions.updateGridVisibility(style.isShowGrid.value)) {}
    }

    fun toggleOHLC() {
        style.isShowOHLC.toggle()
        chartView?.evaluateJavascript(JSFunctions.updateOHLCVisibility(style.isShowOHLC.value)) {}
    }

    private fun setPeriod(sfxPeriodicity: String) {
        style.period.value = sfxPeriodicity
        // Zeroing the timestamp makes the following isNextBar call start bar tracking again for
        // the new period.
        fData.nextBarTimestamp = 0
        fData.isNextBar(fData.selectedSymbol.lastTick)
    }

    private fun setChartType(convertChartTypeFromJS: String) {
        style.chartType.value = convertChartTypeFromJS
    }

    /**
     * With isAsk true the ask line is the main line, so it is redrawn; with isAsk false the ask
     * line is the reverse line.
     */
    fun toggleAskLine() {
        style.isShowAsk.toggle()
        updateAskBidLine(style.isAsk.value)
    }

    fun toggleBidLine() {
        style.isShowBid.toggle()
        updateAskBidLine(!style.isAsk.value)
    }

    /**
     * The main case redraws the price line of the active side. Otherwise the reverse line is added
     * if the style wants one and none exists yet, or removed and its id cleared if the style does
     * not.
     */
    private fun updateAskBidLine(isMain: Boolean) {
        if (isMain) {
            chartView?.evaluateJavascript(
                JSFunctions.priceLineStateChanged(
                    if (style.isAsk.value) style.isShowAsk.value else style.isShowBid.value,
                    if (style.isAsk.value) style.colors[0] else style.colors[1]
                )
            ) {}
        } else if (style.hasSubLine) {
            if (fData.subLineID == null) chartLinesHelper.addSubPriceLine(null)
        } else {
            fData.subLineID?.let {
                chartView?.evaluateJavascript(JSFunctions.removeReversePriceLine(it)) {}
                fData.subLineID = null
            }
        }
    }

    fun toggleOrders() {
        style.isShowOrders.toggle()
        chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_ORDERS)
    }

    fun togglePositions() {
        style.isShowPositions.toggle()
        chartLinesHelper.changeToState(ChartLinesHelper.STATE.MUST_UPDATE_POSITIONS)
    }

    fun toggleHistogram() {
        style.isShowHistogram.toggle()
        depthLayout?.invalidateStyles()
    }

    /**
     * The colours are reloaded once and then sent to the trade lines, the main line and any
     * reverse line, which uses the opposite colour. Toggling positions twice leaves the flag
     * unchanged but requests a positions update twice, so positions redraw in the new colours.
     */
    override fun notifyColorsChanged() {
        fBinder.setToolBarColor()
        val s = style.apply { reloadColors() }
        chartView?.evaluateJavascript(JSFunctions.applyTradeLinesColorScheme(s.colors)) {}
        chartView?.evaluateJavascript(
            JSFunctions.priceLineStateChanged(
                if (s.isAsk.value) s.isShowAsk.value else s.isShowBid.value,
                if (s.isAsk.value) s.colors[0] else s.colors[1]
            )
        ) {}
        fData.subLineID?.let {
            chartView?.evaluateJavascript(
                JSFunctions.updateReverseColorLines(
                    it,
                    if (s.isAsk.value) s.colors[1] else s.colors[0]
                )
            ) {}
        }
        if (s.isShowPositions.value) {
            togglePositions()
            togglePositions()
        }
    }

    /**
     * The spinner is shown and the reverse line id dropped before the styles are reset, because
     * reloadChart reloads the page and a new line id will be reported.
     */
    fun resetChartStyle() {
        chartViewProgressBar?.visibility = View.VISIBLE
        fData.subLineID = null
        connection?.cda?.mainChartsPreferenceManager?.defaultPresetLayoutForAllSymbols?.value = ""
        style.resetStyles()
        reloadChart()
    }

    /**
     * The line state logic is stopped before the page reloads and starts again from onDataLoaded.
     * Nothing happens while the data is invalid.
     */
    fun reloadChart() {
        if (isCorrectData()) {
            chartLinesHelper.stopStateLogic()
            depthLayout?.invalidateStyles()
            fBinder.loadChartIndexHTML()
            fBinder.update()
            fBinder.updateWaitLogic()
        }
    }

    /**
     * Both lines are refreshed only in the callback, after JavaScript has applied the new price
     * type.
     */
    fun setChartLineType(isAsk: Boolean) {
        style.isAsk.value = isAsk
        chartView?.evaluateJavascript(JSFunctions.updatePriceType(JSConverter.convertPriceTypeToJS(isAsk))) {
            updateAskBidLine(true)
            updateAskBidLine(false)
        }
    }

    /**
     * The old symbol is unsubscribed before being replaced and the new one is subscribed
     * afterwards; an unchanged symbol keeps its subscription. A fragment that is not attached
     * drops the retained container, so the next onCreateView inflates a fresh one.
     */
    fun changeSymbol(symbol: Symbol) {
        val hasDifferent = fData.selectedSymbol != symbol
        if (hasDifferent) unsubscribe()
        fData.selectedSymbol = symbol

        if (isAdded) {
            chartViewProgressBar?.visibility = View.VISIBLE
            reloadChart()
        } else fData.chartContainer = null

        if (hasDifferent) subscribe()
    }

    /**
     * Works on the retained container, so it reaches the WebView even when this fragment has no
     * view attached.
     */
    fun clearWebView() {
        fData.chartContainer?.findViewById<WebView>(R.id.chartView)?.apply { loadUrl("") }
    }

    override fun hasOptionsMenuCompat(): Boolean = false
}
