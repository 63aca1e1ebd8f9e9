/*
 * Declares the stored language value that selects the suggested entry.
 */
package quamelio.terminal5.app.screens.settings

const val DEFAULT_LANGUAGE_KEY = "default"
