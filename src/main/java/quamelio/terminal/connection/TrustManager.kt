/*
 * Validates the server certificate chain during a connection's TLS handshake and halts the
 * connection when validation fails. checkServerTrusted checks the first certificate's dates and
 * whether a CN of its subject, or failing that of its issuer, matches the remote host or a
 * resource-defined trusted pattern. It then runs the platform's standard trust manager on the
 * whole chain. Each failure is added to one message through append and logged. If any failure
 * occurred and the shared sslErrorManager is not set to ignore errors, the connection's workers
 * are stopped, the first message is shown to the user, and a CertificateException ends the
 * handshake.
 */
package quamelio.terminal.connection

import android.util.Log

import fxopen.mobile.trader.R

import java.net.InetSocketAddress
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Locale

import javax.net.ssl.X509TrustManager

import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theStringArray

/**
 * TrustManager is used for checking server's certificate
 */
class TrustManager(
    private val connection: ConnectionObject,
    private val standardTrustManager: X509TrustManager,
    private val remoteAddr: InetSocketAddress
) : X509TrustManager {

    companion object {
        /**
         * Constant false, so append never writes to logcat.
         */
        private const val LOGCAT_OUTPUT_ENABLED = false
    }

    /**
     * Each list joins the release and debug resource arrays. A CN matching a prefix, exact value
     * or suffix from these lists counts as trusted whatever the host name.
     */
    private val trustedStarts = arrayOf(*theStringArray(R.array.trustedStarts), *theStringArray(R.array.trustedStartsDebug))
    private val trustedEquals = arrayOf(*theStringArray(R.array.trustedEquals), *theStringArray(R.array.trustedEqualsDebug))
    private val trustedEnds = arrayOf(*theStringArray(R.array.trustedEnds), *theStringArray(R.array.trustedEndsDebug))

    override fun checkServerTrusted(certs: Array<X509Certificate?>, authType: String) {
        // Starts with a header naming host and port; append adds each problem after it, one per
        // line.
        val errorBuilder = StringBuilder(theString(R.string.ui_ssl_error_header, remoteAddr.hostName, remoteAddr.port))
        var isError: Boolean

        // Only the first certificate is checked for dates and CN. The whole chain, minus nulls,
        // goes to the standard manager.
        val certificate = certs.firstOrNull()
        if (certificate != null) {
            // Passing false means no error has been recorded yet; the result comes back true once
            // any error was appended.
            isError = verifyCertificate(certificate, errorBuilder, false)
            try {
                standardTrustManager.checkServerTrusted(certs.filterNotNull().toTypedArray(), authType)
            } catch (e: CertificateException) {
                val chainError = getLoginCertExceptionString(e)
                // Chain failures are added even when date or CN errors already exist, so one
                // message can list several problems.
                isError = append(errorBuilder, isError, chainError, chainError)
                FxLog.info(LogSubItem(27, arrayOf(remoteAddr.hostName, remoteAddr.port.toString(), e.message ?: "")),AppComponent.LOGIN,false,connection)
            }
        } else {
            // A handshake with no certificate at all is always an error.
            isError = append(errorBuilder, false, theString(R.string.log_login_cert_exp, remoteAddr.hostName, "${remoteAddr.port}", theString(R.string.log_login_no_cert)), theString(R.string.log_login_no_cert))
            FxLog.info(LogSubItem(27, arrayOf(LogSubItem(remoteAddr.hostName, remoteAddr.hostName), LogSubItem(remoteAddr.port.toString(), remoteAddr.port.toString()), LogSubItem(29, null, null))),AppComponent.LOGIN,false,connection)
        }
        //check mutex
        synchronized(connection.sslErrorManager.typeMutex) {
            // Runs under typeMutex so concurrent handshakes on the same connection see one ignore
            // flag and one stored error. When errors are ignored, the method returns normally and
            // the chain is accepted.
            if(isError && !connection.sslErrorManager.getIgnoreSSLError()) {
                //stop connecting
                connection.stopConnectTimer()
                //stop workers
                connection.sfx.stopPeers()
                connection.sfx.sfxHelperGroup.interrupt()
                connection.coc.interruptMgr()

                //show dialog only on the first error
                if(connection.sslErrorManager.error.isBlank()) {
                    // A non-blank stored error means an earlier handshake already reported, so
                    // only the first message is stored and shown. Later failures still stop the
                    // workers and throw.
                    connection.sslErrorManager.error = errorBuilder.toString()
                    connection.sslErrorManager.showError()
                }
                // Throwing makes the TLS handshake fail, which is what refuses the connection.
                throw CertificateException(errorBuilder.toString())
            }
        }
    }

    /**
     * Checking certificate validity
     * @param cert certificate
     * @param errorBuilder
     * @param successfullyFlag true = stopConnectTimer + disconnect
     *
     * @return successfullyFlag
     */
    private fun verifyCertificate(cert: X509Certificate, errorBuilder: StringBuilder, successfullyFlag: Boolean): Boolean {
        // Despite its name, true here means an error has already been recorded; every append call
        // sets it to true.
        var successfully = successfullyFlag
        try {
            try {
                // Date problems are caught here so the CN check below still runs, and both kinds
                // can be reported together.
                cert.checkValidity()
            } catch (e: CertificateExpiredException) {
                successfully = append(errorBuilder, successfully, getLoginCertExceptionString(e), theString(R.string.ui_ssl_error_expired))
                FxLog.info(LogSubItem(27, arrayOf(remoteAddr.hostName, remoteAddr.port.toString(), e.message ?: "")),AppComponent.LOGIN,false,connection)
            } catch (e: CertificateNotYetValidException) {
                successfully = append(errorBuilder, successfully, getLoginCertExceptionString(e), theString(R.string.ui_ssl_error_not_yet))
                FxLog.info(LogSubItem(27, arrayOf(remoteAddr.hostName, remoteAddr.port.toString(), e.message ?: "")),AppComponent.LOGIN,false,connection)
            }
            val subjectDN = cert.subjectDN.toString()
            // Issuer CNs are consulted only when no subject CN is accepted. For example, subject
            // CN other.example with host api.example.com fails, but an issuer CN listed in
            // trustedEquals still passes.
            var untrusted = untrustedCNs(findCN(subjectDN))
            if (untrusted) {
                val issuerDN = cert.issuerDN.toString()
                untrusted = untrustedCNs(findCN(issuerDN))
            }
            if (untrusted) {
                successfully = append(errorBuilder, successfully, theString(R.string.log_login_different_addr, subjectDN, remoteAddr.hostName, remoteAddr.port.toString()), theString(R.string.ui_ssl_error_different_host))
                FxLog.info(LogSubItem(28, arrayOf(subjectDN, remoteAddr.hostName, remoteAddr.port.toString())),AppComponent.LOGIN,false,connection)
            }
        } catch (e: Exception) {
        }
        return successfully
    }

    /**
     * Returns true when no CN in the list matches. A CN matches if it equals the host, is a parent
     * domain of it (CN example.com covers host api.example.com through the dot suffix), or fits a
     * trusted prefix, value or suffix. An empty list gives true, so a DN with no CN is untrusted.
     */
    private fun untrustedCNs(arrayOfCNs: ArrayList<String>) =
        arrayOfCNs.all {
            var errorAppended: Boolean
            errorAppended = (it.isNotEmpty() && (remoteAddr.hostName == it || remoteAddr.hostName.endsWith(".$it")))
            errorAppended = errorAppended or startsTrusted(it)
            errorAppended = errorAppended or equalsTrusted(it)
            errorAppended = errorAppended or endsTrusted(it)
            !errorAppended
        }

    /**
     * Blank prefixes are skipped because every string starts with an empty prefix, which would
     * trust any CN.
     */
    private fun startsTrusted(cn: String) =
            cn.isNotNullOrBlank() && trustedStarts.any {
                it.isNotNullOrBlank() && cn.startsWith(it)
            }

    private fun equalsTrusted(cn: String) =
            cn.isNotNullOrBlank() && trustedEquals.any {
                cn == it
            }

    private fun endsTrusted(cn: String) =
            cn.isNotNullOrBlank() && trustedEnds.any {
                it.isNotNullOrBlank() && cn.endsWith(it)
            }

    override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return arrayOf()
    }


    /**
     * Returns every CN value of a DN string, lowercased with the default locale, after numbered
     * forms such as CN1= or CN2 = are folded to cn=. Each value runs from after cn= to the next
     * comma or the end, so "CN=a.example, O=X" gives ["a.example"].
     */
    private fun findCN(subject: String):ArrayList<String> {
        val out = ArrayList<String>()

        val loc = Locale.getDefault()
        val div = subject.lowercase(loc).replace("cn[0-9]*=".toRegex(), "cn=").replace("cn[0-9]* =".toRegex(), "cn=")

        var fromIndex = -1
        var matchedIndex: Int

        // Stores the next cn= position inside the condition and loops until indexOf returns -1.
        // Because fromIndex starts at -1, the first search begins at index 0.
        while ({ fromIndex = div.indexOf("cn=", fromIndex + 1); fromIndex }() != -1) {
            matchedIndex = div.indexOf(",", fromIndex)
            if (matchedIndex == -1)
                matchedIndex = div.length

            out.add(div.substring(fromIndex + 3, matchedIndex))
        }
        return out
    }

    private fun getLoginCertExceptionString(e: CertificateException): String {
        return theString(R.string.log_login_cert_exp, remoteAddr.hostName, remoteAddr.port.toString(), e.message ?: "")
    }

    /**
     * Always returns true to mark that an error now exists. A newline is written first only when
     * an error was already appended, so messages are separated without a leading break.
     */
    private fun append(builder: StringBuilder, successful: Boolean, logString: String?, errorString: String): Boolean {
        if(LOGCAT_OUTPUT_ENABLED) {
            Log.e("TrustManagerErrors", logString ?: "")
        }
        if (successful) {
            builder.append("\n")
        }
        builder.append(errorString)
        return true
    }
}
