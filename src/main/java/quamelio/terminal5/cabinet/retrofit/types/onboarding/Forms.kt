/*
 * Mutable, non-parcelable holder for a form's name, status and numeric value.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import androidx.annotation.Keep

@Keep
data class Forms(
    var name: String? = null,
    var status: String? = null,
    var value: Int? = null
)
