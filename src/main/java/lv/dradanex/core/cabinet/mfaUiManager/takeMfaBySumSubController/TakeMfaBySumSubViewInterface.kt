package lv.dradanex.core.cabinet.mfaUiManager.takeMfaBySumSubController

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import lv.dradanex.core.android.ui.BaseMvvmDialogFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class TakeMfaBySumSubViewInterface
    : BaseMvvmDialogFragment<TakeMfaBySumSubViewModel>() {

    override val viewModel: TakeMfaBySumSubViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on every destroy except one for a configuration change, so closing the dialog before
        // any result was emitted still reports false to the listener.
        if (activity?.isChangingConfigurations == true) return
        setFragmentResult(
            RETURN_TAKE_MFA_BY_SUMSUB_KEY,
            setResult(viewModel.dismissResult)
        )
    }

    // The first emitted result is kept as the dismiss result, then the dialog closes
    private fun subscribeOnResult(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.result.collect {
            // Only the first value is kept; later emissions just call dismiss again.
            if (viewModel.dismissResult == null) viewModel.dismissResult = it
            dismiss()
        }
    }

    internal companion object {
        internal val RETURN_TAKE_MFA_BY_SUMSUB_KEY = TakeMfaBySumSubViewInterface::class.java.name + "_return"
        private val RETURN_TAKE_MFA_BY_SUMSUB_VALUE_KEY = RETURN_TAKE_MFA_BY_SUMSUB_KEY + "_value"

        /**
         * A bundle without the value key reads as false, the same as a null dismiss result in
         * setResult.
         */
        internal fun getResult(bundle: Bundle) = bundle.getBoolean(RETURN_TAKE_MFA_BY_SUMSUB_VALUE_KEY, false)

        private fun setResult(result: Boolean?) = bundleOf(
            RETURN_TAKE_MFA_BY_SUMSUB_VALUE_KEY to (result ?: false)
        )
    }
}
