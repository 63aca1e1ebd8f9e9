package quamelio.terminal.app.about.appinfo

import android.os.Bundle
import android.text.Html
import android.view.View
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal5.helper.isLandscapeOrientation

/**
 * Fills the views owned by FragAboutAppInfo, reached through getFragment() and skipped with ?.
 * when it returns null.
 */
class FBAppInfo(windowParent: FragAboutAppInfo) : WindowBinder<FragAboutAppInfo, FDAppInfo>(windowParent) {

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update(){
        updateVersion()
        updateRoot()
        // Header and divider are only ever hidden here, so once hidden they stay gone while this
        // view lives.
        if (FxAppHelper.isTablet() || isLandscapeOrientation()){
            getFragment()?.header?.visibility = View.GONE
            getFragment()?.line?.visibility = View.GONE
        }
        updateVersionButton()
    }

    private fun updateVersionButton() {
        // The button shows only for a bad version; its text is set either way.
        getFragment()?.newVersion?.visibility = if (VersionManager.isBadVersion()) View.VISIBLE else View.GONE
        getFragment()?.newVersion?.text = VersionManager.getVersionButtonText()
    }

    private fun updateRoot() {
        getFragment()?.root?.text = Html.fromHtml(getString(R.string.ui_about_html))
    }

    private fun updateVersion() {
        getFragment()?.version?.text = FxAppHelper.getAppVersion()

    }

}
