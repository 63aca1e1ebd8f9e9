/*
 * Shows currency logos for a trading symbol in one or two ImageViews, or hides them. Each public
 * overload turns its input (a Symbol, a symbol id or a single currency) into a base and settlement
 * currency and passes them to the first overload. That overload takes the connection's logo
 * manager, or the default one, orders the icons by locale direction, sizes the views and sets
 * their bitmaps. Global preferences can hide all logos, or only the second logo for stock and
 * index currencies.
 */
package quamelio.terminal5.helper

import android.view.View
import android.widget.ImageView

import fxopen.mobile.trader.R

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Symbol

/**
 * Sizes a non-null view to the logo dimension, truncated to whole pixels.
 */
private fun setAssetLogoParams(assetLogo: ImageView?) {
    assetLogo?.apply {
        val assetLogoSize = theResources.getDimension(R.dimen.logo).toInt()
        this.setSize(assetLogoSize)
    }
}

/**
 * Writes into the view's existing layout params, so the view must already have them; equal width
 * and height give a square logo.
 */
private fun ImageView.setSize(assetLogoSize: Int) {
    layoutParams.height = assetLogoSize
    layoutParams.width = assetLogoSize
}

fun setSymbolImages(
    co: ConnectionObject?,
    currencyId: String,
    settlCurrencyId: String?,
    assetLogoFirst: ImageView?,
    assetLogoSecond: ImageView?,
    forced: Boolean = false
) {
    // hide the logo until its bitmap is set
    fun ImageView?.gonePrepare() {
        this?.visibility = View.INVISIBLE
    }
    val appConnection = co ?: MultiConnectionManager.getAppConnection()
    val logoManager = appConnection?.cda?.logoManager ?: LogoManager.defaultLogoManager
    // With the preference off, both views are removed from layout and their content descriptions
    // are left unchanged.
    if (GlobalPreferenceManager.isShowLogo.value) {
        logoManager.run {
            assetLogoFirst.gonePrepare()
            // The pair is swapped only in a right-to-left locale, when not forced and when a
            // settlement currency exists. For EUR/USD in that case the first view shows USD and
            // the second shows EUR; otherwise EUR comes first.
            val revert = (forced || !isLocaleRTL()) || settlCurrencyId == null
            val firstIcon = if (revert) currencyId else settlCurrencyId!!
            val secondIcon = if (revert) settlCurrencyId else currencyId
            assetLogoFirst?.contentDescription = firstIcon
            assetLogoSecond.gonePrepare()
            assetLogoSecond?.contentDescription = secondIcon
            assetLogoFirst?.also { logo ->
                setAssetLogoParams(logo)
                setLogoBitmap(firstIcon, logo)
            }
            // secondIcon is null only when settlCurrencyId is null, as in the single-currency
            // overload.
            if (secondIcon == null) assetLogoSecond?.visibility = View.GONE
            else {
                val hiddenBystockLogic = goneSecondLogoIfNeed(co, firstIcon, assetLogoFirst, assetLogoSecond)
                if (!hiddenBystockLogic)
                    assetLogoSecond?.also { logo ->
                        setAssetLogoParams(logo)
                        setLogoBitmap(secondIcon, logo)
                    }
            }
        }
    } else {
        assetLogoFirst?.visibility = View.GONE
        assetLogoSecond?.visibility = View.GONE
    }
}

fun setSymbolImages(
    co: ConnectionObject?,
    currency: String,
    assetLogoFirst: ImageView?
) {
    setSymbolImages(co, currency, null, assetLogoFirst, null)
}

fun setSymbolImages(
    co: ConnectionObject?,
    symbol: Symbol?,
    assetLogoFirst: ImageView?,
    assetLogoSecond: ImageView?
) {
    // A null symbol hides both views and clears their content descriptions.
    if (symbol != null)
        setSymbolImages(co, symbol.currencyId, symbol.settlCurrencyId, assetLogoFirst, assetLogoSecond)
    else {
        assetLogoFirst.apply {
            this?.visibility = View.GONE
            this?.contentDescription = ""
        }
        assetLogoSecond.apply {
            this?.visibility = View.GONE
            this?.contentDescription = ""
        }
    }
}

fun setSymbolImages(
    co: ConnectionObject,
    symbolId: String,
    assetLogoFirst: ImageView,
    assetLogoSecond: ImageView
) {
    val cd = co.cd
    // An unknown symbol id leaves both views as they were.
    val symbol = cd.symbolsProvider.getSymbolByID(cd, symbolId)
    symbol?.also {
        setSymbolImages(co, it.currencyId, it.settlCurrencyId, assetLogoFirst, assetLogoSecond)
    }
}


private fun goneSecondLogoIfNeed(
    co: ConnectionObject?,
    currency: String?,
    assetLogoFirst: ImageView?,
    assetLogoSecond: ImageView?
): Boolean {

    // The second logo is hidden only when the preference disallows it, a connection is given, and
    // the currency is a stock or an index. The first logo is resized again either way.
    val hiddenBystockLogic = !GlobalPreferenceManager.isShowSecondStockLogo.value && co != null &&
            (co.cd.currencies[currency.orEmpty()].isStock() || co.cd.currencies[currency.orEmpty()].isIndex())
    setAssetLogoParams(assetLogoFirst)
    assetLogoSecond?.apply {
        if (hiddenBystockLogic) visibility = View.GONE
        else {
            setAssetLogoParams(this)
            visibility = View.VISIBLE
        }
    }
    return hiddenBystockLogic
}

private fun hideSecondLogoIfNeed(
    co: ConnectionObject,
    currency: String?,
    assetLogoFirst: ImageView?,
    assetLogoSecond: ImageView?
): Boolean { // return true if hidden
    val hiddenBystockLogic = !GlobalPreferenceManager.isShowSecondStockLogo.value &&
            (co.cd.currencies[currency.orEmpty()].isStock() || co.cd.currencies[currency.orEmpty()].isIndex())
    setAssetLogoParams(assetLogoFirst)
    assetLogoSecond?.apply {
        if (hiddenBystockLogic) visibility = View.INVISIBLE
        else {
            setAssetLogoParams(this)
            visibility = View.VISIBLE
        }
    }
    return hiddenBystockLogic
}
