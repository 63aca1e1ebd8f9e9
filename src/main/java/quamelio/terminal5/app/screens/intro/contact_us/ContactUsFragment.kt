/*
 * Shows the contact screen: onCreateView inflates its layout binding and keeps it, then
 * onViewCreated calls initView, which is empty, so the layout appears as inflated.
 */
package quamelio.terminal5.app.screens.intro.contact_us

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import lv.dradanex.core.android.ui.BaseMvvmFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FContactUsBinding

class ContactUsFragment : BaseMvvmFragment<ContactUsViewModel>() {
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so initView may read it.
     */
    private lateinit var binding: FContactUsBinding

    override val viewModel: ContactUsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initView() {

    }

}
