/*
 * Fetches the newest published app version and a "what's new" HTML page at the same time, then
 * pulls each version's release notes out of that page. The newest version is published through a
 * StateFlow, and the running version is kept in a field that each download replaces with a copy
 * carrying its notes. downloadApplicationVersion can be called directly or from the hourly loop,
 * which runs in the class's own IO scope. Both paths write the same two fields.
 */
package lv.dradanex.core.common.cdn.appversion

import it.skrape.core.htmlDocument
import it.skrape.selects.html5.div
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.dradanex.core.common.cdn.models.appversion.AppVersion
import lv.dradanex.core.common.cdn.models.internal.mappers.toDomain
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import timber.log.Timber

class ApplicationVersionUseCaseImpl(
    private val appBrandWebId: String,
    applicationId: String,
    applicationVersion: String,
    applicationVersionCode: Int,
    private val downloadsApi: DownloadsApi,
) : ApplicationVersionUseCase {

    /**
     * A null or finished job lets launchEveryHourCheckingVersion start a new loop; an active one
     * blocks a second loop.
     */
    private var periodicallyCheckingVersionJob: Job? = null
    /**
     * The hourly loop runs in this scope rather than the caller's, so it keeps going after the
     * caller's coroutine ends.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private var _currentAppVersion = AppVersion(
        id = applicationId,
        version = applicationVersion,
        versionCode = applicationVersionCode,
    )

    /**
     * Holds AppVersion.NONE until the first download completes without an exception.
     */
    private val _newestAppVersionStateFlow = MutableStateFlow(AppVersion.NONE)

    override val currentAppVersion: AppVersion
        get() = _currentAppVersion

    override val newestAppVersionStateFlow: StateFlow<AppVersion>
        get() = _newestAppVersionStateFlow

    /**
     * If either request fails, coroutineScope cancels the other and rethrows, so neither field is
     * updated.
     */
    override suspend fun downloadApplicationVersion() {
        withContext(Dispatchers.IO) {
            coroutineScope {
                val differedAppNewestVersion = async { downloadsApi.getAppVersionXml(appBrandWebId) }
                val differedWhatsNew = async { downloadsApi.getAppWhatsNew() }
                val xmlInternal = differedAppNewestVersion.await()
                val appNewestVersion = xmlInternal.toDomain(currentAppVersion.versionCode)
                // These stay empty when no matching div is found or a lookup fails.
                var currentAppWhatsNew = ""
                var newestAppWhatsNew = ""
                val whatsNewHtml = differedWhatsNew.await()
                htmlDocument(whatsNewHtml) {
                    relaxed = false
                    // Each lookup is wrapped on its own, so a failure for one version is logged
                    // and the other still runs. For version "1.2.3" the match is a div with class
                    // "version" and id "1.2.3".
                    runCatching {
                        div {
                            withClass = DIV_VERSION_CLASS
                            withAttribute = ID_ATTRIBUTE to _currentAppVersion.version
                            findFirst {
                                currentAppWhatsNew = this.html
                            }
                        }
                    }.onFailure {
                        Timber.e(it)
                    }
                    runCatching {
                        div {
                            withClass = DIV_VERSION_CLASS
                            withAttribute = ID_ATTRIBUTE to appNewestVersion.version
                            findFirst {
                                newestAppWhatsNew = this.html
                            }
                        }
                    }.onFailure {
                        Timber.e(it)
                    }
                }
                // Both fields are written only after parsing, so the flow emits the newest version
                // with its notes already attached.
                _currentAppVersion = _currentAppVersion.copy(whatsNewHtml = currentAppWhatsNew)
                _newestAppVersionStateFlow.value = appNewestVersion.copy(whatsNewHtml = newestAppWhatsNew)
            }
        }
    }

    override fun launchEveryHourCheckingVersion() {
        if (periodicallyCheckingVersionJob?.isActive == true) return
        periodicallyCheckingVersionJob = coroutineScope.launch {
            // Runs until the job is cancelled; an exception from a download is logged and the
            // loop goes on to the next check.
            while (true) {
                // The delay comes first, so the first check happens one hour after launch.
                delay(1.hours)
                try {
                    downloadApplicationVersion()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    companion object {
        private const val ID_ATTRIBUTE = "id"
        private const val DIV_VERSION_CLASS = "version"
    }

}
