/*
 * Declares notification operations: two status checks, plus suspend calls to enable or disable
 * notifications and to refresh the Firebase token.
 */
package lv.dradanex.core.cabinet.usecases.notificationsUseCase

interface NotificationsUseCase {
    fun doOfferToEnableNotifications(): Boolean
    fun isNotificationsEnabled(): Boolean
    suspend fun enableNotifications()
    suspend fun disableNotifications(doOfferToEnableNotificationsLater: Boolean = false, disableLocal: Boolean = false)
    suspend fun tryUpdateFirebaseToken()
}
