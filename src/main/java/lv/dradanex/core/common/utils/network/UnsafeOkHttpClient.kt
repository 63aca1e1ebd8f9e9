package lv.dradanex.core.common.utils.network

import android.os.Build
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setUnsafeOkHttpClient(): OkHttpClient.Builder {
    // Use the platform's default trust manager to validate certificate chains
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory use the platform's default trusted certificates.
    trustManagerFactory.init(null as KeyStore?)
    // first() throws if no X509TrustManager is returned.
    val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()

    // Install the trust manager
    val sslContext = SSLContext.getInstance(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) "TLSv1.2" else "TLSv1.3")
    // The protocol is TLSv1.2 below Android Q, otherwise TLSv1.3.
    sslContext.init(null, arrayOf(trustManager), SecureRandom())
    // Create an ssl socket factory with the trust manager
    val sslSocketFactory = sslContext.socketFactory

    // OkHttp gets the same trust manager that backs this socket factory.
    return sslSocketFactory(sslSocketFactory!!, trustManager)
}
