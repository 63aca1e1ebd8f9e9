/*
 * Holds the state for the intro screens in two state flows: the list of intro screens and an
 * uppercase language code. The screen list is loaded once, when the view model is created. The
 * language is recomputed each time the view lifecycle reaches RESUMED, from the stored preference,
 * so a language changed elsewhere shows once the view resumes.
 */
package quamelio.terminal5.app.screens.intro

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.intro.IntroUseCase
import lv.dradanex.core.common.cdn.models.intro.IntroScreen
import lv.dradanex.core.common.utils.collectIn
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager

class IntroViewModel(
        private val introUseCase: IntroUseCase,
        private val prefMiscManager: MiscGlobalPreferenceManager,
) : BaseMvvmViewModel() {

    private val _imagesUrlFlow: MutableStateFlow<List<IntroScreen>> = MutableStateFlow(emptyList())
    val imagesUrlFlow: StateFlow<List<IntroScreen>> = _imagesUrlFlow.asStateFlow()

    /**
     * Stays "EN" until the first resume computes a real value.
     */
    private val _language = MutableStateFlow<String>("EN")
    val language: StateFlow<String> = _language.asStateFlow()

    init {
        viewModelScope.launch {
            // The list stays empty until the use case returns, and it is never reloaded.
            _imagesUrlFlow.value = introUseCase.getIntroScreen().screensList
        }

        // Refresh the language each time the view is resumed
        this.viewLifecycleState.collectIn(viewModelScope, Dispatchers.IO) {
            when (it) {
                Lifecycle.State.RESUMED -> updateLanguage()
                else -> Unit
            }
        }
    }

    private fun updateLanguage() = viewModelScope.launch {

        // A stored value of "default" means the device locale is used. Any other value is taken as
        // a language code; for example, "de" gives Locale("de"), which the last step turns into
        // "DE".
        val lang = 
                if(prefMiscManager.language.value == "default") {
                    Locale.getDefault()
                } else { 
                    Locale(prefMiscManager.language.value)
                }

        _language.value = lang.language.uppercase()
    }

}
