/*
 * Keeps the lifecycle state its fragment last reported and lets subclasses hold flow emissions
 * until that state is RESUMED.
 */
package lv.dradanex.core.android.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

abstract class BaseViewModel : ViewModel() {

    private val _viewLifecycleState = MutableStateFlow(Lifecycle.State.INITIALIZED)
    val viewLifecycleState = _viewLifecycleState.asStateFlow()

    internal fun updateViewLifecycleState(state: Lifecycle.State): Boolean {
        return _viewLifecycleState.tryEmit(state)
    }

    /**
     * Waits on the state flow until it reads RESUMED, going on at once if it is already there,
     * then emits. If the view never resumes, the caller stays suspended.
     */
    suspend fun <T> MutableSharedFlow<T>.emitWhenViewResumed(value: T) {
        viewLifecycleState.firstOrNull { it == Lifecycle.State.RESUMED }
        emit(value)
    }
}
