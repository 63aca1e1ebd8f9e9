/*
 * Wraps one verification state string; NONE has an empty state.
 */
package lv.dradanex.core.cabinet.repositories.models.common.identityverify

data class IdentityVerify(
    val state: String
) {

    companion object {

        val NONE = IdentityVerify("")
    }
}
