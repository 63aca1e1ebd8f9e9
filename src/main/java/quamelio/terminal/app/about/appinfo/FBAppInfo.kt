/*
 * Fills the about-app fragment's views each time update runs: the app version, the HTML about text
 * and the new-version button. On tablets or in landscape it also hides the header and the divider
 * line. It writes only through the fragment's nullable view fields, so each step is skipped while
 * those views are not bound.
 */
package quamelio.terminal.app.about.appinfo

import android.os.Bundle
import android.text.Html
import android.view.View
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal5.helper.isLandscapeOrientation

class FBAppInfo(windowParent: FragAboutAppInfo) : WindowBinder<FragAboutAppInfo, FDAppInfo>(windowParent) {

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update(){
        updateVersion()
        updateRoot()
        // This branch only hides; nothing here makes header or line visible again on a later
        // update.
        if (FxAppHelper.isTablet() || isLandscapeOrientation()){
            fragment?.header?.visibility = View.GONE
            fragment?.line?.visibility = View.GONE
        }
        updateVersionButton()
    }

    private fun updateVersionButton() {
        // The button is shown only while VersionManager reports a bad version, but its text is set
        // either way.
        fragment?.newVersion?.visibility = if (VersionManager.isBadVersion()) View.VISIBLE else View.GONE
        fragment?.newVersion?.text = VersionManager.versionButtonText
    }

    private fun updateRoot() {
        fragment?.root?.text = Html.fromHtml(getString(R.string.ui_about_html))
    }

    private fun updateVersion() {
        fragment?.version?.text = FxAppHelper.getAppVersion()

    }

}
