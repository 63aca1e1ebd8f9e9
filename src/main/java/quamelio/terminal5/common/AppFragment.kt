package quamelio.terminal5.common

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
