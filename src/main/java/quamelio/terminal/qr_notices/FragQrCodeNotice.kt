/*
 * Shows a logon sub-screen for users who cannot find their QR code and offers two paths. The first
 * replaces this screen in the container with FragHaveMainAccountNotice. The second opens a broker
 * sign-up page in a viewer, directly when there is a single variant or otherwise through a
 * GroupableListDialog. Button and hint texts switch between branded and unbranded wording on
 * GlobalPreferenceManager.isDynamicServersList. The binding is held in _vb from onCreateView until
 * onDestroy, and back navigation follows the same setLogic and setPrev contract as
 * FragHaveMainAccountNotice.
 */
package quamelio.terminal.qr_notices

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.FQrNoticeBinding
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.dialog.GroupableListDialog.OnSelectItemListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.toListOfListableGroup
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theAppBrandName
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toCompleteUri
import quamelio.terminal5.manager.TTServers

class FragQrCodeNotice : Fragment(), SubLogonFragment {

    /**
     * A new instance is created on each button click and replaces the previous one.
     */
    private var frag: FragHaveMainAccountNotice? = null
    private var logic: AppLogonLogic? = null
    private var prev: SubLogonFragment? = null

    // sub-fragment type id of the QR code notice screens
    override fun getType() = 16

    /**
     * Set in onCreateView and cleared in onDestroy; reading vb while it is null throws.
     */
    var _vb: FQrNoticeBinding? = null

    val vb: FQrNoticeBinding
        get() = _vb!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _vb = FQrNoticeBinding.inflate(inflater, container, false)
        return vb.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.ui_cant_find_qr_code)

        if (GlobalPreferenceManager.isDynamicServersList.value) {
            // The unbranded text is formatted with an empty brand name, and the replace collapses
            // the double space this leaves where the name would have been.
            vb.bHaveMainAcc.text = theString(R.string.ui_find_qr_code_have_broker_main_acc_wl, "").replace("  ", " ")
            vb.tvForConnectMustHaveMainAccount.text =
                resources.getString(R.string.ui_find_qr_code_hint_mark_wl)
        }
        else {
            vb.bHaveMainAcc.text =
                resources.getString(R.string.ui_find_qr_code_have_broker_main_acc, theAppBrandName)
            vb.tvForConnectMustHaveMainAccount.text =
                theString(R.string.ui_find_qr_code_hint_mark, theAppBrandName)
        }

        vb.bHaveMainAcc.setOnSafeClickListener {
            frag = FragHaveMainAccountNotice()
            // The new screen replaces this one in R.id.container of the parent manager; with no
            // addToBackStack, system back cannot undo the swap.
            parentFragmentManager.beginTransaction().apply {
                replace(R.id.container, frag!!)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }

        vb.bSignUp.setOnSafeClickListener {
            // If the fragment manager is null, for example after detaching, the click does
            // nothing.
            fragmentManager?.let { fm ->
                TTServers.getVariantsCabinetSignUp().let {
                    if (it.size == 1) {
                        // With exactly one variant, its listableDescription is turned into a URI
                        // and opened with ACTION_VIEW, and no list is shown.
                        startActivity(Intent(Intent.ACTION_VIEW).apply { data = it.first().listableDescription.toCompleteUri() })
                    }
                    else {
                        // Zero or several variants go to a grouped list dialog; with zero it shows
                        // the "no brokers" text instead of items.
                        GroupableListDialog().init(
                            it.toListOfListableGroup(),
                        ).setNoItemsText(R.string.ui_no_brokers_available_to_sing_up)
                            .setListener(object : OnSelectItemListener {
                                override fun onSelectItem(item: IListable?) {
                                    // A null selection is ignored, and a failing startActivity,
                                    // for example with no app for the URI, is caught and only
                                    // logged.
                                    item?.let {
                                        try {
                                            startActivity(
                                                Intent(Intent.ACTION_VIEW).apply {
                                                    data = item.listableDescription.toCompleteUri()
                                                },
                                            )
                                        }
                                        catch (ex: Exception) {
                                            ex.printStackTraceDebug()
                                        }
                                    }
                                }
                            }).show(fm, "startRegisterCabinetAccount")
                    }
                }
            }
        }
    }

    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }

    override fun onSaveState(bundle: Bundle) {}

    /**
     * Same rule as the notice screen: back goes to the previous sub-fragment or to screen 2, and
     * the press is always consumed.
     */
    override fun onBackPressed(): Boolean {
        if (prev == null) logic?.activate(2, true)
        else logic?.activate(prev!!.getType(), true, prev!!)
        return true
    }

    override fun getFragment() = this

    override fun noLogic() = logic == null

    /**
     * Dropping the binding here releases the view references, after which vb must not be read.
     */
    override fun onDestroy() {
        _vb = null
        super.onDestroy()
    }
}
