/*
 * Bottom sheet dialog base that reports each lifecycle event of the fragment to its view model, so
 * view-model code can wait until the sheet is resumed.
 */
package lv.dradanex.core.android.ui

import android.os.Bundle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

abstract class BaseMvvmBottomDialogFragment<VM : BaseMvvmDialogViewModel> : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(getLifecycleObserver())
    }

    protected abstract val viewModel: VM

    private fun getLifecycleObserver(): LifecycleEventObserver {
        // Stores the event's target state, so ON_PAUSE records STARTED and ON_DESTROY records
        // DESTROYED.
        return LifecycleEventObserver { _, event ->
            Timber.d("Base Mvvm Lifecycle: ${event.name} Bottom Dialog Fragment: ${this::class.simpleName}")

            viewModel
                .updateViewLifecycleState(event.targetState)
        }
    }
}
