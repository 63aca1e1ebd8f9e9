/*
 * Describes an app release and whether it forces an update; NONE holds only defaults.
 */
package lv.dradanex.core.common.cdn.models.appversion

data class AppVersion(
    val id: String = "",
    val version: String = "",
    val versionCode: Int = 0,
    val isForcedUpdate: Boolean = false,
    val updateURL: String = "",
    val whatsNewHtml: String = ""
) {
    /**
     * Computed once at construction: version "2.1" with code 7 gives "2.1.7", and copy() computes
     * it again.
     */
    val versionFullName: String = "$version.$versionCode"

    companion object {
        val NONE = AppVersion()
    }
}
