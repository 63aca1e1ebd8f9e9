/*
 * Shows a selection screen of strategy cards (OCO, OTA, Ladder, OBD), and a tap on a card
 * activates that strategy's fragment, passing FRAG_NEW_ORDER as the second fragment type. For OTA
 * and OBD, the strategy's data object is first fetched from the connection and told to make a new
 * order, and the tap does nothing if that data is missing. Which cards are visible depends on the
 * connection's account type. While the fragment is resumed, it follows symbol changes from the
 * new-order data and records the chosen symbol.
 */
package quamelio.terminal.app.trading.strategy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.launchOnLifecycle

import quamelio.terminal.app.trading.strategy.obd.FDNewStrategyObd
import quamelio.terminal.app.trading.strategy.ota.FDNewStrategyOta
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setOnSafeClickListener

class FragNewStrategies : TTFragment<FDNewStrategies, FBNewStrategies>() {

    /**
     * Card views bound in initHolder; they are nullable, so click and visibility calls are skipped
     * when a view is absent.
     */
    var cvOCO: ConstraintLayout? = null
    var cvOTA: ConstraintLayout? = null
    var cvLadder: ConstraintLayout? = null
    var cvOBD: ConstraintLayout? = null

    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_NEW_STRATEGIES

    override fun createBinder(): FBNewStrategies {
        return FBNewStrategies(this)
    }

    override fun initHolder(view: View) {
        cvOCO = view.findViewById(R.id.cv_oco)
        cvOTA = view.findViewById(R.id.cv_ota)
        cvLadder = view.findViewById(R.id.cv_ladder)
        cvOBD = view.findViewById(R.id.cv_obd)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_new_startegy_selection, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        cvOCO?.setOnSafeClickListener {
            activateFragment(FragmentType.FRAG_NEW_STRATEGY_OCO, FragmentType.FRAG_NEW_ORDER, true)
        }
        cvOTA?.setOnSafeClickListener {
            // If the connection is null or its data is not an FDNewStrategyOta, the tap returns
            // early, and neither an order nor a fragment is created.
            val d = connection?.getData(FragmentType.FRAG_NEW_STRATEGY_OTA) as? FDNewStrategyOta ?: return@setOnSafeClickListener
            // makeNewOrder runs before activateFragment, so the new order already exists when the
            // OTA fragment opens.
            d.makeNewOrder()
            activateFragment(FragmentType.FRAG_NEW_STRATEGY_OTA, FragmentType.FRAG_NEW_ORDER, true)
        }
        cvLadder?.setOnSafeClickListener {
            activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER, FragmentType.FRAG_NEW_ORDER, true)
        }
        cvOBD?.setOnSafeClickListener {
            val d = connection?.getData(FragmentType.FRAG_NEW_STRATEGY_OBD) as? FDNewStrategyObd ?: return@setOnSafeClickListener
            d.makeNewOrder()
            activateFragment(FragmentType.FRAG_NEW_STRATEGY_OBD, FragmentType.FRAG_NEW_ORDER, true)
        }

        // Ladder needs a cash, net or gross account; a null connection makes every check fail, so
        // the card is hidden.
        if (connection?.isCashAccountType != true
            && connection?.isNetAccountType != true
            && connection?.isGrossAccountType != true) {
            cvLadder?.makeGone()
        } else {
            cvLadder?.makeVisible()
        }

        // OCO needs a cash or net account only, so a gross account shows Ladder but hides OCO.
        if (connection?.isCashAccountType != true
            && connection?.isNetAccountType != true) {
            cvOCO?.makeGone()
        } else {
            cvOCO?.makeVisible()
        }
        subscribeOnSymbolChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun subscribeOnSymbolChanged() {
        // Launched for the RESUMED state; each emission of the symbol id state triggers a re-read
        // of the symbol.
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.newOrederSymbolIdState.collect {
                // The emitted id value is ignored; the symbol is read again from
                // fData.fdno.orderSymbol.
                onChangeSymbol(fData.fdno.orderSymbol, true)
            }
        }
    }

    /**
     * A null symbol returns with no change; otherwise the symbol becomes the current one and its
     * id is stored through the connection.
     */
    fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        newSymbol ?: return
        loge("onChangeSymbol() newSymbol = $newSymbol")

        if (fData.currentSymbol != null) {
            newSymbol == fData.currentSymbol
        }

        fData.currentSymbol = newSymbol
        connection?.storeLastTradeSymbolID(newSymbol.id)

    }
}
