/*
 * A base activity that logs each of its own lifecycle events and forwards each event's target
 * state to the view model that subclasses provide.
 */
package lv.dradanex.core.android.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

abstract class BaseMvvmActivity<VM: BaseMvvmViewModel>: AppCompatActivity() {
    abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(getLifecycleObserver())
    }

    private fun getLifecycleObserver(): LifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            Timber.d("Base Mvvm Lifecycle: ${event.name} Activity: ${this@BaseMvvmActivity::class.simpleName}")
            // targetState maps, for example, ON_STOP to CREATED and ON_DESTROY to DESTROYED.
            viewModel.updateViewLifecycleState(event.targetState)
        }
    }
}
