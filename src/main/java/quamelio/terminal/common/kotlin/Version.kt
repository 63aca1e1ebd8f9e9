package quamelio.terminal.common.kotlin

/**
 * The schema version of an exported profile, read before the profile itself. Gson also reads a
 * version written as a string ("1", as ProfileV1 has it).
 */
data class Version(
    val version: Int
)
