/*
 * Receives the format pieces that the dialog's Done button confirms.
 */
package quamelio.terminal.app.settings.datetime

interface CustomFormatterListener {
    fun setFormatters(sequence: String, separator: String, isFullYear: Boolean, is24h: Boolean, isLiteralMonth: Boolean)
}
