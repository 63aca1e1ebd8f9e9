/*
 * Binds an already inflated row view to the generated view binding for OTA strategy rows, as a
 * reusable function object.
 */
package quamelio.terminal.app.portfolio.strategies

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesOtaItemBinding

private object ListOtaBinder : (View) -> RvItemPortfolioGroupStrategiesOtaItemBinding {
    override fun invoke(view: View): RvItemPortfolioGroupStrategiesOtaItemBinding {
        return RvItemPortfolioGroupStrategiesOtaItemBinding.bind(view)
    }
}
