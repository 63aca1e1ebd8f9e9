/*
 * Builds view binders for a two-level selectable list. The group binder inflates a group row,
 * shows the group name only when it is not blank, and passes the group's items to a nested adapter
 * whose rows come from the item binder. showDescription and onClick pass unchanged from the group
 * binder to every item row, so one callback receives taps from all groups.
 */
package quamelio.terminal5.common.dialog.sub

import androidx.core.view.isGone
import androidx.core.view.isVisible
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.viewBinder
import dradanex.quamelio.terminal.databinding.DialogGroupableItemsGroupBinding
import dradanex.quamelio.terminal.databinding.DialogGroupableItemsItemBinding
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableGroup
import quamelio.terminal5.helper.isNotNullOrBlank

fun groupableListGroupBinder(
  showDescription: Boolean = true,
  onClick: (IListable) -> Unit,
): ViewBinder<ListableGroup, DialogGroupableItemsGroupBinding> = viewBinder<ListableGroup, DialogGroupableItemsGroupBinding>(R.layout.dialog_groupable_items__group, DialogGroupableItemsGroupBinding::bind) {
  // Each group holder keeps its own nested adapter for the group's items
  val nestedAdapter = lazy { MultiBindingAdapter(groupableListItemBinder(showDescription, onClick)) }
  // The lazy adapter is created on the first bind and reused when this holder is rebound to
  // another group.
  bindView { item ->
          rvGroupItems.adapter = nestedAdapter.value
          if (item.groupName.isNotNullOrBlank()) {
              tvGroupName.text = item.groupName
              tvGroupName.isVisible = true
              topLine.isGone = true
          } else {
              tvGroupName.isGone = true;
              topLine.isGone = true
          }

          // Rebinding hands this group's items to the nested adapter, replacing the previous
          // group's rows.
          nestedAdapter.value.setItems(item.listItems)
      }
  }

  fun groupableListItemBinder(
    showDescription: Boolean = true,
    onClick: (IListable) -> Unit,
  ): ViewBinder<IListable, DialogGroupableItemsItemBinding> = viewBinder<IListable, DialogGroupableItemsItemBinding>(R.layout.dialog_groupable_items__item, DialogGroupableItemsItemBinding::bind) {
      bindView { item ->
          title.text = item.listableTitle
          // A description equal to the title is hidden, so a title "EUR" with description "EUR"
          // shows one line.
          if (showDescription && !item.listableDescription.isNullOrBlank() && item.listableTitle != item.listableDescription) {
              description.isVisible = true
              description.text = item.listableDescription
          } else {
              description.isGone = true
          }
          // The listener is set again on each bind so a recycled row reports its current item, not
          // the one it showed before.
          this@viewBinder.viewHolder.itemView.setOnClickListener { onClick(item) }
          this@viewBinder.viewHolder.itemView.isEnabled = item.isEnabled
      }
  }
