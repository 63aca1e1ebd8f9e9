/*
 * Binds an already inflated row view to the generated view binding for OCO strategy rows, as a
 * reusable function object.
 */
package quamelio.terminal.app.portfolio.strategies

import android.view.View

import dradanex.quamelio.terminal.databinding.RvItemPortfolioGroupStrategiesOcoItemBinding

private object ListOcoBinder : (View) -> RvItemPortfolioGroupStrategiesOcoItemBinding {
    override fun invoke(view: View): RvItemPortfolioGroupStrategiesOcoItemBinding {
        return RvItemPortfolioGroupStrategiesOcoItemBinding.bind(view)
    }
}
