/*
 * Binds the order status fragment to its data, with init and update both doing nothing.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBOrderStatus(fragment: FragOrderStatus) :
    WindowBinder<FragOrderStatus, FDOrderStatus>(fragment) {

    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {}
}
