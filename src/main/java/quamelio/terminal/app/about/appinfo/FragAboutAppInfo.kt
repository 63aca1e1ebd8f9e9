/*
 * Shows the about-app screen. initHolder caches the inflated layout's views in nullable fields,
 * and the FBAppInfo binder from createBinder reads them, so they must be filled before it updates.
 * onViewCreatedEx then wires each social icon and button. It hides those whose address or key is
 * blank and logs an analytics event on each tap. Broker addresses come from the app connection's
 * server info. The support contact is read again on every tap, while the other addresses are read
 * once per view creation. onResume hides the action bar except on tablets.
 */
package quamelio.terminal.app.about.appinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.app.about.AppInfoBrokerGetter
import quamelio.terminal.app.about.brokerinfo.FragAboutBrokerInfo
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.sendEmail
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.manager.TTServers

class FragAboutAppInfo : TTFragment<FDAppInfo, FBAppInfo>() {

    /**
     * Filled by initHolder and read by FBAppInfo; each stays null until then, so all access uses
     * safe calls.
     */
    var root: TextView? = null
    var version: TextView? = null
    var header:LinearLayout? = null
    var line: View? = null
    var facebook: ImageView? = null
    var twitter: ImageView? = null
    var linkedin: ImageView? = null
    var telegram: ImageView? = null
    var networks: View? = null
    var chat: Button? = null
    var web: Button? = null
    var support: Button? = null
    var cabinet: Button? = null
    var newVersion: Button? = null
    var commonQuestion: TextView? = null

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_ABOUT_APP
    }

    override fun createBinder(): FBAppInfo {
        return FBAppInfo(this)
    }

    override fun initHolder(view: View) {
        root = view.findViewById(R.id.about_text)
        version = view.findViewById(R.id.app_version)
        header = view.findViewById(R.id.header)
        line = view.findViewById(com.mukeshsolanki.R.id.line)
        facebook = view.findViewById(R.id.facebook)
        twitter = view.findViewById(R.id.twitter)
        linkedin = view.findViewById(R.id.linkedin)
        telegram = view.findViewById(R.id.telegram)
        networks = view.findViewById(R.id.networks)
        web = view.findViewById(R.id.go_to_web)
        support = view.findViewById(R.id.go_to_support)
        cabinet = view.findViewById(R.id.go_to_client_cabinet)
        chat = view.findViewById(R.id.chat)
        newVersion = view.findViewById(R.id.newVersionButton)
        commonQuestion = view.findViewById(R.id.commonQuestion)
    }

    /**
     * An empty URL hides only its own icon. A non-empty one shows the shared networks row and
     * opens on tap. Nothing here hides networks, so with all four URLs empty it keeps its layout
     * visibility. A URL of only spaces is not empty, so its icon still shows.
     */
    private fun setNetwork(networkUrl: String, view: View?) {
        if (networkUrl.isEmpty())
            view?.visibility = View.GONE
        else {
            networks?.visibility = View.VISIBLE
            view?.setOnSafeClickListener({
                logAnalyticsSelect("about_login_networks", networkUrl)
                openURL(networkUrl, this@FragAboutAppInfo)
            })
        }
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setNetwork(TTServers.theNetworkFacebook, facebook)
        setNetwork(TTServers.theNetworkTwitter, twitter)
        setNetwork(TTServers.theNetworkLinkedIn, linkedin)
        setNetwork(TTServers.theNetworkTelegram, telegram)

        // The website is captured once here, so a later change in server info is not seen until
        // the view is created again.
        val website = AppInfoBrokerGetter.getWebSite(MultiConnectionManager.getAppConnection()?.cd?.ttsInfo)
        if (website.isBlank()) web?.visibility = View.GONE
        else {
            web?.visibility = View.VISIBLE
            web?.setOnSafeClickListener({
                logAnalyticsSelect("about_login_go_to_web")
                openURL(website, this@FragAboutAppInfo)
            })
        }

        // If FragAboutBrokerInfo.isCorrect rejects the contact, the tap only logs. An address
        // passing isValidEmailAddress goes to sendEmail, and anything else is opened as a URL.
        support?.setOnSafeClickListener({
            logAnalyticsSelect("about_login_go_to_support")
            with(AppInfoBrokerGetter.getSupportContact(MultiConnectionManager.getAppConnection()?.cd?.ttsInfo)) {
                if (FragAboutBrokerInfo.isCorrect(this)) {
                    if (FxAppHelper.isValidEmailAddress(this))
                        sendEmail(this, this@FragAboutAppInfo)
                    else openURL(this, this@FragAboutAppInfo)
                }
            }

        })

        // The address is only shown as text; the click handler below logs an event and opens
        // nothing.
        commonQuestion?.text = AppInfoBrokerGetter.getCommonQuestionAddress(MultiConnectionManager.getAppConnection()?.cd?.ttsInfo)

        commonQuestion?.setOnSafeClickListener({
            logAnalyticsSelect("about_login_common_questions")
        })

        // Whether this button is visible at all is decided by FBAppInfo from
        // VersionManager.isBadVersion.
        newVersion?.setOnSafeClickListener({
            logAnalyticsSelect("about_login_download")
            VersionManager.showAlert()
        })

        // As with the website, a blank cabinet URL hides the button, and a non-blank one is
        // captured for the click handler.
        val cabinetUrl = AppInfoBrokerGetter.getCabinetUrl(MultiConnectionManager.getAppConnection()?.cd?.ttsInfo)
        if (cabinetUrl.isBlank()) cabinet?.visibility = View.GONE
        else {
            cabinet?.visibility = View.VISIBLE
            cabinet?.setOnSafeClickListener({
                logAnalyticsSelect("about_login_go_to_cabinet")
                openURL(cabinetUrl, this@FragAboutAppInfo)
            })
        }

        // A missing connection or broker config gives a null key, which hides the chat button the
        // same way a blank key does.
        val key = MultiConnectionManager.getAppConnection()?.brokerConfig?.zohoAccessKey

        if (key.isNotNullOrBlank()) {
            chat?.visibility = View.VISIBLE
            chat?.isEnabled = true
            chat?.setOnSafeClickListener({openSupportChat(requireActivity())})
        } else {
            chat?.visibility = View.GONE
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.about_app_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        // On phones the action bar is hidden on every resume; on tablets it is left as it is.
        if (needUpdateToolbar()) windowActivity?.supportActionBar?.hide()
    }

    fun needUpdateToolbar(): Boolean {
        return !FxAppHelper.isTablet()
    }
}
