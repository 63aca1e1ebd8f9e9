/*
 * Supplies the agreements page path and tracks whether the user has accepted the current
 * agreements version, which is stored in global preferences.
 */
package quamelio.terminal5.app.screens.agreements

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.HtmlArticlesReader

class AgreementsViewModel(
    private val htmlArticlesReader: HtmlArticlesReader,
    private val globalPreferences: GlobalPreferenceManager
) : BaseMvvmViewModel() {

    companion object {
        private const val AGREEMENTS_FILE = "agreement"
        private const val LATEST_AGREEMENTS_VERSION = 6
    }

    /**
     * The path is looked up once, on first access.
     */
    val pathOfAgreementsFile by lazy {
        htmlArticlesReader.getArticleFilePath(AGREEMENTS_FILE)
    }

    val isLastAgreementsVersion: Boolean
        get() = LATEST_AGREEMENTS_VERSION <= (globalPreferences.agreementVersion.value as Int)

    fun setLatestAgreementsVersion() {
        // This guard keeps a stored version higher than 6 from being lowered back to 6.
        if (!isLastAgreementsVersion) {
            globalPreferences.agreementVersion.value = LATEST_AGREEMENTS_VERSION
        }
    }
}
