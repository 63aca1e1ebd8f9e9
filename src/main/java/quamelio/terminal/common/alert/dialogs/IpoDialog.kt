/*
 * Shows one Ipo record in a title-less dialog built from the FIpoBinding layout. onCreate fills
 * each text view from a field of the record. It uses the optional ConnectionObject to load logos
 * and to find the symbol's settlement currency. Without a connection, the logos and the currency
 * row are left out and only the plain text is shown.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.FIpoBinding

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal5.helper.setOnSafeClickListener

class IpoDialog(context: Context, val ipo: Ipo, val co: ConnectionObject?): Dialog(context) {
    lateinit var vb: FIpoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called before setContentView, because Android only accepts window features
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        vb = FIpoBinding.inflate(LayoutInflater.from(context))
        setContentView(vb.root)
        // The lookup is null-safe, so a layout without this id simply gets no close handler.
        findViewById<View>(R.id.close)?.setOnSafeClickListener {
            dismiss()
        }
        co?.cda?.logoManager?.setLogoBitmap(ipo.symbolId, vb.logo)
        vb.name.text = ipo.symbolId

        // This is null when the symbol id is null, there is no connection, the symbol is not
        // found, or it has no settlement currency. Any of these cases hides the currency row
        // below.
        val settlCurrId = ipo.symbolId?.let {
            co?.cd?.getSymbolByID(ipo.symbolId, false)
        }?.settlCurrencyId
        if (settlCurrId == null) {
            vb.currContainer.visibility = View.GONE
        } else {
            vb.currContainer.visibility = View.VISIBLE
            co?.cda?.logoManager?.setLogoBitmap(settlCurrId, vb.currencyLogo)
            vb.currency.text = settlCurrId
        }

        vb.fullName.text = ipo.companyName
        vb.cik.text = ipo.cik
        vb.market.text = ipo.market
        vb.address.text = ipo.address
        vb.telephone.text = ipo.phone
        vb.ceo.text = ipo.ceo
        vb.employee.text = ipo.employees
        vb.link.text = ipo.url
        vb.status.text = ipo.status
        vb.low.text = ipo.priceLow
        vb.high.text = ipo.priceHigh
        vb.shares.text = ipo.sharesOffered
        vb.amount.text = ipo.amount
        vb.percentOffered.text = ipo.percentOffered
        vb.totalExpenses.text = ipo.totalExpenses
        vb.sharesOverAlloted.text = ipo.sharesOverAlloted
        vb.sharesOutstanding.text = ipo.sharesOutstanding
        vb.expiration.text = ipo.lockupPeriodExpiration
        vb.quietPeriod.text = ipo.quietPeriodExpiration
        vb.expected.text = ipo.groupId
        vb.revenue.text = ipo.revenue
        vb.netIncome.text = ipo.netIncome
        vb.totalAssets.text = ipo.totalAssets
        vb.totalLiabilities.text = ipo.totalLiabilities
        vb.stockholders.text = ipo.stockholderEquity
    }
}
