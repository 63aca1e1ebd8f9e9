/*
 * Asks the user to rate the app. Moving the RatingBar updates a label for the chosen star count.
 * The Rate button sends ratings above 2 to the store and lower ones to a prefilled support e-mail,
 * and Cancel leaves through RatingsRoute. openMarket scans the activities that handle the market
 * URI for the store package and targets it directly, falling back to the web page. sendEmail
 * checks that some app can send text before starting it, otherwise it shows a toast.
 */
package quamelio.terminal5.app.screens.intro.ratings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.Toast
import fxopen.mobile.trader.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import lv.dradanex.core.android.ui.BaseMvvmFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FRatingBinding
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.app.navgraph.RatingsRoute
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.setOnSafeClickListener

internal class RatingsFragment : BaseMvvmFragment<RatingsViewModel>() {
    private lateinit var binding: FRatingBinding

    override val viewModel: RatingsViewModel by viewModel()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The app name is put into the message format before the root view is returned.
        binding = FRatingBinding.inflate(inflater, container, false).apply {
            val appName = getString(R.string.app_name)
            tvText.text = getString(R.string.ui_rate_message, appName)
        }

        return binding.root
    }

    private fun initView() {

        // High ratings lead to the store, low ones to a feedback e-mail
        binding.btnRate.setOnSafeClickListener {
            // The float rating is truncated, so 2.5 becomes 2 and leads to e-mail, while 3.0 leads
            // to the store.
            if (binding.rating.rating.toInt() > 2) {
                openMarket(requireActivity())
            } else {
                sendEmail(binding.rating.rating.toInt())

            }
        }

        binding.btnCancel.setOnSafeClickListener {
            RatingsRoute.popBack(this)
        }

        // Values below 1, such as 0, show the 1-star label.
        binding.rating.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, value, _ ->
            binding.tvRate.text = when (value.toInt()) {
                0, 1 -> {
                    getString(R.string.ui_app_rate_1).uppercase()
                }

                2 -> {
                    getString(R.string.ui_app_rate_2).uppercase()
                }

                3 -> {
                    getString(R.string.ui_app_rate_3).uppercase()
                }

                4 -> {
                    getString(R.string.ui_app_rate_4).uppercase()
                }

                else -> {
                    getString(R.string.ui_app_rate_5).uppercase()
                }
            }

        }


    }

    private fun sendEmail(numberStars: Int) {
        val emailTo = getString(R.string.about_info_support)
        // The spread array passes three format arguments in order: app name, app version and the
        // current local time. The pattern gives day and month without zero padding, a two-digit
        // year and 24-hour time.
        val subject = getString(
            R.string.rating_of_android_version_by_user_unknown, *arrayOf(
                getString(R.string.app_name), FxAppHelper.getAppVersion(), LocalDateTime.now().format(
                    DateTimeFormatter.ofPattern("d/M/yy HH:mm")
                )
            )
        )
        val text = getString(R.string.ui_rate_text, numberStars.toString())
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // resolveActivity returns null when no app handles a text/plain ACTION_SEND. Calling
        // startActivity then would throw ActivityNotFoundException, so a toast is shown instead.
        val emailApps = intent.resolveActivity(requireActivity().packageManager)
        if (emailApps != null) {
            startActivity(intent)
        } else {
            val toast = Toast.makeText(
                requireContext(), R.string.no_email_app, Toast.LENGTH_SHORT
            )
            toast.show()
        }

    }

    // Opens the Play Store app if it is installed, otherwise the store web page
    private fun openMarket(activity: Activity) {
        val marketUrl = "market://details?id=fxopen.mobile.trader"
        val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))

        val packageManager = FxAppHelper.getApp().packageManager
        // Lists every activity that can view the market URI; flags 0 applies no extra filtering.
        val activities = packageManager.queryIntentActivities(urlIntent, 0)


        for (i in activities.indices) {
            val packageName = activities[i].activityInfo.applicationInfo.packageName

            // Only the store package is targeted, and other handlers of the URI are skipped.
            if ("com.android.vending" == packageName) {
                val info = activities[i].activityInfo
                val clsName = ComponentName(info.applicationInfo.packageName, info.name)
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                urlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The explicit component sends the intent straight to that store activity, so no
                // chooser appears.
                urlIntent.component = clsName
                activity.startActivity(urlIntent);
                return
            }
        }


        // Reached when no listed activity belongs to the store package, including when the list is
        // empty.
        openURL("https://play.google.com/store/apps/details?id=fxopen.mobile.trader", activity)
    }
}
