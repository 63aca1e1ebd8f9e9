/*
 * Builds two RecyclerView binders with viewBinder, each pairing a layout with its binding's bind
 * function and a lambda that fills views for the bound item. One shows account agreements as
 * underlined names that hand the item to a caller's click handler. The other expands a list of
 * (string resource id, value) pairs into label/value rows.
 */
package quamelio.terminal5.app.screens.new_account.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.viewBinder
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import dradanex.quamelio.terminal.databinding.RvItemAccountParamsBinding
import dradanex.quamelio.terminal.databinding.RvItemAgreementBinding
import dradanex.quamelio.terminal.databinding.RvItemPairBinding

fun agreementsAdapter(
    onClick: (TtAccountAgreement) -> Unit
): ViewBinder<TtAccountAgreement, RvItemAgreementBinding> =
    viewBinder<TtAccountAgreement, RvItemAgreementBinding>(
        R.layout.rv_item_agreement,
        RvItemAgreementBinding::bind,
    ) { item ->
        bindView<RvItemAgreementBinding, TtAccountAgreement> {
            tvLink.apply {
                // OR-ing keeps the flags already set on the paint and only adds underlining.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                text = item.name
            }
        }
        // Passes the exact bound agreement to the caller's handler.
        setOnClickListener { onClick(item) }
    }

fun resultCreateAccountAdapter(
): ViewBinder<List<Pair<Int, String>>, RvItemAccountParamsBinding> =
    viewBinder<List<Pair<Int, String>>, RvItemAccountParamsBinding>(
        R.layout.rv_item_account_params,
        RvItemAccountParamsBinding::bind,
    ) { item ->
        bindView<RvItemAccountParamsBinding, List<Pair<Int, String>>> {
            val inflater = LayoutInflater.from(root.context)
            // Bound views can be reused, so old rows are cleared first; without this, a three-pair
            // item bound after a two-pair item would show five rows.
            ll.removeAllViews()
            for (x in item) {
                RvItemPairBinding.inflate(inflater).apply {
                    // The first value of each pair is treated as a string resource id and resolved
                    // to its text.
                    param1.text = this@viewBinder.getString(x.first)
                    param2.text = x.second
                }.also {
                    this.ll.addView(it.root)
                }
            }
        }
    }
