package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * Only the format version of an exported profile, read first to pick the schema (ProfileV1 or
 * ProfileV2) the whole file is parsed with. A file without the field gives 0.
 */
data class Version(
    @SerializedName("version")
    val version: Int
)
