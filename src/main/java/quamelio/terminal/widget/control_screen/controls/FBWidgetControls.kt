/*
 * Fills in the widget controls fragment from the connection state of the widget's settings, taken
 * from MultiConnectionManager. update first refreshes the status text and then the connect and
 * mode buttons; init does nothing.
 */
package quamelio.terminal.widget.control_screen.controls

import android.os.Bundle
import android.view.View

import fxopen.mobile.trader.R

import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.control_screen.settings.FDWidgetSettings

class FBWidgetControls(windowParent: FragWidgetControls)
    : WindowBinder<FragWidgetControls, FDWidgetSettings>(windowParent) {

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update() {
        updateConnectionText();
        updateButtons();
    }

    private fun updateButtons() {
        fData
        val fragment = fragment

        val settings = fData.settings
        // With no account, both switches are hidden; null settings skip this check and fall
        // through to show the connect switch.
        if (settings != null && !settings.hasAccount()) {
            fragment.switchMode?.visibility = View.GONE
            fragment.switchConnect?.visibility = View.GONE
            return
        }
        fragment.switchConnect?.visibility = View.VISIBLE
        // For example, with an existing connection the connect switch reads reconnect and the mode
        // switch is shown; without one, only connect is shown.
        if (MultiConnectionManager.hasConnection(fData.settings)) {
            fragment.switchConnect?.setText(R.string.ui_reconnect)
            fragment.switchMode?.visibility = View.VISIBLE
            // The label offers the opposite of the current state: an online target offers offline
            // mode, and an offline target or a null connection offers online mode.
            fragment.switchMode?.setText(if (MultiConnectionManager.getConnection(fData.settings)?.isTargetOnline == true) R.string.ui_switch_offline_mode else R.string.ui_switch_online_mode)
        } else {
            fragment.switchMode?.visibility = View.GONE
            fragment.switchConnect?.setText(R.string.ui_connect)
        }
    }

    private fun updateConnectionText() {
        val netStatus = MultiConnectionManager.getConnectedStatus(fData.settings)

        fragment.connectionStatus?.setText(MultiConnectionManager.getConnectedStringResource(netStatus, false))

        //Debug
        println("StatusConnection:$netStatus")
    }
}
