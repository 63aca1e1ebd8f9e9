/*
 * Forwards each notification operation to NotificationsRepository. The suspend operations run on
 * the IO dispatcher, while the two status checks run on the calling thread. Enabling and token
 * refresh both reach the same repository enable call and differ only in the offer flag they pass.
 */
package lv.dradanex.core.cabinet.usecases.notificationsUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.NotificationsRepository

internal class NotificationsUseCaseImpl(
    private val notificationsRepository: NotificationsRepository
) : NotificationsUseCase {

    override fun doOfferToEnableNotifications(): Boolean {
        return notificationsRepository.doOfferToEnableNotifications()
    }

    override fun isNotificationsEnabled(): Boolean {
        return notificationsRepository.isNotificationsEnabled()
    }

    override suspend fun enableNotifications(): Unit = withContext(Dispatchers.IO) {
        notificationsRepository.enableNotifications(doOfferToEnableNotificationsLater = true)
    }

    /**
     * Overrides inherit the interface defaults, so a bare call passes false for both flags.
     */
    override suspend fun disableNotifications(doOfferToEnableNotificationsLater: Boolean, disableLocal: Boolean): Unit = withContext(Dispatchers.IO) {
        notificationsRepository.disableNotifications(doOfferToEnableNotificationsLater = doOfferToEnableNotificationsLater, disableLocal = disableLocal)
    }

    override suspend fun tryUpdateFirebaseToken(): Unit = withContext(Dispatchers.IO) {
        // Same call as enableNotifications, but with the flag set to false, which also switches off
        // the later offer to enable notifications.
        notificationsRepository.enableNotifications(doOfferToEnableNotificationsLater = false)
    }
}
