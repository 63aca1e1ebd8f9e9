package lv.dradanex.core.common.utils.network.httplogging

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * okhttp3's logging interceptor with a Logger that is also given the request each message belongs
 * to (LoggingInterceptor tags its messages with the request's path). Logs nothing until a level
 * other than NONE is set.
 */
class HttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    interface Logger {
        fun log(request: Request, message: String)
    }

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private var level = Level.NONE

    fun level(level: Level): HttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return okhttp3.logging.HttpLoggingInterceptor { logger.log(request, it) }
            .apply { level = okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(this@HttpLoggingInterceptor.level.name) }
            .intercept(chain)
    }
}
