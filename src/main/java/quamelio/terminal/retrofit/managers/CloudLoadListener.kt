/*
 * Declares the callback that receives each new CloudState.
 */
package quamelio.terminal.retrofit.managers

interface CloudLoadListener {
    fun cloudStateChanged(state: CloudState)
}
