/*
 * Builds an EWalletAccount from a user summary response plus grade and grade-name lists that are
 * passed in separately. Missing fields are first reported through assertNetValue, and then the
 * fields are read. The current grade is the grade flagged as current. The verification flag
 * compares that grade's value with the grade named as the verification level. A Client
 * status/Blocked marker sets the blocked flag.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.ewalletaccount.UserProfile
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.MarkerBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradeBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradeNameBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary.UserSummaryResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "UserSummaryMapper"

suspend fun UserSummaryResponse.toDomain(
    grades: List<GradeBody?>?,
    gradeNames: List<GradeNameBody?>?
): EWalletAccount {
    // All six checks run before any field is read; what a failed check leads to is decided inside
    // assertNetValue.
    assertNetValue(
        eWallet.isJsonFieldNullOrBlank().not(),
        MAPPER_TAG,
        "eWallet is empty"
    )
    assertNetValue(
        ibanBic.isJsonFieldNullOrBlank().not(),
        MAPPER_TAG,
        "ibanBic is empty"
    )
    assertNetValue(
        userType.isJsonFieldNullOrBlank().not(),
        MAPPER_TAG,
        "userType is empty"
    )
    assertNetValue(
        !grades.isNullOrEmpty(),
        MAPPER_TAG,
        "grades is empty"
    )
    assertNetValue(
        !gradeNames.isNullOrEmpty(),
        MAPPER_TAG,
        "gradeNames is empty"
    )
    assertNetValue(
        preferredLanguage.isJsonFieldNullOrBlank().not(),
        MAPPER_TAG,
        "preferredLanguage is empty"
    )

    // The first entry flagged isCurrent; null when grades is null or no entry is flagged.
    val currentGrade: GradeBody? = getCurrentGrade(grades)
    val eWalletAccount = eWallet.getJsonFieldOrEmpty()
    val ibanBic = ibanBic.getJsonFieldOrEmpty()
    val userType = userType.getJsonFieldOrEmpty()
    val registrationDate = registrationDate.fromUTCtoDate()
    val preferredLanguage = preferredLanguage.getJsonFieldOrEmpty()
    // Every non-null profile is mapped, and null results are dropped, but only the first survivor
    // is kept; a null or empty list falls back to UserProfile.NONE.
    val userProfile = profiles
        ?.asFlow()
        ?.mapNotNull {
            it?.toDomain()
        }
        ?.toList()
        ?.firstOrNull() ?: UserProfile.NONE

    // The currentGrade field comes from verification.grade, while currentGradeName comes from the
    // grade list, so the two can differ.
    val levelVerification = verification?.grade.getJsonFieldOrEmpty()
    val currentGradeName = currentGrade?.name.getJsonFieldOrEmpty()
    // With no current grade the value defaults to 0.
    val levelsVerification = currentGrade?.value ?: 0L
    val isVerified = isVerified(grades, gradeNames)
    val isBlocked = getBlockedMarker(markers)

    return EWalletAccount(
        eWallet = eWalletAccount,
        ibanBic = ibanBic,
        userType = userType,
        registrationDate = registrationDate,
        preferredLanguage = preferredLanguage,
        profile = userProfile,
        currentGrade = levelVerification,
        currentGradeName = currentGradeName,
        currentGradeValue = levelsVerification,
        isVerified = isVerified,
        isBlocked = isBlocked
    )
}

/**
 * Gives three outcomes: current value 3 with verification value 2 gives true; no current grade but
 * a verification value gives false; no verification grade gives null, whatever the current grade
 * is.
 */
private fun isVerified(
    grades: List<GradeBody?>?,
    gradeNames: List<GradeNameBody?>?
): Boolean? {
    val currentGrade: GradeBody? = getCurrentGrade(grades)
    val currentGradeValue = currentGrade?.value
    val verificationGrade = getGradeOfVerification(grades, gradeNames)?.value

    assertNetValue(
        currentGradeValue != null,
        MAPPER_TAG,
        "there isn't current grade"
    )
    assertNetValue(
        verificationGrade != null,
        MAPPER_TAG,
        "there isn't grade of verification"
    )

    return when {
        currentGradeValue != null && verificationGrade != null -> {
            currentGradeValue >= verificationGrade
        }

        verificationGrade != null -> {
            false
        }

        else -> null
    }
}

private fun getCurrentGrade(grades: List<GradeBody?>?): GradeBody? {
    return grades?.firstOrNull { it?.isCurrent == true }
}

private fun getGradeOfVerification(
    grades: List<GradeBody?>?,
    gradeNames: List<GradeNameBody?>?
): GradeBody? {

    // The first name entry that is flagged as verification or labelled "Verified" in any case
    // wins; if there is none, the function returns null.
    val verificationGradeName = gradeNames?.firstOrNull {
        it?.isGradeOfVerification == true
                || it?.label.equals("Verified", ignoreCase = true)
    } ?: return null

    // The grade is then found by name, ignoring case, so the result depends on the names in both
    // lists agreeing.
    return grades?.firstOrNull { grade ->
        grade?.name.equals(verificationGradeName.name, ignoreCase = true)
    }
}

/**
 * Matching here is exact and case-sensitive, unlike the grade lookups; a null marker list gives
 * false.
 */
private fun getBlockedMarker(markers: List<MarkerBody?>?): Boolean {
    return markers?.firstOrNull { marker ->
        marker?.type == "Client status" && marker.name == "Blocked"
    } != null
}
