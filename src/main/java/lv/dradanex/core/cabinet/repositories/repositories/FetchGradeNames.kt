/*
 * Requests the user grade configurations from the verification API for the domain returned by
 * getDomainName.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradeNameBody

internal suspend inline fun AccountsRepositoryImpl.fetchGradeNames(): List<GradeNameBody> =
    verificationApi.getUserGradeConfigurations(domainName = getDomainName())
