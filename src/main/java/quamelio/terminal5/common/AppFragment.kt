package quamelio.terminal5.common

import quamelio.terminal5.app.LogonControlsData

/**
 * Sealed, so every subtype is declared in this module; titleResId -1 means no resource.
 */
sealed class AppFragment(
    val typeId: Int,
    val title: String? = null,
    val titleResId: Int = -1,
    val article: String? = null,
    val articlePath: String? = null
) {
    abstract val afd: AppFragmentData
}

/**
 * The logon form's data lives here rather than in the fragment, so a recreated LogonControls
 * (type 2) finds what was entered before.
 */
object FRAG_LOGON_CONTROLS : AppFragment(typeId = 2) {
    override val afd = LogonControlsData()
}
