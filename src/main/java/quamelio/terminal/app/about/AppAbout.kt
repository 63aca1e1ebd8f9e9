/*
 * Builds the About screen. It locks the orientation to portrait, inflates the layout, fills in the
 * version and the HTML about text, and wires the header icons to back, rate, agreement and update
 * actions. Each outbound link (common questions, website, cabinet, support email, social networks)
 * is shown only when its configured value is non-blank or non-empty, and its click handler
 * captures that value once, during onCreate. The chat button's visibility depends on a fixed
 * string literal; when the button is shown, chat is initialised before its listener is attached.
 * onStart resets the chat attempt value, and onResume closes the analytics load timing that
 * onCreate opened.
 */
package quamelio.terminal.app.about

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.utility.ActivityUtils
import quamelio.terminal5.helper.initZohoChat
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.sendEmail
import quamelio.terminal5.helper.setAttemptChatStart
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.manager.TTServers

class AppAbout : PinableActivity() {
    /**
     * Holds the container of the social network icons; setNetwork only ever makes it visible and
     * never hides it.
     */
    var networks: View? = null

    /**
     * These button references stay null until onCreate looks them up, and remain null if the
     * layout lacks the id.
     */
    var web: Button? = null
    var cabinet: Button? = null
    var support: Button? = null
    var chat: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)

        setContentView(R.layout.about_activity)

        // This must be assigned before the setNetwork calls below, otherwise the safe call there
        // would find null and skip showing the container.
        networks = findViewById(R.id.networks)

        findViewById<TextView>(R.id.app_version)?.apply { text = FxAppHelper.getAppVersion() }

        findViewById<TextView>(R.id.about_text)?.apply { text = Html.fromHtml(getString(R.string.ui_about_html)) }

        val subMenu = findViewById<ImageView>(R.id.subMenu)
        val subAgr = findViewById<ImageView>(R.id.subAgr)
        val subRate = findViewById<ImageView>(R.id.subRate)
        val subCloud = findViewById<ImageView>(R.id.subCloud)

        setNetwork(TTServers.theNetworkFacebook, findViewById(R.id.facebook))
        setNetwork(TTServers.theNetworkTwitter, findViewById(R.id.twitter))
        setNetwork(TTServers.theNetworkLinkedIn, findViewById(R.id.linkedin))
        setNetwork(TTServers.theNetworkTelegram, findViewById(R.id.telegram))

        subMenu.apply {
            setImageResource(R.drawable.ic_back)
            setPadding(0, 0, 0, 0)
            setOnSafeClickListener { onBackPressed() }
        }

        subRate.setOnSafeClickListener {
            logAnalyticsSelect("about_app_menu_rate")
            RateUsManager.startRateDialog(null, this, false)
        }

        subCloud.apply {
            // The update icon appears only when VersionManager.isBadVersion() returns true, and
            // tapping it shows the version alert.
            visibility = if (VersionManager.isBadVersion()) View.VISIBLE else View.GONE

            setOnSafeClickListener {
                logAnalyticsSelect("about_app_menu_download")
                VersionManager.showAlert()
            }
        }

        subAgr.setOnSafeClickListener {
            logAnalyticsSelect("about_app_menu_agreement")
            ActivityUtils.openAgreement(this, true)
        }

        val questionAddress = AppInfoBrokerGetter.getCommonQuestionAddress(null)

        // A blank address hides the whole holder, not just the text view inside it.
        if (questionAddress.isNotBlank()) {
            findViewById<TextView>(R.id.commonQuestion)?.apply {
                text = questionAddress
            }
        } else {
            findViewById<View>(R.id.commonQuestionHolder)?.visibility = View.GONE
        }

        web = findViewById(R.id.go_to_web)
        val aboutLink = AppInfoBrokerGetter.getWebSite(null)
        // The URL is read once here, so a value that changes later is not picked up until the
        // activity is recreated.
        if (aboutLink.isBlank()) {
            web?.visibility = View.GONE
        } else {
            web?.visibility = View.VISIBLE
            web?.setOnSafeClickListener {
                logAnalyticsSelect("about_app_go_to_web")
                openURL(aboutLink, this)
            }
        }

        cabinet = findViewById(R.id.go_to_client_cabinet)
        val cabinetUrl = AppInfoBrokerGetter.getCabinetUrl(null)
        if (cabinetUrl.isBlank()) {
            cabinet?.visibility = View.GONE
        } else {
            cabinet?.visibility = View.VISIBLE
            cabinet?.setOnSafeClickListener {
                logAnalyticsSelect("about_login_go_to_cabinet")
                openURL(cabinetUrl, this)
            }
        }

        support = findViewById(R.id.go_to_support)
        val supportContact = AppInfoBrokerGetter.getSupportContact(null)
        if (supportContact.isBlank()) {
            support?.visibility = View.GONE
        } else {
            support?.visibility = View.VISIBLE
            support?.setOnSafeClickListener {
                logAnalyticsSelect("about_app_go_to_support")
                sendEmail(supportContact, this)
            }
        }

        chat = findViewById(R.id.chat)
        // The chat button is hidden when this literal is blank; otherwise the chat is set up right
        // away inside onCreate rather than on the first tap.
        if ("LcojZ5g9ZJbXqYhx4MDVWE9010nGNuSM6TZuX0ahvPZmL%2FTTZA3byv32Rx6sgncvd2lY%2B7M6KmCBu%2B5ZHeAG2cYYJRFiJkC2OMWRQAzjCY%2BTEU54eluuRRPCANC9LnQa".isBlank()) {
            chat?.visibility = View.GONE
        } else {
            // The button is enabled and made visible before initZohoChat runs.
            chat?.isEnabled = true
            chat?.visibility = View.VISIBLE
            initZohoChat(this)
            chat?.setOnSafeClickListener { openSupportChat(this) }
        }
    }


    override fun onStart() {
        super.onStart()
        // This runs on every start, so the chat attempt value goes back to 0 each time the screen
        // becomes visible again, not only on first creation.
        setAttemptChatStart(0)
    }

    override fun onResume() {
        super.onResume()
        // Ends the load measurement for this class name, which pairs with sendWindowNameActivity
        // in onCreate; it also runs on later resumes.
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }


    /**
     * An empty URL hides the icon. A non-empty one makes the networks container visible and, on
     * click, logs the URL before opening it.
     */
    private fun setNetwork(networkUrl: String, view: View) {
        if (networkUrl.isEmpty()) {
            view.visibility = View.GONE
            return
        }

        networks?.visibility = View.VISIBLE
        view.setOnSafeClickListener {
            logAnalyticsSelect("about_app_networks", networkUrl)
            openURL(networkUrl, this)
        }
    }
}
