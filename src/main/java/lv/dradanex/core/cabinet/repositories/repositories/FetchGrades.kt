/*
 * Loads the grades configuration from the verification API for the domain name returned by
 * getDomainName.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradesResponse

internal suspend inline fun AccountsRepositoryImpl.fetchGrades(): GradesResponse =
    verificationApi.getConfiguration(domainName = getDomainName())
