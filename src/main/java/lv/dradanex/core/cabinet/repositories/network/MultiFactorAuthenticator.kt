/*
 * Declares request-rewriting operations for multi-factor authentication: building a request for a
 * given state and removing query parameters.
 */
package lv.dradanex.core.cabinet.repositories.network

import okhttp3.Call
import okhttp3.Request

interface MultiFactorAuthenticator {
    fun getMFAState(
        call: Call,
        request: Request,
        state: String,
    ): Request

    fun removeUnnecessaryQueryParams(request: Request): Request
}
