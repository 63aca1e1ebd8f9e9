/*
 * Builds the main wallet account by fetching the user summary, grades and grade names
 * concurrently, mapping them to one domain account, then storing and returning it.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain

internal suspend fun CoroutineScope.loadMainAccount(
    impl: AccountsRepositoryImpl
): EWalletAccount {
    // All three requests start before any await, so they run concurrently in the caller's scope.
    val userSummaryJob = async { impl.fetchUserSummary() }
    val gradesJob = async { impl.fetchGrades() }
    val gradeNamesJob = async { impl.fetchGradeNames() }

    val userSummary = userSummaryJob.await()
    val grades = gradesJob.await().grades
    val gradeNames = gradeNamesJob.await()

    val domainResult = userSummary.toDomain(
        grades = grades,
        gradeNames = gradeNames,
    )

    val connection = impl.cabConnDBHelper.connection
    // The stored wallet id is replaced only when it is temporary or blank and the fetched one is
    // non-blank.
    if ((connection.isEWalletIdTemporal || connection.eWalletId.isBlank()) && domainResult.eWallet.isNotBlank()) {
        impl.cabConnDBHelper.setEWalletId(domainResult.eWallet)
    }

    impl.eWalletAccount = domainResult

    return domainResult
}
