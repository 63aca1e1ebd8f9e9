/*
 * Holds a public input length cap of 40 and file-private string keys for title, header, input,
 * invalid values and button.
 */
package quamelio.terminal.dialogs

const val MAX_INPUT_LENGTH = 40

private const val TITLE = "title"
private const val HEADER = "header"
private const val INPUT_TITLE = "inputTitle"
private const val INPUT_HINT = "inputHint"
private const val INVALID_VALUES_LIST = "invalidValuesList"
private const val BTN_TEXT = "btnText"
private const val BTN_STATE = "btnState"
