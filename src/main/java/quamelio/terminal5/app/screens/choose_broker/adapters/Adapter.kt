/*
 * Binds broker cards in a recycler list. brokerAdapter gives a ViewBinder the item layout and the
 * identity and content checks, and passes each bound item to bindItem. bindItem loads the logo
 * that matches the theme, fills the texts, sets the click callback and colours the card by its
 * checked state.
 */
package quamelio.terminal5.app.screens.choose_broker.adapters

import android.content.Context
import android.content.res.Configuration
import coil.Coil
import coil.request.ImageRequest
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.HolderBinder
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.context
import lv.dradanex.core.common.utils.toHttpsPrefix
import dradanex.quamelio.terminal.databinding.RvItemBrokerBinding
import kotlin.reflect.typeOf

fun brokerAdapter(onClick: (BrokerInfoUI) -> Unit): ViewBinder<BrokerInfoUI, RvItemBrokerBinding> = ViewBinder(
    R.layout.rv_item_broker,
    RvItemBrokerBinding::bind,
    { item -> item is BrokerInfoUI },
    areItemsTheSame = { old: BrokerInfoUI, new: BrokerInfoUI ->
        old.broker.code == new.broker.code && old.broker.name == new.broker.name
    },
    areContentsTheSame = { old: BrokerInfoUI, new: BrokerInfoUI -> old == new },
    { item: BrokerInfoUI ->
        val holderBinder = this
        bindView { bindItem(holderBinder, this, item, onClick) }
    },
    typeOf<BrokerInfoUI>().arguments.firstOrNull()?.type?.classifier?.toString()
        ?: BrokerInfoUI::class.toString()
)

private fun bindItem(
    binder: HolderBinder<*, *>,
    bindView: RvItemBrokerBinding,
    viewBinder: BrokerInfoUI,
    onClick: (BrokerInfoUI) -> Unit
) {
    //set logo
    val logoUrl = if (isDarkThemeOn(bindView.context) && viewBinder.broker.logoDark.isNotBlank())
        viewBinder.broker.logoDark.toHttpsPrefix()
    else viewBinder.broker.logo.toHttpsPrefix()

    bindView.ivLogo.let { image ->
        val loader = Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(logoUrl)
            .target(image)
            .apply {
                crossfade(true)
                // The empty-logo drawable shows while the image loads and stays if the request
                // fails.
                error(R.drawable.ic_logo_empty)
                placeholder(R.drawable.ic_logo_empty)
            }
            .build()
        loader.enqueue(request)
    }

    // A blank name falls back to the code, and a blank description falls back to cabinetUrl.
    bindView.tvTitle.text = viewBinder.broker.name.ifBlank { viewBinder.broker.code }
    bindView.tvDescription.text =
        viewBinder.broker.description.ifBlank { viewBinder.broker.cabinetUrl }

    binder.setSafeOnClickListener { onClick.invoke(viewBinder) }

    // Both branches set all three backgrounds, so a recycled card never keeps the colours of its
    // previous item.
    when (viewBinder.isChecked) {
        false -> {
            bindView.root.setCardBackgroundColor(binder.getColor(android.R.color.transparent))
            bindView.cardLogoHolder.setCardBackgroundColor(bindView.root.context.getColor(R.color.system_card1))
            bindView.cardLogo.setCardBackgroundColor(bindView.root.context.getColor(android.R.color.transparent))
        }

        true -> {
            bindView.root.setCardBackgroundColor(binder.getColor(R.color.system_card1))
            bindView.cardLogoHolder.setCardBackgroundColor(bindView.root.context.getColor(android.R.color.transparent))
            bindView.cardLogo.setCardBackgroundColor(bindView.root.context.getColor(R.color.system_bg))
        }
    }
}

fun isDarkThemeOn(context: Context): Boolean {
    // Masking isolates the night bits: a uiMode of 0x21 masked with 0x30 gives 0x20, which equals
    // UI_MODE_NIGHT_YES.
    return context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
