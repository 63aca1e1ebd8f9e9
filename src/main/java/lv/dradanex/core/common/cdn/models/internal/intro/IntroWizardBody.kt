/*
 * Gson wrapper for the intro screen list, read from any of four JSON keys.
 */
package lv.dradanex.core.common.cdn.models.internal.intro

import com.google.gson.annotations.SerializedName

data class IntroWizardBody(
    @SerializedName(value = "introWizard", alternate = ["IntroWizard", "introwizard", "introScreens"])
    val introWizard: List<IntroScreenBody>?,
)
