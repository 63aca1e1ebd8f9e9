/*
 * Builds three RecyclerView item binders with the shared viewBinder helper: intro screen images,
 * menu items with an arrow, and journal log entries. Each function pairs a layout resource with
 * its binding's bind function and a bindView block that fills the views from one item. The menu
 * and log binders take callbacks from the caller, so clicks are passed back out rather than
 * handled here. The image binder resizes its image view through ConstraintSet as coil reports each
 * load state.
 */
package quamelio.terminal5.app.screens.intro.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.MenuItem
import androidx.constraintlayout.widget.ConstraintSet
import coil.load
import fxopen.mobile.trader.R
import java.util.Date
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setTextColorRes
import quamelio.terminal5.util.binding.recycler.viewBinder
import lv.dradanex.core.common.cdn.models.intro.IntroScreen
import dradanex.quamelio.terminal.databinding.RvItemImageIntroBinding
import dradanex.quamelio.terminal.databinding.RvItemJournalBinding
import dradanex.quamelio.terminal.databinding.RvItemWithArrowBinding
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.journal.LogItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal5.helper.theColor

fun imageAdapter() = viewBinder<IntroScreen, RvItemImageIntroBinding>(
    R.layout.rv_item_image_intro,
    RvItemImageIntroBinding::bind
) { item ->
    bindView<RvItemImageIntroBinding, IntroScreen> {
        // Because a custom target is given below, coil does not put the drawable on the view
        // itself, so each callback must call setImageDrawable or nothing would be shown.
        iv.load(item.imageUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_logo)
            error(R.drawable.ic_logo)
            // Placeholder and error image take a smaller part of the container than the loaded image
            target(
                onStart = {
                    val set = ConstraintSet().apply {
                        // Cloning the container's current constraints first means only the image
                        // view's percent size changes and every other constraint in
                        // clRootContainer is kept.
                        clone(clRootContainer)
                        constrainPercentWidth(iv.id, 0.4f)
                        constrainPercentHeight(iv.id, 0.5f)
                    }
                    set.applyTo(clRootContainer)
                    iv.setImageDrawable(it)
                },
                onError = {
                    val set = ConstraintSet().apply {
                        clone(clRootContainer)
                        constrainPercentWidth(iv.id, 0.4f)
                        constrainPercentHeight(iv.id, 0.5f)
                    }
                    set.applyTo(clRootContainer)
                    iv.setImageDrawable(it)
                },
                onSuccess = {
                    val set = ConstraintSet().apply {
                        clone(clRootContainer)
                        // Rows are recycled, so success must set the size back to 90% or a row
                        // that earlier showed the 40% by 50% error size would keep it.
                        constrainPercentWidth(iv.id, 0.9f)
                        constrainPercentHeight(iv.id, 0.9f)
                    }
                    set.applyTo(clRootContainer)
                    iv.setImageDrawable(it)
                }
            )
        }
    }
}

/**
 * Both diff callbacks use the same check, so a change of itemId, visibility or enabled state makes
 * the list treat the row as a different item and bind it again.
 */
fun menuAdapter(onClick: (MenuItem) -> Unit) = viewBinder<MenuItem, RvItemWithArrowBinding>(
    R.layout.rv_item_with_arrow,
    RvItemWithArrowBinding::bind,
    areItemsTheSame = { oldItem, newItem ->
        oldItem.itemId == newItem.itemId && oldItem.isVisible == newItem.isVisible && oldItem.isEnabled == newItem.isEnabled
    },
    areContentsTheSame = { oldItem, newItem ->
        oldItem.itemId == newItem.itemId && oldItem.isVisible == newItem.isVisible && oldItem.isEnabled == newItem.isEnabled
    },
) { item ->
    bindView<RvItemWithArrowBinding, MenuItem> {
        tvText.text = item.title
        // Text and arrow tint use gray04 when disabled, so a disabled row looks dimmed.
        tvText.setTextColorRes(if (item.isEnabled) R.color.gray10 else R.color.gray04)
        ivArrow.imageTintList = ColorStateList.valueOf(if (item.isEnabled) getColor(R.color.gray08) else getColor(R.color.gray04))
        root.isEnabled = item.isEnabled
        root.setOnClickListener { onClick(item) }
    }
}

@SuppressLint("SetTextI18n")
fun logsAdapter(
    onActionShareClick: (LogItem) -> Unit,
    onActionSendClick: (LogItem) -> Unit,
    onClick: (LogItem) -> Unit,
    onLongClick: (LogItem) -> Unit,
) = viewBinder<LogItem, RvItemJournalBinding>(
    R.layout.rv_item_journal,
    RvItemJournalBinding::bind
) { item ->
    bindView<RvItemJournalBinding, LogItem> {
        levelText.text = AppComponent.getComponentName(item.logComponent)
        tvId.text = "${item.id}"
        // Date(Long) reads the timestamp as epoch milliseconds.
        date.text = DateTimeManager.makeDateTimeString(Date(item.timestamp), true, false)
        message.text = item.getMessageText(false)
        message.setTextColor(theColor(R.color.gray07))
        environment.text = item.env
        login.text = item.accAccount
        level.text = "${item.level}"
        mcvShare.setSafeOnClickListener { onActionShareClick(item) }
        mcvSend.setSafeOnClickListener { onActionSendClick(item) }
        flDregged.setOnClickListener { onClick(item) }
        // Returning true marks the long press as consumed, so the plain click listener above is
        // not also fired for the same press.
        flDregged.setOnLongClickListener { onLongClick(item); true }
    }
}
