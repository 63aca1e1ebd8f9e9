/*
 * Plain fragment base that pushes each lifecycle event's target state into its view model. It
 * observes the fragment lifecycle, not the view lifecycle, so the states follow onCreate through
 * onDestroy.
 */
package lv.dradanex.core.android.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import timber.log.Timber

abstract class BaseMvvmFragment<VM : BaseMvvmViewModel> : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(getLifecycleObserver())
    }

    protected abstract val viewModel: VM

    private fun getLifecycleObserver(): LifecycleEventObserver {
        return LifecycleEventObserver { _, event ->
            Timber.d("Base Mvvm Lifecycle: ${event.name} Fragment: ${this::class.simpleName}")

            viewModel
                .updateViewLifecycleState(event.targetState)
        }
    }
}
