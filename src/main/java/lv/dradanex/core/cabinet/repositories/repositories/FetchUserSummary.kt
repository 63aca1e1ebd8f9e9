/*
 * Fetches the user summary from the user API for the domain name supplied by getDomainName.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary.UserSummaryResponse

internal suspend inline fun AccountsRepositoryImpl.fetchUserSummary(): UserSummaryResponse =
    userApi.getUserSummary(domainName = getDomainName())
