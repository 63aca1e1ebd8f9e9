package lv.dradanex.core.cabinet.repositories.repositories.interfaces

interface NotificationsRepository {

    suspend fun enableNotifications(doOfferToEnableNotificationsLater: Boolean)

    /**
     * Neither flag has a default, so callers must decide about local notifications and the later
     * offer separately.
     */
    suspend fun disableNotifications(doOfferToEnableNotificationsLater: Boolean, disableLocal: Boolean)

    /**
     * @return if notification is enabled
     */
    fun isNotificationsEnabled(): Boolean

    /**
     * @return true if we should ask user should we send push notifications
     */
    fun doOfferToEnableNotifications(): Boolean
}
