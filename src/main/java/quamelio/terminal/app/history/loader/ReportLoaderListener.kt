/*
 * Declares three callbacks that take no arguments and return nothing.
 */
package quamelio.terminal.app.history.loader

interface ReportLoaderListener {
    fun updateList()
    fun updateSpinner()
    fun soManyMessage()
}
