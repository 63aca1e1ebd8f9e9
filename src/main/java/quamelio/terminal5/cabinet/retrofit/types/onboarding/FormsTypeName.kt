/*
 * Form kinds; JSON strings and parceled FormsResponse names must match these constant names
 * exactly.
 */
package quamelio.terminal5.cabinet.retrofit.types.onboarding

import androidx.annotation.Keep

@Keep
enum class FormsTypeName {
    CertifiedDocumentsVerification,
    DocumentsPhotoVerification,
    EmailVerification,
    ManualVerification,
    PhoneVerification,
    SalvVerification,
    SumSubVerification,
    VideoVerification,
}
