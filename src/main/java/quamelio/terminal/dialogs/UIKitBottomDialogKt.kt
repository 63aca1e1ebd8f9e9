/*
 * Declares file-private bundle keys for the title, the message, and each button's text and
 * negative-style flag.
 */
package quamelio.terminal.dialogs

private const val TITLE = "title"
private const val MESSAGE = "message"
private const val BUTTON_TEXT_1 = "buttonText1"
private const val BUTTON_STYLE_NEGATIVE_1 = "buttonStyleNegative1"
private const val BUTTON_TEXT_2 = "buttonText2"
private const val BUTTON_STYLE_NEGATIVE_2 = "buttonStyleNegative2"
