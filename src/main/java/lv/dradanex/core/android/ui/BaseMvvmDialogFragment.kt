/*
 * Dialog fragment base that mirrors its own lifecycle into the view model's state flow, the same
 * way the bottom sheet base does.
 */
package lv.dradanex.core.android.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleEventObserver
import timber.log.Timber

abstract class BaseMvvmDialogFragment<VM : BaseMvvmDialogViewModel> : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so viewModel is read from the first forwarded event on and must
        // be ready by then.
        lifecycle.addObserver(getLifecycleObserver())
    }

    abstract val viewModel: VM

    private fun getLifecycleObserver(): LifecycleEventObserver {
        return LifecycleEventObserver { _, event ->
            Timber.d("Base Mvvm Lifecycle: ${event.name} Dialog Fragment: ${this::class.simpleName}")

            viewModel
                .updateViewLifecycleState(event.targetState)
        }
    }
}
