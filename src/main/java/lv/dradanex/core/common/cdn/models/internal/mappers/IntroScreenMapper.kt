/*
 * Converts the deserialized intro wizard and its screens into domain models, checking the list and
 * each screen field before mapping. The wizard mapper is suspend because it passes screens through
 * a Flow, so it must be called from a coroutine.
 */
package lv.dradanex.core.common.cdn.models.internal.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.common.cdn.models.internal.intro.IntroScreenBody
import lv.dradanex.core.common.cdn.models.internal.intro.IntroWizardBody
import lv.dradanex.core.common.cdn.models.intro.IntroScreen
import lv.dradanex.core.common.cdn.models.intro.IntroWizard
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "IntroScreenMapper"

internal suspend fun IntroWizardBody.toDomain(): IntroWizard {
    assertNetValue(
        expression = !introWizard.isNullOrEmpty(),
        tag = MAPPER_TAG,
        message = "Intro screens is empty",
    )
    // A null list becomes an empty screensList. The screen mapper never returns null, so
    // mapNotNull drops nothing and screen order and count are kept.
    return IntroWizard(
        screensList = introWizard?.asFlow()?.mapNotNull { it.toDomain() }?.toList() ?: emptyList()
    )
}

/**
 * Each field is checked with isJsonFieldNullOrBlank and then read with getJsonFieldOrEmpty, one
 * screen in and one out.
 */
private fun IntroScreenBody.toDomain(): IntroScreen {
    assertNetValue(
        expression = !imageUrl.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Intro screens is empty",
    )
    assertNetValue(
        expression = !title.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Intro screens is empty",
    )
    assertNetValue(
        expression = !description.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Intro screens is empty",
    )
    return IntroScreen(
        imageUrl = imageUrl.getJsonFieldOrEmpty(),
        title = title.getJsonFieldOrEmpty(),
        description = description.getJsonFieldOrEmpty()
    )
}
