/*
 * Shows one asset as a table row: its name, symbol image, total, locked and available amounts, a
 * quick-exchange button and a more-icon. initRow stores the scroll container and the asset,
 * updateAsset sets the name and image, and refreshRow fills in the figures. The child views are
 * looked up in onFinishInflate, and asset is dereferenced with !!, so both must be in place before
 * any update runs.
 */
package quamelio.terminal.app.portfolio.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import fxopen.mobile.trader.R
import java.util.Locale
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.helper.minorZerosFormatValue
import quamelio.terminal5.helper.minorZerosNonFormat
import quamelio.terminal5.helper.setSymbolImages

class AssetRow @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null) : TableRow(context, attrs) {
    private var currency_name: TextView? = null
    private var volume: TextView? = null
    private var locked: TextView? = null
    var assetExp: Double = 0.toDouble()
    var assetAvail: Double = 0.toDouble()
    var assetVal: Double = 0.toDouble()
    var assetLock: Double = 0.toDouble()
    private var available: TextView? = null
    var more: ImageView? = null
    private var btnQuickExchange: ImageView? =null

    var ordersNumber: Int = 0
    private var number: TextView? = null

    var scroll: ListScrollView? = null
    var asset: Asset? = null

    private var symbolImage: ImageView? = null

    /**
     * In the layout editor the lookups are skipped, so the views stay null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return

        currency_name = findViewById(R.id.currency) as TextView
        volume = findViewById(R.id.volume) as TextView
        locked = findViewById(R.id.locked) as TextView
        available = findViewById(R.id.available) as TextView
        more = findViewById(R.id.more) as ImageView
        btnQuickExchange = findViewById(R.id.bntQuickExchange) as ImageView
        symbolImage = findViewById(R.id.symbol_image) as ImageView?
    }

    /**
     * Stays true until the first refreshRow, so every row is filled once even when it is off
     * screen.
     */
    var notInit: Boolean = true

    fun initRow(connection: ConnectionObject, scroll: ListScrollView?, asset: Asset?) {
        this.scroll = scroll
        this.asset = asset
        updateAsset(connection)
    }

    fun updateAsset(connection: ConnectionObject) {
        currency_name!!.text = asset!!.name
        setSymbolImages(connection, asset!!.name, symbolImage)
        refreshRow(connection)
    }

    fun refreshRow(connection: ConnectionObject) {
        val r = Rect()
        getHitRect(r)
        // rows scrolled out of view are only filled once
        if ((scroll != null && scroll!!.viewOnScreen(r)) || notInit) {
            notInit = false
            number?.let {
                val numb = String.format(Locale.CANADA, "%d", ordersNumber)
                it.text = numb
            }

            asset!!.let {
                volume!!.text = minorZerosNonFormat(it.formatter, it.value)
                locked!!.text = minorZerosFormatValue(it.formatter, it.locked)
                // Available is value minus locked. For example, value 10 and locked 3 give 7,
                // which is shown here and also sets the button state below.
                val newAssetAvail = it.value.subtract(it.locked)
                available!!.text = minorZerosFormatValue(it.formatter, newAssetAvail)

                // The button is enabled only when the available amount is positive. It is visible
                // only on cash accounts whose currency has a symbol that is neither a sales symbol
                // nor close-only. Otherwise it is set to INVISIBLE, which also happens when the
                // symbol list is null.
                btnQuickExchange?.let{expchBtn->
                    expchBtn.isEnabled = newAssetAvail.toFloat() > 0.0f
                    if (connection.isCashAccountType) {
                        connection.cd.symbolsProvider.symbolsByCurrencyGetList(it.name)?.let {
                            val s = it.find { !it.isSalesSymbol && !it.closeOnly }
                            if (s != null) expchBtn.visibility = View.VISIBLE
                            else expchBtn.visibility = View.INVISIBLE
                        } ?: run {expchBtn.visibility = View.INVISIBLE}
                    } else {
                        expchBtn.visibility = View.INVISIBLE
                    }
                }


                // The more-icon shows when the trade data holds any orders or strategies for this
                // asset.
                more?.visibility =
                    if (asset != null && (connection.cd.tradeData.getAssetOrdersNumber(it.name) > 0 || connection.cd.tradeData.strategies.strategiesNumberByAsset(it.name) > 0)) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
