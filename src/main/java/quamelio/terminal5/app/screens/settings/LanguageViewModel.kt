/*
 * Builds the language list once at creation and turns a pick into a one-shot event for the screen.
 * The list is held in a StateFlow, so a new collector gets the current value. The first entry
 * represents the default key, and the others come from AppLanguages.
 */
package quamelio.terminal5.app.screens.settings

import androidx.lifecycle.viewModelScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.app.screens.settings.adapters.Language
import quamelio.terminal5.helper.camelCase
import java.util.Locale

class LanguageViewModel(private val prefMiscManager: MiscGlobalPreferenceManager) : BaseMvvmViewModel() {

    private val _listLanguage = MutableStateFlow(listOf<Language>())
    val listLanguage = _listLanguage.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the value, and a value
     * emitted while nothing collects is dropped.
     */
    private val _doComplete = MutableSharedFlow<String>()
    val doComplete = _doComplete.asSharedFlow()

    init {
        // Create list + check selected language
        viewModelScope.launch {
            val list = mutableListOf<Language>()

            // With the default key stored, the device's locale is used; otherwise the locale is
            // built from the stored code.
            val locale = if (prefMiscManager.language.value == DEFAULT_LANGUAGE_KEY) Locale.getDefault() else Locale(prefMiscManager.language.value)

            // Suggested
            list.add(Language(isChecked = prefMiscManager.language.value == DEFAULT_LANGUAGE_KEY,
                              code = DEFAULT_LANGUAGE_KEY,
                              title = R.string.ui_lang_suggested,
                              description = Locale(prefMiscManager.sysLanguage.value).displayLanguage))

            // Others
            AppLanguages.entries.map {
                val localLang = Locale(it.locale)
                // Compares language codes only, and never checks an entry while the default key is
                // stored.
                val isSelected = prefMiscManager.language.value != DEFAULT_LANGUAGE_KEY && localLang.language == locale.language
                list.add(Language(isChecked = isSelected, code = localLang.language, title = it.label, description = "${localLang.displayLanguage.camelCase()} (${it.letters})"))
            }

            _listLanguage.value = list
        }
    }

    fun setLanguage(code: String) = viewModelScope.launch {
        if (code != DEFAULT_LANGUAGE_KEY) _doComplete.emit(code) else _doComplete.emit(code)
    }
}
