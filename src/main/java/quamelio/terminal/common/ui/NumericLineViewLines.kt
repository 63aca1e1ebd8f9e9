package quamelio.terminal.common.ui

import quamelio.terminal.common.dialog.numeric.FragNumericInput

/**
 * setLine as the strategy dialog headers call it: the tap action and the value-change block by
 * name, each left out when the row has none.
 */
fun NumericLineView.setLine(
    index: Int,
    label: String,
    value: String?,
    listener: FragNumericInput.OnLineValueClickListener? = null,
    block: FragNumericInput.InputValueChangeListener? = null
): NumericLineView = setLine(index, label, value, listener, block)
