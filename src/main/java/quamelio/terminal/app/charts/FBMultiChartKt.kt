/*
 * Declares a single top-level constant, MAX_SIZE_LAYOUT_STORAGE, equal to 15.
 */
package quamelio.terminal.app.charts

const val MAX_SIZE_LAYOUT_STORAGE = 15
