/*
 * Notification settings. NONE keeps all defaults: disabled, offering to enable, and both tokens
 * empty.
 */
package lv.dradanex.core.cabinet.repositories.models.common.notifications

data class NMSConfiguration(
    val isEnabled: Boolean = false,
    val doOfferToEnable: Boolean = true,
    val token: String = "",
    val nmsToken: String = ""
) {
    companion object {
        val NONE = NMSConfiguration()
    }
}
