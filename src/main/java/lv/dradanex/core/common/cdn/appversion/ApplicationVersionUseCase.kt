/*
 * Declares access to the running app's version, a stream of the newest published version, and ways
 * to refresh it.
 */
package lv.dradanex.core.common.cdn.appversion

import kotlinx.coroutines.flow.StateFlow
import lv.dradanex.core.common.cdn.models.appversion.AppVersion

interface ApplicationVersionUseCase {

    val currentAppVersion: AppVersion

    val newestAppVersionStateFlow: StateFlow<AppVersion>

    suspend fun downloadApplicationVersion()

    fun launchEveryHourCheckingVersion()

}
