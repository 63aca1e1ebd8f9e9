/*
 * Pairs FragNotifications with FDNotifications through WindowBinder; init and update have empty
 * bodies, so no setup or refresh happens.
 */
package quamelio.terminal.alerts.notifications

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBNotifications (fragment: FragNotifications): WindowBinder<FragNotifications, FDNotifications>(fragment) {

  override fun init(savedInstanceState: Bundle?) {}
  override fun update() {}
}
