/*
 * Builds the about screen: inflates its binding, shows the app version and an HTML-rendered about
 * text, and wires two buttons, one routing to rating and one sharing a store link. Sharing opens a
 * system chooser only when the Play Store package is found; otherwise it shows an orange snackbar.
 */
package quamelio.terminal5.app.screens.intro.app_info

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.BaseMvvmFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FAppInfoBinding

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.app.navgraph.AppInfoRoute
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.helper.setOnSafeClickListener

class AppInfoFragment : BaseMvvmFragment<AppInfoViewModel>() {
    /**
     * Set in onCreateView; shareApp reads binding.root, which works only because it runs from a
     * click on a view this binding created.
     */
    private lateinit var binding: FAppInfoBinding

    override val viewModel: AppInfoViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FAppInfoBinding.inflate(inflater, container, false).apply {
            tvVersion.text = FxAppHelper.getAppVersion()
            // Flag 0 is the legacy HTML mode, and this two-argument overload needs API 24 or
            // later.
            tvText.text = Html.fromHtml(getString(R.string.ui_about_html), 0)
            btnShare.setOnSafeClickListener { shareApp(this@AppInfoFragment.requireContext()) }
            btnRateUs.setOnSafeClickListener { AppInfoRoute.routeRating(this@AppInfoFragment) }
        }
        return binding.root
    }

    private fun shareApp(context: Context) {
        val appName = getString(R.string.app_name)
        // The string resource takes two format arguments, the app name and then the store link.
        val message = getString(R.string.s_ntrading_charts_analysis_n_s, appName, "https://play.google.com/store/apps/details?id=fxopen.mobile.trader")
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, message)
            type = "text/plain"
        }
        // The chooser makes the system ask which app gets the plain-text message.
        val shareIntent = Intent.createChooser(intent, "Share this app")
        if (isPlayStoreInstalled(context))
            context.startActivity(shareIntent)
        else {
            UIKitSnackBar.make(
                binding.root,
                UIKitSnackBar.Style.ORANGE,
                getString(R.string.ui_google_play_store_is_not_installed_on_your_device),
                duration = UIKitSnackBar.ShowDuration.LONG
            ).show()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch turns absence into false.
     */
    private fun isPlayStoreInstalled(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (exc: PackageManager.NameNotFoundException) {
            false
        }
}
