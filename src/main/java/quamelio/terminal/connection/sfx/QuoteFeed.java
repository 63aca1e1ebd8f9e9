/*
 * Runs one quote-feed session: it builds a Client, connects, logs in, and turns the server's
 * callbacks into app data and app messages. startPeer calls init first so that client_ and its
 * listener exist before the base start runs; connectPeerCore, onConnect and sendLoginRequest then
 * move peerState from CONNECTING to LOGGED_IN. Incoming snapshots become Tick objects, while
 * session, currency and symbol reports update connectionO.cd under the symbols provider's
 * dataMutex. Most requests are handed to queueSendMessage; sendClientMessages does the typed send
 * to the client and reconnects when the client reports a disconnect.
 */
package quamelio.terminal.connection.sfx;

import android.os.Bundle;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import lv.dradanex.net.core.DisconnectedException;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.Reason;
import lv.dradanex.net.core.StringArray;
import lv.dradanex.net.quotefeed.AuthenticationMethod;
import lv.dradanex.net.quotefeed.BarSubscribeReport;
import lv.dradanex.net.quotefeed.BarSubscribeRequestClientContext;
import lv.dradanex.net.quotefeed.BarUnsubscribeReport;
import lv.dradanex.net.quotefeed.BarUnsubscribeRequestClientContext;
import lv.dradanex.net.quotefeed.BarUpdate;
import lv.dradanex.net.quotefeed.BriefSymbolListReport;
import lv.dradanex.net.quotefeed.BriefSymbolListRequestClientContext;
import lv.dradanex.net.quotefeed.Client;
import lv.dradanex.net.quotefeed.ClientContext;
import lv.dradanex.net.quotefeed.ClientListener;
import lv.dradanex.net.quotefeed.CommissionType;
import lv.dradanex.net.quotefeed.ConnectClientContext;
import lv.dradanex.net.quotefeed.Currency;
import lv.dradanex.net.quotefeed.CurrencyArray;
import lv.dradanex.net.quotefeed.CurrencyListReport;
import lv.dradanex.net.quotefeed.CurrencyListRequest;
import lv.dradanex.net.quotefeed.CurrencyListRequestClientContext;
import lv.dradanex.net.quotefeed.CurrencyListRequestType;
import lv.dradanex.net.quotefeed.CurrencyType;
import lv.dradanex.net.quotefeed.CurrencyTypeInfo;
import lv.dradanex.net.quotefeed.CurrencyTypeInfoArray;
import lv.dradanex.net.quotefeed.CurrencyTypeListReport;
import lv.dradanex.net.quotefeed.CurrencyTypeListRequest;
import lv.dradanex.net.quotefeed.CurrencyTypeListRequestClientContext;
import lv.dradanex.net.quotefeed.CurrencyTypeListRequestType;
import lv.dradanex.net.quotefeed.DisconnectClientContext;
import lv.dradanex.net.quotefeed.Info;
import lv.dradanex.net.quotefeed.LoginReject;
import lv.dradanex.net.quotefeed.LoginRejectReason;
import lv.dradanex.net.quotefeed.LoginReport;
import lv.dradanex.net.quotefeed.LoginRequest;
import lv.dradanex.net.quotefeed.LoginRequestClientContext;
import lv.dradanex.net.quotefeed.Logout;
import lv.dradanex.net.quotefeed.LogoutClientContext;
import lv.dradanex.net.quotefeed.LogoutReason;
import lv.dradanex.net.quotefeed.MarginCalcMode;
import lv.dradanex.net.quotefeed.MarketDataCompressionType;
import lv.dradanex.net.quotefeed.MarketDataEntry;
import lv.dradanex.net.quotefeed.MarketDataEntryArray;
import lv.dradanex.net.quotefeed.MarketDataEntryType;
import lv.dradanex.net.quotefeed.MarketDataReport;
import lv.dradanex.net.quotefeed.MarketDataRequest;
import lv.dradanex.net.quotefeed.MarketDataRequestClientContext;
import lv.dradanex.net.quotefeed.MarketDataSnapshot;
import lv.dradanex.net.quotefeed.MarketDataSnapshotArray;
import lv.dradanex.net.quotefeed.MarketDataSnapshotCompressedBlock;
import lv.dradanex.net.quotefeed.MarketDataSubscribeReport;
import lv.dradanex.net.quotefeed.MarketDataSubscribeRequest;
import lv.dradanex.net.quotefeed.MarketDataSubscribeRequestClientContext;
import lv.dradanex.net.quotefeed.MarketDataSymbolEntry;
import lv.dradanex.net.quotefeed.MarketDataSymbolEntryArray;
import lv.dradanex.net.quotefeed.MarketDataUnsubscribeReport;
import lv.dradanex.net.quotefeed.MarketDataUnsubscribeRequest;
import lv.dradanex.net.quotefeed.MarketDataUnsubscribeRequestClientContext;
import lv.dradanex.net.quotefeed.MarketDataUpdate;
import lv.dradanex.net.quotefeed.MarketDataUpdateCompressedBlock;
import lv.dradanex.net.quotefeed.Notification;
import lv.dradanex.net.quotefeed.OffTimeDisabledFeatures;
import lv.dradanex.net.quotefeed.OffTimePeriodListReport;
import lv.dradanex.net.quotefeed.OffTimePeriodListRequestClientContext;
import lv.dradanex.net.quotefeed.ProfitCalcMode;
import lv.dradanex.net.quotefeed.Reject;
import lv.dradanex.net.quotefeed.RejectReason;
import lv.dradanex.net.quotefeed.SecurityListReport;
import lv.dradanex.net.quotefeed.SecurityListRequestClientContext;
import lv.dradanex.net.quotefeed.SlippageType;
import lv.dradanex.net.quotefeed.Symbol;
import lv.dradanex.net.quotefeed.SymbolArray;
import lv.dradanex.net.quotefeed.SymbolDownloadBeginReport;
import lv.dradanex.net.quotefeed.SymbolDownloadEndReport;
import lv.dradanex.net.quotefeed.SymbolDownloadReport;
import lv.dradanex.net.quotefeed.SymbolListReport;
import lv.dradanex.net.quotefeed.SymbolListRequest;
import lv.dradanex.net.quotefeed.SymbolListRequestClientContext;
import lv.dradanex.net.quotefeed.SymbolListRequestType;
import lv.dradanex.net.quotefeed.TradingSessionStatus;
import lv.dradanex.net.quotefeed.TradingSessionStatusGroup;
import lv.dradanex.net.quotefeed.TradingSessionStatusGroupArray;
import lv.dradanex.net.quotefeed.TradingSessionStatusInfo;
import lv.dradanex.net.quotefeed.TradingSessionStatusReport;
import lv.dradanex.net.quotefeed.TradingSessionStatusRequest;
import lv.dradanex.net.quotefeed.TradingSessionStatusRequestClientContext;
import lv.dradanex.net.quotefeed.TradingSessionStatusUpdate;

import org.iq80.snappy.Snappy;

import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.SfxCurrencyList;
import quamelio.terminal.connection.SfxCurrencyTypeList;
import quamelio.terminal.connection.SfxSymbolList;
import quamelio.terminal.connection.SfxTradingSessionStatus;
import quamelio.terminal.connection.classes.PeerState;
import quamelio.terminal.connection.enums.ECurrencyType;
import quamelio.terminal.data.provider.CurrencyTypes;
import quamelio.terminal.data.type.MarketValue;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal.data.type.TradingSession;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal5.data.type.AccountApiType;
import quamelio.terminal5.format.NumericFormatter;
import quamelio.terminal5.helper.BrandKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.tts.data.symbols.SymbolsProvider;

/**
 * init registers this object as the listener of client_, so the on... methods below are where
 * server messages arrive. A report method with an empty body leaves that message type unhandled,
 * and most reject callbacks end in parseReject, which journals the reject without changing the
 * peer state.
 */
public class QuoteFeed extends SfxPeerCore implements ClientListener {

    /**
     * Returned by getDefaultHostPort as this peer's default port.
     */
    public static final int DEFAULT_HOST_PORT = 5041;

    /**
     * Created in init and replaced on every init call, so it stays null until startPeer has run;
     * updateLogMessagesState checks for that. stopPeerCore disposes the client but leaves the
     * field set, so a disposed client must not be reused until init builds a new one.
     */
    public Client client_;

    /**
     * Passes the connection object and an explicit port to the base peer.
     */
    QuoteFeed(ConnectionObject connectionO, int hostPort) throws Exception {
        super(connectionO, hostPort);
    }

    /**
     * Passes only the connection object; choosing the port is left to the base peer.
     */
    QuoteFeed(final ConnectionObject connectionO) throws Exception {
        super(connectionO);
    }

    @Override
    public void startPeer() throws Exception {
        // init must come first so that client_, its options and its listener exist, and so that
        // the state is reset to NONE with started_ cleared, before the base start runs.
        init();
        super.startPeer();
    }

    @Override
    void stopPeerCore() {
        // The state moves to STOPPING, then to DISCONNECTING only when a connection was made; a
        // peer that never connected goes straight to dispose.
        setPeerState(PeerState.STOPPING);
        try {
            if (started_) {
                // started_ is cleared before the disconnect so that a second stop does not
                // disconnect again. join is called after the disconnect and before dispose.
                started_ = false;
                setPeerState(PeerState.DISCONNECTING);
                client_.disconnect(null, Reason.clientRequest("Client stop"));
                client_.join();
            }
            // Disposal happens whether or not a connection was made, so client_ is unusable after
            // this call until startPeer runs init again.
            client_.dispose();
        } finally {
            // interrupt sits in finally so it still runs when disconnect, join or dispose throws.
            interrupt();
        }
    }

    @Override
    void connectPeerCore() throws Exception {
        try {
            // started_ is set only after connect returns; it is the flag that tells stopPeerCore
            // that a disconnect is needed.
            setPeerState(PeerState.CONNECTING);
            client_.connect(null, cfg.address);
            started_ = true;
            setPeerState(PeerState.CONNECTED);
        } catch (Exception ex) {
            setPeerState(PeerState.STARTED);
            throw ex;
        }
    }

    @Override
    void loginPeerCore() throws Exception {
        // The state is copied under stateMutex and acted on after the lock is released, so a
        // change made in between is not seen by this call.
        PeerState st;
        synchronized (stateMutex) {
            st = peerState;
        }
        // CONNECTED or LOG_IN_REJECTED means a link already exists, so only the login is resent.
        // STARTED means there is no link yet, so this connects and leaves the login to doLogin in
        // onConnect. Any other state does nothing.
        if (st == PeerState.CONNECTED || st == PeerState.LOG_IN_REJECTED)
            sendLoginRequest();
        else if (st == PeerState.STARTED)
            connectPeerCore();
    }

    @Override
    public int getPeerID() {
        // This id is the key for cfg.versions in onConnect, it goes into the logon bundle, and it
        // is passed to stopPeers and logDebugDisconnect.
        return SfxHelper.SFX_QUOTE_FEED;
    }

    @Override
    public boolean isDebugLogEnabled() {
        // Fixed to false here, so each isDebugLogEnabled branch in this class (stack traces,
        // reject toasts, the short-list warning) stays off unless a subclass overrides this.
        return false;
    }

    @Override
    public int getDefaultHostPort() {
        return DEFAULT_HOST_PORT;
    }

    private void init() throws Exception {
        // Options are built for this peer's host port; the secure branch adds TLS settings only
        // when cfg.secure is set.
        ClientOptions clientOptions = new ClientOptions(getHostPort());
        if (cfg.secure) {
            clientOptions.connectionType = ConnectionType.SECURE;
            // An empty certificate name is passed, and the trust manager comes from connectionO
            // for this same port.
            clientOptions.serverCertificateName = "";
            clientOptions.keyStore = cfg.keyStore;
            clientOptions.trustManager = connectionO.getTrustManager(getHostPort());
        }
        // Event and state logging are always off. Only message logging follows the debug
        // preference, and updateLogMessagesState can change it later while the client exists.
        clientOptions.heartbeatInterval = 4000;
        clientOptions.log.events = false;
        clientOptions.log.states = false;
        clientOptions.log.messages = DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogQuoteFeed().getValue();
        // The client's connection threads are placed in the shared SFX helper thread group.
        clientOptions.connectionThreadGroup = connectionO.sfx.getSfxHelperGroup();
        client_ = new Client("Quote Feed Peer", clientOptions);
        client_.setListener(this);
        // Resetting started_ and the state here means each startPeer begins from NONE with a fresh
        // client.
        started_ = false;
        setPeerState(PeerState.NONE);
    }

    /**
     * Reapplies the quote-feed debug preference to an existing client; does nothing before init
     * has run.
     */
    public void updateLogMessagesState() {
        if (client_ != null)
            client_.updateLogMessagesState(DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogQuoteFeed().getValue());
    }

    @Override
    public void onSend(Client client, int byteCount) {
    }

    @Override
    public void onReceive(Client client, Message message) {
        // Messages that arrive here are only printed; nothing else is done with them.
        print("onReceive uncaught message: " + message.toString());
    }

    @Override
    public void onConnect(Client session) {
        // The context-free callback is handled exactly like a connect with a null context.
        onConnect(session, null);
    }

    @Override
    public void onConnect(final Client session, final ConnectClientContext clientContext) {
        try {
            // The state becomes CONNECTED before doLogin so the login path sees a connected peer.
            // If doLogin throws, the error is only printed and the version step below still runs.
            setPeerState(PeerState.CONNECTED);
            print("Connected");
            doLogin();
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
        try {
            // Records the server version as major.minor under this peer's id; for example, major 2
            // and minor 7 give "2.7". A failure here is swallowed and does not affect the login.
            cfg.versions.put(getPeerID(), String.format("%s.%s", client_.getServerMajorVersion(), client_.getServerMinorVersion()));
        } catch (Exception ex) {
            if (isDebugLogEnabled()) { ex.printStackTrace(); }
        }
    }

    @Override
    public void onConnectError(final Client session, final Reason reason) {
        // Both connect-error callbacks share parseConnectError; this one has no context.
        parseConnectError(session, null, reason);
    }

    @Override
    public void onConnectError(final Client session, final ConnectClientContext clientContext, final Reason reason) {
        parseConnectError(session, clientContext, reason);
    }

    public void parseConnectError(final Client session, final ConnectClientContext clientContext, final Reason reason) {
        // A peer the connection has already removed (the SSL check stops them all) still reports
        // how its connect ended; once the user has accepted the SSL question that report would
        // count as the server's error, and it would stop the new peer in its place.
        if (!connectionO.sfx.isCurrentPeer(this)) return;
        // The state is set to DISCONNECTED before stopPeers is called with this peer's id, and the
        // error is printed with the reason text.
        setPeerState(PeerState.DISCONNECTED);
        print(String.format("Connect error: %1$s", reason.getText()));
        connectionO.sfx.stopPeers(getPeerID());
        // The bundle is keyed to this client's guid. A null reason text becomes an empty second
        // line under the server address, so the description never contains the word null.
        Bundle bundle = connectionO.getInitBundle(client_.getGuid().toString());
        String text = CommonKt.theString(R.string.log_error_connecting_to, connectionO.getServerAddress() + "\n" + (reason.getText() != null ? reason.getText() : ""));
        bundle.putString("quamelio.terminal.description", text);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TTS_CONNECTION_ERROR.INSTANCE, bundle);
    }

    @Override
    public void onDisconnect(final Client session, final Reason reason) {
        // Both disconnect callbacks share parseDisconnect.
        parseDisconnect(session, null, reason);
    }

    @Override
    public void onDisconnect(final Client session, final DisconnectClientContext clientContext, final Reason reason) {
        parseDisconnect(session, clientContext, reason);
    }

    public void parseDisconnect(final Client session, final DisconnectClientContext clientContext, final Reason reason) {
        try {
            // The state is set to DISCONNECTED first in every branch. A peer that is no longer the
            // connection's quote-feed peer shuts itself down. For the current peer of a non-app
            // connection, MultiConnectionManager decides whether to terminate and clear the
            // connection. The current peer of the app connection only logs the disconnect.
            setPeerState(PeerState.DISCONNECTED);
            if (connectionO.sfx.getQuoteFeedPeer() != this)
                stopPeerCore();
            else if (!connectionO.isAppConnection())
                MultiConnectionManager.INSTANCE.terminateAndClearIfNeeded(connectionO, true);
            else
                connectionO.logDebugDisconnect(getPeerID());
            // The reason is printed after the branch, so an exception inside the branch skips this
            // line and prints the error instead.
            print(String.format("Disconnect: %1$s", reason.getText()));
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
    }

    // Connection login/logout

    private void sendLoginRequest() throws Exception {
        // The state moves to LOGGING_IN before the request is sent. The session id is this
        // client's guid, the same key that the callbacks use for their bundles.
        setPeerState(PeerState.LOGGING_IN);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(cfg.login);
        loginRequest.setDeviceId(CommonKt.getDeviceId());
        loginRequest.setAppId(BrandKt.getTheAppWebApplicationId());
        loginRequest.setSessionId(client_.getGuid().toString());
        // A cabinet account type always uses the access token. Otherwise credentials are used
        // unless a token exists and the password is empty. For example, a token with an empty
        // password sends the token, a password sends credentials, and an empty token with an empty
        // password sends credentials with an empty password.
        if (!AccountApiType.Companion.isCabinet(cfg.accountApiType) && (cfg.accessToken.isEmpty() || !cfg.password.isEmpty())) {
            loginRequest.setPassword(cfg.password);
            loginRequest.setAuthMethod(AuthenticationMethod.CREDENTIALS);
        } else {
            loginRequest.setAccessToken(cfg.accessToken);
            loginRequest.setAuthMethod(AuthenticationMethod.ACCESS_TOKEN);
        }
        // Sent directly through sendClientMessages with no context object, so the client receives
        // a null LoginRequestClientContext.
        sendClientMessages(loginRequest);
    }

    @Override
    public void onLoginReport(final Client session, final LoginRequestClientContext clientContext, final LoginReport message) {
        try {
            // LOGGED_IN is set before the app is told, and the bundle carries this peer's id under
            // connection_peer_id.
            setPeerState(PeerState.LOGGED_IN);
            Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
            bundle.putInt("connection_peer_id", getPeerID());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGON.INSTANCE, bundle);
            print("onLoginReport : " + message);
        } catch (Exception e) {
            if (isDebugLogEnabled()) { e.printStackTrace(); }
        }
    }

    @Override
    public void onLoginReject(final Client session, final LoginRequestClientContext clientContext, final LoginReject message) {
        // LOG_IN_REJECTED lets loginPeerCore resend a login over the same link without
        // reconnecting. A missing reason reaches the app as code -1; otherwise the reason's
        // numeric value goes through SfxHelper.getLoginReasonCode.
        setPeerState(PeerState.LOG_IN_REJECTED);
        print("onLoginReject : " + message);
        try {
            LoginRejectReason reason = message.getReason();
            sendAppLoginRejectMessage(connectionO.getInitBundle(session.getGuid().toString()),
                    message.getText(), reason == null ? -1 :
                            SfxHelper.getLoginReasonCode(reason.toUInt()));
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
    }

	@Override
	public void doTwoFactorLoginResume() { sendTwoFactorLoginResume(); }

	
    @Override
    public void doLogout() {
        // Delegates to sendLogout, which acts only while logged in.
        sendLogout();
    }

    private void sendLogout() {
        // Nothing is sent unless the peer is logged in. The state becomes LOGGING_OUT only after
        // queueSendMessage returns, so a failure to queue leaves the state unchanged.
        if (isLoggedIn()) {
            try {
                Logout logoutRequest = new Logout();
                logoutRequest.setReason(LogoutReason.CLIENT_LOGOUT);
                queueSendMessage(logoutRequest);
                setPeerState(PeerState.LOGGING_OUT);
            } catch (Exception e) {
                print("Error : " + e.getMessage());
            }
        }
    }

    @Override
    public void onLogout(final Client session, final Logout message) {
        // Handled as a logout with no request context.
        onLogout(session, null, message);
    }

    @Override
    public void onLogout(final Client session, final LogoutClientContext clientContext, final Logout message) {
        try {
            // A CLIENT_LOGOUT reply returns the peer to CONNECTED and keeps the link, so
            // loginPeerCore can log in again. Any other reason, including a null one, sets
            // LOGGING_OUT and stops the peer.
            if (message.getReason() == LogoutReason.CLIENT_LOGOUT)
                setPeerState(PeerState.CONNECTED);
            else {
                setPeerState(PeerState.LOGGING_OUT);
                stopPeer();
            }
            // The app is told in both cases. A null reason becomes code -1; otherwise
            // SfxHelper.getLogoutReasonCode maps the reason's numeric value.
            sendAppLogoutMessage(connectionO.getInitBundle(session.getGuid().toString()), message.getText(),
                    message.getReason() == null ? -1 :
                            SfxHelper.getLogoutReasonCode(message.getReason().toUInt()));
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    /**
     * Maps a profit mode to a localized label. Modes outside the five listed fall back to
     * ui_unknown, and a null mode throws NullPointerException from the switch.
     */
    public static String getHumanProfitCalcMode(ProfitCalcMode type) {
        int id = R.string.ui_unknown;
        switch (type) {
            case FOREX:
                id = R.string.fix_forex;
                break;
            case FUTURES:
                id = R.string.fix_futures;
                break;
            case CFD:
                id = R.string.fix_cfd;
                break;
            case CFD_INDEX:
                id = R.string.fix_cfd_index;
                break;
            case CFD_LEVERAGE:
                id = R.string.fix_cfd_leverage;
                break;
        }
        return CommonKt.theString(id);
    }

    /**
     * Same mapping as getHumanProfitCalcMode, applied to margin modes, with the same ui_unknown
     * fallback and the same behaviour on null.
     */
    public static String getHumanMarginCalcMode(MarginCalcMode type) {
        int id = R.string.ui_unknown;
        switch (type) {
            case FOREX:
                id = R.string.fix_forex;
                break;
            case FUTURES:
                id = R.string.fix_futures;
                break;
            case CFD:
                id = R.string.fix_cfd;
                break;
            case CFD_INDEX:
                id = R.string.fix_cfd_index;
                break;
            case CFD_LEVERAGE:
                id = R.string.fix_cfd_leverage;
                break;
        }
        return CommonKt.theString(id);
    }

    @Override
    public void onNotification(final Client session, final Notification message) {
        parseNotification(session, message);
    }

    private void parseNotification(final Client session, final Notification message) {
        try {
            String msgID = message.getId();
            // Severity is passed on as its numeric value; the type code stays -1 for every type
            // except CONFIG_UPDATE.
            int severity = message.getSeverity().toUInt();
            int notificationType = -1;

            switch(message.getType()) {
                // A configuration update makes the connection ask again for currencies and the
                // security list before the notice reaches the app, and it marks the notice with
                // type code 5.
                case CONFIG_UPDATE:
                    connectionO.requestCurrencies();
                    connectionO.requestSecurityList();
                    notificationType = 5;
                    break;
            }

            // The protocol notice is copied into the app's own Notification type and stored in the
            // bundle under its class-name string.
            quamelio.terminal.data.type.Notification notification = new quamelio.terminal.data.type.Notification(msgID, notificationType, severity);
            notification.Text = message.getText();
            Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
            bundle.putSerializable(notification.getClass().toString(), notification);

            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_NOTIFICATION_RECEIVED.INSTANCE, bundle);
        } catch (Exception ex) {
            print("Notification parsing exception: " + ex.getMessage());
        }
    }

    @Override
    public void onMarketDataReport(final Client session, final MarketDataRequestClientContext clientContext,
                                   final MarketDataReport message) {
        try {
            // Snapshots are parsed in order. An exception from one snapshot ends the loop, so
            // later snapshots in the same report are dropped and only the error is printed.
            MarketDataSnapshotArray snapshots = message.snapshots();
            for (int i = 0; i < snapshots.length(); i++) {
                parseMarketDataSnapshot(session, snapshots.item(i));
            }
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
    }

    @Override
    public void onMarketDataSubscribeReport(final Client session,
                                            final MarketDataSubscribeRequestClientContext clientContext, final MarketDataSubscribeReport message) {
        try {
            // Subscribe replies carry snapshots and go through the same path as plain market-data
            // reports, including the same stop-on-first-error loop.
            MarketDataSnapshotArray snapshots = message.snapshots();
            for (int i = 0; i < snapshots.length(); i++) {
                parseMarketDataSnapshot(session, snapshots.item(i));
            }
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
    }

    @Override
    public void onMarketDataUnsubscribeReport(final Client session,
                                              final MarketDataUnsubscribeRequestClientContext clientContext, final MarketDataUnsubscribeReport message) {
    }

    @Override
    public void onMarketDataUpdate(final Client session, final MarketDataUpdate message) {
        try {
            // Each live update carries one snapshot and reaches the app through
            // parseMarketDataSnapshot, just like report snapshots.
            parseMarketDataSnapshot(session, message.snapshot());
        } catch (Exception ex) {
            print("Error : " + ex.getMessage());
        }
    }

    // SNAPPY
    @Override
    public void onMarketDataUpdateCompressedBlock(Client session, MarketDataUpdateCompressedBlock message) {
        try {
            // Only SNAPPY blocks are handled; a block with any other compression type is ignored
            // without a message.
            MarketDataSnapshotCompressedBlock compressedBlock = message.snapshotBlock();
            if(compressedBlock.getCompressionType() == MarketDataCompressionType.SNAPPY){
                MessageData data = message.getData();
                // offset is the position of the block's first item inside the message's raw byte
                // array, and len is the block's length, so the decompressor reads only the
                // compressed slice.
                int offset = data.getArrayItemOffset(compressedBlock.block().getOffset(), 0);

                int len = compressedBlock.block().length();
                byte[] src = message.getData().getData();
                byte[] uncompressed = Snappy.uncompress(src, offset, len);

                // The decompressed bytes are wrapped as a new message and read as a
                // MarketDataUpdate, so from here on the data follows the same path as an
                // uncompressed update.
                MessageData info = new MessageData(uncompressed);
                MarketDataUpdate update = new MarketDataUpdate(Info.MarketDataUpdate, info);
                parseMarketDataSnapshot(session, update.snapshot());
            }
        } catch (Exception ex){
            print("Error : " + ex.getMessage());
        }
    }

    @Override
    public void onMarketDataSubscribeReject(final Client session,
                                            final MarketDataSubscribeRequestClientContext clientContext, final Reject message) {
        // Subscribe, unsubscribe, data, currency, type, session, symbol-list, bar and off-time
        // rejects all go to parseReject, which journals them and leaves the peer state as it is.
        parseReject(session, clientContext, message);
    }

    @Override
    public void onMarketDataUnsubscribeReject(final Client session,
                                              final MarketDataUnsubscribeRequestClientContext clientContext, final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onMarketDataReject(final Client session, final MarketDataRequestClientContext clientContext,
                                   final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onCurrencyListReject(final Client session, final CurrencyListRequestClientContext clientContext,
                                     final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onCurrencyListReport(final Client session, final CurrencyListRequestClientContext clientContext,
                                     final CurrencyListReport message) {
        // The report is handed to connectionO.cd with this client's guid as the session key; the
        // parsing happens there.
        connectionO.cd.parseCurrencyList(session.getGuid().toString(), message);
    }

    @Override
    public void onTradingSessionStatusReject(final Client session,
                                             final TradingSessionStatusRequestClientContext clientContext, final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onTradingSessionStatusReport(final Client session,
                                             final TradingSessionStatusRequestClientContext clientContext,
                                             final TradingSessionStatusReport message) {
        try {
            // Reports and live updates share parseTradingSessionStatusInfo, and each prints its
            // own label if that throws.
            parseTradingSessionStatusInfo(session, message.statusInfo());
        } catch (Exception ex) {
            print("TradingSessionStatusReport parsing exception: " + ex.getMessage());
        }
    }

    @Override
    public void onTradingSessionStatusUpdate(final Client session, final TradingSessionStatusUpdate message) {
        try {
            parseTradingSessionStatusInfo(session, message.statusInfo());
        } catch (Exception ex) {
            print("TradingSessionStatusUpdate parsing exception: " + ex.getMessage());
        }
    }

    private void parseTradingSessionStatusInfo(final Client session, final TradingSessionStatusInfo statusInfo) {
        try {
            // Each call builds a new account-level session from the status, times and platform
            // timezone offset, and stores it in place of the previous one.
            TradingSession tradingSessionAccount = new TradingSession(
                    getSessionStatus(statusInfo.getStatus()),
                    statusInfo.getStartTime(),
                    statusInfo.getEndTime(),
                    statusInfo.getPlatformTimezoneOffset());
            connectionO.cd.getTss().setAccountTradingStatus(tradingSessionAccount);

            TradingSessionStatusGroupArray groups = statusInfo.groups();
            int n = groups.length();
            // Groups are matched by id. A known group is updated in place, so code holding that
            // object sees the new status and times, while an unknown id gets a new entry. The
            // disabled-feature flags are copied in both cases.
            if (n > 0)
                for (int i = 0; i < n; i++) {
                    TradingSessionStatusGroup group = groups.item(i);
                    String id = group.getId();
                    int status = getSessionStatus(group.getStatus());
                    Date startTime = group.getStartTime();
                    Date endTime = group.getEndTime();
                    Date openTime = group.getOpenTime();
                    Date closeTime = group.getCloseTime();

                    OffTimeDisabledFeatures f = group.getDisabledFeatures();

                    TradingSession tradingSession = connectionO.cd.getTss().getGroupTradingStatus(id);
                    if (tradingSession == null) {
                        tradingSession = new TradingSession(id, status, startTime, endTime, openTime, closeTime);
                        connectionO.cd.getTss().setGroupTradingStatus(tradingSession);
                    } else {
                        tradingSession.status = status;
                        tradingSession.startTime = startTime;
                        tradingSession.endTime = endTime;
                        tradingSession.nextOpenTime = openTime;
                        tradingSession.nextCloseTime = closeTime;
                    }
                    tradingSession.isDisabledQuoteHistory = f.getQuoteHistory();
                    tradingSession.isDisabledTrade = f.getTrade();
                    tradingSession.isDisabledFeed = f.getFeed();
                }
            // getCdc is told that session status has arrived only after every group is applied.
            // The app message carries only the account-level session.
            connectionO.cd.getCdc().received(SfxTradingSessionStatus.class);

            Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
            bundle.putSerializable(tradingSessionAccount.getClass().toString(), tradingSessionAccount);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADING_SESSION_STATUS_RECEIVED.INSTANCE, bundle);
        } catch (Exception ex) {
            print("TradingSessionStatusInfo parsing exception: " + ex.getMessage());
        }
    }

    /**
     * Converts the protocol status to the integer codes that TradingSession stores: OPEN gives 2,
     * CLOSE gives 3, and any other value gives 0. A null status throws from the switch.
     */
    private int getSessionStatus(final TradingSessionStatus status) {
        int result = 0;
        switch (status) {
            case OPEN:
                result = 2;
                break;
            case CLOSE:
                result = 3;
                break;
        }
        return result;
    }

    @Override
    public void onCurrencyTypeListReject(final Client session, final CurrencyTypeListRequestClientContext clientContext,
                                         final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onCurrencyTypeListReport(final Client session, final CurrencyTypeListRequestClientContext clientContext,
                                         final CurrencyTypeListReport message) {
        parseCurrencyTypeList(session, message);
    }

    private void parseCurrencyTypeList(final Client session, final CurrencyTypeListReport message) {
        // Holds the symbols provider's dataMutex, the same lock that the currency and symbol
        // parsers take, so these updates do not interleave with them.
        synchronized (connectionO.cd.getSymbolsProvider().dataMutex) {
            try {
                CurrencyTypeInfoArray types = message.currencyTypes();
                CurrencyTypes currencyTypes = connectionO.cd.getCurrencyTypes();
                // The table is cleared before refilling, so each reply replaces the whole set of
                // types. If an item throws midway, the table keeps only the types added so far,
                // and neither the received mark nor the app message is sent.
                currencyTypes.clear();
                for (int i = 0; i < types.length(); i++) {
                    CurrencyTypeInfo type = types.item(i);
                    currencyTypes.add(type.getId(), type.getDescription());
                }
                connectionO.cd.getCdc().received(SfxCurrencyTypeList.class);

                Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
                FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_CURRENCY_TYPE_RECEIVED.INSTANCE, bundle);
            } catch (Exception ex) {
                print("CurrencyTypeList parsing exception: " + ex.getMessage());
            }
        }
    }

    public void parseCurrencyList(final String sessionId, final CurrencyListReport message) {
        // Runs under the same dataMutex as the type and symbol parsers.
        synchronized (connectionO.cd.getSymbolsProvider().dataMutex) {
            try {
                CurrencyArray currencies = message.currencies();
                for (int i = 0; i < currencies.length(); i++) {
                    Currency currency = currencies.item(i);
                    // add returns the app currency for this id with the given precision and sort
                    // order; its other fields are then overwritten from the report.
                    quamelio.terminal.data.type.Currency ttCurrency =
                            connectionO.cd.getCurrencies().add(currency.getId(),
                                    currency.getPrecision(),
                                    currency.getSortOrder());
                    connectionO.cd.getTtAssets().get(currency.getId());
                    ttCurrency.description = currency.getDescription();
                    ttCurrency.tax = TTDecimal.getDecimalOrNull(currency.getTax());

                    ttCurrency.typeID = currency.getTypeId();
                    // The string type id is tried first. If it yields ASSET_UNKNOWN or
                    // ASSET_DEFAULT and the report also carries an enum type, that enum's numeric
                    // value decides instead.
                    ECurrencyType currencyType = ECurrencyType.fromString(ttCurrency.typeID);
                    if (currencyType == ECurrencyType.ASSET_UNKNOWN || currencyType == ECurrencyType.ASSET_DEFAULT) {
                        CurrencyType ctype = currency.getType();
                        if (ctype != null)
                            currencyType = ECurrencyType.fromUInt(ctype.toUInt());
                    }
                    ttCurrency.type = currencyType;
                    // typeExt comes from the currency-type table that parseCurrencyTypeList fills,
                    // so it reflects whatever types are loaded at this moment, and it is then
                    // recorded as a used type.
                    ttCurrency.typeExt = connectionO.cd.getCurrencyTypes().get(ttCurrency.typeID);
                    connectionO.cd.getCurrencyTypes().addUsedType(ttCurrency.typeExt);
                }
                // The received mark and the app message follow only a complete pass; an exception
                // stops both.
                connectionO.cd.getCdc().received(SfxCurrencyList.class);

                Bundle bundle = connectionO.getInitBundle(sessionId);
                FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_CURRENCY_LIST_RECEIVED.INSTANCE, bundle);
            } catch (Exception ex) {
                print("CurrencyList parsing exception: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onSymbolListReject(final Client session, final SymbolListRequestClientContext clientContext,
                                   final Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onSymbolListReport(final Client session, final SymbolListRequestClientContext clientContext,
                                   final SymbolListReport message) {
        // Symbol lists are handed to connectionO.cd with this client's guid as the session key.
        connectionO.cd.parseSecurityList(session.getGuid().toString(), message);
    }

    private void parseSecurityList(final Client session, final SymbolListRequestClientContext clientContext, final SymbolListReport message) {
        // isFullUpdate ends true when a new or renamed symbol was added, unless verifyExisting
        // runs and returns otherwise. It is sent to the app as security_list_modified.
        boolean isFullUpdate = false;
        HashSet<String> symbolIDs = new HashSet<>();
        byte debugMessageLimit = 10;
        SymbolsProvider symbolsProvider = connectionO.cd.getSymbolsProvider();
        synchronized (symbolsProvider.dataMutex) {
            // Only a provider that already holds symbols counts as having finished its first mass
            // download, so a first load never calls verifyExisting.
            int s = symbolsProvider.size();
            boolean isFirstMassDownloadFinished = s > 0;
            try {
                SymbolArray symbolList = message.symbols();
                int n = symbolList.length();

                // Debug-only warning for a list with fewer than ten items.
                if (isDebugLogEnabled() && n < debugMessageLimit)
                    print(String.format(Locale.CANADA, "SecurityList message contains only %d items!", n));

                // An empty list also turns off the verify step, so an empty reply is never
                // compared against the known symbols.
                isFirstMassDownloadFinished = isFirstMassDownloadFinished && (n > 0);

                String[] symbolIDList = new String[n];

                for (int i = 0; i < n; i++) {
                    Symbol symbolInfo = symbolList.item(i);
                    symbolIDList[i] = symbolInfo.getId();

                    String currencyId = symbolInfo.getMarginCurrencyId();
                    String settlCurrencyId = symbolInfo.getProfitCurrencyId();
                    // With account info loaded on a non-cash account, a symbol is skipped entirely
                    // when its id passes isSalesSymbolID and its margin and profit currencies pass
                    // isForex. Such a symbol is not created, not updated and not counted for
                    // verifyExisting.
                    if (connectionO.hasAccountInfo() && !connectionO.isCashAccountType()
                            && (quamelio.terminal.data.type.Symbol.isSalesSymbolID(symbolIDList[i])
                            && quamelio.terminal.data.type.Symbol.isForex(connectionO, currencyId, settlCurrencyId)))
                        continue;

                    // Existing symbols are updated in place. A new symbol, or an existing one
                    // whose setExtendedName reports a change, is marked as changed, and only those
                    // are passed to symbolsProvider.add below.
                    quamelio.terminal.data.type.Symbol symbol = symbolsProvider.getSymbolByID(connectionO.cd,
                            symbolIDList[i], false);
                    boolean isSymbolChanged;
                    if (symbol == null) {
                        symbol = new quamelio.terminal.data.type.Symbol(symbolIDList[i], symbolInfo.getExtendedName());
                        isSymbolChanged = true;
                    } else {
                        isSymbolChanged = symbol.setExtendedName(symbolInfo.getExtendedName());
                    }
                    // Ids are collected for verifyExisting only when the verify step is on;
                    // skipped sales symbols never reach this point.
                    if (isFirstMassDownloadFinished) {
                        symbolIDs.add(symbolIDList[i]);
                    }
                    symbol.description = symbolInfo.getDescription();
                    symbol.ISIN = symbolInfo.getISIN();
                    symbol.precisionCurrency = symbolInfo.getMarginCurrencyPrecision();
                    symbol.precisionSettlCurrency = symbolInfo.getProfitCurrencyPrecision();
                    int symbolPrecision = symbolInfo.getPrecision();
                    TTDecimal roundingLot = TTDecimal.getDecimalOrNull(symbolInfo.getRoundLot());
                    // A round lot of zero falls back to FxAppHelper.DEF_LOT_SIZE, and the
                    // lot-based limits below are recomputed only when the round lot is non-zero.
                    symbol.lotSize = roundingLot.doubleValue() == 0 ? FxAppHelper.DEF_LOT_SIZE : roundingLot;
                    TTDecimal multiplier = TTDecimal.valueOf(NumericFormatter.getMultiplier(symbolPrecision));
                    symbol.minTradeVolQty = TTDecimal.getDecimalOrNull(symbolInfo.getMinTradeVol());
                    symbol.maxTradeVolQty = TTDecimal.getDecimalOrNull(symbolInfo.getMaxTradeVol());
                    symbol.tradeVolStepQty = TTDecimal.getDecimalOrNull(symbolInfo.getTradeVolStep());
                    if (roundingLot.doubleValue() != 0) {
                        // Quantities are converted to lots at 15 decimal places; for example, a
                        // minimum of 1000 with a round lot of 100000 gives 0.01 lots.
                        symbol.minTradeVolLot = symbol.minTradeVolQty.divide(roundingLot, 15);
                        symbol.maxTradeVolLot = symbol.maxTradeVolQty.divide(roundingLot, 15);
                        symbol.tradeVolStepLot = symbol.tradeVolStepQty.divide(roundingLot, 15);
                    }
                    // The smaller of the minimum lot and the lot step sets the display precision.
                    // A value of 0.01 gives log10 -2, so precisionLot is 2. With a lot size of
                    // 100000, 0.01 lots is 1000, which gives log10 3, so precisionQty is 0.
                    symbol.minimalTradeVolume = symbol.minTradeVolLot.compareTo(symbol.tradeVolStepLot) < 0 ? symbol.minTradeVolLot : symbol.tradeVolStepLot;
                    int minLotDigits = (int) Math.round(Math.log10(symbol.minimalTradeVolume.doubleValue()));
                    symbol.precisionLot = minLotDigits < 0 ? -minLotDigits : 0;
                    int step = (int) Math.round(Math.log10(symbol.minimalTradeVolume.multiply(symbol.lotSize).doubleValue()));
                    symbol.precisionQty = step < 0 ? -step : 0;

                    ProfitCalcMode profitCalcMode = symbolInfo.getProfitCalcMode();
                    symbol.profitCalcMode = getHumanProfitCalcMode(profitCalcMode);
                    MarginCalcMode marginCalcMode = symbolInfo.getMarginCalcMode();
                    symbol.marginCalcMode = getHumanMarginCalcMode(marginCalcMode);
                    symbol.marginHedge = TTDecimal.getDecimalOrNull(symbolInfo.getMarginHedge());
                    symbol.marginFactor = TTDecimal.getDecimalOrNull(symbolInfo.getMarginFactor());
                    symbol.colorRef = FxAppHelper.rebuildColor(symbolInfo.getColor());
                    symbol.commission = TTDecimal.getDecimalOrNull(symbolInfo.getCommission());
                    symbol.limitsCommission = TTDecimal.getDecimalOrNull(symbolInfo.getLimitsCommission());
                    CommissionType commType = symbolInfo.getCommissionType();
                    symbol.commType = getHumanCommType(commType);
                    // commType holds a string resource id from getHumanCommType, not text;
                    // percentage commissions also get a % suffix.
                    symbol.commSuffix = commType == CommissionType.PERCENTAGE ? "%" : "";
                    symbol.commChargeType = symbolInfo.getCommissionChargeType().toUInt();
                    symbol.commChargeMethod = symbolInfo.getCommissionChargeMethod();
                    symbol.swapShort = TTDecimal.getDecimalOrNull(symbolInfo.getSwapSizeShort());
                    symbol.swapLong = TTDecimal.getDecimalOrNull(symbolInfo.getSwapSizeLong());
                    symbol.tradeEnabled = symbolInfo.getTradeEnabled();
                    symbol.closeOnly = symbolInfo.getCloseOnly();
                    symbol.longOnly = symbolInfo.getLongOnly();
                    symbol.sortOrder = symbolInfo.getSortOrder();
                    symbol.groupSortOrder = symbolInfo.getSecuritySortOrder();
                    symbol.currencySortOrder = symbolInfo.getMarginCurrencySortOrder();
                    symbol.settlCurrencySortOrder = symbolInfo.getProfitCurrencySortOrder();
                    symbol.swapType = symbolInfo.getSwapType();
                    symbol.tripleSwapDay = symbolInfo.getTripleSwapDay();
                    symbol.securityGroup = symbolInfo.getSecurityDescription();
                    symbol.tssGroupID = symbolInfo.getStatusGroupId();
                    symbol.slippageInPercent = symbolInfo.getSlippageType() == SlippageType.PERCENT;
                    // Percent-type slippage is multiplied by 100 before it is stored, so a default
                    // of 0.005 is stored as 0.5. Point-type slippage is stored as given.
                    double slippageInPoint = symbol.slippageInPercent ? symbolInfo.getDefaultSlippage() * 100.0 : symbolInfo.getDefaultSlippage();
                    symbol.maxSlippage = TTDecimal.getDecimalOrNull(slippageInPoint);
                    symbol.minCommissionCurrencyId = symbolInfo.getMinCommissionCurrencyId();
                    symbol.minCommission = TTDecimal.getDecimalOrZero(symbolInfo.getMinCommission());
                    symbol.stopOrderMarginReduction = TTDecimal.getDecimalOrNull(symbolInfo.getStopOrderMarginReduction());
                    symbol.hiddenLimitOrderMarginReduction = TTDecimal.getDecimalOrNull(symbolInfo.getHiddenLimitOrderMarginReduction());
                    symbol.rebate = TTDecimal.getDecimalOrNull(symbolInfo.getRebate());

                    // initSymbol runs after every field above is set. The currency steps below
                    // read symbol.currencyId and symbol.settlCurrencyId after it has run with the
                    // margin and profit currency ids.
                    symbol.initSymbol(connectionO.cd, currencyId, settlCurrencyId, multiplier, symbolPrecision);

                    // The margin and profit currencies are registered with the precision and sort
                    // order this symbol reports, and the symbol keeps each currency's formatter.
                    quamelio.terminal.data.type.Currency ttCurrency =
                            connectionO.cd.getCurrencies().add(symbol.currencyId, symbol.precisionCurrency,
                                    symbol.currencySortOrder);
                    connectionO.cd.getTtAssets().get(symbol.currencyId);
                    symbol.formatterCurrency = ttCurrency.formatter;

                    ttCurrency = connectionO.cd.getCurrencies().add(symbol.settlCurrencyId, symbol.precisionSettlCurrency,
                            symbol.settlCurrencySortOrder);
                    connectionO.cd.getTtAssets().get(symbol.settlCurrencyId);
                    symbol.formatterSettlCurrency = ttCurrency.formatter;

                    // On a cash account, any existing asset for either currency also gets the
                    // symbol's matching formatter.
                    if (connectionO.isCashAccountType()) {
                        if (connectionO.cd.getTtAssets().get(symbol.currencyId) != null)
                            connectionO.cd.getTtAssets().get(symbol.currencyId).setFormatter(symbol.formatterCurrency);
                        if (connectionO.cd.getTtAssets().get(symbol.settlCurrencyId) != null)
                            connectionO.cd.getTtAssets().get(symbol.settlCurrencyId).setFormatter(symbol.formatterSettlCurrency);
                    }

                    // Only new or renamed symbols are added to the provider; unchanged ones were
                    // already updated in place above.
                    if (isSymbolChanged) {
                        symbolsProvider.add(symbol);
                        isFullUpdate = true;
                    }
                }
                connectionO.cd.getCdc().received(SfxSymbolList.class);

            } catch (Exception ex) {
                print("SecurityList parsing exception: " + ex.getMessage());
            } finally {
                // runs even when parsing failed, so subscriptions stay in sync with the known symbols
                if (isFirstMassDownloadFinished && (symbolIDs.size() > 0)) {
                    // When the verify step runs, its result replaces isFullUpdate, so a true set
                    // by new symbols above can end up false.
                    isFullUpdate = symbolsProvider.verifyExisting(connectionO.cd, symbolIDs);
                }

                // After the verify step, the tick subscription is refreshed, and snapshots are
                // requested for the ids that getUniqueSymbolIDs returns for the provider's full id
                // list.
                symbolsProvider.verifySalesSymbols();
                connectionO.cd.getTickDispatch().updateSubscription();
                String[] fullSymbolIDList = symbolsProvider.getIDs();
                ArrayList<String> lostSymbols = connectionO.cd.getTickDispatch().getUniqueSymbolIDs(fullSymbolIDList);
                connectionO.requestTicksSnapshot(lostSymbols);
            }
        }

        // The app message is sent after the lock is released, whether or not parsing failed.
        Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
        bundle.putBoolean("quamelio.terminal.security_list_modified", isFullUpdate);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECURITY_LIST_RECEIVED.INSTANCE, bundle);
    }

    /**
     * Returns a string resource id, not text; types outside the three listed map to ui_unknown,
     * and a null type throws from the switch.
     */
    public static int getHumanCommType(CommissionType type) {
        int id = R.string.ui_unknown;
        switch (type) {
            case PERCENTAGE:
                id = R.string.ui_commission_type_percent;
                break;
            case MONEY:
                id = R.string.ui_commission_type_money;
                break;
            case POINTS:
                id = R.string.ui_commission_type_perbond;
                break;
        }
        return id;
    }

    private void parseMarketDataSnapshot(final Client session, MarketDataSnapshot marketDataSnapshot) throws Exception {
        String id = marketDataSnapshot.getSymbolId();
        long timestamp = marketDataSnapshot.getOrigTime().getTime();
        // The symbol is looked up by id or created, so a snapshot for an id that is not in the
        // symbol list still has a symbol to carry its rate.
        quamelio.terminal.data.type.Symbol symbol = connectionO.cd.getSymbolByIdOrCreate(id);
        Tick tick = new Tick(id);
        tick.timestamp = timestamp;
        tick.indicative = marketDataSnapshot.getIndicativeTick();

        MarketDataEntryArray tickUpdateDataPoints = marketDataSnapshot.entries();
        // Entries are read in the order sent. The first ASK and the first BID set the top price
        // and volume, and every ASK or BID entry is also kept as a depth level. Entries of other
        // types are ignored.
        for (int i = 0; i < tickUpdateDataPoints.length(); i++) {
            MarketDataEntry tickUpdateDataPoint = tickUpdateDataPoints.item(i);
            TTDecimal rate = TTDecimal.getDecimalOrNull(tickUpdateDataPoint.getPrice());
            TTDecimal amount = TTDecimal.getDecimalOrNull(tickUpdateDataPoint.getSize());
            MarketDataEntryType type = tickUpdateDataPoint.getType();
            MarketValue marketValue = new MarketValue(rate, amount);
            if (type == MarketDataEntryType.ASK) {
                if (tick.ask == null) {
                    tick.ask = rate;
                    tick.askVolume = amount;
                }
                tick.marketAsk.add(marketValue);
            } else if (type == MarketDataEntryType.BID) {
                if (tick.bid == null) {
                    tick.bid = rate;
                    tick.bidVolume = amount;
                }
                tick.marketBid.add(marketValue);
            }
        }

        // With more than one level, the top price is compared with the last level. Bids 1.1000,
        // 1.0998, 1.1002 leave the bid at 1.1002, because 1.1000 is below it. Asks 1.1005, 1.1007,
        // 1.1003 leave the ask at 1.1003.
        if (tick.marketBid.size() > 1 && tick.bid != null) {
            TTDecimal smallestBid = tick.marketBid.get(tick.marketBid.size() - 1).rate;
            if (tick.bid.compareTo(smallestBid) < 0)
                tick.bid = smallestBid;
        }
        if (tick.marketAsk.size() > 1 && tick.ask != null) {
            TTDecimal biggestAsk = tick.marketAsk.get(tick.marketAsk.size() - 1).rate;
            if (tick.ask.compareTo(biggestAsk) > 0)
                tick.ask = biggestAsk;
        }
        // The rate is applied to the symbol before the tick is dispatched, and the tick goes
        // through connectionO.handleMessage instead of straight to the app.
        symbol.setSymbolRate(tick);

        Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
        bundle.putSerializable(tick.getClass().toString(), tick);
        connectionO.handleMessage(AppMessages.MSG_TICK_RECEIVED.INSTANCE.getId(), bundle);
    }

    @Override
    public void onBarSubscribeReport(Client session, BarSubscribeRequestClientContext clientContext, BarSubscribeReport message) {
    }

    @Override
    public void onBarSubscribeReject(Client session, BarSubscribeRequestClientContext clientContext, Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onBarUnsubscribeReport(Client session, BarUnsubscribeRequestClientContext clientContext, BarUnsubscribeReport message) {
    }

    @Override
    public void onBarUnsubscribeReject(Client session, BarUnsubscribeRequestClientContext clientContext, Reject message) {
        parseReject(session, clientContext, message);
    }

    @Override
    public void onBarUpdate(Client session, BarUpdate message) {
    }

    /**
     * Off-time period rejects are journaled, but the period list itself is ignored.
     */
    @Override public void onOffTimePeriodListReject(Client session, OffTimePeriodListRequestClientContext clientContext, Reject message) {
        parseReject(session, clientContext, message);
    }
    @Override  public void onOffTimePeriodListReport(Client session, OffTimePeriodListRequestClientContext clientContext, OffTimePeriodListReport message) {
    }

    /**
     * Rejects and reports for brief symbol lists, security lists and symbol downloads are all
     * ignored, and these rejects are not journaled.
     */
    @Override public void onBriefSymbolListReject(Client session, BriefSymbolListRequestClientContext clientContext, Reject message) {
    }
    @Override  public void onBriefSymbolListReport(Client session, BriefSymbolListRequestClientContext clientContext, BriefSymbolListReport message) {
    }

    @Override public void onSecurityListReject(Client session, SecurityListRequestClientContext clientContext, Reject message) {
    }
    @Override  public void onSecurityListReport(Client session, SecurityListRequestClientContext clientContext, SecurityListReport message) {
    }

    @Override public void onSymbolDownloadReject(Client session, SymbolListRequestClientContext clientContext, Reject message) {
    }
    @Override  public void onSymbolDownloadBeginReport(Client session, SymbolListRequestClientContext clientContext, SymbolDownloadBeginReport message) {
    }
    @Override  public void onSymbolDownloadReport(Client session, SymbolListRequestClientContext clientContext, SymbolDownloadReport message) {
    }
    @Override  public void onSymbolDownloadEndReport(Client session, SymbolListRequestClientContext clientContext, SymbolDownloadEndReport message) {
    }


    // Error process section

    private void parseReject(final Client session, final ClientContext clientContext, final Reject message) {
        // Builds a plain log line and a journal entry. The journal entry is written on every call,
        // while the log line is shown as a toast only in debug mode. Any exception is swallowed.
        try {
            if (isDebugLogEnabled()) connectionO.logw(message.toString());
            RejectReason rawReason = message.getReason();

            // The log line reads Request:<request id>:<localized reason>:<text>.
            String sLog = "Request:" + message.getRequestId() + ":" + getHumanReason(rawReason) + ":" + message.getText();

            // The journal entry has four parts: a Request label, the request id, the reason's
            // journal code from getHumanReasonTypeJournal, and the reject text.
            LogSubItem j = new LogSubItem(new LogSubItem[]{
                    new LogSubItem(129, new LogSubItem[]{new LogSubItem("Request", "Request")}),
                    new LogSubItem(129, new LogSubItem[]{new LogSubItem(message.getRequestId(), message.getRequestId())}),
                    new LogSubItem(129, new LogSubItem[]{new LogSubItem(getHumanReasonTypeJournal(rawReason))}),
                    new LogSubItem(message.getText(), message.getText()),
            });

            connectionO.fxLogw(j, false);

            if (isDebugLogEnabled())
                CommonKt.showToast(sLog, 1);

        } catch (Exception e) {
            if (isDebugLogEnabled()) { e.printStackTrace(); }
        }
    }

    /**
     * Fixed English text for a reject reason; OTHER and any unlisted reason give the same text.
     */
    private String getHumanReasonRaw(RejectReason reason) {
        String ret;
        switch (reason) {
            case INTERNAL_SERVER_ERROR: ret = "Server Error"; break;
            case THROTTLING_LIMITS: ret = "Throttling limits"; break;
            case OTHER:
            default: ret = "Other Reject Reason"; break;
        }
        return ret;
    }

    /**
     * Localized reject reason; OTHER has its own text, and any other unlisted reason shows
     * ui_unknown.
     */
    private String getHumanReason(RejectReason reason) {
        int id;
        switch (reason) {
            case INTERNAL_SERVER_ERROR: id = R.string.msg_reject_reason_internal_server_error; break;
            case THROTTLING_LIMITS: id = R.string.msg_reason_throttling_limits; break;
            case OTHER: id = R.string.msg_reject_other; break;
            default: id = R.string.ui_unknown; break;
        }
        return CommonKt.theString(id);
    }

    /**
     * Journal code for a reject reason, used by parseReject; unlisted reasons get 130.
     */
    private int getHumanReasonTypeJournal(RejectReason reason) {
        int ret;
        switch (reason) {
            case INTERNAL_SERVER_ERROR: ret = 132; break;
            case THROTTLING_LIMITS: ret = 133; break;
            case OTHER: ret = 134; break;
            default: ret = 130; break;
        }
        return ret;
    }

    // Requests

    @Override
    boolean sendClientMessages(final Object... messages) {
        // Walks the arguments in order. An object that is not a known request is held as the
        // context for the next request, and the context is passed only when its type matches that
        // request. For example, (ctx, symbolListRequest) sends the list request with ctx if ctx is
        // a SymbolListRequestClientContext, and with null otherwise.
        boolean result = true;
        Object context = null;
        for (Object message : messages) {
            try {
                if (message instanceof LoginRequest) {
                    client_.sendLoginRequest((LoginRequestClientContext) (context instanceof LoginRequestClientContext ? context : null), (LoginRequest) message);
                } else if (message instanceof Logout) {
                    client_.sendLogout((LogoutClientContext) (context instanceof LogoutClientContext ? context : null), (Logout) message);
                } else if (message instanceof SymbolListRequest) {
                    client_.sendSymbolListRequest((SymbolListRequestClientContext) (context instanceof SymbolListRequestClientContext ? context : null), (SymbolListRequest) message);
                } else if (message instanceof CurrencyListRequest) {
                    client_.sendCurrencyListRequest((CurrencyListRequestClientContext) (context instanceof CurrencyListRequestClientContext ? context : null), (CurrencyListRequest) message);
                } else if (message instanceof TradingSessionStatusRequest) {
                    client_.sendTradingSessionStatusRequest((TradingSessionStatusRequestClientContext) (context instanceof TradingSessionStatusRequestClientContext ? context : null), (TradingSessionStatusRequest) message);
                } else if (message instanceof MarketDataRequest) {
                    client_.sendMarketDataRequest((MarketDataRequestClientContext) (context instanceof MarketDataRequestClientContext ? context : null), (MarketDataRequest) message);
                } else if (message instanceof MarketDataSubscribeRequest) {
                    client_.sendMarketDataSubscribeRequest((MarketDataSubscribeRequestClientContext) (context instanceof MarketDataSubscribeRequestClientContext ? context : null), (MarketDataSubscribeRequest) message);
                } else if (message instanceof MarketDataUnsubscribeRequest) {
                    client_.sendMarketDataUnsubscribeRequest((MarketDataUnsubscribeRequestClientContext) (context instanceof MarketDataUnsubscribeRequestClientContext ? context : null), (MarketDataUnsubscribeRequest) message);
                } else if (message instanceof CurrencyTypeListRequest) {
                    client_.sendCurrencyTypeListRequest((CurrencyTypeListRequestClientContext) (context instanceof CurrencyTypeListRequestClientContext ? context : null), (CurrencyTypeListRequest) message);
                } else {
                    // any other object is taken as the context for the next request
                    context = message;
                    continue;
                }
                // After a successful send the context is cleared, so a context applies to one
                // request only.
                context = null;
                continue;
            } catch (DisconnectedException e) {
                // A disconnected client triggers one reconnect attempt. If that fails, the peer is
                // stopped and connectionO.gotoOnline is called; the failing message itself is not
                // resent.
                if (isDebugLogEnabled()) { e.printStackTrace(); }
                try {
                    connectPeerCore();
                } catch (Exception ee) {
                    if (isDebugLogEnabled()) { ee.printStackTrace(); }
                    stopPeerCore();
                    connectionO.gotoOnline();
                }

            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
            // Any failed message makes the result false, but the remaining messages are still
            // tried.
            result = false;
        }
        return result;
    }

	@Override
	public void doTwoFactorLoginRequest(String resume) { sendTwoFactorLogin(resume); }

    private void sendTwoFactorLogin(String resume) {
    }
	
    private void sendTwoFactorLoginResume() {
    }

    public boolean doTradingSessionStatusRequest() {
        // Returns true whenever the peer is logged in, even if building or queueing the request
        // then fails, because sendTradingSessionStatusRequest swallows its own errors.
        if (isLoggedIn()) {
            sendTradingSessionStatusRequest();
            return true;
        } else
            return false;
    }

    private void sendTradingSessionStatusRequest() {
        try {
            TradingSessionStatusRequest request = new TradingSessionStatusRequest();
            // Each request gets a new id from SfxHelper.getRequestID.
            request.setId(SfxHelper.getRequestID());

            queueSendMessage(request);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    public boolean doCurrencyTypeListRequest() {
        // Same contract as doTradingSessionStatusRequest: true means the peer is logged in, not
        // that the request was queued.
        if (isLoggedIn()) {
            sendCurrencyTypeListRequest();
            return true;
        }
        return false;
    }

    private void sendCurrencyTypeListRequest() {
        try {
            CurrencyTypeListRequest request = new CurrencyTypeListRequest();
            request.setId(SfxHelper.getRequestID());
            // Asks for every currency type; the reply is handled in parseCurrencyTypeList.
            request.setType(CurrencyTypeListRequestType.ALL);
            queueSendMessage(request);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    public boolean doCurrencyListRequest() {
        // Same contract as doTradingSessionStatusRequest: true means the peer is logged in, not
        // that the request was queued.
        if (isLoggedIn()) {
            sendCurrencyListRequest();
            return true;
        }
        return false;
    }

    private void sendCurrencyListRequest() {
        try {
            CurrencyListRequest request = new CurrencyListRequest();
            request.setId(SfxHelper.getRequestID());
            // Asks for every currency.
            request.setType(CurrencyListRequestType.ALL);
            queueSendMessage(request);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    public boolean doSymbolListRequest() {
        // Same contract as doTradingSessionStatusRequest: true means the peer is logged in, not
        // that the request was queued.
        if (isLoggedIn()) {
            sendSymbolListRequest();
            return true;
        }
        return false;
    }

    private void sendSymbolListRequest() {
        try {
            SymbolListRequest request = new SymbolListRequest();
            request.setId(SfxHelper.getRequestID());
            // Asks for every symbol.
            request.setType(SymbolListRequestType.ALL);
            queueSendMessage(request);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    public void requestTicksSnapshot(final String[] lostSymbols) {
        // Snapshot requests without a depth use a market depth of 1.
        doMarketDataSnapshot(lostSymbols, 1);
    }

    public void requestTicksSnapshot(final String[] lostSymbols, int marketDepth) {
        doMarketDataSnapshot(lostSymbols, marketDepth);
    }

    public void requestTicksSnapshot(final ArrayList<String> lostSymbols) {
        doMarketDataSnapshot(lostSymbols, 1);
    }

    public void requestTicksSnapshot(final ArrayList<String> lostSymbols, int marketDepth) {
        doMarketDataSnapshot(lostSymbols, marketDepth);
    }

    public void subscribeTicks(final String[] subscribeList, int marketDepth) {
        // Subscribes the listed symbols at the given depth. Nothing is sent when the peer is
        // logged out or the list is null or empty.
        doMarketDataSubscription(subscribeList, marketDepth);
    }

    public void unsubscribeTicks(final String[] unsubscribeList) {
        // Nothing is sent when the peer is logged out or the list is null or empty.
        doMarketDataUnsubscription(unsubscribeList);
    }

    private void doMarketDataSnapshot(final ArrayList<String> symbols, int marketDepth) {
        // No request is sent unless the peer is logged in and the list is non-null and non-empty.
        // marketDepth is narrowed to short, so 40000 would become -25536.
        if (isLoggedIn() && (symbols != null) && (symbols.size() > 0)) {
            try {
                MarketDataRequest samRequest = new MarketDataRequest();
                // reset is called before the id and the symbol entries are set.
                samRequest.reset();
                samRequest.setId(SfxHelper.getRequestID());
                MarketDataSymbolEntryArray symbolArray = samRequest.symbolEntries();
                fillSymbolEntries(symbolArray, symbols, (short) marketDepth);
                queueSendMessage(samRequest);
            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
        }
    }

    private void doMarketDataSnapshot(final String[] symbols, int marketDepth) {
        // Array form of the snapshot request, with the same guards and the same narrowing of the
        // depth to short.
        if (isLoggedIn() && (symbols != null) && (symbols.length > 0))
            try {
                MarketDataRequest samRequest = new MarketDataRequest();
                samRequest.reset();
                samRequest.setId(SfxHelper.getRequestID());
                MarketDataSymbolEntryArray symbolArray = samRequest.symbolEntries();
                fillSymbolEntries(symbolArray, symbols, (short) marketDepth);
                queueSendMessage(samRequest);
            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
    }

    private void doMarketDataSubscription(final ArrayList<String> symbols, int marketDepth) {
        // List form of a subscribe request, with the same guards as the snapshot request; every
        // symbol gets the same depth.
        if (isLoggedIn() && (symbols != null) && (symbols.size() > 0)) {
            try {
                MarketDataSubscribeRequest sdsRequest = new MarketDataSubscribeRequest();
                sdsRequest.reset();
                sdsRequest.setId(SfxHelper.getRequestID());
                MarketDataSymbolEntryArray symbolArray = sdsRequest.symbolEntries();
                fillSymbolEntries(symbolArray, symbols, (short) marketDepth);
                queueSendMessage(sdsRequest);
            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
        }
    }

    private void doMarketDataSubscription(final String[] symbols, int marketDepth) {
        // Array form of the subscribe request used by subscribeTicks; errors are swallowed, and
        // they are printed only in debug mode.
        if (isLoggedIn() && (symbols != null) && (symbols.length > 0))
            try {
                MarketDataSubscribeRequest sdsRequest = new MarketDataSubscribeRequest();
                sdsRequest.reset();
                sdsRequest.setId(SfxHelper.getRequestID());
                MarketDataSymbolEntryArray symbolArray = sdsRequest.symbolEntries();
                fillSymbolEntries(symbolArray, symbols, (short) marketDepth);
                queueSendMessage(sdsRequest);
            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
    }

    private void doMarketDataUnsubscription(final String[] symbols) {
        if (isLoggedIn() && (symbols != null) && (symbols.length > 0)) {
            try {

                // An unsubscribe names only the symbols, with no depth; the string array is sized
                // to the input before it is filled in order.
                int symbolCount = symbols.length;
                MarketDataUnsubscribeRequest sduRequest = new MarketDataUnsubscribeRequest();
                sduRequest.reset();
                sduRequest.setId(SfxHelper.getRequestID());
                StringArray symbolArray = sduRequest.symbolIds();
                symbolArray.resize(symbolCount);
                for (int i = 0; i < symbolCount; i++) {
                    symbolArray.setItem(i, symbols[i]);
                }
                queueSendMessage(sduRequest);
            } catch (Exception e) {
                if (isDebugLogEnabled()) { e.printStackTrace(); }
            }
        }
    }

    

    private void fillSymbolEntries(MarketDataSymbolEntryArray symbolEntries, ArrayList<String> symbolIDs, final short marketDepth) throws Exception {
        // Sizes the entry array to the id count and then fills each slot, so entries follow the
        // input order and all share one depth.
        int count = symbolIDs.size();
        symbolEntries.resize(count);
        for (int i = 0; i < count; i++) {
            MarketDataSymbolEntry symbolEntry = symbolEntries.item(i);
            symbolEntry.setId(symbolIDs.get(i));
            symbolEntry.setMarketDepth(marketDepth);
        }
    }

    private void fillSymbolEntries(MarketDataSymbolEntryArray symbolEntries, final String[] symbolIDs, final short marketDepth) throws Exception {
        // Array form of fillSymbolEntries, with the same sizing and the same order.
        int count = symbolIDs.length;
        symbolEntries.resize(count);
        for (int i = 0; i < count; i++) {
            MarketDataSymbolEntry symbolEntry = symbolEntries.item(i);
            symbolEntry.setId(symbolIDs[i]);
            symbolEntry.setMarketDepth(marketDepth);
        }
    }
}
