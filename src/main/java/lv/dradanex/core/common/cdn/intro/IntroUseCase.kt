/*
 * Contract for fetching the intro wizard screens shown to the user.
 */
package lv.dradanex.core.common.cdn.intro

import lv.dradanex.core.common.cdn.models.intro.IntroWizard

interface IntroUseCase {
    suspend fun getIntroScreen(): IntroWizard
}
