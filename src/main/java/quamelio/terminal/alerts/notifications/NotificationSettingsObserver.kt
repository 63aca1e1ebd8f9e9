/*
 * Keeps a FragNotifications screen in step with stored notification settings. For each settings
 * value that arrives, it empties the six event channel lists and their adapters and hides the
 * eighteen channel icons. It then rebuilds each event from mapOfNotificationSettings, looked up by
 * its NotificationEvents key: the stored entries are copied into that event's list, and each entry
 * adds channel names to the adapter and shows the matching icons. The lists, adapters and icons
 * are fields of the fragment that the rest of the screen shares, so this reset-then-refill order
 * keeps values from piling up across emissions.
 */
package quamelio.terminal.alerts.notifications

import android.view.View
import quamelio.terminal.alerts.NotificationSetting
import quamelio.terminal.alerts.create_alert_frag.NotificationEvents

// Fills the per-event channel lists and adapters from the notification settings and shows the matching channel icons.
internal suspend fun FragNotifications.observeNotificationSettings() = connection?.cda?.alerts?.notificationSettings?.collect{

    // Runs once per emitted settings value and returns only when the flow completes; if any link
    // in the connection chain is null, nothing is collected. Each value replaces what the previous
    // one left, so an event whose list is missing or empty ends with no channels and no icons.
    listOf(notificationCustomAlertList, notificationCustomAlertListAdapter,
        notificationModificationTransactionList, notificationModificationTransactionListAdapter,
        notificationExecutionTransactionList, notificationExecutionTransactionListAdapter,
        notificationLevelReachedList, notificationLevelReachedListAdapter,
        notificationLevelRevokedList, notificationLevelRevokedListAdapter,
        notificationStopOutLevelReachedList, notificationStopOutLevelReachedListAdapter).forEach { list -> list.clear() }
    // The safe call skips null icons here. Hiding every icon first means a channel that drops out
    // of the settings loses its icon on the next emission.
    listOf(telegramCustom, pushCustom, emailCustom,
        telegramModification, pushModification, emailModification,
        telegramExecutionTransaction, pushExecutionTransaction, emailExecutionTransaction,
        telegramLevelReached, pushLevelReached, emailLevelReached,
        telegramLevelRevoke, pushLevelRevoke, emailLevelRevoke,
        telegramStopOutReached, pushStopOutReached, emailStopOutReached).forEach { icon -> icon?.visibility = View.GONE }

    // A missing key and an empty list are handled the same way: the block is skipped, so this
    // event's list, adapter and icons stay in the cleared state.
    if(!it.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationCustomAlertList.addAll(it1) }
        (it.mapOfNotificationSettings[NotificationEvents.CUSTOM.notificationEvents] as ArrayList<String>).forEach {
            // Matching is by substring, and each entry is tested against all three channels in the
            // fixed order Telegram, Push, Email. An entry that contains several channel names adds
            // several adapter items, and repeated entries add repeated items. For example,
            // ["Email","Telegram"] gives the adapter ["Email","Telegram"], shows the email and
            // telegram icons and leaves push hidden.
            if(it.contains("Telegram")){
                notificationCustomAlertListAdapter.add("Telegram")
                    telegramCustom!!.visibility=View.VISIBLE
            }
            if(it.contains("Push")){
                notificationCustomAlertListAdapter.add("Push")
                    pushCustom!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationCustomAlertListAdapter.add("Email")
                    emailCustom!!.visibility=View.VISIBLE
            }
        }
    }

    // The list was emptied above, so it holds only this emission's values.
    if(!it.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_MODIFICATION.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationModificationTransactionList.addAll(it1)
        }
        // Unlike the custom block, this walks the list rather than the values read from the map.
        notificationModificationTransactionList.forEach {
            if(it.contains("Telegram")){
                notificationModificationTransactionListAdapter.add("Telegram")
                    telegramModification!!.visibility=View.VISIBLE
            }
            if(it.contains("Push")){
                notificationModificationTransactionListAdapter.add("Push")
                    pushModification!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationModificationTransactionListAdapter.add("Email")
                    emailModification!!.visibility=View.VISIBLE
            }
        }
    }

    // Same steps as the modification block, applied to the order-execution list, its adapter and
    // its three icons.
    if(!it.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.SUCCESSFUL_ORDER_EXECUTION.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationExecutionTransactionList.addAll(it1)
        }
        // If the cast above failed, this walk finds nothing, and all three execution icons stay
        // hidden.
        notificationExecutionTransactionList.forEach {
            if(it.contains("Telegram")){
                notificationExecutionTransactionListAdapter.add("Telegram")
                    telegramExecutionTransaction!!.visibility=View.VISIBLE
            }
            if(it.contains("Push")){
                notificationExecutionTransactionListAdapter.add("Push")
                    pushExecutionTransaction!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationExecutionTransactionListAdapter.add("Email")
                    emailExecutionTransaction!!.visibility=View.VISIBLE
            }
        }
    }
    // Margin-call settings fill the level-reached list and adapter.
    if(!it.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationLevelReachedList.addAll(it1)
        }

        notificationLevelReachedList.forEach {
            if(it.contains("Telegram")){
                notificationLevelReachedListAdapter.add("Telegram")
                telegramLevelReached!!.visibility=View.VISIBLE

            }
            if(it.contains("Push")){
                notificationLevelReachedListAdapter.add("Push")
                pushLevelReached!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationLevelReachedListAdapter.add("Email")
                emailLevelReached!!.visibility=View.VISIBLE
            }
        }
    }

    // Margin-call revocation settings fill the level-revoked list, and their icons are the
    // LevelRevoke set.
    if(!it.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.MARGIN_CALL_REVOCATION.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationLevelRevokedList.addAll(it1)
        }
        notificationLevelRevokedList.forEach {
            if(it.contains("Telegram")){
                notificationLevelRevokedListAdapter.add("Telegram")
                telegramLevelRevoke!!.visibility=View.VISIBLE
            }
            if(it.contains("Push")){
                notificationLevelRevokedListAdapter.add("Push")
                pushLevelRevoke!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationLevelRevokedListAdapter.add("Email")
                emailLevelRevoke!!.visibility=View.VISIBLE
            }
        }
    }

    // Stop out is the last event. After this block the lambda returns, and collect handles the
    // next settings value with the same reset and refill.
    if(!it.mapOfNotificationSettings[NotificationEvents.STOP_OUT.notificationEvents].isNullOrEmpty()){
        (it.mapOfNotificationSettings[NotificationEvents.STOP_OUT.notificationEvents] as? ArrayList<String>)?.let { it1 ->
            notificationStopOutLevelReachedList.addAll(it1)
        }
        // For example, a stop-out entry list of ["Push"] leaves the single adapter item "Push" and
        // shows only pushStopOutReached among the three stop-out icons.
        notificationStopOutLevelReachedList.forEach {
            if(it.contains("Telegram")){
                notificationStopOutLevelReachedListAdapter.add("Telegram")
                telegramStopOutReached!!.visibility=View.VISIBLE
            }
            if(it.contains("Push")){
                notificationStopOutLevelReachedListAdapter.add("Push")
                pushStopOutReached!!.visibility=View.VISIBLE
            }
            if(it.contains("Email")){
                notificationStopOutLevelReachedListAdapter.add("Email")
                emailStopOutReached!!.visibility=View.VISIBLE
            }
        }
    }
}
