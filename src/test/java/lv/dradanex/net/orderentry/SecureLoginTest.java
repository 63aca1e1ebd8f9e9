/*
 * Starts its own TradingServer with a PKCS12 key store and logs in through a Client whose
 * connection type is SECURE. trusting builds the client's trust manager from the certificate in
 * that same key store, so the client trusts the certificate the store holds. The login callback
 * must bring back the context that was sent, after which the test disconnects, joins and disposes
 * the client itself.
 */
package lv.dradanex.net.orderentry;

import static org.junit.Assert.assertSame;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lv.dradanex.net.TradingStandIn.Events;
import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import lv.dradanex.net.core.Reason;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.trading.Data;
import stubs.trading.TradingServer;

/**
 * The app's own connection type, TLS (ConnectionType.SECURE on Android), logs in to the stand-in
 * server once its self-signed certificate is trusted, as the user accepts it in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureLoginTest {

    /**
     * One file serves both sides: the server is given it, and trusting reads its certificate.
     */
    final Path keyStore = Paths.get("target/test-keys/trading-server.p12");
    TradingServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsInOverTls() throws Exception {
        server = new TradingServer(Data.load(Paths.get("stubs/data/trading.json")), false, keyStore);
        server.start(0, 0, 0, 0);
        // The order entry port is read from the server once it has started.
        ClientOptions options = new ClientOptions(server.port(TradingServer.ORDER_ENTRY));
        options.connectionType = ConnectionType.SECURE;
        options.serverCertificateName = "";
        // Replaces the default trust with one built from the server's key store.
        options.trustManager = trusting(keyStore);
        options.log.directory = "target/test-logs";

        Events events = new Events();
        Client client = new Client("Secure Test", options);
        client.setListener(new ClientSession() {
            @Override
            public void onConnect(Client session, ConnectClientContext context) {
                events.add("connect", context, null);
            }

            @Override
            public void onLoginReport(Client session, LoginRequestClientContext context, LoginReport message) {
                // Only the context is recorded, because the test needs nothing from the message.
                events.add("login", context, null);
            }
        });
        client.connect(null, "localhost");
        events.await("connect");
        LoginRequest login = new LoginRequest();
        login.setUsername("100001");
        login.setPassword("gross-demo");
        LoginRequestClientContext context = new LoginRequestClientContext();
        client.sendLoginRequest(context, login);
        assertSame(context, events.await("login")[1]);
        client.disconnect(null, Reason.clientRequest("test end"));
        client.join();
        client.dispose();
    }

    /** A trust manager that trusts the certificate in the server's key store. */
    static X509TrustManager trusting(Path keyStore) throws Exception {
        // The server's store is PKCS12 and is opened with the server's key password;
        // try-with-resources closes the file once loading ends.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, TradingServer.KEY_PASSWORD.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store, and a KeyStore must be loaded before any entry
        // can be set.
        trusted.load(null, null);
        // Only the certificate is copied, under the alias it has in the server's store; the
        // private key is not.
        trusted.setCertificateEntry("stand-in", store.getCertificate("stand-in"));
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        // The cast relies on the first manager from a factory of the default algorithm being an
        // X509TrustManager.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }
}
