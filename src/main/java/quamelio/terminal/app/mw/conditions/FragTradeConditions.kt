/*
 * Fragment for the trade conditions and fees screen. It inflates its layout and keeps the layout's
 * ExpandableListView in list. It creates FBTradeConditions as its binder, and that binder reads
 * list during init.
 */
package quamelio.terminal.app.mw.conditions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import fxopen.mobile.trader.R
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType

internal class FragTradeConditions : TTFragment<FDTradeConditions, FBTradeConditions>() {

    override val fragmentType = FragmentType.FRAG_TRADE_CONDITIONS_AND_FEES

    /**
     * Null until initHolder runs; the binder treats null as nothing to show.
     */
    var list: ExpandableListView? = null

    override fun createBinder() = FBTradeConditions(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.symbols_trade_conditions_and_fees, container, false)

    override fun initHolder(view: View) {
        list = view.findViewById(R.id.expandable_list)
    }
}
