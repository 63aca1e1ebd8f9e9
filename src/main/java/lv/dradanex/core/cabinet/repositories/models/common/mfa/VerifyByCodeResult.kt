/*
 * Outcome of a code verification, with the failure cause when one is present.
 */
package lv.dradanex.core.cabinet.repositories.models.common.mfa

data class VerifyByCodeResult(
    val isSuccess: Boolean,
    val exception: Throwable? = null
)
