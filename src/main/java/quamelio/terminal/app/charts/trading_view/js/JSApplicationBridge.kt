/*
 * Open base of no-op callbacks the chart page's JavaScript can call through a WebView. Subclasses
 * override only what they handle. Android runs these calls on a WebView background thread, not the
 * UI thread.
 */
package quamelio.terminal.app.charts.trading_view.js

import android.webkit.JavascriptInterface

open class JSApplicationBridge {

    @JavascriptInterface open fun onChartReady() {}
    @JavascriptInterface open fun onReversePriceAdd(lineID: String) {}
    @JavascriptInterface open fun onIntervalChanged(newInterval: String) {}
    @JavascriptInterface open fun onChartTypeChanging(chartSeriesType: Int) {}
    @JavascriptInterface open fun moveHistogram(rect: String, range: String, width: Int, height: Int) {}
    @JavascriptInterface open fun onDataLoaded() {}
    @JavascriptInterface open fun onEmptySymbolHistory() {}
    @JavascriptInterface open fun saveChart(state: String, symbolId: String) {}
    @JavascriptInterface open fun onServerIsBusy() {}

}
