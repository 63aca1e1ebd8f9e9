/*
 * Sets up two numeric input lines on the account-state alert fragment: a percentage deviation with
 * two decimals, and an absolute deviation in account currency with five decimals. When either line
 * refreshes while an existing alert is being edited, the fragment re-checks its changed data. init
 * returns early if there is no connection, and the inc, dec and update hooks do nothing.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol

class FBAccountState(fragment: FragAccountState): WindowBinder<FragAccountState, FDAccountState>(fragment),
    NumericTextView.ButtonClickListener {
    override fun init(savedInstanceState: Bundle?) {
        val connection = connection ?: return
        // Requires the connection's account info to be set, since the currency is read from it for
        // the value line's title.
        val currency = connection.ttsAccountInfo!!.currency

        fragment.lineDeviation!!
            .setButtonClickListener(this)
            .setAdditionalChar("%")
            .setPrecision(2)
            .setMinMax(TTDecimal.ZERO, null, Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT)
            .setValue(TTDecimal.ZERO)
            .setActivity(activity)
            .setOnRefreshListener{
                // Reacts only when a stored value exists and isModify marks an existing alert. The
                // stored value is a fraction, so a line showing 5 matches a stored 0.05.
                if (fData.value != "" && fData.isModify){
                    if (fData.value.toDouble() == fragment.lineDeviation!!.value.toDouble()/100){
                       fragment.checkChangeData()
                    }else { fragment.checkChangeData() }
                }
            }

        fragment.lineDeviationValue!!
            .setButtonClickListener(this)
            .setPrecision(5)
            .setMinMax(TTDecimal.ZERO, null, TTDecimal.valueOf(0.00001))
            .setValue(TTDecimal.ZERO)
            .setActivity(activity)
            .setTitle("Vale: ($currency)")
        fragment.lineDeviationValue!!.setOnRefreshListener{
            if (fData.value != "" && fData.value != "—" && fData.isModify){
                if (fData.value.toDouble() == fragment.lineDeviationValue!!.value.toDouble()){
                    fragment.checkChangeData()
                }else { fragment.checkChangeData() }
            }
        }

    }

    override fun dec() {

    }

    override fun inc() {

    }

    override fun update() {

    }
}
