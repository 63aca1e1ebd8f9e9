/*
 * Sending all price-change alert data is handed straight to the fragment's sendJSON.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

fun sendAllPriceChangeData(fragment: FragPriceChange){
    fragment.sendJSON()
}
