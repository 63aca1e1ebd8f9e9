/*
 * Sending all quote alert data is handed straight to the fragment's sendJSON.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

fun sendAllQuotesData(fragment: FragQuotes){
    fragment.sendJSON()
}
