/*
 * Gives the agreement screen the path of the agreement article, looked up through
 * HtmlArticlesReader on the first read and then cached by lazy.
 */
package quamelio.terminal5.app.screens.intro.license_agreement

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.common.provider.HtmlArticlesReader

class AboutLicenseAgreementViewModel(private val htmlArticlesReader: HtmlArticlesReader) :
    BaseMvvmViewModel() {

    companion object {
        private const val AGREEMENTS_FILE = "agreement"
    }


    val pathOfAgreementsFile by lazy {
        htmlArticlesReader.getArticleFilePath(AGREEMENTS_FILE)
    }


}
