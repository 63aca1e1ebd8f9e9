/*
 * Builds three row binders for recycler lists of broker server configurations: a plain broker row
 * showing a title and cabinet link, a broker row holding its own nested list of server rows, and
 * the server row itself. Each binder accepts items by type and treats two items as the same,
 * unchanged row only when they are equal. The nested broker row reuses serverAdapter, so a tapped
 * server reaches the caller as a copy of its broker narrowed to that one server.
 */
package quamelio.terminal5.app.screens.brokers_servers

import android.graphics.Paint
import fxopen.mobile.trader.R
import kotlin.reflect.typeOf
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.ViewBinder
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import dradanex.quamelio.terminal.databinding.RvItemBrokerSimpleBinding
import dradanex.quamelio.terminal.databinding.RvItemBrokerTtServersBinding
import dradanex.quamelio.terminal.databinding.RvItemTtServerBinding

fun brokersCabinetsAdapter(onClick: (BrokerServersConfiguration) -> Unit): ViewBinder<BrokerServersConfiguration, RvItemBrokerSimpleBinding> =
    ViewBinder(
        R.layout.rv_item_broker_simple,
        RvItemBrokerSimpleBinding::bind,
        { it is BrokerServersConfiguration },
        { old, new -> old == new },
        { old, new -> old == new },
        { item: BrokerServersConfiguration ->
            bindView<RvItemBrokerSimpleBinding, BrokerServersConfiguration> {
                // A name made only of spaces falls back to the broker code, so the title is never
                // left blank by the name alone.
                tvTitle.text = item.name.ifBlank { item.code }
                tvDescription.text = item.cabinetUrl

                // OR-ing keeps the view's existing paint flags while adding the underline, and
                // rebinding the same view sets a bit that is already on.
                tvDescription.paintFlags = tvDescription.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // The broker is passed to onClick as it is, with all its servers.
                setSafeOnClickListener { onClick(item) }
            }
        },
        // name of the item type's first type argument, or of the item class itself
        typeOf<BrokerServersConfiguration>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: BrokerServersConfiguration::class.toString()
    )


fun brokersTtServersAdapter(onClick: (BrokerServersConfiguration) -> Unit): ViewBinder<BrokerServersConfiguration, RvItemBrokerTtServersBinding> =
    ViewBinder(
        R.layout.rv_item_broker_tt_servers,
        RvItemBrokerTtServersBinding::bind,
        { it is BrokerServersConfiguration },
        { old, new -> old == new },
        { old, new -> old == new },
        { item: BrokerServersConfiguration ->
            val adapter by lazy {
                // Built lazily on first use inside the bind block. A server click sends a copy of
                // this broker whose servers list holds only the tapped server.
                MultiBindingAdapter(
                    serverAdapter { server -> onClick(item.copy(servers = listOf(server))) }
                )
            }

            bindView<RvItemBrokerTtServersBinding, BrokerServersConfiguration> {
                // The app's own broker shows the localized default brand name instead of its
                // configured name.
                val brokerName = if (BrokersServersViewModel.isApplicationBrokerConfiguration(item))
                    root.context.getString(R.string.application_default_brand_name)
                else
                    item.name

                tvBrokerName.text = brokerName
                // A blank name hides the header.
                tvBrokerName.setVisibility(brokerName.isNotBlank())
                recycler.adapter = adapter
                adapter.setItems(item.servers)
            }
        },
        // name of the item type's first type argument, or of the item class itself
        typeOf<BrokerServersConfiguration>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: BrokerServersConfiguration::class.toString()
    )


fun serverAdapter(onClick: (TTServersConfiguration) -> Unit): ViewBinder<TTServersConfiguration, RvItemTtServerBinding> =
    ViewBinder(
        R.layout.rv_item_tt_server,
        RvItemTtServerBinding::bind,
        { it is TTServersConfiguration },
        { old, new -> old == new },
        { old, new -> old == new },
        { item: TTServersConfiguration ->
            bindView<RvItemTtServerBinding, TTServersConfiguration> {
                // The title is hidden when the name is blank, while the address always shows.
                tvTitle.setVisibility(item.name.isNotBlank())
                tvTitle.text = item.name
                tvDescription.text = item.address

                tvDescription.paintFlags = tvDescription.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // This listener is set outside the bindView block and reports the server alone to
            // onClick.
            setOnClickListener { onClick(item) }
        },
        // name of the item type's first type argument, or of the item class itself
        typeOf<TTServersConfiguration>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: TTServersConfiguration::class.toString()
    )
