/*
 * Shows the agreement layout and wires its views through AgreementHolder and AgreementBinder,
 * calling bind once the view exists. Each change of the read checkbox sets whether accept is
 * enabled. Pressing accept calls isUpToDateAgreement(true) and then closes. Cancel and the host's
 * back key both go through wantClose, which closes only when isUpToDateAgreement(false) returns
 * true.
 */
package quamelio.terminal.app.agreement.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import fxopen.mobile.trader.R

import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast

@Deprecated("Delete and migrate to AgreementsFragment")
open class AgreementFrag: Fragment() {

    private var holder: AgreementHolder? = null
    private var binder: AgreementBinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.agreement, container, false)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        holder = AgreementHolder(v)
        // The binder takes the holder, so the holder is built first; both stay null until
        // onViewCreated, and wantClose called earlier would throw on binder!!.
        binder = AgreementBinder(holder!!, this).apply { bind() }
        
        holder!!.accept?.setOnSafeClickListener {
            binder!!.isUpToDateAgreement(true)
            closeAgreement()
        }

        holder!!.cancel?.setOnSafeClickListener { wantClose() }
        holder!!.iRead?.setOnCheckedChangeListener { _, isChecked ->  holder!!.accept?.isEnabled = isChecked }
        
    }

    
    /**
     * A subclass may override this to close differently; by default it finishes the host activity,
     * or does nothing when the fragment is detached.
     */
    open fun closeAgreement() {
        activity?.finish()
    }
    
    fun wantClose() {
        if(binder!!.isUpToDateAgreement(false))
            closeAgreement()
        else
            showToast(R.string.ui_have_to_agree_with_agreement)
        
    }

    /**
     * Any waiting alerts are closed whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        AlertManager.closeAllWaitAlert()
    }
}
