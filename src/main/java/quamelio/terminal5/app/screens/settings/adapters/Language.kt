/*
 * Row data for languageAdapter; isChecked drives the tick icon's visibility.
 */
package quamelio.terminal5.app.screens.settings.adapters

data class Language (
    val isChecked: Boolean = false,
    val code: String,
    val title: Any, // @StringRes or String
    val description: String = "",
)
