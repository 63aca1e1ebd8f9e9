package lv.dradanex.core.cabinet.repositories.network

/**
 * A 400 makes a failed refresh fall back to reissue, and ends the session when reissue also fails
 * with invalid credentials.
 */
internal const val HTTP_BAD_RESPONSE = 400

internal const val HTTP_UNAUTHORIZED = 401

// Non standard HTTP status
internal const val HTTP_MAX_ERROR = 599
