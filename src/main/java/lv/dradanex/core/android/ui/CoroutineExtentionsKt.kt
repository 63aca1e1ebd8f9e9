/*
 * Launches a job that runs the block whenever the owner is at least in the given state and cancels
 * it each time the lifecycle drops below that state.
 */
package lv.dradanex.core.android.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchOnLifecycle(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) = launch { lifecycleOwner.lifecycle.repeatOnLifecycle(state, block) }
