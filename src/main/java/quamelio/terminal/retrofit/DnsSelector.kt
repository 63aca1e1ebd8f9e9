package quamelio.terminal.retrofit

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

// Resolves hosts through the system DNS and keeps only IPv4 addresses
class DnsSelector : Dns {

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>()
    }
}
