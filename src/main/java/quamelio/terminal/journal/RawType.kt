/*
 * Chooses which rendering modes, raw or non-raw, show an item.
 */
package quamelio.terminal.journal

enum class RawType {
    RAW_ONLY, NON_ROW_ONLY, BOTH
}
