/*
 * Shows a logon sub-screen with step-by-step hints on getting a QR code and a button that opens
 * the QR scanner. The activity title depends on GlobalPreferenceManager.isDynamicServersList. The
 * host wires the screen into the logon flow through setLogic and setPrev, and onBackPressed uses
 * those two values to move back. The scanner is started only after the camera permission has been
 * granted through PermissionProvider.
 */
package quamelio.terminal.qr_notices

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.FHaveMainAccountNoticeBinding
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.logon.sub_fragment.SubLogonFragment
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal.permission.PermissionProvider.CheckPermissionStateListener
import quamelio.terminal.permission.PermissionProvider.PermissionRequest
import quamelio.terminal.qr.QRReader
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theAppBrandName
import quamelio.terminal5.util.binding.emptyVbCallback
import quamelio.terminal5.util.binding.viewBindingFragmentWithCallbacks

class FragHaveMainAccountNotice : Fragment(), SubLogonFragment {

    /**
     * Stays null until setLogic is called, which noLogic reports; while null, onBackPressed does
     * nothing but still consumes the press.
     */
    private var logic: AppLogonLogic? = null
    private var prev: SubLogonFragment? = null

    // sub-fragment type id of the QR code notice screens
    override fun getType() = 16

    /**
     * The binder calls requireView, so this may only be read while the view exists, as it is in
     * onViewCreated.
     */
    val viewBinding by viewBindingFragmentWithCallbacks(
        { fragment -> FHaveMainAccountNoticeBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_have_main_account_notice, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The highlighted path is wrapped in b tags and substituted into the format string, and
        // Html.fromHtml then renders that part bold.
        viewBinding.tvHowGetQrCodeItem2.text = Html.fromHtml(
            resources.getString(
                R.string.ui_qr_code_hint_how_to_get_code_step_2_body,
                "<b>" + getString(R.string.ui_qr_code_hint_how_to_get_code_step_2_path_to_external_devices) + "</b>"
            )
        )

        viewBinding.tvHowGetQrCodeItem3.text = Html.fromHtml(
            resources.getString(
                R.string.ui_qr_code_hint_how_to_get_code_step_3_body_v2,
                "<b>" + getString(R.string.ui_qr_code_hint_how_to_get_code_step_3_filling_1) + "</b>"
            )
        )

        if (GlobalPreferenceManager.isDynamicServersList.value) {
            activity?.title = resources.getString(R.string.ui_find_qr_code_have_broker_main_acc_wl)
        }
        else {
            activity?.title = resources.getString(R.string.ui_find_qr_code_have_broker_main_acc, theAppBrandName)
        }

        viewBinding.btnScanQrCode.setOnSafeClickListener {
            // activity!! throws if the click arrives after the fragment has been detached.
            PermissionProvider.checkOrRequest(activity!!, PermissionRequest(object :
                CheckPermissionStateListener {
                override fun gotPermissions() {
                    val intent = Intent(activity, QRReader::class.java)
                    // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's pending result request to
                    // QRReader, so the scan result goes to whoever started the current activity,
                    // which then finishes.
                    intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                    startActivity(intent)
                    activity?.finish()
                }

                // If permission is refused, nothing happens and the screen stays.
                override fun notGotPermissions() {}
            }, arrayOf(Manifest.permission.CAMERA)))
        }
    }

    /**
     * Returns this so the host can chain setLogic and setPrev.
     */
    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }

    /**
     * No state is saved for this screen.
     */
    override fun onSaveState(bundle: Bundle) {}

    /**
     * Goes back to the previous sub-fragment, reusing that instance, or to screen 2 when there is
     * none. It always returns true so that the press is consumed.
     */
    override fun onBackPressed(): Boolean {
        if (prev == null) logic?.activate(2, true)
        else logic?.activate(prev!!.getType(), true, prev!!)
        return true
    }

    override fun getFragment() = this

    override fun noLogic() = logic == null
}
