/*
 * Runs the trading side of one server connection: it builds an order-entry Client, acts as that
 * client's listener, and turns the server's messages into app data and app messages. startPeer
 * calls init to create the client, connectPeerCore connects it, onConnect starts the login, and
 * the login, two-factor and logout handlers move peerState through its stages. The do...Request
 * methods build protocol requests and pass them to queueSendMessage, or for the login straight to
 * sendClientMessages, which routes each one to the matching Client send call. Incoming reports go
 * through parse methods that fill app-side objects, update the connection's stored data on
 * connectionO and post a message to the app with a bundle keyed by the client GUID.
 */
package quamelio.terminal.connection.sfx;

import android.os.Bundle;
import android.widget.Toast;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import kotlin.Pair;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import lv.dradanex.net.core.DisconnectedException;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;
import lv.dradanex.net.core.StringArray;
import lv.dradanex.net.orderentry.AccountFlags;
import lv.dradanex.net.orderentry.AccountInfo;
import lv.dradanex.net.orderentry.AccountInfoReport;
import lv.dradanex.net.orderentry.AccountInfoRequest;
import lv.dradanex.net.orderentry.AccountInfoRequestClientContext;
import lv.dradanex.net.orderentry.AccountInfoUpdate;
import lv.dradanex.net.orderentry.Asset;
import lv.dradanex.net.orderentry.AssetArray;
import lv.dradanex.net.orderentry.AssetNull;
import lv.dradanex.net.orderentry.AuthenticationMethod;
import lv.dradanex.net.orderentry.BalanceNull;
import lv.dradanex.net.orderentry.BalanceUpdate;
import lv.dradanex.net.orderentry.Client;
import lv.dradanex.net.orderentry.ClientContext;
import lv.dradanex.net.orderentry.ClientListener;
import lv.dradanex.net.orderentry.ClosePositionByRequestClientContext;
import lv.dradanex.net.orderentry.ClosePositionRequest;
import lv.dradanex.net.orderentry.ClosePositionRequestClientContext;
import lv.dradanex.net.orderentry.ClosePositionRequestType;
import lv.dradanex.net.orderentry.ConditionalOrderFlags;
import lv.dradanex.net.orderentry.ConnectClientContext;
import lv.dradanex.net.orderentry.ContingentOrderTriggerType;
import lv.dradanex.net.orderentry.DisconnectClientContext;
import lv.dradanex.net.orderentry.Dividend;
import lv.dradanex.net.orderentry.DividendArray;
import lv.dradanex.net.orderentry.DividendListReport;
import lv.dradanex.net.orderentry.DividendListRequest;
import lv.dradanex.net.orderentry.DividendListRequestClientContext;
import lv.dradanex.net.orderentry.ExecutionReport;
import lv.dradanex.net.orderentry.LoginReject;
import lv.dradanex.net.orderentry.LoginReport;
import lv.dradanex.net.orderentry.LoginRequest;
import lv.dradanex.net.orderentry.LoginRequestClientContext;
import lv.dradanex.net.orderentry.Logout;
import lv.dradanex.net.orderentry.LogoutClientContext;
import lv.dradanex.net.orderentry.LogoutReason;
import lv.dradanex.net.orderentry.MarginLevelStates;
import lv.dradanex.net.orderentry.MergerAndAcquisition;
import lv.dradanex.net.orderentry.MergerAndAcquisitionArray;
import lv.dradanex.net.orderentry.MergerAndAcquisitionListReport;
import lv.dradanex.net.orderentry.MergerAndAcquisitionListRequest;
import lv.dradanex.net.orderentry.MergerAndAcquisitionListRequestClientContext;
import lv.dradanex.net.orderentry.NewOrderSingle;
import lv.dradanex.net.orderentry.NewOrderSingleClientContext;
import lv.dradanex.net.orderentry.NewOrderSingleGroup;
import lv.dradanex.net.orderentry.Notification;
import lv.dradanex.net.orderentry.OffTimeDisabledFeatures;
import lv.dradanex.net.orderentry.OpenOcoOrdersRequest;
import lv.dradanex.net.orderentry.OpenOcoOrdersRequestClientContext;
import lv.dradanex.net.orderentry.OrderCancelReplaceRequest;
import lv.dradanex.net.orderentry.OrderCancelReplaceRequestClientContext;
import lv.dradanex.net.orderentry.OrderCancelRequest;
import lv.dradanex.net.orderentry.OrderCancelRequestClientContext;
import lv.dradanex.net.orderentry.OrderCommissionFlags;
import lv.dradanex.net.orderentry.OrderFlags;
import lv.dradanex.net.orderentry.OrderMassStatusBeginReport;
import lv.dradanex.net.orderentry.OrderMassStatusCancelReport;
import lv.dradanex.net.orderentry.OrderMassStatusCancelRequest;
import lv.dradanex.net.orderentry.OrderMassStatusCancelRequestClientContext;
import lv.dradanex.net.orderentry.OrderMassStatusEndReport;
import lv.dradanex.net.orderentry.OrderMassStatusReport;
import lv.dradanex.net.orderentry.OrderMassStatusRequest;
import lv.dradanex.net.orderentry.OrderMassStatusRequestClientContext;
import lv.dradanex.net.orderentry.OrderMassStatusRequestType;
import lv.dradanex.net.orderentry.OrderSide;
import lv.dradanex.net.orderentry.OrderTimeInForce;
import lv.dradanex.net.orderentry.OrderType;
import lv.dradanex.net.orderentry.OverdraftNull;
import lv.dradanex.net.orderentry.PosType;
import lv.dradanex.net.orderentry.Position;
import lv.dradanex.net.orderentry.PositionArray;
import lv.dradanex.net.orderentry.PositionListReport;
import lv.dradanex.net.orderentry.PositionListRequest;
import lv.dradanex.net.orderentry.PositionListRequestClientContext;
import lv.dradanex.net.orderentry.PositionListRequestType;
import lv.dradanex.net.orderentry.PositionReport;
import lv.dradanex.net.orderentry.Properties;
import lv.dradanex.net.orderentry.PropertiesArray;
import lv.dradanex.net.orderentry.Reject;
import lv.dradanex.net.orderentry.RejectReason;
import lv.dradanex.net.orderentry.Split;
import lv.dradanex.net.orderentry.SplitArray;
import lv.dradanex.net.orderentry.SplitListReport;
import lv.dradanex.net.orderentry.SplitListRequest;
import lv.dradanex.net.orderentry.SplitListRequestClientContext;
import lv.dradanex.net.orderentry.TradeServerFixApi;
import lv.dradanex.net.orderentry.TradeServerInfoReport;
import lv.dradanex.net.orderentry.TradeServerInfoRequest;
import lv.dradanex.net.orderentry.TradeServerInfoRequestClientContext;
import lv.dradanex.net.orderentry.TradeServerRestApi;
import lv.dradanex.net.orderentry.TradeServerWsApi;
import lv.dradanex.net.orderentry.TradingSessionStatus;
import lv.dradanex.net.orderentry.TradingSessionStatusGroup;
import lv.dradanex.net.orderentry.TradingSessionStatusGroupArray;
import lv.dradanex.net.orderentry.TradingSessionStatusInfo;
import lv.dradanex.net.orderentry.TradingSessionStatusReport;
import lv.dradanex.net.orderentry.TradingSessionStatusRequest;
import lv.dradanex.net.orderentry.TradingSessionStatusRequestClientContext;
import lv.dradanex.net.orderentry.TradingSessionStatusUpdate;
import lv.dradanex.net.orderentry.TwoFactorLogin;
import lv.dradanex.net.orderentry.TwoFactorLoginResponseClientContext;
import lv.dradanex.net.orderentry.TwoFactorLoginResumeClientContext;
import lv.dradanex.net.orderentry.TwoFactorReason;
import lv.dradanex.net.orderentry.TwoFactorReject;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.SfxAccountInfo;
import quamelio.terminal.connection.SfxDividends;
import quamelio.terminal.connection.SfxMergeAndAcquisition;
import quamelio.terminal.connection.SfxOrdersAndPositions;
import quamelio.terminal.connection.SfxSplits;
import quamelio.terminal.connection.SfxTradeServerInfo;
import quamelio.terminal.connection.classes.LogonAuth;
import quamelio.terminal.connection.classes.PeerState;
import quamelio.terminal.connection.classes.TradeOrderRequest;
import quamelio.terminal.connection.enums.EExecutionRejectReason;
import quamelio.terminal.connection.enums.EExecutionType;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.EOrderStatus;
import quamelio.terminal.connection.enums.EOrderType;
import quamelio.terminal.connection.enums.ETimeInForce;
import quamelio.terminal.data.provider.TTAssets;
import quamelio.terminal.data.type.Strategy;
import quamelio.terminal.data.type.TradingSession;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.log.FxLog;
import quamelio.terminal.notifications.toast.ToastProvider;
import quamelio.terminal5.data.type.AccountApiType;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.BrandKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.StringsExtKt;
import quamelio.terminal5.manager.TTAccounts;
import quamelio.terminal5.manager.TTServers;

/**
 * Acts as its own Client's listener, so every server callback below arrives on this object;
 * peerState, stateMutex, started_, cfg and connectionO are inherited from SfxPeerCore and shared
 * with its lifecycle code.
 */
public class Trading extends SfxPeerCore implements ClientListener {
    public static final int DEFAULT_HOST_PORT = 5043;
    /**
     * Created anew by each init call, so every startPeer replaces it; the connect, disconnect,
     * join and dispose calls and all sends in sendClientMessages go through this field.
     */
    public Client client_;

    Trading(ConnectionObject connection, int hostIndex) throws Exception {
        super(connection, hostIndex);
    }

    Trading(ConnectionObject connection) throws Exception {
        super(connection);
    }

    @Override
    public boolean isDebugLogEnabled() {
        return cfg.debug;
    }

    @Override
    public void startPeer() throws Exception {
        // init runs before the base start so that a new client_, with this object as listener, is
        // in place before the base start runs.
        this.init();
        super.startPeer();
    }

    private void init() throws Exception{
        ClientOptions options = new ClientOptions(getHostPort());
        // A secure connection uses the configured key store and the trust manager that connectionO
        // returns for this host port.
        if (cfg.secure) {
            options.connectionType = ConnectionType.SECURE;
            options.serverCertificateName = "";
            options.keyStore = cfg.keyStore;
            options.trustManager = connectionO.getTrustManager(getHostPort());
        }
        options.heartbeatInterval = 4000; // 4 sec.
        options.log.events = false;
        options.log.states = false;
        // Message logging follows the debug preference at creation time; updateLogMessagesState
        // pushes later changes to the live client.
        options.log.messages = DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogTrading().getValue();
        options.connectionThreadGroup = connectionO.sfx.getSfxHelperGroup();
        client_ = new Client("Trading Peer", options);
        client_.setListener(this);
        // A new client is not connected yet, so started_ is cleared and the state reset;
        // stopPeerCore relies on started_ to decide whether a disconnect is needed.
        started_ = false;
        setPeerState(PeerState.NONE);
    }

    public void updateLogMessagesState(){
        // Does nothing before init has created a client.
        if(client_!=null)
            client_.updateLogMessagesState(DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogTrading().getValue());
    }

    @Override
    protected void connectPeerCore() throws Exception {
        try {
            // started_ turns true only after connect returns. If connect throws, the state falls
            // back to STARTED, which loginPeerCore treats as a reason to connect again, and the
            // exception goes on to the caller.
            setPeerState(PeerState.CONNECTING);
            client_.connect(null, cfg.address);
            started_ = true;
            setPeerState(PeerState.CONNECTED);
        } catch (Exception e) {
            setPeerState(PeerState.STARTED);
            throw e;
        }
    }

    @Override
    void stopPeerCore() {
        // Disconnect and join run only while started_ is set, and clearing it first makes a second
        // stop skip them; dispose runs on every call, and interrupt runs even when one of these
        // calls throws.
        setPeerState(PeerState.STOPPING);
        try {
            if (started_) {
                started_ = false;
                setPeerState(PeerState.DISCONNECTING);
                client_.disconnect(null, Reason.clientRequest("Client stop"));
                client_.join();
            }
            client_.dispose();
        } finally {
            interrupt();
        }
    }

    @Override
    public void onConnect(Client session) {
        // The callback without a context is handled like the one with a context, passing null.
        onConnect(session, null);
    }

    @Override
    public void onConnect(Client session, ConnectClientContext clContext) {
        try {
            // doLogin is called on every connect; an error from it is printed and does not stop
            // the version lookup below.
            setPeerState(PeerState.CONNECTED);
            print("Connected");
            doLogin();
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }

        try {
            // The server version is stored per peer ID as major.minor, for example versions 2 and
            // 15 give "2.15"; a failure here is printed only in debug mode.
            String ver = String.format("%s.%s", client_.getServerMajorVersion(), client_.getServerMinorVersion());
            cfg.versions.put(getPeerID(), ver);
        } catch (Exception e) {
            if (isDebugLogEnabled()){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectError(Client session, Reason reason) {
        parseConnectError(session, null, reason);
    }

    @Override
    public void onConnectError(Client session, ConnectClientContext clContext, Reason reason) {
        parseConnectError(session, clContext, reason);
    }

    public void parseConnectError(Client session, ConnectClientContext clContext, Reason reason) {
        // A peer the connection has already removed (the SSL check stops them all) still reports
        // how its connect ended; once the user has accepted the SSL question that report would
        // count as the server's error, and it would stop the new peer in its place.
        if (!connectionO.sfx.isCurrentPeer(this)) return;
        // Past the guard the peer is marked disconnected, stopPeers is called with this peer's ID,
        // and the app gets a connection-error message whose description holds the server address,
        // a newline and the reason text, or nothing after the newline when that text is null.
        setPeerState(PeerState.DISCONNECTED);
        print(String.format("Connect error: %1$s", reason.getText()));
        connectionO.sfx.stopPeers(getPeerID());
        Bundle data = connectionO.getInitBundle(client_.getGuid().toString());
        data.putString("quamelio.terminal.description",
                CommonKt.theString(R.string.log_error_connecting_to, connectionO.getServerAddress() +"\n" + (reason.getText() != null ? reason.getText() : "")));
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TTS_CONNECTION_ERROR.INSTANCE, data);
    }

    @Override
    public void onDisconnect(Client session, Reason reason) {
        parseDisconnect(session, null, reason);
    }

    @Override
    public void onDisconnect(Client session, DisconnectClientContext clContext, Reason reason) {
        parseDisconnect(session, clContext, reason);
    }

    public void parseDisconnect(Client session, DisconnectClientContext clContext, Reason reason){
        try {
            // A peer that is no longer the connection's trading peer stops itself. For the current
            // trading peer, a connection that is not the app connection is handed to
            // MultiConnectionManager to terminate, while for the app connection the disconnect is
            // only logged.
            setPeerState(PeerState.DISCONNECTED);
            if (connectionO.sfx.getTradingPeer() != this)
                stopPeerCore();
            else
                if (!connectionO.isAppConnection()) {
                    MultiConnectionManager.INSTANCE.terminateAndClearIfNeeded(connectionO, true);
                } else {
                    connectionO.logDebugDisconnect(getPeerID());
                }
            print(String.format("Disconnect: %1$s", reason.getText()));
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    @Override
    void loginPeerCore() throws Exception {
        // The state is read under stateMutex and acted on after the lock is released. CONNECTED or
        // LOG_IN_REJECTED leads to a new login request, so a rejected login can be retried on the
        // same connection; STARTED leads to a connect whose onConnect then calls doLogin; any
        // other state does nothing.
        PeerState state;
        synchronized (stateMutex) {
            state = peerState;
        }
        if (state == PeerState.CONNECTED || state == PeerState.LOG_IN_REJECTED)
            sendLoginRequest();
        else if (state == PeerState.STARTED)
            connectPeerCore();
    }

    private void sendLoginRequest() throws Exception {
        setPeerState(PeerState.LOGGING_IN);
        LoginRequest request = new LoginRequest();
        request.setUsername(cfg.login);
        request.setDeviceId(CommonKt.getDeviceId());
        request.setAppId(BrandKt.getTheAppWebApplicationId());
        // The session ID is this client's GUID, the same value used as the key of the app bundles
        // built in the callbacks.
        request.setSessionId(this.client_.getGuid().toString());
        // Token login is chosen for a cabinet account type, or when a token is present and the
        // password is empty; for example a non-cabinet account with token "t" and password "p"
        // still logs in with credentials.
        if (AccountApiType.Companion.isCabinet(cfg.accountApiType) || (!cfg.accessToken.isEmpty() && cfg.password.isEmpty())) {
            request.setAccessToken(cfg.accessToken);
            request.setAuthMethod(AuthenticationMethod.ACCESS_TOKEN);
        } else {
            request.setPassword(cfg.password);
            request.setAuthMethod(AuthenticationMethod.CREDENTIALS);
        }
        // Passed straight to sendClientMessages, not through queueSendMessage as the other
        // requests of this class are.
        sendClientMessages(request);
    }

    @Override
    public void onLoginReport(Client session, LoginRequestClientContext clContext, LoginReport message) {
        try {
            // When a second factor is required the peer waits in LOGGING_IN_2FA and the connection
            // records that the second factor is not yet confirmed; otherwise the login is complete
            // and marked as confirmed.
            if(message.getTwoFactorLogin()) {
                setPeerState(PeerState.LOGGING_IN_2FA);
                connectionO.setEnabled2FA(true);
                connectionO.setSecondFactorOk(false);
            } else {
                setPeerState(PeerState.LOGGED_IN);
                connectionO.setEnabled2FA(false);
                connectionO.setSecondFactorOk(true);
            }
            // Orders and positions are marked as needed on every login report, before the app is
            // told of the logon.
            connectionO.cd.getCdc().need(SfxOrdersAndPositions.class);
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            // The peer ID lets the app tell which peer reported the logon.
            data.putInt("connection_peer_id", this.getPeerID());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGON.INSTANCE, data);
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onLoginReject(Client session, LoginRequestClientContext clContext, LoginReject message) {
        setPeerState(PeerState.LOG_IN_REJECTED);
        print("onLoginReject : " + message);
        try{
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            // The reason code is -1 when the reject carries no reason; otherwise SfxHelper maps
            // the reason's numeric value to the app's code.
            sendAppLoginRejectMessage(data, message.getText(), message.getReason() == null ? -1 : SfxHelper.getLoginReasonCode(message.getReason().toUInt()));
        } catch (Exception e){
            print("Error : " + e.getMessage());
        }
    }

    @Override
    public void doLogout() {
        sendLogout();
    }

    private void sendLogout() {
        // Only a logged-in peer sends a logout. The state becomes LOGGING_OUT only after the
        // message was queued, so a failed queue leaves the state as it was.
        if (!isLoggedIn())
            return;
        try {
            Logout message = new Logout();
            message.setReason(LogoutReason.CLIENT_LOGOUT);
            queueSendMessage(message);
            setPeerState(PeerState.LOGGING_OUT);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    @Override
    public void onLogout(Client session, LoginRequestClientContext clContext, Logout message) {
        onLogout(session, message);
    }

    @Override
    public void onLogout(Client session, LogoutClientContext clContext, Logout message) {
        onLogout(session, message);
    }

    @Override
    public void onLogout(Client session, Logout message) {
        try{
            // A logout the client asked for returns the peer to CONNECTED, keeping the connection
            // for a later login; any other reason, including a missing one, stops the peer. The
            // app is told in both cases, with -1 as the code when no reason is given.
            if (message.getReason() == LogoutReason.CLIENT_LOGOUT)
                setPeerState(PeerState.CONNECTED);
            else {
                setPeerState(PeerState.LOGGING_OUT);
                stopPeer();
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            sendAppLogoutMessage(data, message.getText(), message.getReason() == null ? -1 : SfxHelper.getLogoutReasonCode(message.getReason().toUInt()));
        } catch (Exception e){
            print("Error : " + e.getMessage());
        }
    }

    @Override
    public void doTwoFactorLoginRequest(String msg) {
        sendTwoFactorLogin(msg);
    }

    private void sendTwoFactorLogin(String password) {
        try {
            // A one-time password is sent only while the peer waits for the second factor; in any
            // other state the call is ignored without a message.
            if(PeerState.LOGGING_IN_2FA == peerState) {
                TwoFactorLogin message = new TwoFactorLogin();
                message.setReason(TwoFactorReason.CLIENT_RESPONSE);
                message.setOneTimePassword(password);
                queueSendMessage(message);
            }
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    @Override
    public void doTwoFactorLoginResume() {
        // A resume is asked for only on a logged-in peer.
        if(isLoggedIn()){
            sendTwoFactorLoginResume();
        }
    }

    private void sendTwoFactorLoginResume() {
        try {
            TwoFactorLogin message = new TwoFactorLogin();
            message.setReason(TwoFactorReason.CLIENT_RESUME);
            // The empty one-time password is what makes sendClientMessages route this message to
            // sendTwoFactorLoginResume rather than to the response call.
            message.setOneTimePassword("");
            queueSendMessage(message);
        } catch (Exception e) {
            print("Error : " + e.getMessage());
        }
    }

    @Override
    public void onTwoFactorLoginReject(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext nextClContext, TwoFactorReject message) {
        Bundle data = connectionO.getInitBundle(session.getGuid().toString());
        String descr = null;
        try{
            // The text is read in its own try so that a failing getter still lets the reject reach
            // the app, then with a null description.
            descr = message.getText();
        } catch(Exception ignore){
        }
        data.putString("quamelio.terminal.description", descr != null ? descr : null);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECOND_FACTOR_REJECT.INSTANCE, data);
        connectionO.fxLogw(message.toString(), message.toString(), false);
    }

    @Override
    public void onTwoFactorLoginResume(Client session, TwoFactorLoginResumeClientContext clContext, TwoFactorLogin message) {
        // Resume callbacks carry no login context, so both contexts are passed as null.
        parseTwoFactorLogin(session, null, null, message);
    }

    @Override
    public void onTwoFactorLoginRequest(Client session, LoginRequestClientContext clContext,  TwoFactorLogin message) {
        // A request and a success set the state before the shared parse, while an error callback
        // leaves the state unchanged.
        setPeerState(PeerState.LOGGING_IN_2FA);
        parseTwoFactorLogin(session, clContext, null, message);
    }

    @Override
    public void onTwoFactorLoginSuccess(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext nextClContext, TwoFactorLogin message) {
        setPeerState(PeerState.LOGGED_IN);
        parseTwoFactorLogin(session, clContext, nextClContext, message);
    }

    @Override
    public void onTwoFactorLoginError(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext nextClContext, TwoFactorLogin message) {
        parseTwoFactorLogin(session, clContext, nextClContext, message);
    }

    private void parseTwoFactorLogin(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext nextClContext, TwoFactorLogin message) {
        try {
            LogonAuth mess = new LogonAuth();
            // The reason becomes an integer through get2FAReason. The bundle key is the class's
            // toString, "class " followed by the full class name, so a receiver must build the key
            // the same way.
            mess.secondFactorReason = get2FAReason(message.getReason());
            mess.expireTime = message.getExpireTime();
            mess.pass = message.getOneTimePassword();
            mess.text = message.getText();

            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            data.putSerializable(mess.getClass().toString(), mess);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECOND_FACTOR_LOGON.INSTANCE, data);
        } catch (Exception err) {
            print("Notification parsing exception: " + err.getMessage());
        }
    }

    private Integer get2FAReason(TwoFactorReason reason) {
        // The codes do not follow the enum order: the client reasons take 3 and 4 while
        // SERVER_RESUME takes 5. A reason without a case yields null, which then ends up in
        // secondFactorReason.
        switch (reason) {
            case SERVER_REQUEST:
                return 0;
            case SERVER_SUCCESS:
                return 1;
            case SERVER_ERROR:
                return 2;
            case SERVER_RESUME:
                return 5;
            case CLIENT_RESPONSE:
                return 3;
            case CLIENT_RESUME:
                return 4;
        }
        return null;
    }

    @Override
    public void onNotification(Client session, Notification message) {
        parseNotification(session, message);
    }

    private void parseNotification(Client session, Notification message){
        try {
            String msg = message.getId();
            int severity = message.getSeverity().toUInt();
            // Notification types without a case keep -1. Margin-call, revocation and stop-out
            // notifications also refresh account info, and a config update reloads orders and
            // positions before refreshing account info.
            int msgId = -1; //no additional actions
            switch (message.getType()){
                case MARGIN_CALL: msgId = 1; connectionO.requestAccountInfo(); break;
                case MARGIN_CALL_REVOCATION: msgId = 2; connectionO.requestAccountInfo(); break;
                case STOP_OUT: msgId = 3; connectionO.requestAccountInfo(); break;
                case CONFIG_UPDATE: msgId = 5; connectionO.cd.getTradeData().requestOrdersAndPositions(); connectionO.requestAccountInfo(); break;
                case STOCK_EVENT_UPDATE: msgId = 6; break;
            }
            // The stored code is read by parseAccountInfo, which uses it to tell a return to
            // NORMAL right after a margin call from other returns to NORMAL.
            connectionO.lastNotificationState = msgId;
            quamelio.terminal.data.type.Notification notification = new quamelio.terminal.data.type.Notification(msg, msgId, severity);
            notification.Text = message.getText();
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            data.putSerializable(notification.getClass().toString(), notification);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_NOTIFICATION_RECEIVED.INSTANCE, data);
        } catch (Exception err){
            print("Notification parsing exception: " + err.getMessage());
        }
    }

    @Override
    public void onTradeServerInfoReport(Client session, TradeServerInfoRequestClientContext clContext, TradeServerInfoReport message) {
        try {
            // Like most handlers here, errors are printed only when debug logging is on.
            parseTradeServerInfo(session, clContext, message);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onTradeServerInfoReject(Client session, TradeServerInfoRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onAccountInfoReport(Client session, AccountInfoRequestClientContext clContext, AccountInfoReport message) {
        try {
            AccountInfo accountInfo = message.accountInfo();
            parseAccountInfo(session, accountInfo);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onAccountInfoReject(Client session, AccountInfoRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onAccountInfoUpdate(Client session, AccountInfoUpdate message) {
        try {
            AccountInfo accountInfo = message.accountInfo();
            // Updates are parsed exactly like full reports; an exception here is dropped without
            // any output, even in debug mode.
            parseAccountInfo(session, accountInfo);
        } catch(Exception ex){
        }
    }

    @Override
    public void onBalanceUpdate(Client session, BalanceUpdate message) {
        try {
            // The balance object of the message is not read further; a balance change only
            // triggers a new account-info request, whose reply then goes through parseAccountInfo.
            message.balance();
            connectionO.requestAccountInfo();
        } catch(Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onTradingSessionStatusReport(Client session, TradingSessionStatusRequestClientContext clContext, TradingSessionStatusReport message) {
        try {
            TradingSessionStatusInfo tssInfo = message.statusInfo();
            parseTradingSessionStatusInfo(session, clContext, tssInfo);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onTradingSessionStatusUpdate(Client session, TradingSessionStatusUpdate message) {
        try {
            TradingSessionStatusInfo tssInfo = message.statusInfo();
            // A pushed update has no request context, so null is passed.
            parseTradingSessionStatusInfo(session, null, tssInfo);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onTradingSessionStatusReject(Client session, TradingSessionStatusRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onOrderMassStatusBeginReport(Client session, OrderMassStatusRequestClientContext clContext, OrderMassStatusBeginReport message) {

    }

    @Override
    public void onOrderMassStatusEndReport(Client session, OrderMassStatusRequestClientContext clContext, OrderMassStatusEndReport message) {
        String requestId = "";
        try{
            // requestId stays empty when the getter throws, so the app still learns that the mass
            // status finished.
            requestId = message.getRequestId();
        } catch(Exception ignore){}

        // Orders and positions are marked received and initNext is called before the app is told;
        // the app message is posted through the delayed send with a delay argument of 30, not at
        // once.
        connectionO.cd.getCdc().received(SfxOrdersAndPositions.class);
        connectionO.cd.getCdc().initNext();

        Bundle data = connectionO.getInitBundle(session.getGuid().toString());
        data.putSerializable("quamelio.terminal.requestId", requestId);

        FxAppHelper.getApp().sendMessageToAppDelayed(AppMessages.MSG_MASS_STATUS_FINISHED.INSTANCE.getId(), data, 30l);
    }

    @Override
    public void onOrderMassStatusCancelReport(Client session, OrderMassStatusCancelRequestClientContext clContext, OrderMassStatusCancelReport message) {

    }

    @Override
    public void onOrderMassStatusReport(Client session, OrderMassStatusRequestClientContext clContext, OrderMassStatusReport message) {
        parseOrderMassStatusReport(session, clContext, message);
    }

    @Override
    public void onOrderMassStatusReject(Client session, OrderMassStatusRequestClientContext clContext, Reject message) {
        // Orders and positions are marked as needed again, as on login, before the reject is
        // logged.
        connectionO.cd.getCdc().need(SfxOrdersAndPositions.class);
        parseReject(session, clContext, message);
    }

    @Override
    public void onOrderMassStatusCancelReject(Client session, OrderMassStatusCancelRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onPositionListReport(Client session, PositionListRequestClientContext clContext, PositionListReport message) {
        try {
            // Each position is parsed with the list's request ID; an exception ends the loop, so
            // positions after a failing one are not parsed.
            String requestId = message.getRequestId();
            PositionArray pa = message.positions();
            for (int i=0; i<pa.length(); i++) {
                Position pos = pa.item(i);
                parsePosition(session, pos, requestId);
            }
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onPositionListReject(Client session, PositionListRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onSplitListReport(Client session, SplitListRequestClientContext clContext, SplitListReport message) {
        // The stored splits are cleared before parsing, so each list fully replaces what was held;
        // dividends and mergers below follow the same rule.
        connectionO.cd.getSplits().clear();
        parseSplitList(session, message);
    }

    @Override
    public void onSplitListReject(Client session, SplitListRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onDividendListReport(Client session, DividendListRequestClientContext clContext, DividendListReport message) {
        connectionO.cd.getDividends().clear();
        parseDividendList(session, message);
    }

    @Override
    public void onDividendListReject(Client session, DividendListRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onMergerAndAcquisitionListReport(Client session, MergerAndAcquisitionListRequestClientContext clContext, MergerAndAcquisitionListReport message) {
        connectionO.cd.getMergerAndAcquisitions().clear();
        parseMergerAndAcquisitionList(session, message);
    }

    @Override
    public void onMergerAndAcquisitionListReject(Client session, MergerAndAcquisitionListRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onPositionReport(Client session, PositionReport message) {
        try {
            message.getType();
            message.getClearingBusinessDate();
            Position pos = message.position();
            // A pushed position report is parsed with a null request ID, unlike the entries of a
            // position list reply.
            parsePosition(session, pos, null);
        } catch(Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    @Override
    public void onClosePositionPendingCloseReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
        // Execution reports from every callback below, whichever request they answer, go through
        // parseExecutionReport with a null context.
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionRejectReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionReject(Client session, ClosePositionRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onClosePositionFillReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionByRejectReport(Client session, ClosePositionByRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionByFillReport1(Client session, ClosePositionByRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionByRejectReport1(Client session, ClosePositionByRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionByReject(Client session, ClosePositionByRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onClosePositionByFillReport2(Client session, ClosePositionByRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onClosePositionByRejectReport2(Client session, ClosePositionByRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onExecutionReport(Client session, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleMarketNewReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    /**
     * This overload, for a close-position context, has an empty body, so reports delivered through
     * it are not parsed; the same holds for the other empty overloads taking
     * ClosePositionRequestClientContext.
     */
    @Override
    public void onNewOrderSingleMarketNewReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
    }

    @Override
    public void onNewOrderSingleLimitIocNewReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleNewReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleRejectReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleRejectReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
    }

    @Override
    public void onNewOrderSingleReject(Client session, NewOrderSingleClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onNewOrderSingleMarketFillReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleMarketFillReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
    }

    @Override
    public void onNewOrderSingleMarketPartialFillReport(Client session, ClosePositionRequestClientContext clContext, ExecutionReport message) {
    }

    @Override
    public void onNewOrderSingleContingentMarketReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleMarketPartialFillReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocCalculatedReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocRejectReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocExecutingReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocFillReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocPartialFillReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleLimitIocCancelledReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleCalculatedMoreReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleCalculatedLastReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onNewOrderSingleReplacedReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    public void onNewOrderSingleCalculatedReport(Client session, NewOrderSingleClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplacePendingReplaceReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplaceRejectReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplaceReject(Client session, OrderCancelReplaceRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onOrderCancelReplaceReplacedMoreReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplaceReplacedLastReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplaceCancelledMoreReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReplaceCancelledLastReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    public void onOrderCancelReplaceReplacedReport(Client session, OrderCancelReplaceRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelPendingCancelReport(Client session, OrderCancelRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelRejectReport(Client session, OrderCancelRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelReject(Client session, OrderCancelRequestClientContext clContext, Reject message) {
        parseReject(session, clContext, message);
    }

    @Override
    public void onOrderCancelCancelledMoreReport(Client session, OrderCancelRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOrderCancelCancelledLastReport(Client session, OrderCancelRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    public void onOrderCancelCancelledReport(Client session, OrderCancelRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestStopNewReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRejectReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestStopCalculatedReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestStopRejectReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestLimitNewReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestStopCancelledReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestStopReplaceReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestLimitCalculatedReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onOpenOcoOrdersRequestLimitRejectReport(Client session, OpenOcoOrdersRequestClientContext clContext, ExecutionReport message) {
        parseExecutionReport(session, null, message);
    }

    @Override
    public void onReceive(Client session, Message message) {
        message.toString();
    }

    @Override
    public void onSend(Client session, int message) {
    }

    private void parseAccountInfo(Client session, AccountInfo info) throws Exception{
        // A new app-side object is built for every report and update and marked received before
        // any field is read, so even an object whose parsing failed partway is stored and sent
        // below.
        quamelio.terminal.data.type.AccountInfo mobileAccountInfo = new quamelio.terminal.data.type.AccountInfo(connectionO);
        mobileAccountInfo.received = true;
        try {
            mobileAccountInfo.login = connectionO.getAccountLogin();
            mobileAccountInfo.twoFactorAuth = connectionO.isEnabled2FA();
            mobileAccountInfo.accountID = String.valueOf(info.getId());
            mobileAccountInfo.accountName = FxAppHelper.trimStringLR(info.getName());
            mobileAccountInfo.accountDescription = info.getDescription();
            mobileAccountInfo.email = info.getEmail();
            mobileAccountInfo.regDate = info.getRegistDate();
            mobileAccountInfo.modifyTime = info.getModifyTime();
            mobileAccountInfo.setReportCurrency(info.getReportCurrency(), connectionO);
            mobileAccountInfo.tokenCommissionCurrency = info.getTokenCommissionCurrency();
            mobileAccountInfo.tokenCommissionEnabled = info.getTokenCommissionEnabled();
            mobileAccountInfo.tokenCommissionDiscount = TTDecimal.getDecimalOrNull(info.getTokenCommissionCurrencyDiscount());
            // The account type becomes one letter: GROSS 'G', NET 'N', CASH 'C', and any other
            // type 'U'.
            switch (info.getType()) {
                case GROSS:
                    mobileAccountInfo.accountingType = 'G';
                    break;
                case NET:
                    mobileAccountInfo.accountingType = 'N';
                    break;
                case CASH:
                    mobileAccountInfo.accountingType = 'C';
                    break;
                default:
                    mobileAccountInfo.accountingType = 'U';
            }

            AccountFlags flags = info.getFlags();
            mobileAccountInfo.accountValidFlag = flags.getValid();
            mobileAccountInfo.investorLoginFlag = flags.getInvestor();
            TTAssets assets = connectionO.cd.getTtAssets();
            // NET and GROSS accounts drop every held asset and take balance, equity, leverage,
            // margin and levels from the report; every other type, CASH included, keeps the asset
            // table in step with the report's assets and reads the overdraft.
            switch (info.getType()){
                case NET:
                case GROSS:
                    assets.clear();
                    BalanceNull balance = info.balance();
                    // Currency, formatter and balance are set only when the report carries a
                    // balance; otherwise they keep the defaults of the new object.
                    if (balance.hasValue()){
                        mobileAccountInfo.currency = balance.getCurrencyId();
                        mobileAccountInfo.formatter = Formatters.getByCurrency(connectionO.cd, mobileAccountInfo.currency);
                        mobileAccountInfo.balance = TTDecimal.getDecimalOrNull(balance.getTotal());
                    }
                    mobileAccountInfo.equity = TTDecimal.getDecimalOrNull(info.getEquity());
                    mobileAccountInfo.leverage = info.getLeverage();
                    mobileAccountInfo.margin = TTDecimal.getDecimalOrNull(info.getMargin());
                    Double dmclaux = info.getMarginCallLevel();
                    // Levels are scaled by 100 before conversion, for example 0.5 becomes 50.0; a
                    // missing level stays null.
                    mobileAccountInfo.accMarginCallLevel = TTDecimal.getDecimalOrNull(dmclaux == null ? null : (dmclaux*100));
                    Double dsolaux = info.getStopOutLevel();
                    mobileAccountInfo.accStopOutLevel = TTDecimal.getDecimalOrNull(dsolaux == null ? null : (dsolaux*100));
                    break;
                default:
                    AssetArray aa = info.assets();
                    if (aa.length() > 0) {
                        // keys starts as the currencies held now; each currency in the report is
                        // taken out of it and its asset updated, so afterwards keys holds only
                        // currencies the report no longer lists, and those are removed. For
                        // example held USD and EUR with a report listing only USD updates USD and
                        // removes EUR; an empty asset list clears the table.
                        Set<String> keys = assets.getAssets().keySet();
                        for (int i = 0; i < aa.length(); i++) {
                            Asset asset = aa.item(i);
                            String curryId = asset.getCurrencyId();
                            keys.remove(curryId);
                            quamelio.terminal.data.type.Asset ttAsset = assets.get(curryId);
                            assets.update(ttAsset, TTDecimal.getDecimalOrNull(asset.getTotal()), TTDecimal.getDecimalOrNull(asset.getLocked()));
                        }
                        for (String key : keys) {
                            assets.remove(key);
                        }
                    } else {
                        assets.clear();
                    }
                    OverdraftNull overdraft = info.overdraft();
                    // Overdraft fields are set only when present, and an error there is caught on
                    // its own so the other account fields are kept.
                    if ( (overdraft!=null) && overdraft.hasValue()){
                        try {
                            mobileAccountInfo.overdraftAmountUsed = TTDecimal.getDecimalOrNull(overdraft.getUsedAmount());
                            mobileAccountInfo.overdraftAmountMax = TTDecimal.getDecimalOrNull(overdraft.getMaxAmount());
                            mobileAccountInfo.overdraftCurrencyId = overdraft.getCurrencyId();
                        } catch(Exception ex){
                            if (isDebugLogEnabled())
                                ex.printStackTrace();
                        }
                    }
                    break;
            }
        } catch(Exception ex){
            // A parse error leaves the remaining fields unset but does not stop the store and the
            // app message below.
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
        // The object is stored on the connection and used to update account usage only while isOk
        // for SfxAccountInfo is false; in every case it is then marked received and sent to the
        // app.
        if (!connectionO.cd.getCdc().isOk(SfxAccountInfo.class)) {
            connectionO.setTtsAccountInfo(mobileAccountInfo);
            TTAccounts.INSTANCE.updateAccountUsage(mobileAccountInfo, true);
        }
        connectionO.cd.getCdc().received(SfxAccountInfo.class);

        Bundle data = connectionO.getInitBundle(session.getGuid().toString());
        data.putSerializable(mobileAccountInfo.getClass().toString(), mobileAccountInfo);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_ACCOUNT_INFO_RECEIVED.INSTANCE, data);

        try{
            // The margin level state is mapped to the codes parseNotification uses: MARGIN_CALL
            // gives 1 and STOP_OUT 3. NORMAL right after a margin call gives 2, the code of a
            // margin-call revocation, and any other NORMAL gives 7; other states give -1, which is
            // stored but not sent. For example margin call then NORMAL gives 2, and a further
            // NORMAL gives 7.
            MarginLevelStates marginLevelStates = info.getMarginLevelState();
            if (marginLevelStates != null) {
                int msgId;
                switch (marginLevelStates){
                    case MARGIN_CALL:
                        msgId = 1;
                        break;
                    case STOP_OUT:
                        msgId = 3;
                        break;
                    case NORMAL:
                        msgId = connectionO.lastNotificationState == 1 ? 2 : 7;
                        break;
                    default:
                        msgId = -1;
                }
                connectionO.lastNotificationState = msgId;
                if (msgId != -1) {
                    quamelio.terminal.data.type.Notification notification = new quamelio.terminal.data.type.Notification("", msgId, 0);
                    notification.Text = marginLevelStates.name();
                    Bundle dataNot = connectionO.getInitBundle(session.getGuid().toString());
                    dataNot.putSerializable(notification.getClass().toString(), notification);
                    FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_NOTIFICATION_RECEIVED.INSTANCE, dataNot);
                }
            }
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    private void parseTradingSessionStatusInfo(Client session, TradingSessionStatusRequestClientContext clContext,  TradingSessionStatusInfo tssInfo) throws Exception {
        try{
            // The account-wide session is replaced on every report and update, while groups are
            // kept by ID: a known group has its status and times overwritten in place, and an
            // unknown one is created and stored.
            TradingSession accountTS = new quamelio.terminal.data.type.TradingSession(getSessionStatus(tssInfo.getStatus()), tssInfo.getStartTime(), tssInfo.getEndTime(), tssInfo.getPlatformTimezoneOffset());
            connectionO.cd.getTss().setAccountTradingStatus(accountTS);
            TradingSessionStatusGroupArray groups = tssInfo.groups();
            int groupLen = groups.length();
            if (groupLen > 0) {
                for (int i = 0; i < groupLen; i++) {
                    TradingSessionStatusGroup group = groups.item(i);
                    String groupId = group.getId();
                    TradingSessionStatus sessionStatus = group.getStatus();
                    int status = getSessionStatus(sessionStatus);
                    Date startTime = group.getStartTime();
                    Date endTime = group.getEndTime();
                    Date nextOpenTime = group.getOpenTime();
                    Date nextCloseTime = group.getCloseTime();
                    OffTimeDisabledFeatures disabledFeatures = group.getDisabledFeatures();
                    TradingSession ttGroup = connectionO.cd.getTss().getGroupTradingStatus(groupId);
                    if (ttGroup == null) {
                        ttGroup = new TradingSession(groupId, status, startTime, endTime, nextOpenTime, nextCloseTime);
                        connectionO.cd.getTss().setGroupTradingStatus(ttGroup);
                    } else {
                        ttGroup.status = status;
                        ttGroup.startTime = startTime;
                        ttGroup.endTime = endTime;
                        ttGroup.nextOpenTime = nextOpenTime;
                        ttGroup.nextCloseTime = nextCloseTime;
                    }
                    // Disabled features are copied for new and existing groups alike.
                    ttGroup.isDisabledQuoteHistory = disabledFeatures.getQuoteHistory();
                    ttGroup.isDisabledTrade = disabledFeatures.getTrade();
                    ttGroup.isDisabledFeed = disabledFeatures.getFeed();
                }
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            // Only the account-wide session object goes into the bundle.
            data.putSerializable(accountTS.getClass().toString(), accountTS);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADING_SESSION_STATUS_RECEIVED.INSTANCE, data);
        } catch (Exception err) {
            print("TradingSessionStatusInfo parsing exception: " + err.getMessage());
        }
    }

    // 2 = opened, 3 = closed, 0 = undefined
    private int getSessionStatus(TradingSessionStatus sessionStatus) {
        switch (sessionStatus){
            case OPEN:
                return 2;
            case CLOSE:
                return 3;
        }
        return 0;
    }

    private void parseReject(Client session, ClientContext clContext, Reject mess) {
        try {
            // The raw reject is written to the log only in debug mode.
            if (isDebugLogEnabled()) {
                connectionO.logw(mess.toString());
            }
            RejectReason rr = mess.getReason();
            // This text, joining "Request", the request ID, the readable reason and the server
            // text with colons, is used only for the debug toast below; the journal entry is built
            // separately.
            StringBuilder builder = new StringBuilder()
                    .append("Request").append(":")
                    .append(mess.getRequestId()).append(":")
                    .append(getHumanReason(rr)).append(":")
                    .append(mess.getText());

            // The journal entry is a tree of sub-items: three groups built with code 129, holding
            // the word Request, the request ID and the reason code from getHumanReasonTypeJournal,
            // followed by the server text.
            LogSubItem lsi = new LogSubItem(new LogSubItem[]{
                    new LogSubItem(129, new LogSubItem[]{
                            new LogSubItem("Request", "Request")
                    }),
                    new LogSubItem(129, new LogSubItem[]{
                            new LogSubItem(mess.getRequestId(), mess.getRequestId())
                    }),
                    new LogSubItem(129, new LogSubItem[]{
                            new LogSubItem(getHumanReasonTypeJournal(rr))
                    }),
                    new LogSubItem(mess.getText(), mess.getText()),

            });
            connectionO.fxLogwTrade(lsi, false);

            if (isDebugLogEnabled()){
                CommonKt.showToast(builder.toString(), Toast.LENGTH_LONG);
            }
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    private String getHumanReasonRaw(RejectReason rr){
        // Returns constant English text, unlike getHumanReason, which reads string resources; any
        // reason other than the three named, OTHER included, gives the generic text.
        switch (rr){
            case INTERNAL_SERVER_ERROR:
                return "Server Error";
            case REQUEST_CANCELLED:
                return "Request Canceled";
            case THROTTLING_LIMITS:
                return "Throttling limits";
            default: return "Other Reject Reason";
        }
    }

    private String getHumanReason(RejectReason rr){
        // Reasons without a case keep the ui_unknown string.
        int res = R.string.ui_unknown;
        switch (rr){
            case INTERNAL_SERVER_ERROR:
                res = R.string.msg_reject_reason_internal_server_error;
                break;
            case REQUEST_CANCELLED:
                res = R.string.msg_reject_request_canceled;
                break;
            case THROTTLING_LIMITS:
                res = R.string.msg_reason_throttling_limits;
                break;
            case OTHER:
                res = R.string.msg_reject_other;
                break;
        }
        return CommonKt.theString(res);
    }

    private int getHumanReasonTypeJournal(RejectReason rr){
        // Reasons without a case fall back to 130.
        switch (rr){
            case REQUEST_CANCELLED: return 131;
            case INTERNAL_SERVER_ERROR: return 132;
            case THROTTLING_LIMITS: return 133;
            case OTHER:     return 134;
        }
        return 130;
    }


    private void parseOrderMassStatusReport(Client session, OrderMassStatusRequestClientContext clContext, OrderMassStatusReport omsrep) {
        // Builds an app execution report from one order of a mass-status reply. Unlike
        // parseExecutionReport it keeps the mass-status request ID, leaves execType null, uses the
        // modified time as transaction time, always marks the report changed and never shows a
        // toast or touches pending requests.
        quamelio.terminal.data.type.ExecutionReport report = new quamelio.terminal.data.type.ExecutionReport(connectionO.cd);
        try {
            report.massStatusReqID = omsrep.getRequestId();
            report.orderId = omsrep.getOrderId();
            report.clientOrderID = omsrep.getOrigClOrdId();
            report.parentOrderID = omsrep.getParentOrderId();
            report.relatedId = omsrep.getRelatedOrderId();
            report.ordType = EOrderType.fromUInt(omsrep.getType().toUInt());
            report.requestOrdType = EOrderType.fromUInt(omsrep.getReqType().toUInt());
            report.side = EOperationSide.fromUInt(omsrep.getSide().toUInt());
            report.setSymbolId(omsrep.getSymbolId());
            report.encodedComment = omsrep.getComment();
            report.setTag(omsrep.getTag());
            report.ordCreated = omsrep.getCreated();
            report.ordModified = omsrep.getModified();
            report.setOrdFilled(omsrep.getFilled());

            report.orderQty = TTDecimal.getDecimalOrNull(omsrep.getQty());
            report.cumQty = TTDecimal.getDecimalOrNull(omsrep.getCumQty());
            report.leavesQty = TTDecimal.getDecimalOrNull(omsrep.getLeavesQty());
            report.lastQty = TTDecimal.getDecimalOrNull(omsrep.getLastQty());
            report.reqPrice = TTDecimal.getDecimalOrNull(omsrep.getReqPrice());
            report.reqQty = TTDecimal.getDecimalOrNull(omsrep.getReqQty());
            report.avgPx = TTDecimal.getDecimalOrNull(omsrep.getAvgPrice());
            report.price = TTDecimal.getDecimalOrNull(omsrep.getPrice());
            report.slippage = TTDecimal.getDecimalOrNull(omsrep.getSlippage());
            report.stopPx = TTDecimal.getDecimalOrNull(omsrep.getStopPrice());
            report.lastPx = TTDecimal.getDecimalOrNull(omsrep.getLastPrice());
            report.takeProfit = TTDecimal.getDecimalOrNull(omsrep.getTakeProfit());
            report.stopLoss = TTDecimal.getDecimalOrNull(omsrep.getStopLoss());

            OrderTimeInForce otif = omsrep.getTimeInForce();
            report.timeInForce = otif == null ? null : ETimeInForce.fromUInt(otif.toUInt());
            report.expireTime = omsrep.getExpireTime();

            OrderFlags fl = omsrep.getFlags();
            report.marketWithSlippageFlag = fl.getSlippage();
            report.iocFlag = fl.getImmediateOrCancel();

            report.isOCO = omsrep.getOneCancelsTheOtherFlag();
            // An order counts as OTA when its contingent flag is set and it names a triggering
            // order, or, only when that test fails, when it belongs to an OTA strategy;
            // isOrderInOtaStrategy may then write the strategy ID to triggerOrderId, and a
            // triggering order ID from the server overrides it.
            report.isOTA = (omsrep.getContingentOrderFlag() && (omsrep.getOrderIdTriggeredBy() != null)) || isOrderInOtaStrategy(report);
            if (report.isOTA && (omsrep.getOrderIdTriggeredBy() != null)) {
                report.triggerOrderId = omsrep.getOrderIdTriggeredBy();
            }
            report.triggerTime = omsrep.getTriggerTime();
            // OBD marks a contingent order that has a trigger time.
            report.isOBD = omsrep.getContingentOrderFlag() && (omsrep.getTriggerTime() != null);
            report.isBuy = omsrep.getSide() == OrderSide.BUY;

            report.commCurrency = omsrep.getCommissionCurrencyId();
            report.commission = TTDecimal.getDecimalOrNull(omsrep.getCommission());
            report.swap = TTDecimal.getDecimalOrNull(omsrep.getSwap());

            report.ordStatus = EOrderStatus.fromUInt(omsrep.getStatus().toUInt());
            report.execType = null;
            report.transactTime = omsrep.getModified();
            report.maxVisibleQty = TTDecimal.getDecimalOrNull(omsrep.getMaxVisibleQty());

            OrderCommissionFlags ocf = omsrep.getCommissionFlags();
            report.commOpenReducedFlag = ocf.getOpenReduced();
            report.commCloseReducedFlag = ocf.getCloseReduced();
            report.rebate = TTDecimal.getDecimalOrNull(omsrep.getRebate());
            report.rebateCurrency = omsrep.getRebateCurrencyId();
            // init runs only after every field is filled, and cash accounts then also get calcCash
            // before the report is processed.
            report.init();
            if (connectionO.isCashAccountType())
                report.calcCash();
            report.hasChanges = true;
            connectionO.cd.getTradeData().processExecutionReport(report);
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            data.putLong("quamelio.terminal.execution_report_id_long", report.orderId);
            data.putBoolean("quamelio.terminal.execution_report_is_position", report.isPosition());
            data.putString("quamelio.terminal.symbol_name", report.getSymbolId());
            data.putBoolean("quamelio.terminal.execution_report_show_toastbar", false);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_EXECUTION_REPORT_RECEIVED.INSTANCE, data);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    private void parseExecutionReport(Client session, ClientContext clContext, ExecutionReport execrep) {
        // Turns one execution report into the app's type, then updates the stored trade data and
        // pending requests, may show a toast and write the trade log, and finally posts the app
        // message.
        quamelio.terminal.data.type.ExecutionReport report = new quamelio.terminal.data.type.ExecutionReport(connectionO.cd);
        try {
            report.massStatusReqID = null;
            Long orderId = execrep.getOrderId();
            // A missing order ID becomes 0, so the long value put into the bundle is always set.
            report.orderId = orderId == null ? 0 : orderId;
            report.clientOrderID = execrep.getOrigClOrdId();
            report.clientRequestID = execrep.getClOrdId();
            report.relatedId = execrep.getRelatedOrderId();
            report.ordType = EOrderType.fromUInt(execrep.getType().toUInt());
            report.requestOrdType = EOrderType.fromUInt(execrep.getReqType().toUInt());
            OrderType parentOrderType = execrep.getParentOrderType();
            report.parentOrdType = (parentOrderType == null ? null : EOrderType.fromUInt(parentOrderType.toUInt()));
            report.parentOrderID = execrep.getParentOrderId();
            report.side = EOperationSide.fromUInt(execrep.getSide().toUInt());
            report.setSymbolId(execrep.getSymbolId());
            report.ordCreated = execrep.getCreated();
            report.ordModified = execrep.getModified();
            report.setOrdFilled(execrep.getFilled());

            report.orderQty = TTDecimal.getDecimalOrNull(execrep.getQty());
            report.cumQty = TTDecimal.getDecimalOrNull(execrep.getCumQty());
            report.leavesQty = TTDecimal.getDecimalOrNull(execrep.getLeavesQty());
            report.lastQty = TTDecimal.getDecimalOrNull(execrep.getLastQty());
            report.reqPrice = TTDecimal.getDecimalOrNull(execrep.getReqPrice());
            report.reqQty = TTDecimal.getDecimalOrNull(execrep.getReqQty());
            report.avgPx = TTDecimal.getDecimalOrNull(execrep.getAvgPrice());
            report.price = TTDecimal.getDecimalOrNull(execrep.getPrice());
            report.slippage = TTDecimal.getDecimalOrNull(execrep.getSlippage());
            report.stopPx = TTDecimal.getDecimalOrNull(execrep.getStopPrice());
            report.lastPx = TTDecimal.getDecimalOrNull(execrep.getLastPrice());
            report.takeProfit = TTDecimal.getDecimalOrNull(execrep.getTakeProfit());
            report.stopLoss = TTDecimal.getDecimalOrNull(execrep.getStopLoss());

            OrderTimeInForce otif = execrep.getTimeInForce();
            report.timeInForce = otif == null ? null : ETimeInForce.fromUInt(otif.toUInt());
            if (report.requestOrdType == EOrderType.STOP && report.timeInForce == ETimeInForce.IMMEDIATE_OR_CANCEL) {
                report.timeInForce = ETimeInForce.GOOD_TILL_CANCEL; // stop orders are kept as GTC instead of IOC
            }
            report.expireTime = execrep.getExpireTime();

            OrderFlags fl = execrep.getFlags();
            report.marketWithSlippageFlag = fl.getSlippage();
            report.iocFlag = fl.getImmediateOrCancel();

            report.isOCO = execrep.getOneCancelsTheOtherFlag();
            report.isOTA = (execrep.getContingentOrderFlag() && (execrep.getOrderIdTriggeredBy() != null)) || isOrderInOtaStrategy(report);
            if (report.isOTA && (execrep.getOrderIdTriggeredBy() != null)) {
                report.triggerOrderId = execrep.getOrderIdTriggeredBy();
            }
            report.triggerTime = execrep.getTriggerTime();
            report.isOBD = execrep.getContingentOrderFlag() && (execrep.getTriggerTime() != null);
            report.isBuy = execrep.getSide() == OrderSide.BUY;

            report.commCurrency = execrep.getCommissionCurrencyId();
            report.commission = TTDecimal.getDecimalOrNull(execrep.getCommission());
            report.swap = TTDecimal.getDecimalOrNull(execrep.getSwap());

            // A missing reject reason stays null instead of going through EExecutionRejectReason.
            report.ordRejReason = execrep.getRejectReason() == null ? null : EExecutionRejectReason.fromUInt(execrep.getRejectReason().toUInt());
            report.text = execrep.getText();
            report.encodedComment = execrep.getComment();
            report.setTag(execrep.getTag());
            report.ordStatus = EOrderStatus.fromUInt(execrep.getStatus().toUInt());
            report.execType = EExecutionType.fromUInt(execrep.getExecType().toUInt());
            report.transactTime = execrep.getTransactTime();
            BalanceNull balance = execrep.balance();
            // Balance total, move and currency are filled only when the report carries a balance.
            if (balance.hasValue()){
                report.accBalance = TTDecimal.getDecimalOrNull(balance.getTotal());
                report.accTrAmount = TTDecimal.getDecimalOrNull(balance.getMove());
                report.accTrCurry = balance.getCurrencyId();
            }

            report.maxVisibleQty = TTDecimal.getDecimalOrNull(execrep.getMaxVisibleQty());

            OrderCommissionFlags ocf = execrep.getCommissionFlags();
            report.commOpenReducedFlag = ocf.getOpenReduced();
            report.commCloseReducedFlag = ocf.getCloseReduced();
            report.rebate = TTDecimal.getDecimalOrNull(execrep.getRebate());
            report.rebateCurrency = execrep.getRebateCurrencyId();
            report.init();
            // For cash accounts up to three assets in the report are compared with the stored
            // ones, and the app gets one account-changed message if any differed. The |= operator
            // does not short-circuit, so all three assets are checked even after one has changed.
            if (connectionO.isCashAccountType()) {
                report.calcCash();
                boolean assetsNeedUpdate = false;
                assetsNeedUpdate |= assetUpdate(execrep.asset1());
                assetsNeedUpdate |= assetUpdate(execrep.asset2());
                assetsNeedUpdate |= assetUpdate(execrep.asset3());
                if (assetsNeedUpdate){
                    Bundle dataV = connectionO.getInitBundle(session.getGuid().toString());
                    FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_ACCOUNT_INFO_CHANGED.INSTANCE, dataV);
                }
            }
            // positionInfoRequired is true for any exec type outside this list, such as NEW or
            // REJECTED.
            boolean positionInfoRequired = report.execType != EExecutionType.CALCULATED
                    && report.execType != EExecutionType.REPLACED
                    && report.execType != EExecutionType.FILL
                    && report.execType != EExecutionType.SPLIT
                    && report.execType != EExecutionType.CHARGED_SWAP
                    && report.execType != EExecutionType.PARTIAL_FILL
                    && report.execType != EExecutionType.ACTIVATED;
            // no changes for other exec types or when the report equals the stored one
            boolean hasChangesBase = positionInfoRequired ||
                                (!report.isPosition() || ((connectionO.cd.getTradeData().getExecutionReportPosition(Long.valueOf(report.orderId)) != null) &&
                                report.equals(connectionO.cd.getTradeData().getExecutionReportPosition(Long.valueOf(report.orderId))))) &&
                    (report.isPosition() || report.equals(connectionO.cd.getTradeData().getAnyActiveReportById(report.orderId)));
            // By Java precedence the test reads positionInfoRequired || (A && B): for a position,
            // A asks that a stored position report exists and equals this one; for an order, B
            // asks that it equals the stored active report. hasChanges is therefore true only for
            // a listed exec type whose report is missing from or differs from the stored data; for
            // example a FILL on a position with no stored report gives true, while a NEW order
            // gives false.
            report.hasChanges = !hasChangesBase;

            // Trade data is updated before pendingRequests.process runs, so the stored data
            // already holds this report when pending requests handle it.
            connectionO.cd.getTradeData().processExecutionReport(report);
            connectionO.pendingRequests.process(report);
            boolean needToastbar = report.isNotificationNeeded(connectionO);
            // Toasts appear only for the app connection and when the report asks for a
            // notification. A position report shows one when the position-change preference is on;
            // otherwise a REJECTED report, or any report while the order-change preference is on,
            // shows one, so a rejected position report with the position preference off still
            // shows a toast.
            if (needToastbar && this.connectionO.isAppConnection()) {
                if (report.isPosition() && TradeGlobalPreferenceManager.INSTANCE.isShowPopupOnPositionChange().getValue()) {
                    ToastProvider.getInstance().showReportInfoToast(TTerminal.getInstance(), report, false);
                } else if ((report.execType == EExecutionType.REJECTED) || TradeGlobalPreferenceManager.INSTANCE.isShowPopupOnOrderChange().getValue()) {
                    ToastProvider.getInstance().showReportInfoToast(TTerminal.getInstance(), report, false);
                }
            }
            if (report.isLogEvent()){
                FxLog.INSTANCE.info(report.getLogMessage(connectionO), AppComponent.TRADE, report.isJournalEvent(), connectionO);
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            data.putLong("quamelio.terminal.execution_report_id_long", report.orderId);
            data.putBoolean("quamelio.terminal.execution_report_is_position", report.isPosition());
            // The bundle tells the app whether a toast was called for, whether or not one was
            // shown here.
            data.putBoolean("quamelio.terminal.execution_report_show_toastbar", needToastbar);
            data.putString("quamelio.terminal.symbol_name", report.getSymbolId());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_EXECUTION_REPORT_RECEIVED.INSTANCE, data);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    private boolean isOrderInOtaStrategy(quamelio.terminal.data.type.ExecutionReport report) {
        // Looks up the strategy that holds this order; as a side effect an OTA strategy's ID is
        // written to report.triggerOrderId before true is returned.
        Strategy strategyContainingOrder = connectionO.cd.getTradeData().strategies.strategyBy(report.orderId);
        boolean answer = (strategyContainingOrder != null) && strategyContainingOrder.isOTA();
        if (answer)
            report.triggerOrderId = strategyContainingOrder.getId();
        return answer;
    }

    private boolean assetUpdate(AssetNull asset) throws Exception{
        // A wrapper without a value changes nothing. Otherwise the stored asset is updated only
        // when total or locked differ; for example a stored total of 100 and locked 0 against a
        // report of 100 and 10 updates the asset and returns true.
        boolean assetNeedsUpdate = false;
        if (asset != null) {
            if (asset.hasValue()) {
                quamelio.terminal.data.type.Asset ourAsset = connectionO.cd.getTtAssets().get(asset.getCurrencyId());
                TTDecimal value = TTDecimal.getDecimalOrNull(asset.getTotal());
                TTDecimal locked = TTDecimal.getDecimalOrNull(asset.getLocked());
                assetNeedsUpdate = (ourAsset.value.compareTo(value) != 0) || (ourAsset.locked.compareTo(locked) != 0);
                if (assetNeedsUpdate) {
                    connectionO.cd.getTtAssets().update(ourAsset, value, locked);
                }
            }
        }
        return assetNeedsUpdate;
    }

    private boolean assetUpdate(Asset asset) throws Exception {
        // Same comparison as the overload above for a plain asset, which has no presence check.
        boolean assetNeedsUpdate = false;
        if (asset != null) {
            quamelio.terminal.data.type.Asset ourAsset = connectionO.cd.getTtAssets().get(asset.getCurrencyId());
            TTDecimal value = TTDecimal.getDecimalOrNull(asset.getTotal());
            TTDecimal locked = TTDecimal.getDecimalOrNull(asset.getLocked());
            assetNeedsUpdate = (ourAsset.value.compareTo(value) != 0) || (ourAsset.locked.compareTo(locked) != 0);
            if (assetNeedsUpdate){
                connectionO.cd.getTtAssets().update(ourAsset, value, locked);
            }
        }
        return assetNeedsUpdate;
    }

    private void parsePosition(Client session, Position position, String reqId) {
        quamelio.terminal.data.type.PositionReport report = new quamelio.terminal.data.type.PositionReport(connectionO);
        // The request ID is null for pushed reports and the list's ID for list replies.
        report.posReqId = reqId;
        try {
            report.currency = position.getCurrencyId();
            report.setSymbolID(position.getSymbolId());
            report.settlPrice = TTDecimal.getDecimalOrNull(position.getSettltPrice());
            report.isLong = PosType.LONG == position.getType();
            // Only one side is filled: a long position puts quantity and price in the long fields
            // and zeros the short ones, and the reverse for a short; a missing quantity becomes
            // zero while a missing price stays null.
            if (report.isLong) {
                report.shortQty = TTDecimal.ZERO;
                report.shortPrice = TTDecimal.ZERO;
                report.longQty = TTDecimal.getDecimalOrZero(position.getQty());
                report.longPrice = TTDecimal.getDecimalOrNull(position.getPrice());
            } else {
                report.shortQty = TTDecimal.getDecimalOrZero(position.getQty());
                report.shortPrice = TTDecimal.getDecimalOrNull(position.getPrice());
                report.longQty = TTDecimal.ZERO;
                report.longPrice = TTDecimal.ZERO;
            }

            report.commCurrency = position.getCommissionCurrencyId();
            report.formatter = Formatters.getByCurrency(connectionO.cd, report.commCurrency);
            // Commission and swap are normalized with the formatter of the commission currency
            // before conversion.
            report.commission = TTDecimal.getDecimalOrNull(report.formatter.normalizeMath(position.getCommission()));
            report.swap = TTDecimal.getDecimalOrNull(report.formatter.normalizeMath(position.getSwap()));

            report.id = position.getId();
            report.modified = position.getModified();
        } catch(Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
        // The app message is sent even when parsing failed partway, with whatever fields were set
        // by then.
        Bundle data = connectionO.getInitBundle(session.getGuid().toString());
        data.putSerializable(report.getClass().toString(), report);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_POSITION_REPORT_RECEIVED.INSTANCE, data);
    }

    private void parseTradeServerInfo(Client session, TradeServerInfoRequestClientContext clContext, TradeServerInfoReport message) {
        quamelio.terminal.data.type.TradeServerInfoReport tsiReport = new quamelio.terminal.data.type.TradeServerInfoReport();
        try {
            tsiReport.companyName = message.getCompanyName();
            tsiReport.companyFullName = message.getCompanyFullName();
            tsiReport.companyAddress = message.getCompanyAddress();
            tsiReport.companyEmail = message.getCompanyEmail();
            tsiReport.companyPhone = message.getCompanyPhone();
            tsiReport.companyWebSite = message.getCompanyWebSite();
            tsiReport.companyDescription = message.getCompanyDescription();
            tsiReport.serverName = message.getServerName();
            tsiReport.serverFullName = message.getServerFullName();
            tsiReport.serverDescription = message.getServerDescription();
            tsiReport.serverAddress = message.getGatewayAddress();
            tsiReport.serverHubApiAddress = StringsExtKt.toCompleteUrl(message.getMobileHubApiAddress());
            tsiReport.serverSecondaryQuoteHistoryStorageAddress = message.getSecondaryQuoteHistoryStorageAddress();
            // Each API block is optional, and its ports are written as strings only when the block
            // is present.
            TradeServerFixApi fixApi = message.fixApi();
            if (fixApi != null) {
                tsiReport.serverFixFeedSslPort = String.format("%s", fixApi.getFeedPort());
                tsiReport.serverFixTradeSslPort = String.format("%s", fixApi.getTradePort());
            }
            TradeServerWsApi wsApi = message.wsApi();
            if (wsApi != null) {
                tsiReport.serverWebSocketFeedPort = String.format("%s", wsApi.getFeedPort());
                tsiReport.serverWebSocketTradePort = String.format("%s", wsApi.getTradePort());
            }
            TradeServerRestApi apiRes = message.restApi();
            if (apiRes!=null) {
                tsiReport.webRestAPIPort = String.format("%s", apiRes.getPort());
            }
            PropertiesArray routines = message.properties();
            for (int i=0; i<routines.length(); i++){
                Properties properties = routines.item(i);
                int typeOfW = -1;
                // Keys are first mapped to an index and the index then picks the field; unknown
                // keys stay at -1 and are ignored, and a key that appears twice keeps its last
                // value.
                switch(properties.getPropertyKey()) {
                    case "WebRestApiAddress":
                        typeOfW = 0;
                        break;
                    case "WebSocketApiAddress":
                        typeOfW = 1;
                        break;
                    case "WebTerminalUrl":
                        typeOfW = 2;
                        break;
                    case "CabinetUrl":
                        typeOfW = 3;
                        break;
                    case "SupportCrmUrl":
                        typeOfW = 4;
                        break;
                }
                switch (typeOfW){
                    case 0://"WebRestApiAddress":
                        tsiReport.webRestAPIAddress = properties.getPropertyValue();
                        break;
                    case 1://"WebSocketApiAddress":
                        tsiReport.webSocketAPIAddress = properties.getPropertyValue();
                        break;
                    case 2://"WebTerminalUrl":
                        tsiReport.webTerminalAddress = properties.getPropertyValue();
                        break;
                    case 3://"CabinetUrl":
                        tsiReport.webCabinetAddress = properties.getPropertyValue();
                        break;
                    case 4://"SupportCrmUrl":
                        tsiReport.supportCrmAddress = properties.getPropertyValue();
                        break;
                }
            }
            // The new report is stored on connectionO before the first-time check below.
            connectionO.setTtsInfo(tsiReport);

            // Account usage and the server list are updated only while isOk for the server info is
            // false and account info is already present; the report is marked received either way.
            if (!connectionO.cd.getCdc().isOk(SfxTradeServerInfo.class) && connectionO.hasAccountInfo()){
                TTAccounts.INSTANCE.updateAccountUsage(connectionO.getTtsAccountInfo(), true);
                TTServers.addIfNew(connectionO.getServerInfo());
            }

            connectionO.cd.getCdc().received(SfxTradeServerInfo.class);

            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            // The bundle key comes from the class of the stored server info, while the value is
            // the new report.
            data.putSerializable(connectionO.cd.getTtsInfo().getClass().toString(), tsiReport);
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED.INSTANCE, data);
        } catch(Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    private void parseSplitList(Client session, SplitListReport message){
        // Splits are marked received before parsing starts; when parsing throws, initNext is
        // called and the splits message is not sent. Dividends and mergers below follow the same
        // order.
        connectionO.cd.getCdc().received(SfxSplits.class);
        try {
            SplitArray sa = message.splitList();
            for (int i=0; i<sa.length(); i++) {
                Split split = sa.item(i);
                long id = split.getId();
                Date startTime = split.getStartTime();
                double toFactor = split.getToFactor();
                double fromFactor = split.getFromFactor();
                // The ratio is to over from, for example from 1 to 2 gives 2.0; since these are
                // doubles, a zero from factor gives Infinity or NaN rather than an exception.
                double ratio = toFactor / fromFactor;
                quamelio.terminal.data.type.Split ttSplit = connectionO.cd.getSplits().get(id);
                // A new split starts with empty lists; a split ID repeated within one list appends
                // its currencies and symbols to the first entry's lists.
                if (ttSplit == null) {
                    ttSplit = new quamelio.terminal.data.type.Split(id, ratio, startTime, fromFactor, toFactor);
                    ttSplit.currenciesIDs.clear();
                    ttSplit.symbolsIDs.clear();
                    ttSplit.symbolsIDsNotAffectQH.clear();
                    connectionO.cd.getSplits().add(ttSplit);
                }
                StringArray currenciesArray = split.currencies();
                for (int cc = 0; cc < currenciesArray.length(); cc++) {
                    ttSplit.currenciesIDs.add(currenciesArray.getItem(cc));
                }
                StringArray symbolsArray = split.symbols();
                for (int cc = 0; cc < symbolsArray.length(); cc++) {
                    ttSplit.symbolsIDs.add(symbolsArray.getItem(cc));
                }
                StringArray symbolsNotAffectQHArray = split.symbolsNotAffectQH();
                for (int cc = 0; cc < symbolsNotAffectQHArray.length(); cc++) {
                    ttSplit.symbolsIDsNotAffectQH.add(symbolsNotAffectQHArray.getItem(cc));
                }
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SPLITS_RECEIVED.INSTANCE, data);
        } catch (Exception e) {
            if (isDebugLogEnabled())
                e.printStackTrace();
            connectionO.cd.getCdc().initNext();
        }
    }

    private void parseDividendList(Client session, DividendListReport message){
        connectionO.cd.getCdc().received(SfxDividends.class);
        try {
            DividendArray da = message.dividendList();
            for (int i=0; i<da.length(); i++) {
                Dividend div = da.item(i);
                long id = div.getId();
                String symbolId = div.getSymbol();
                Double fee = div.getFee();
                double grossRate = div.getGrossRate();
                Date time = div.getTime();
                quamelio.terminal.data.type.Dividend ttDividend = connectionO.cd.getDividends().get(id);
                // A stored dividend with the same ID is overwritten field by field; since
                // onDividendListReport clears the store first, this happens only for an ID
                // repeated within one list.
                if (ttDividend == null) {
                    ttDividend = new quamelio.terminal.data.type.Dividend(id, symbolId, fee, grossRate, time);
                    connectionO.cd.getDividends().add(ttDividend);
                } else {
                    ttDividend.id = id;
                    ttDividend.symbolId = symbolId;
                    ttDividend.fee = fee;
                    ttDividend.grossRate = grossRate;
                    ttDividend.time = time;
                }
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_DIVIDENDS_RECEIVED.INSTANCE, data);
        } catch (Exception e) {
            if (isDebugLogEnabled())
                e.printStackTrace();
            connectionO.cd.getCdc().initNext();
        }
    }

    private void parseMergerAndAcquisitionList(Client session, MergerAndAcquisitionListReport message){
        connectionO.cd.getCdc().received(SfxMergeAndAcquisition.class);
        try {
            MergerAndAcquisitionArray maa = message.mergerAndAcquisitionList();
            for (int i=0; i<maa.length(); i++) {
                MergerAndAcquisition storedMergerAndAcquisision = maa.item(i);
                String id = storedMergerAndAcquisision.getId();
                PropertiesArray pa = storedMergerAndAcquisision.properties();
                // Properties are copied into key and value pairs in server order, and an existing
                // entry gets the whole new list.
                ArrayList<Pair<String, String>> props = new ArrayList<>();
                for (int pc = 0; pc < pa.length(); pc++) {
                    Properties properties = pa.item(pc);
                    props.add(new Pair<>(properties.getPropertyKey(), properties.getPropertyValue()));
                }
                quamelio.terminal.data.type.MergerAndAcquisition ttMergerAndAcquisition = connectionO.cd.getMergerAndAcquisitions().get(id);
                if (ttMergerAndAcquisition == null) {
                    ttMergerAndAcquisition = new quamelio.terminal.data.type.MergerAndAcquisition(id, props);
                    connectionO.cd.getMergerAndAcquisitions().add(ttMergerAndAcquisition);
                } else {
                    ttMergerAndAcquisition.id = id;
                    ttMergerAndAcquisition.props = props;
                }
            }
            Bundle data = connectionO.getInitBundle(session.getGuid().toString());
            FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_MERGER_AND_ACQUISITION_RECEIVED.INSTANCE, data);
        } catch (Exception e) {
            if (isDebugLogEnabled())
                e.printStackTrace();
            connectionO.cd.getCdc().initNext();
        }
    }

    public String doPositionsListRequest() {
        // The request ID is returned so the caller can match the reply; null means building or
        // queueing failed.
        String requestID = SfxHelper.getRequestID();
        try {
            PositionListRequest request = new PositionListRequest();
            request.setId(requestID);
            request.setType(PositionListRequestType.ALL);
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doOrderMassStatusRequest() {
        String requestID = SfxHelper.getRequestID();
        try {
            OrderMassStatusRequest request = new OrderMassStatusRequest();
            request.setId(requestID);
            request.setType(OrderMassStatusRequestType.ALL);
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public void doAccountInfoRequest() {
        try {
            AccountInfoRequest request = new AccountInfoRequest();
            request.setId(SfxHelper.getRequestID());
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    public void doTradeServerInfoRequest() {
        try {
            TradeServerInfoRequest request = new TradeServerInfoRequest();
            request.setId(SfxHelper.getRequestID());
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    public void doMergerAndAcquisitionListRequest() {
        try {
            MergerAndAcquisitionListRequest request = new MergerAndAcquisitionListRequest();
            request.setId(SfxHelper.getRequestID());
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
    }

    public String doNewOrderRequest(TradeOrderRequest tor) {
        // The ID is registered in activeRequests before the request is built, so it stays
        // registered even when building fails; on failure this method returns an empty string
        // where the other order methods return null.
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try {
            connectionO.activeRequests.addId(requestID);
            NewOrderSingle request = new NewOrderSingle();
            request.reset();
            OrderFlags flags = request.getFlags();
            request.setClOrdId(requestID);
            request.setSymbolId(tor.getSymbolId());
            request.setType(OrderType.fromUInt(tor.getType().toUInt()));
            request.setSide(OrderSide.fromUInt(tor.getSide().toUInt()));
            request.setQty(tor.getQty().doubleValue());
            request.setMaxVisibleQty(safeDouble(tor.getMaxVisibleQty()));

            // price0 is the stop price for stop types and the price for limit and market orders.
            Double price0 = tor.getPrice() == null ? null : tor.getPrice().doubleValue();
            OrderType orderType = OrderType.fromUInt(tor.getType().toUInt());
            TTDecimal priceLim = tor.getPriceLimit();
            // A STOP with a price limit is sent as STOP_LIMIT with the limit as its price;
            // orderType still holds STOP, so the STOP_LIMIT branch below does not run again. For
            // example STOP at 1.10 with limit 1.09 gives stop price 1.10, price 1.09 and type
            // STOP_LIMIT.
            if (orderType == OrderType.STOP) {
                request.setStopPrice(price0);
                if (priceLim != null) {
                    request.setType(OrderType.STOP_LIMIT);
                    request.setPrice(priceLim.doubleValue());
                }
            }
            // A STOP_LIMIT request must carry a price limit; a MARKET order gets a price only when
            // no slippage is given.
            if (orderType == OrderType.STOP_LIMIT) {
                request.setStopPrice(price0);
                request.setPrice(priceLim.doubleValue());
            } else if ((orderType == OrderType.LIMIT) || ((orderType == OrderType.MARKET) && (tor.getSlippage() == null))) {
                request.setPrice(price0);
            }
            request.setStopLoss(safeDouble(tor.getStopLoss()));
            request.setTakeProfit(safeDouble(tor.getTakeProfit()));
            request.setSlippage(safeDouble(tor.getSlippage()));

            // Market orders always go as GOOD_TILL_CANCEL; other types take the requested time in
            // force, and an expiry only with GOOD_TILL_DATE.
            if (orderType == OrderType.MARKET) {
                request.setTimeInForce(OrderTimeInForce.GOOD_TILL_CANCEL);
            } else {
                OrderTimeInForce timeInForce = OrderTimeInForce.fromUInt(tor.getTimeInForce().toUInt());
                request.setTimeInForce(timeInForce);
                if (timeInForce == OrderTimeInForce.GOOD_TILL_DATE) {
                    request.setExpireTime(tor.getExpireTime());
                }
            }

            if (tor.getIoc() != null) {
                flags.setImmediateOrCancel(tor.getIoc());
            }
            // A related order makes this order one-cancels-the-other.
            if (tor.getRelatedOrderId() != null) {
                request.setRelatedOrderId(tor.getRelatedOrderId());
                flags.setOneCancelsTheOther(true);
            }
            // A trigger time and a triggering order both set the contingent flag; when both are
            // given, the order trigger type set second wins, while the trigger time stays set.
            if (tor.getTriggeredTime() != null) {
                flags.setContingentOrder(true);
                request.setTriggerType(ContingentOrderTriggerType.ON_TIME);
                request.setTriggerTime(tor.getTriggeredTime());
            }
            if (tor.getTriggeredOrder() != null) {
                flags.setContingentOrder(true);
                request.setTriggerType(ContingentOrderTriggerType.ON_PENDING_ORDER_PARTIALLY_FILLED);
                request.setOrderIdTriggeredBy(tor.getTriggeredOrder());
            }
            request.setComment(tor.getComment());
            request.setTag(tor.getTag());
            // The flags object taken from the request is written back once every flag is set.
            request.setFlags(flags);
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = "";
        }
        return requestID;
    }

    public String doOcoOrdersRequest(TradeOrderRequest tor1, TradeOrderRequest tor2, Long triggeringOrderId, String symbolId, Date triggerTime, ContingentOrderTriggerType triggerType){
        // Both legs are filled by fillNewOrderSingle with this same ID; a failure in either leg
        // arrives here as a RuntimeException and makes the method return null.
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try{
            OpenOcoOrdersRequest request = new OpenOcoOrdersRequest();
            request.reset();
            request.setId(requestID);
            fillNewOrderSingle(requestID, request.firstRequest(), tor1);
            fillNewOrderSingle(requestID, request.secondRequest(), tor2);
            // Trigger type is set only when given, while trigger time and triggering order are
            // always set, possibly to null; the symbol falls back to the first leg's.
            if (triggerType != null)
                request.setTriggerType(triggerType);
            request.setTriggerTime(triggerTime);
            request.setOrderIdTriggeredBy(triggeringOrderId);
            request.setSymbolId(symbolId == null ? tor1.getSymbolId() : symbolId);
            queueSendMessage(request);
        } catch(Exception ex){
            requestID = null;
            if (isDebugLogEnabled())
                ex.printStackTrace();
        }
        return requestID;
    }

    public String doPairSingleOcoOrder(String symbolId,
                                       OrderSide side,
                                       OrderType orderType,
                                       TTDecimal priceForStop,
                                       TTDecimal priceForLimit,
                                       TTDecimal quantity,
                                       TTDecimal stopLoss,
                                       TTDecimal takeProfit,
                                       TTDecimal iceberg,
                                       Date expireDateTime,
                                       OrderTimeInForce timeInForce,
                                       Boolean ioc,
                                       TTDecimal theSlippage,
                                       Long relatedOrderId) {

        // Builds one order from explicit values with the same price and time-in-force rules as
        // doNewOrderRequest, so a STOP with a limit price becomes STOP_LIMIT; it sets no comment,
        // tag or trigger and returns null on failure.
        String requestID = SfxHelper.getRequestID();
        try {
            connectionO.activeRequests.addId(requestID);
            NewOrderSingle request = new NewOrderSingle();
            request.reset();
            OrderFlags flags = request.getFlags();
            request.setClOrdId(requestID);
            request.setSymbolId(symbolId);
            request.setType(orderType);
            request.setSide(side);
            request.setQty(quantity.doubleValue());
            request.setMaxVisibleQty(safeDouble(iceberg));

            Double price0 = priceForStop == null ? null : priceForStop.doubleValue();
            if (orderType == OrderType.STOP) {
                request.setStopPrice(price0);
                if (priceForLimit != null) {
                    request.setType(OrderType.STOP_LIMIT);
                    request.setPrice(priceForLimit.doubleValue());
                }
            }
            if (orderType == OrderType.STOP_LIMIT) {
                request.setStopPrice(price0);
                request.setPrice(priceForLimit.doubleValue());
            } else if ((orderType == OrderType.LIMIT) || ((orderType == OrderType.MARKET) && (theSlippage == null))) {
                request.setPrice(price0);
            }
            request.setStopLoss(safeDouble(stopLoss));
            request.setTakeProfit(safeDouble(takeProfit));
            request.setSlippage(safeDouble(theSlippage));

            if (orderType == OrderType.MARKET) {
                request.setTimeInForce(OrderTimeInForce.GOOD_TILL_CANCEL);
            } else {
                request.setTimeInForce(timeInForce);
                if (timeInForce == OrderTimeInForce.GOOD_TILL_DATE) {
                    request.setExpireTime(expireDateTime);
                }
            }

            if (ioc != null) {
                flags.setImmediateOrCancel(ioc);
            }
            if (relatedOrderId != null) {
                request.setRelatedOrderId(relatedOrderId);
                flags.setOneCancelsTheOther(true);
            }
            request.setFlags(flags);
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    /**
     * Fills one OCO leg. Both legs get the same client order id as the OCO request, and each is
     * always flagged one-cancels-the-other. Unlike doNewOrderRequest, a STOP with a limit price
     * keeps type STOP here. Errors are logged and passed on to the caller.
     */
    private void fillNewOrderSingle(String requestID, NewOrderSingleGroup groupNewOrder, TradeOrderRequest tr){
        try {
            // The shared ID is registered again for each leg, and every leg is flagged
            // one-cancels-the-other whatever the request says.
            connectionO.activeRequests.addId(requestID);
            OrderFlags flags = groupNewOrder.getFlags();
            groupNewOrder.setClOrdId(requestID);
            flags.setOneCancelsTheOther(true);

            OrderType orderType = OrderType.fromUInt(tr.getType().toUInt());
            groupNewOrder.setType(orderType);
            groupNewOrder.setSide(OrderSide.fromUInt(tr.getSide().toUInt()));
            groupNewOrder.setQty(safeDouble(tr.getQty()));
            groupNewOrder.setMaxVisibleQty(safeDouble(tr.getMaxVisibleQty()));

            // Stop types take the price as stop price, the price limit as price when given and the
            // IOC flag when given; all other types take only the price, and their IOC setting is
            // not applied.
            if ((orderType == OrderType.STOP) || (orderType == OrderType.STOP_LIMIT)) {
                groupNewOrder.setStopPrice(safeDouble(tr.getPrice()));
                if (tr.getPriceLimit() != null)
                    groupNewOrder.setPrice(safeDouble(tr.getPriceLimit()));
                if (tr.getIoc() != null) {
                    flags.setImmediateOrCancel(tr.getIoc());
                }

            } else
                groupNewOrder.setPrice(safeDouble(tr.getPrice()));
            groupNewOrder.setStopLoss(safeDouble(tr.getStopLoss()));
            groupNewOrder.setTakeProfit(safeDouble(tr.getTakeProfit()));

            // The time in force is copied as requested, without the GOOD_TILL_CANCEL override that
            // doNewOrderRequest applies to market orders.
            OrderTimeInForce timeInForce = OrderTimeInForce.fromUInt(tr.getTimeInForce().toUInt());
            groupNewOrder.setTimeInForce(timeInForce);

            if (tr.getSlippage() != null)
                groupNewOrder.setSlippage(tr.getSlippage().doubleValue());

            if (timeInForce == OrderTimeInForce.GOOD_TILL_DATE) {
                groupNewOrder.setExpireTime(tr.getExpireTime());
            }
            groupNewOrder.setComment(tr.getComment());
            groupNewOrder.setTag(tr.getTag());

            groupNewOrder.setFlags(flags);
            // The equal-quantity flag is written only when the request sets it.
            if (tr.getOcoEqualQty() != null){
                ConditionalOrderFlags conditionalOrderFlags = groupNewOrder.getConditionalFlags();
                conditionalOrderFlags.setOcoEqualQty(tr.getOcoEqualQty());
                groupNewOrder.setConditionalFlags(conditionalOrderFlags);
            }
            queueSendMessage(groupNewOrder);
        } catch(Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
            // The error is rethrown wrapped, so doOcoOrdersRequest abandons the whole pair.
            throw new RuntimeException(ex);
        }
    }

    public String doReplaceOrderRequest(TradeOrderRequest tor) {
        // Replaces an existing order by its ID; quantity change and new quantity are both sent,
        // each null when absent.
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try {
            OrderCancelReplaceRequest request = new OrderCancelReplaceRequest();
            request.reset();
            OrderFlags flags = request.getFlags();
            request.setClOrdId(requestID);
            request.setOrderId(tor.getOrderId());
            request.setSymbolId(tor.getSymbolId());

            OrderType orderType = OrderType.fromUInt(tor.getType().toUInt());
            request.setType(orderType);
            request.setSide(OrderSide.fromUInt(tor.getSide().toUInt()));
            request.setQtyChange(safeDouble(tor.getQtyChange()));
            request.setQty(safeDouble(tor.getQty()));
            request.setMaxVisibleQty(safeDouble(tor.getMaxVisibleQty()));

            // Stop types carry the price as stop price, the limit when given and IOC when given;
            // other types carry only the price.
            if ((orderType == OrderType.STOP) || (orderType == OrderType.STOP_LIMIT)) {
                request.setStopPrice(safeDouble(tor.getPrice()));
                if (tor.getPriceLimit() != null)
                    request.setPrice(safeDouble(tor.getPriceLimit()));
                if (tor.getIoc() != null)
                    request.setImmediateOrCancelFlag(tor.getIoc());
            } else
                request.setPrice(safeDouble(tor.getPrice()));
            // Cash accounts never send stop loss or take profit on a replace.
            if (!connectionO.isCashAccountType()) {
                request.setStopLoss(safeDouble(tor.getStopLoss()));
                request.setTakeProfit(safeDouble(tor.getTakeProfit()));
            }

            OrderTimeInForce timeInForce = OrderTimeInForce.fromUInt(tor.getTimeInForce().toUInt());
            request.setTimeInForce(timeInForce);

            if (tor.getSlippage() != null)
                request.setSlippage(tor.getSlippage().doubleValue());

            if (timeInForce == OrderTimeInForce.GOOD_TILL_DATE) {
                request.setExpireTime(tor.getExpireTime());
            }
            // Comment and tag are set only when given, so null leaves them out of the request.
            if (tor.getComment() != null) {
                request.setComment(tor.getComment());
            }
            if (tor.getTag() != null) {
                request.setTag(tor.getTag());
            }
            if (tor.getTriggeredTime() != null)
                request.setTriggerTime(tor.getTriggeredTime());
            // No related order clears the OCO flag, a non-zero ID links the orders and sets the
            // flag, and 0 touches neither; for example 77 links to order 77, while 0 sends no
            // relation and no flag value.
            if (tor.getRelatedOrderId() == null) {
                request.setOneCancelsTheOtherFlag(false);
            } else if (tor.getRelatedOrderId().longValue() != 0) {
                request.setRelatedOrderId(tor.getRelatedOrderId());
                request.setOneCancelsTheOtherFlag(true);
            }
            request.setFlags(flags);
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doDeleteOrderRequest(Long origClOrdId) {
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try {
            // The given ID goes out as the order ID to cancel, while the new request ID identifies
            // the cancel itself.
            OrderCancelRequest request = new OrderCancelRequest();
            request.setClOrdId(requestID);
            request.setOrderId(origClOrdId);
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doClosePositionRequest(Long orderId, TTDecimal qtyToClose) {
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try {
            // A close by quantity with no by-order ID, which makes sendClientMessages use the
            // plain close call; a null quantity is sent as null.
            ClosePositionRequest request = new ClosePositionRequest();
            request.setClOrdId(requestID);
            ClosePositionRequestType type = ClosePositionRequestType.CLOSE;
            request.setType(type);
            request.setQty(safeDouble(qtyToClose));
            request.setOrderId(orderId);
            request.setByOrderId(null);
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doClosePositionRequest(String id, long orderId){
        // Uses the caller's ID instead of a new one, sets no quantity and returns null on failure.
        connectionO.activeRequests.addId(id);
        try{
            ClosePositionRequest request = new ClosePositionRequest();
            request.setClOrdId(id);
            request.setType(ClosePositionRequestType.CLOSE);
            request.setOrderId(orderId);
            queueSendMessage(request);
        } catch (Exception ex){
            if (isDebugLogEnabled())
                ex.printStackTrace();
            id = null;
        }
        return id;
    }

    public String doClosePositionByRequest(Long posOrderId, Long byPosOrderId, double theSlippage) {
        String requestID = SfxHelper.getRequestID();
        connectionO.activeRequests.addId(requestID);
        try {
            // A close-by carries the other position's order ID, which makes sendClientMessages use
            // the close-by call; quantity is null and the slippage is always set.
            ClosePositionRequest request = new ClosePositionRequest();
            request.setClOrdId(requestID);
            ClosePositionRequestType type = ClosePositionRequestType.CLOSE_BY;
            request.setType(type);
            request.setQty(null);
            request.setOrderId(posOrderId);
            request.setByOrderId(byPosOrderId);
            request.setSlippage(theSlippage);
            queueSendMessage(request);
        } catch (Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doSplitListRequest(){
        // Like the other list requests, returns null when queueing fails; the reply arrives in
        // onSplitListReport.
        String requestID = SfxHelper.getRequestID();
        try {
            SplitListRequest request = new SplitListRequest();
            request.setId(requestID);
            queueSendMessage(request);
        } catch(Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    public String doDividendListRequest(){
        String requestID = SfxHelper.getRequestID();
        try {
            DividendListRequest request = new DividendListRequest();
            request.setId(requestID);
            queueSendMessage(request);
        } catch(Exception ex) {
            if (isDebugLogEnabled())
                ex.printStackTrace();
            requestID = null;
        }
        return requestID;
    }

    Double safeDouble(TTDecimal ind) {
        // Null stays null instead of raising, so optional values can be passed straight to the
        // request setters.
        return ind == null ? null : ind.doubleValue();
    }

    @Override
    public int getDefaultHostPort() {
        return DEFAULT_HOST_PORT;
    }

    @Override
    public int getPeerID() {
        // The SfxHelper code for the trading peer, also used as this peer's key in cfg.versions.
        return SfxHelper.SFX_TRADING;
    }

    @Override
    boolean sendClientMessages(final Object... messages) {
        // Sends the messages in order through client_. An object that is none of the known message
        // types, such as a ClientContext, is kept in objContext and passed with the next message
        // when its type fits that message's call, then cleared; for example (ctx, login) sends the
        // login with ctx if ctx is a LoginRequestClientContext, otherwise with null.
        boolean result = true;
        Object objContext = null;
        for (Object msg: messages) {
            // Messages are logged only when client message logging and debug mode are both on;
            // context objects are never logged.
            if (client_.getLogMessages() && isDebugLogEnabled())
                // login and one-time password messages carry credentials
                if (!(msg instanceof ClientContext) && !(msg instanceof LoginRequest) && !(msg instanceof TwoFactorLogin))
                try {
                    connectionO.logw(this.getName() + ": " + msg.toString());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
           try {
                // A TwoFactorLogin with a non-empty one-time password goes out as a response,
                // otherwise as a resume.
                if( msg instanceof TwoFactorLogin ) {
                    if((((TwoFactorLogin) msg).getOneTimePassword() != null) && (((TwoFactorLogin) msg).getOneTimePassword().length()>0)) {
                        client_.sendTwoFactorLoginResponse(objContext instanceof TwoFactorLoginResponseClientContext  ? (TwoFactorLoginResponseClientContext) objContext : null, (TwoFactorLogin) msg);
                    } else {
                        client_.sendTwoFactorLoginResume(objContext instanceof TwoFactorLoginResumeClientContext ? (TwoFactorLoginResumeClientContext) objContext : null, (TwoFactorLogin) msg);
                    }
                } else if( msg instanceof LoginRequest ) {
                    client_.sendLoginRequest( objContext instanceof LoginRequestClientContext ? (LoginRequestClientContext) objContext : null, (LoginRequest) msg );
                } else if( msg instanceof Logout ) {
                    client_.sendLogout( objContext instanceof ClientContext ? (LogoutClientContext) objContext : null, (Logout) msg );
                } else if( msg instanceof NewOrderSingle ) {
                    client_.sendNewOrderSingle( objContext instanceof NewOrderSingleClientContext ? (NewOrderSingleClientContext) objContext : null, (NewOrderSingle) msg );
                } else if( msg instanceof OrderCancelReplaceRequest ) {
                    client_.sendOrderCancelReplaceRequest( objContext instanceof OrderCancelReplaceRequestClientContext ? (OrderCancelReplaceRequestClientContext) objContext : null, (OrderCancelReplaceRequest) msg);
                } else if( msg instanceof OrderCancelRequest) {
                    client_.sendOrderCancelRequest(objContext instanceof OrderCancelRequestClientContext ? (OrderCancelRequestClientContext) objContext : null, (OrderCancelRequest) msg);
                } else if( (msg instanceof ClosePositionRequest) && (((ClosePositionRequest)msg).getByOrderId() == null)) {
                    client_.sendClosePositionRequest( objContext instanceof ClosePositionRequestClientContext ? (ClosePositionRequestClientContext) objContext : null, (ClosePositionRequest) msg );
                } else if( msg instanceof ClosePositionRequest) {
                    client_.sendClosePositionByRequest( objContext instanceof ClosePositionByRequestClientContext ? (ClosePositionByRequestClientContext) objContext : null, (ClosePositionRequest) msg );
                } else if( msg instanceof AccountInfoRequest) {
                    client_.sendAccountInfoRequest( objContext instanceof AccountInfoRequestClientContext ? (AccountInfoRequestClientContext) objContext : null, (AccountInfoRequest) msg);
                } else if( msg instanceof OrderMassStatusRequest) {
                    client_.sendOrderMassStatusRequest( objContext instanceof OrderMassStatusRequestClientContext ? (OrderMassStatusRequestClientContext) objContext : null, (OrderMassStatusRequest) msg);
                } else if( msg instanceof PositionListRequest) {
                    client_.sendPositionListRequest( objContext instanceof PositionListRequestClientContext ? (PositionListRequestClientContext) objContext : null, (PositionListRequest) msg);
                } else if( msg instanceof OrderMassStatusCancelRequest) {
                    client_.sendOrderMassStatusCancelRequest( objContext instanceof OrderMassStatusCancelRequestClientContext ? (OrderMassStatusCancelRequestClientContext) objContext : null, (OrderMassStatusCancelRequest) msg);
                } else if( msg instanceof TradingSessionStatusRequest ) {
                    client_.sendTradingSessionStatusRequest( objContext instanceof TradingSessionStatusRequestClientContext ? (TradingSessionStatusRequestClientContext) objContext : null, (TradingSessionStatusRequest) msg );
                } else if( msg instanceof TradeServerInfoRequest ) {
                    client_.sendTradeServerInfoRequest( objContext instanceof TradeServerInfoRequestClientContext ? (TradeServerInfoRequestClientContext) objContext : null, (TradeServerInfoRequest) msg );
                } else if( msg instanceof SplitListRequest) {
                    client_.sendSplitListRequest(objContext instanceof SplitListRequestClientContext ? (SplitListRequestClientContext) objContext : null,  (SplitListRequest) msg);
                } else if( msg instanceof DividendListRequest) {
                    client_.sendDividendListRequest(objContext instanceof DividendListRequestClientContext ? (DividendListRequestClientContext) objContext : null,  (DividendListRequest) msg);
                } else if( msg instanceof MergerAndAcquisitionListRequest) {
                    client_.sendMergerAndAcquisitionListRequest(objContext instanceof MergerAndAcquisitionListRequestClientContext ? (MergerAndAcquisitionListRequestClientContext) objContext : null,  (MergerAndAcquisitionListRequest) msg);
                } else if( msg instanceof OpenOcoOrdersRequest) {
                    client_.sendOpenOcoOrdersRequest(objContext instanceof OpenOcoOrdersRequestClientContext ? (OpenOcoOrdersRequestClientContext) objContext : null,  (OpenOcoOrdersRequest) msg);
                } else {
                    // An unknown object becomes the context for the next message and does not
                    // count as a failure.
                    objContext = msg;
                    continue;
                }
               objContext = null;
               continue;
            } catch(DisconnectedException esf) {
                if (isDebugLogEnabled())
                    esf.printStackTrace();
                try {
                    connectPeerCore();
                } catch (Exception ec) {
                    if (isDebugLogEnabled())
                        ec.printStackTrace();
                    stopPeerCore();
                    connectionO.gotoOnline();
               }
            } catch (Exception ex) {
                if (isDebugLogEnabled())
                    ex.printStackTrace();
            }
            // Reached only after an exception, so result is false when any message failed, while
            // the later messages are still tried.
            result = false;
        }
        return result;
    }

}
