/*
 * Tablet form of the new-order binder that fills a toolbar line with the symbol title, a chart
 * bitmap and the daily change, and, for cash accounts, the last tick's price and volume.
 * updateToolbarLine refreshes that info and then restarts a timer that re-requests chart data in
 * the background. refreshChart redraws the chart from the bitmap held by the charts graph. View
 * changes are posted to the views, while the timer task runs on its own thread.
 */
package quamelio.terminal.app.trading.container

import android.content.res.Configuration
import android.view.View

import fxopen.mobile.trader.R

import java.util.Timer
import java.util.TimerTask

import quamelio.terminal.app.charts.chart_list.utils.ChartsGraph
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theColorStateList
import quamelio.terminal5.helper.theResources

class FBNewOrderTablet(fragment: FragNewOrder) : FBNewOrder(fragment) {

    override fun updateInfoInToolbarLine() {
        val connection = connection ?: return
        // fragment is cast to FragNewOrderTablet, so this binder must be paired with that fragment
        // type.
        with(fragment as FragNewOrderTablet) {
            if (symbolText != null && fData.orderSymbol != null) {
                // The block is posted to the view, so it runs on the main thread later and reads
                // fData.orderSymbol again at that point.
                symbolText!!.post {
                    symbolText!!.text = fData.orderSymbol!!.title
                    chart!!.setImageBitmap(connection.cd.chartsGraph.getBitmap(fData.orderSymbol!!, theResources.configuration.orientation))
                    this@FBNewOrderTablet.refreshChart()

                    symbolDailyChange!!.visibility = View.VISIBLE
                    fData.orderSymbol!!.requestPreviousDayClose(connection)
                    // When hasDailyChange is false, an empty string and the neutral chart tint and
                    // text color are shown.
                    if (!fData.orderSymbol!!.hasDailyChange()) {
                        symbolDailyChange!!.setText(R.string.ui_empty)
                        symbolDailyChange!!.setTextColor(theColor(R.color.tt4))
                        chart!!.setTint(theColorStateList(R.color.tint_chart_def))
                    } else {
                        val dailyChangePercent = fData.orderSymbol!!.dailyChangePercent(connection.cd)

                        // Only a negative percent selects drop colors; zero and positive values
                        // both use raise colors, so -0.4 shows as drop and 0.0 as raise.
                        chart!!.setTint(theColorStateList(if (dailyChangePercent.toDouble() < 0.0) R.color.tint_chart_drop else R.color.tint_chart_raise))
                        symbolDailyChange!!.setTextColor(theColor(if (dailyChangePercent.toDouble() < 0.0) R.color.tt_drop else R.color.tt_raise))
                        // The portrait flag is passed to the formatter, so the change text depends
                        // on the current orientation.
                        symbolDailyChange!!.text = fData.orderSymbol!!.getDailyChangeString(connection.cd, theResources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    }
                }
            }

            lastVolume?.post {
                // Only cash accounts show the last-trade block; for other accounts the container
                // and dash are hidden.
                if (connection.isCashAccountType) {
                    val symbolL = fData.orderSymbol_L
                    val tick = symbolL?.lastTick
                    if (symbolL != null && tick != null) {
                        // Ask is preferred: a tick with ask volume shows the ask price in the
                        // raise color, otherwise the bid volume and price in the drop color.
                        if (tick.hasAskVolume()) {
                            lastVolume!!.setText(symbolL.getVolumeText(tick.askVolume, true))
                            lastPrice!!.setText(symbolL.format(tick.ask))
                            lastPrice!!.setTextColor(theColor(R.color.tt_raise))
                        } else {
                            lastVolume!!.setText(symbolL.getVolumeText(tick.bidVolume, true))
                            lastPrice!!.setText(symbolL.format(tick.bid))
                            lastPrice!!.setTextColor(theColor(R.color.tt_drop))
                        }
                    } else {
                        lastVolume!!.setText(R.string.ui_empty)
                        lastPrice!!.setText(R.string.ui_empty)
                        lastPrice!!.setTextColor(theColor(R.color.tt4))
                    }
                    container!!.visibility = View.VISIBLE
                    dash!!.visibility = View.VISIBLE
                } else {
                    container!!.visibility = View.GONE
                    dash!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Holds the current refresh timer so the next updateToolbarLine call can cancel it before
     * scheduling another.
     */
    var timer: Timer? = null

    // Periodically re-requests chart data while the fragment is shown.
    override fun updateToolbarLine() {
        updateInfoInToolbarLine()

        // Cancelling the previous timer first keeps repeated calls from leaving several refresh
        // threads running.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }

        val connection = connection!!
        // The connection and symbol are captured now, so the task keeps requesting this symbol
        // until the method runs again and replaces the timer.
        val symbol = fData.orderSymbol
        val newTimer = Timer("timer:" + javaClass.simpleName)
        timer = newTimer
        // The first request runs 30000 ms after scheduling, then every 60000 ms.
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                // The task cancels its own timer once the fragment is detached or hidden.
                if (fragment.isDetached || fragment.isHidden) {
                    newTimer.cancel()
                } else {
                    connection.cd.chartsGraph.request(symbol, ChartsGraph.getDotsQuantity(theResources.configuration.orientation))
                }
            }
        }, 30000, 60000)
    }

    override fun refreshChart() {
        (fragment as FragNewOrderTablet).run {
            // The chart is made visible before the null check, so with no symbol it stays visible
            // showing whatever image it already had.
            chart?.visibility = View.VISIBLE

            if (fData.orderSymbol == null) return

            chart?.setImageBitmap(connection!!.cd.chartsGraph.getBitmap(fData.orderSymbol!!, theResources.configuration.orientation))
        }
    }
}
