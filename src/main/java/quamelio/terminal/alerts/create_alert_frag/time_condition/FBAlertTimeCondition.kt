/*
 * Binds FragTimeCondition to FDAlertTimeCondition through WindowBinder; both init and update have
 * empty bodies, so no work happens here.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBAlertTimeCondition (fragment: FragTimeCondition): WindowBinder<FragTimeCondition, FDAlertTimeCondition>(fragment) {

  override fun init(savedInstanceState: Bundle?) {}
  override fun update() {}
}
