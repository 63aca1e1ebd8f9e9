/*
 * Outcome callbacks for a web-page operation; the deletion bridge calls them on the UI thread.
 */
package quamelio.terminal.app.webpage.interfaces

interface OnOperationFinishListener {
    fun success()
    fun unSuccess()
}
