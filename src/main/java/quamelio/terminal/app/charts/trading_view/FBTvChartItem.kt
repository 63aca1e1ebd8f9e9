/*
 * Drives a chart fragment's WebView and the views around it from the data object fData. init sets
 * up the WebView once for the bundled chart page and registers fragment.jsBridge under the name
 * AndroidBridge. update sets the chart title, and updateWaitLogic switches an overlay between
 * loaded, loading and failed states based on the connection's cloud symbol state. historyReceived
 * drops notifications that do not match the displayed symbol, side and period, reads bars from the
 * history provider, stores the next expected bar time in fData and pushes the bars to the page
 * through JavaScript.
 */
package quamelio.terminal.app.charts.trading_view

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.provider.HistoryProviderUtils
import quamelio.terminal.app.charts.provider.type.Bar
import quamelio.terminal.app.charts.provider.type.HistoryRequest
import quamelio.terminal.app.charts.trading_view.js.JSConverter
import quamelio.terminal.app.charts.trading_view.js.JSFunctions
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

class FBTvChartItem(holder: FragTvChartItem) : WindowBinder<FragTvChartItem, FDTvChartItem>(holder) {

    /**
     * The title is refreshed only while fData reports consistent data; otherwise the previous
     * title stays.
     */
    override fun update() {
        if (fData.isCorrectData()) {
            updateTitle()
        }
    }
    /**
     * On tablets the title goes into the fragment's subtitle label, which is styled and made
     * visible; on phones it becomes the title of the TTerminal instance, and nothing happens if
     * that instance is null.
     */
    private fun updateTitle() {
        var title: String = fData.style.title
        if (FxAppHelper.isTablet()) {
            setToolBarColor()
            fragment.chartSubTitle?.apply {
                text = title
            }
            fragment.chartSubTitle?.visibility = View.VISIBLE
        } else {
            TTerminal.instance?.title = title
        }
    }

    /**
     * Gives the subtitle label the dark border drawable and black text; does nothing when the
     * label is absent.
     */
    fun setToolBarColor() {
        fragment.chartSubTitle?.apply {
            setBackgroundResource(R.drawable.drw_chart_label_border_dark)
        }
        fragment.chartSubTitle?.apply {
            setTextColor(theColor(android.R.color.black))
        }
    }

    /**
     * Skipped when data is incomplete or the fragment has no view yet, so the view references
     * below are not touched before layout.
     */
    fun updateWaitLogic() {
        if (fData.isCorrectData() && fragment.view != null) {
            fragment.activity?.apply {
                // Posting to the UI thread lets callers invoke this from any thread.
                runOnUiThread {
                    // Read when the update runs; null once the connection is gone.
                    val connection = fData.connectionO
                    // Without the overlay container there is nothing to show or hide.
                    if (fragment.subScreen != null) {
                        // Symbols loaded: progress and refresh are hidden, and the overlay stays
                        // up only to say that the selected symbol is missing from the cloud.
                        if (connection?.cloudManager?.isSymbolsLoaded() == true) {
                            fragment.progressBar?.visibility = View.GONE
                            fragment.refreshButton?.visibility = View.GONE
                            if (connection?.cloudManager?.hasSymbol(fData.selectedSymbol.id) == true) {
                                fragment.subScreen?.visibility = View.GONE
                            } else {
                                fragment.subScreen?.visibility = View.VISIBLE
                                fragment.message?.text = theString(
                                    R.string.ui_no_symbol_cloud,
                                    fData.selectedSymbol.title
                                )
                            }
                        } else {
                            // Symbols not loaded: a pending request counts as loading, and no
                            // request counts as failure.
                            fragment.subScreen?.visibility = View.VISIBLE
                            if (connection?.cloudManager?.hasRequest() == true) {
                                fragment.message?.setText(R.string.ui_loading_from_cloud)
                                fragment.progressBar?.visibility = View.VISIBLE
                                fragment.refreshButton?.visibility = View.GONE
                            } else {
                                // A null connection also ends up here, because the null-safe check
                                // yields null rather than true.
                                FxLog.warning(this@FBTvChartItem.getString(R.string.ui_error_loading_from_cloud), "34", AppComponent.MOBILE_HUB, true, null)
                                fragment.message?.setText(R.string.ui_error_loading_from_cloud)
                                fragment.progressBar?.visibility = View.GONE
                                fragment.refreshButton?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        fragment.chartView?.apply {
            // A WebView already showing the chart page is not set up or reloaded again; a null url
            // counts as a different page.
            if ((url ?: "") != "file:///android_asset/tvcharting/index.html") {
                settings.apply {
                    // JavaScript and file-URL access let the local index.html run scripts and load
                    // other asset files; textZoom 100 keeps the system font scale from resizing
                    // the page.
                    javaScriptEnabled = true
                    allowFileAccessFromFileURLs = true
                    textZoom = 100
                }
                // Registered before loadUrl so the page's scripts can reach AndroidBridge once
                // loading starts.
                addJavascriptInterface(fragment.jsBridge, "AndroidBridge")
                loadChartIndexHTML()
            }
            if (isDebugBuild()) {
                // Applies to every WebView in the process, and only in debug builds.
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    fun loadChartIndexHTML() {
        fragment.chartView?.loadUrl("file:///android_asset/tvcharting/index.html")
    }

    fun historyReceived(hstRequest: HistoryRequest) {
        debugErr("#1${hstRequest.id}")
        if (
            (hstRequest.ask == fData.style.isAsk.value)
            && hstRequest.symbolID == fData.selectedSymbol.id
            && hstRequest.periodicity == fData.style.period.value
        ) {
            // Series key built as the symbol id, "_#_", then the period in its JavaScript form.
            val symIntervalID = fData.selectedSymbol.id +"_#_"+ JSConverter.convertPeriodToJS(fData.style.period.value)

            // A missing connection, provider or data gives an empty list, so the page is still
            // updated; a period without an INTERVALS_IND entry falls back to 6.
            val hstList =
                connection?.cd?.historyProvider
                    ?.getData(
                        fData.selectedSymbol,
                        FxAppHelper.INTERVALS_IND[hstRequest.periodicity]?.toInt() ?: 6,
                        hstRequest.ask
                    )
                    ?.getBars(3)
                    ?: arrayListOf<Bar>()

            // Must run before the push so fData holds the next bar time derived from the newest
            // bar.
            hstList.checkContainLastBarInformation()

            // The result callback is empty, so whatever the script returns is ignored.
            fragment.chartView?.evaluateJavascript(JSFunctions.updateLastBars(symIntervalID, hstList)) {
            }
        }
    }

    /**
     * An empty list leaves fData.nextBarTimestamp unchanged; otherwise it is written only when the
     * computed value differs.
     */
    private fun List<Bar>.checkContainLastBarInformation() {
        val lastBar = lastOrNull()
        lastBar ?: return
        lastBar.let {
            val nextBarTime = HistoryProviderUtils.getNextUpdateTimestamp(fData.style.period.value, it.time)
            if (fData.nextBarTimestamp != nextBarTime) {
                fData.nextBarTimestamp = nextBarTime
            }
        }
    }

}
