/*
 * Holds seven order-book display settings as strings, read from JSON by Gson. Each value is filled
 * from the JSON key named in its annotation, not from the Kotlin property name.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * The key strings must match the JSON exactly, because renaming a property does not change what
 * Gson looks up.
 */
data class LevelTwoGlobal(
    @SerializedName("appsettings_tns_histogram_style")
    val appsettingsTnsHistogramStyle : String,

    @SerializedName("appsettings_tns_request_number_value")
    val appsettingsTnsRequestNumberValue : String,

    @SerializedName("appsettings_histogram")
    val appsettingsHistogram : String,

    @SerializedName("appsettings_histogram_alignment")
    val appsettingsHistogramAlignment : String,

    @SerializedName("appsettings_depth_value")
    val appsettingsDepthValue : String,

    @SerializedName("appsettings_mark_own_orders")
    val appsettingsMarkOwnOrders : String,

    @SerializedName("appsettings_total_depth")
    val appsettingsTotalDepth : String,
)
