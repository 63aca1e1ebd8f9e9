/*
 * Keeps a registry of tick listeners keyed by receiverId and delivers every non-null tick to each
 * of them in turn. All access locks the SparseArray itself, so registration, clearing and delivery
 * never interleave. Registering a second receiver with an existing id replaces the first.
 */
package quamelio.terminal.connection.barrier

import android.util.SparseArray

import java.io.Serializable

import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TickReceiver

class TicksSubscriptionManager : Serializable {

    private val tickReceivers = SparseArray<TickReceiver>()// receiverId -> receiver

    fun receiveTick(tick: Tick?) {

        tick?.let {
            // Delivery runs on the caller's thread while holding the lock, so a slow receiver
            // delays the others and any registration.
            synchronized(tickReceivers) {
                val size = tickReceivers.size()
                for (i in 0 until size)
                    tickReceivers.valueAt(i).receive(it)
            }
        }

    }

    fun hasTickReceivers() : Boolean  {
        return synchronized(tickReceivers) { tickReceivers.size() > 0 }
    }

    fun registerTickReceiver(receiver: TickReceiver?, subscribe: Boolean) {
        synchronized(tickReceivers) {
            if (receiver != null) {
                if (subscribe)
                    tickReceivers.put(receiver.receiverId, receiver)
                else
                    tickReceivers.remove(receiver.receiverId)
            }
        }
    }

    fun clear() {
        synchronized(tickReceivers) {
            tickReceivers.clear()
        }
    }

}
