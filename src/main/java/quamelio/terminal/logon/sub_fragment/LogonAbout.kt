/*
 * Shows an about screen inside the logon flow. The layout is inflated, and onViewCreated then
 * looks up its views through initHolder and wires each row and button to an action: agreement,
 * rate, version alert, web site, cabinet, support and chat. Social-network icons appear only for
 * non-empty links from TTServers, and broker links come from AppInfoBrokerGetter. Navigation goes
 * to an AppLogonLogic given through setLogic, and a back press reactivates the sub-fragment given
 * through setPrev. View fields stay null until initHolder fills them, so every access uses a safe
 * call.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import fxopen.mobile.trader.R
import quamelio.terminal.app.about.AppInfoBrokerGetter
import quamelio.terminal.app.about.brokerinfo.FragAboutBrokerInfo
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal5.helper.initZohoChat
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.openURL
import quamelio.terminal5.helper.sendEmail
import quamelio.terminal5.helper.setAttemptChatStart
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.manager.TTServers

class LogonAbout : Fragment(), SubLogonFragment {
    var root: TextView? = null
    private var subAgr: View? = null
    private var subRate: View? = null
    private var subCloud: View? = null
    var networks: View? = null
    var facebook: ImageView? = null
    var twitter: ImageView? = null
    var linkedin: ImageView? = null
    var telegram: ImageView? = null

    var web: Button? = null
    var support: Button? = null
    var chat: Button? = null
    var commonQuestion: TextView? = null
    var cabinet: Button? = null

    /**
     * Constant type code of this sub-fragment, which onBackPressed does not use for itself.
     */
    override fun getType(): Int = 5
    private var prev: SubLogonFragment? = null
    private var logic: AppLogonLogic? = null

    override fun getFragment(): Fragment
        {
            return this
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.about_min_activity, container, false)

    override fun onStart() {
        super.onStart()
        // Sets the chat start attempt value back to 0 each time the fragment starts.
        setAttemptChatStart(0)
    }

    /**
     * An empty link hides that icon. Otherwise it makes the shared networks container visible, so
     * one non-empty link is enough to show the row. The icon then opens the link when clicked.
     */
    private fun setNetwork(networkUrl: String, view: View) {
        if(networkUrl.isEmpty())
            view.visibility = View.GONE
        else {
            networks?.visibility = View.VISIBLE
            view.setOnSafeClickListener {
                openURL(networkUrl,this@LogonAbout)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the listeners below, because until it runs every field is null and each
        // safe call would do nothing.
        initHolder(view)

        subAgr?.setOnSafeClickListener {
            logic?.openAgreement()
        }

        subRate?.setOnSafeClickListener {
            logic?.openRate()
        }

        subCloud?.setOnSafeClickListener {
            VersionManager.showAlert()
        }

        // The cloud row shows only when the version state is known (not null) and isBadVersion
        // reports true. Tapping it shows the version alert.
        subCloud?.visibility = if(VersionManager.isBadVersionOrNull != null && VersionManager.isBadVersion())
            View.VISIBLE
        else
            View.GONE

        root?.text = Html.fromHtml(getString(R.string.ui_about_html))

        setNetwork(TTServers.theNetworkFacebook, view.findViewById(R.id.facebook))
        setNetwork(TTServers.theNetworkTwitter, view.findViewById(R.id.twitter))
        setNetwork(TTServers.theNetworkLinkedIn, view.findViewById(R.id.linkedin))
        setNetwork(TTServers.theNetworkTelegram, view.findViewById(R.id.telegram))

        commonQuestion?.text = AppInfoBrokerGetter.getCommonQuestionAddress(null)

        web?.setOnSafeClickListener {
            openURL(AppInfoBrokerGetter.getWebSite(null),this)
        }

        cabinet?.setOnSafeClickListener {
            logAnalyticsSelect("about_login_go_to_cabinet")
            openURL(AppInfoBrokerGetter.getCabinetUrl(null),this)
        }

        // The contact is read on each click, not when the view is created.
        support?.setOnSafeClickListener {
            val mailAddress = AppInfoBrokerGetter.getSupportContact(null)
            // A contact that fails isCorrect makes the click do nothing. A valid email address
            // opens an email, and anything else is opened as a URL.
            if (FragAboutBrokerInfo.isCorrect(mailAddress))
                if (FxAppHelper.isValidEmailAddress(mailAddress))
                    sendEmail(mailAddress, this)
                else
                    openURL(mailAddress, this)
        }

        // A blank literal hides the chat button. Otherwise the chat is set up once here, and each
        // click opens the support chat from the hosting activity.
        if ("LcojZ5g9ZJbXqYhx4MDVWE9010nGNuSM6TZuX0ahvPZmL%2FTTZA3byv32Rx6sgncvd2lY%2B7M6KmCBu%2B5ZHeAG2cYYJRFiJkC2OMWRQAzjCY%2BTEU54eluuRRPCANC9LnQa".isBlank()) {
            chat?.visibility = View.GONE
        } else {
            chat?.isEnabled = true
            chat?.visibility = View.VISIBLE
            initZohoChat(requireContext())
            chat?.setOnSafeClickListener {
                openSupportChat(requireActivity())
            }
        }
    }

    /**
     * Binds the fields to views by id. A missing id leaves its field null, and the wiring in
     * onViewCreated then skips it.
     */
    protected fun initHolder(view: View) {
        root = view.findViewById(R.id.about_text)
        subAgr = view.findViewById(R.id.subAgr)
        subRate = view.findViewById(R.id.subRate)
        subCloud = view.findViewById(R.id.subCloud)

        networks = view.findViewById(R.id.networks)
        facebook = view.findViewById(R.id.facebook)
        twitter = view.findViewById(R.id.twitter)
        linkedin = view.findViewById(R.id.linkedin)
        telegram = view.findViewById(R.id.telegram)

        web = view.findViewById(R.id.go_to_web)
        support = view.findViewById(R.id.go_to_support)
        chat = view.findViewById(R.id.chat)

        commonQuestion = view.findViewById(R.id.commonQuestion)
        cabinet = view.findViewById(R.id.go_to_client_cabinet)

    }

    /**
     * Returns this so that setLogic and setPrev can be chained.
     */
    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun onBackPressed(): Boolean {
        // Inside apply, this and getType() refer to prev, so the previous fragment is reactivated
        // with its own type. Only a null prev reaches run, which activates type 2 with no previous
        // fragment. The method always returns true, so the back press counts as handled even when
        // logic is null.
        prev?.apply {
            logic?.activate(getType(), true, this)
        } ?: run {
            logic?.activate(2, true)
        }
        return true
    }

    /**
     * True until setLogic has been called.
     */
    override fun noLogic() = logic == null

    /**
     * A null prev makes a later back press fall through to the run branch in onBackPressed.
     */
    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }


    override fun onSaveState(outState: Bundle) {
    }
}
