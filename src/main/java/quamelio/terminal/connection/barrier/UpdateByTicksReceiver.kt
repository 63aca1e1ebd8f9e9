/*
 * Moves a batch of symbol IDs to the main thread. It clones the runnable, fills the copy's set,
 * and posts the copy through this main-looper Handler. Null or empty batches are dropped.
 */
package quamelio.terminal.connection.barrier

import android.os.Handler
import android.os.Looper

import java.io.Serializable

class UpdateByTicksReceiver(
        var receiverId: Int, var runnable: UpdateByTicksRunnable)
            : Handler(Looper.getMainLooper()), Serializable {

    fun receive(symbolsIDs: HashSet<String>?) {
        symbolsIDs?.let { symbolsIDs ->
            if (symbolsIDs.size >= 1) {
                try {
                    // Each post gets its own copy, so batches queued back to back never share a
                    // set.
                    val runnable = runnable.clone()
                    with(runnable) {
                        this.symbolsIDs.addAll(symbolsIDs)
                        post(this)
                    }
                } catch (e: CloneNotSupportedException) {
                }
            }
        }
    }

}
