/*
 * Downloads the brand's intro screen JSON on the IO dispatcher and maps it to an IntroWizard. If
 * the call fails, the error is logged and a wizard with one default screen is returned instead of
 * throwing.
 */
package lv.dradanex.core.common.cdn.intro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.dradanex.core.common.cdn.models.internal.mappers.toDomain
import lv.dradanex.core.common.cdn.models.intro.IntroScreen
import lv.dradanex.core.common.cdn.models.intro.IntroWizard
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import timber.log.Timber

internal class IntroUseCaseImpl(
    private val appBrandWebId: String,
    private val downloadsApi: DownloadsApi
) : IntroUseCase {
    override suspend fun getIntroScreen(): IntroWizard {
        return withContext(Dispatchers.IO) {
            // A null response also ends in the default wizard.
            runCatching { downloadsApi.getIntroScreenJson(appBrandWebId) }
                .onFailure { Timber.e(it) }
                .getOrNull()?.toDomain()
                ?: IntroWizard(listOf(IntroScreen()))
        }
    }
}
