/*
 * Maps a trading account's status onto the UI: setStatus restyles an existing UIKitButton as a
 * status badge, and getUIName returns only the matching label text. Both switch on the same status
 * values and string resources, so a label changed in one should be changed in the other. Full
 * means no badge: the button is hidden and the name is a single space.
 */
package quamelio.terminal5.app.utils.fillingui

import android.content.Context
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.buttons.UIKitButton
import lv.dradanex.core.android.ui.visible
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.getColorCompat
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountStatus

/**
 * Each visible status uses gray08 for both the text and the icon tint, and differs only in label,
 * background color and icon drawable.
 */
fun TradingAccountStatus.setStatus(context: Context, button: UIKitButton) {
    val gray08 = R.color.gray08

    when (status) {
        TradingAccountStatus.Status.Full -> {
            button.gone()
        }
        TradingAccountStatus.Status.Readonly -> {
            button.visible()
            button.setText(context.getString(R.string.ui_readonly))
            button.setTextColor(context.getColorCompat(gray08))
            button.setBackgroundColor(context.getColorCompat(R.color.lawnGreen03))
            button.setIconResource(R.drawable.ic_readonly, gray08)
        }
        TradingAccountStatus.Status.Frozen -> {
            button.visible()
            button.text = context.getString(R.string.ui_frozen)
            button.setTextColor(context.getColorCompat(gray08))
            button.setBackgroundColor(context.getColorCompat(R.color.skyBlue03))
            button.setIconResource(R.drawable.ic_frozen, gray08)
        }
        TradingAccountStatus.Status.Blocked -> {
            button.visible()
            button.text = context.getString(R.string.ui_blocked)
            button.setTextColor(context.getColorCompat(gray08))
            button.setBackgroundColor(context.getColorCompat(R.color.indianRed04))
            button.setIconResource(R.drawable.ic_blocked, gray08)
        }
        TradingAccountStatus.Status.Archived -> {
            button.visible()
            button.text = context.getString(R.string.ui_archived)
            button.setTextColor(context.getColorCompat(gray08))
            button.setBackgroundColor(context.getColorCompat(R.color.gray05))
            button.setIconResource(R.drawable.ic_archive, gray08)
        }
        TradingAccountStatus.Status.Unknown -> {
            // For an unrecognized status the raw unknownType becomes the label, and a blank value
            // such as "" or "  " keeps the badge hidden.
            val hasName = unknownType.isNotBlank()
            button.setVisibility(hasName)

            button.text = unknownType
            button.setTextColor(context.getColorCompat(gray08))
            button.setBackgroundColor(context.getColorCompat(R.color.gray05))
            // Clears the icon, since the same button may still hold a drawable set for an earlier
            // status.
            button.setIcon(null)
        }
    }
}

/**
 * Full yields a one-space string rather than an empty one, while Unknown passes unknownType
 * through unchanged, even when it is blank.
 */
fun TradingAccountStatus.getUIName(context: Context): String = when (status) {
    TradingAccountStatus.Status.Full -> " "
    TradingAccountStatus.Status.Readonly -> context.getString(R.string.ui_readonly)
    TradingAccountStatus.Status.Frozen -> context.getString(R.string.ui_frozen)
    TradingAccountStatus.Status.Blocked -> context.getString(R.string.ui_blocked)
    TradingAccountStatus.Status.Archived -> context.getString(R.string.ui_archived)
    TradingAccountStatus.Status.Unknown -> unknownType
}
