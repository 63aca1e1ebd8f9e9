/*
 * Runs the quote-store side of a trading connection: it wraps a network Client, keeps the peer
 * state up to date through connect, login, logout and disconnect, and turns history and tick
 * replies into chart and symbol data. startPeer builds a fresh client in init; connectPeerCore
 * connects; onConnect calls doLogin; sendLoginRequest sends the credentials or the access token.
 * The do*Request methods build bar, bar-history and tick requests. They put a client context
 * object ahead of the message, which is the order sendClientMessages reads. Replies come back
 * through the ClientListener callbacks. The parse methods write bars into HistoryProvider tables,
 * set daily bars on symbols, or fill tick lists, then notify the app through sendMessageToApp. Bar
 * request ids are the last 10 characters of a generated id followed by HistoryRequest.id, so the
 * report parsers drop the first 10 characters to get back the HistoryProvider key.
 */
package quamelio.terminal.connection.sfx;

import android.os.Bundle;
import android.widget.Toast;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import lv.dradanex.net.core.DisconnectedException;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;
import lv.dradanex.net.core.StringArray;
import lv.dradanex.net.core.UStringArray;
import lv.dradanex.net.quotestore.AuthenticationMethod;
import lv.dradanex.net.quotestore.Bar;
import lv.dradanex.net.quotestore.BarArray;
import lv.dradanex.net.quotestore.BarHistoryRequest;
import lv.dradanex.net.quotestore.BarHistoryRequestClientContext;
import lv.dradanex.net.quotestore.BarListReport;
import lv.dradanex.net.quotestore.BarListRequest;
import lv.dradanex.net.quotestore.BarListRequestClientContext;
import lv.dradanex.net.quotestore.Client;
import lv.dradanex.net.quotestore.ClientContext;
import lv.dradanex.net.quotestore.ClientListener;
import lv.dradanex.net.quotestore.ConnectClientContext;
import lv.dradanex.net.quotestore.DisconnectClientContext;
import lv.dradanex.net.quotestore.DownloadBeginReport;
import lv.dradanex.net.quotestore.DownloadCancelReport;
import lv.dradanex.net.quotestore.DownloadCancelRequest;
import lv.dradanex.net.quotestore.DownloadCancelRequestClientContext;
import lv.dradanex.net.quotestore.DownloadDataReport;
import lv.dradanex.net.quotestore.DownloadEndReport;
import lv.dradanex.net.quotestore.DownloadRequest;
import lv.dradanex.net.quotestore.DownloadRequestClientContext;
import lv.dradanex.net.quotestore.HistoryInfoReport;
import lv.dradanex.net.quotestore.HistoryInfoRequestClientContext;
import lv.dradanex.net.quotestore.LoginReject;
import lv.dradanex.net.quotestore.LoginReport;
import lv.dradanex.net.quotestore.LoginRequest;
import lv.dradanex.net.quotestore.LoginRequestClientContext;
import lv.dradanex.net.quotestore.Logout;
import lv.dradanex.net.quotestore.LogoutClientContext;
import lv.dradanex.net.quotestore.LogoutReason;
import lv.dradanex.net.quotestore.Notification;
import lv.dradanex.net.quotestore.PeriodicityListReport;
import lv.dradanex.net.quotestore.PeriodicityListRequest;
import lv.dradanex.net.quotestore.PeriodicityListRequestClientContext;
import lv.dradanex.net.quotestore.PriceLevel;
import lv.dradanex.net.quotestore.PriceLevelArray;
import lv.dradanex.net.quotestore.PriceType;
import lv.dradanex.net.quotestore.Reject;
import lv.dradanex.net.quotestore.RejectReason;
import lv.dradanex.net.quotestore.StockEventQHModifierListReport;
import lv.dradanex.net.quotestore.StockEventQHModifierListRequestClientContext;
import lv.dradanex.net.quotestore.SymbolListReport;
import lv.dradanex.net.quotestore.SymbolListRequest;
import lv.dradanex.net.quotestore.SymbolListRequestClientContext;
import lv.dradanex.net.quotestore.Tick;
import lv.dradanex.net.quotestore.TickArray;
import lv.dradanex.net.quotestore.TickDepth;
import lv.dradanex.net.quotestore.TickListReport;
import lv.dradanex.net.quotestore.TickListRequest;
import lv.dradanex.net.quotestore.TickListRequestClientContext;
import lv.dradanex.net.quotestore.VWAPHistoryInfoRequestClientContext;
import lv.dradanex.net.quotestore.VWAPTickListRequestClientContext;

import quamelio.terminal.app.charts.provider.Bars;
import quamelio.terminal.app.charts.provider.HistoryProvider;
import quamelio.terminal.app.charts.provider.HistoryProviderUtils;
import quamelio.terminal.app.charts.provider.type.HistoryRequest;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.classes.PeerState;
import quamelio.terminal.connection.classes.TicksRequestParam;
import quamelio.terminal.connection.sfx.contexts.BarHistoryRequestContext;
import quamelio.terminal.data.type.MarketValue;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal.widget.FxAppWidgetProvider;
import quamelio.terminal5.data.type.AccountApiType;
import quamelio.terminal5.helper.BrandKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.tts.data.symbols.SymbolsProvider;

public class QuoteStore extends SfxPeerCore implements ClientListener {

  /**
   * Set by init on every startPeer, so each start gets a new client. It is null before the first
   * init, which is why updateLogMessagesState checks it.
   */
  public Client client_;

  /**
   * Returned by getDefaultHostPort.
   */
  public static final int DEFAULT_HOST_PORT = 5042;

  QuoteStore(ConnectionObject connectionObject) throws Exception {
    super(connectionObject);
  }

  QuoteStore(ConnectionObject connectionObject, int port) throws Exception {
    super(connectionObject, port);
  }

  @Override
  public void startPeer() throws Exception {
    // init runs before the base start logic so that a new client_, a cleared started_ flag and the
    // NONE state are in place first.
    init();
    super.startPeer();
  }

  private void init() throws Exception {

    // Options are built from the resolved host port, and the same port is used to look up the
    // trust manager in the secure branch.
    final ClientOptions options = new ClientOptions(getHostPort());

    // Only secure configurations get a key store and a port-specific trust manager. Otherwise the
    // options keep their defaults apart from the settings below.
    if (cfg.secure) {

      options.connectionType = ConnectionType.SECURE;
      options.serverCertificateName = "";
      options.keyStore = cfg.keyStore;
      options.trustManager = connectionO.getTrustManager(getHostPort());
    }
    options.heartbeatInterval = 4000;
    options.log.events = false;
    options.log.states = false;
    // Message logging follows the debug preference at the moment the client is built. Later
    // changes reach a running client only through updateLogMessagesState.
    options.log.messages = DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogQuotesStore().getValue();
    options.connectionThreadGroup = connectionO.sfx.getSfxHelperGroup();

    client_ = new Client("Quote Store Peer", options);
    // Registering this object as listener routes every connect, login, report and reject callback
    // below to this peer.
    client_.setListener(this);

    // A new client has not connected yet, so stopPeerCore must not try to disconnect it until
    // connectPeerCore succeeds.
    started_ = false;

    setPeerState(PeerState.NONE);
  }

  public void updateLogMessagesState() {
    // Applies the current debug preference to the running client. Before init has run there is no
    // client and nothing happens.
    if (client_ != null)
      client_.updateLogMessagesState(DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogQuotesStore().getValue());
  }

  // open network path to remote server
  @Override
  protected void connectPeerCore() throws Exception {
    try {
      // CONNECTED is set only after connect returns. On failure the state drops back to STARTED
      // and the exception is rethrown, so the next loginPeerCore call takes its STARTED branch and
      // tries to connect again.
      setPeerState(PeerState.CONNECTING);
      client_.connect(null, cfg.address);
      // started_ marks a client that really connected, which is what stopPeerCore checks before it
      // disconnects and joins.
      started_ = true;
      setPeerState(PeerState.CONNECTED);
    } catch (Exception e) {
      setPeerState(PeerState.STARTED);
      throw e;
    }
  }

  @Override
  void stopPeerCore() {
    // Disconnect and join happen only for a connected client, but dispose always runs. The
    // interrupt in the finally block runs even when disconnect, join or dispose throws.
    setPeerState(PeerState.STOPPING);
    try {
      if (started_) {
        // The flag is cleared before disconnecting, so a second stop call skips straight to
        // dispose.
        started_ = false;

        setPeerState(PeerState.DISCONNECTING);
        client_.disconnect(null, Reason.clientRequest("Client stop"));
        // join waits for the client to finish disconnecting before it is disposed.
        client_.join();
      }
      client_.dispose();
    } finally {
      interrupt();
    }
  }

  @Override
  public void onConnect(Client session) {
    // The overload without a context forwards with a null context so both variants share one path.
    onConnect(session, null);
  }

  @Override
  public void onConnect(Client session, ConnectClientContext connectContext) {
    // A failure in doLogin is only printed, so the server version below is still recorded.
    try {
      setPeerState(PeerState.CONNECTED);
      print("Connected");
      doLogin();
    } catch (Exception e) {
      print("Error : "+e.getMessage());
    }
    try {
      // Stores the server version under this peer's id as "major.minor"; for example, major 2 and
      // minor 15 give "2.15".
      cfg.versions.put(getPeerID(), String.format("%s.%s", client_.getServerMajorVersion(), client_.getServerMinorVersion()));
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
  }

  @Override
  public void onConnectError(final Client session, Reason reason) {
    parseConnectError(session, null, reason);
  }

  @Override
  public void onConnectError(final Client session, ConnectClientContext connectContext, Reason reason) {
    parseConnectError(session, connectContext, reason);
  }

  public void parseConnectError(final Client session, final ConnectClientContext connectContext, Reason reason) {
    // A peer the connection has already removed (the SSL check stops them all) still reports
    // how its connect ended; once the user has accepted the SSL question that report would
    // count as the server's error, and it would stop the new peer in its place.
    if (!connectionO.sfx.isCurrentPeer(this)) return;
    // From here on this is the current peer: it is marked disconnected, the peers for this id are
    // stopped, and the app gets a connection-error message.
    setPeerState(PeerState.DISCONNECTED);

    print(String.format("Connect error: %1$s", reason.getText()));

    connectionO.sfx.stopPeers(getPeerID());

    Bundle bundle = connectionO.getInitBundle(client_.getGuid().toString());
    // A null reason text is replaced by an empty string, so the description is the server address,
    // a newline, and the reason if there is one.
    bundle.putString("quamelio.terminal.description", CommonKt.theString(R.string.log_error_connecting_to, connectionO.getServerAddress() + "\n" + (reason.getText() != null ? reason.getText() : "")));
    FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TTS_CONNECTION_ERROR.INSTANCE, bundle);
  }

  @Override
  public void onDisconnect(Client session, Reason reason) {
    parseDisconnect(session, null, reason);
  }

  @Override
  public void onDisconnect(final Client session, final DisconnectClientContext disconnectContext, Reason reason) {
    parseDisconnect(session, disconnectContext, reason);
  }

  public void parseDisconnect(final Client session, final DisconnectClientContext disconnectContext, Reason reason) {
    try {
      // Three outcomes: a peer that is no longer the connection's quote-store peer stops itself; a
      // current peer on a non-app connection has the connection terminated through
      // MultiConnectionManager; a current peer on the app connection is only logged.
      setPeerState(PeerState.DISCONNECTED);
      if (connectionO.sfx.getQuoteStorePeer() != this){
        stopPeerCore();
      } else if (!connectionO.isAppConnection()) {
        MultiConnectionManager.INSTANCE.terminateAndClearIfNeeded(connectionO, true);
      } else  {
        connectionO.logDebugDisconnect(getPeerID());
      }
      print(String.format("Disconnect: %1$s", reason.getText()));
    } catch (Exception e) {
      print("Error : "+e.getMessage());
    }
  }

  @Override
  void loginPeerCore() throws Exception {
    // The state is copied under stateMutex and the decision is made on that one snapshot, so a
    // concurrent state change cannot split the two checks.
    PeerState ps;
    synchronized (stateMutex) {
      ps = peerState;
    }
    // LOG_IN_REJECTED is accepted as well as CONNECTED, so a rejected login can be retried on the
    // same connection. From STARTED the peer connects first, and onConnect then logs in. Any other
    // state does nothing.
    if (ps == PeerState.CONNECTED || ps == PeerState.LOG_IN_REJECTED) {
      sendLoginRequest();
    } else if (ps == PeerState.STARTED) {
      connectPeerCore();
    }
  }

  private void sendLoginRequest() throws Exception {
    // LOGGING_IN is set before the request is built and sent, so callbacks arriving during the
    // send already see it.
    setPeerState(PeerState.LOGGING_IN);

    LoginRequest loginRequest = new LoginRequest();

    loginRequest.setUsername(cfg.login);
    loginRequest.setDeviceId(CommonKt.getDeviceId());
    loginRequest.setAppId(BrandKt.getTheAppWebApplicationId());
    // The session id is the client's GUID, the same value used as the bundle key for this
    // session's app messages.
    loginRequest.setSessionId(client_.getGuid().toString());

    // Access-token login is used for cabinet accounts, or when a token is present and the password
    // is empty. For example, a non-cabinet account with both a token and a password logs in with
    // credentials.
    if (AccountApiType.Companion.isCabinet(cfg.accountApiType) || (!cfg.accessToken.isEmpty() && cfg.password.isEmpty())) {
      loginRequest.setAccessToken(cfg.accessToken);
      loginRequest.setAuthMethod(AuthenticationMethod.ACCESS_TOKEN);
    } else {
      loginRequest.setPassword(cfg.password);
      loginRequest.setAuthMethod(AuthenticationMethod.CREDENTIALS);
    }

    // Sent at once rather than queued. No context object comes before it, so sendClientMessages
    // sends the login with a null context.
    sendClientMessages(loginRequest);
  }

  @Override
  public void onLoginReport(final Client session, LoginRequestClientContext loginRequestContext, LoginReport message) {
    try {
      // LOGGED_IN is set before the app is told, so the app sees a logged-in peer when MSG_LOGON
      // arrives.
      setPeerState(PeerState.LOGGED_IN);

      Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
      // The peer id lets the app tell which peer of the connection has logged in.
      bundle.putInt("connection_peer_id", getPeerID());
      FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGON.INSTANCE, bundle);

      print("onLoginReport : " + message);
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
  }

  @Override
  public void onLoginReject(final Client session, LoginRequestClientContext loginRequestContext, LoginReject loginReject) {
    // This state is one of the two from which loginPeerCore will send a new login request.
    setPeerState(PeerState.LOG_IN_REJECTED);

    print("onLoginReject : " + loginReject);
    try {
      // A reject without a reason is passed to the app as code -1. Otherwise SfxHelper maps the
      // reason's unsigned value to an app code.
      sendAppLoginRejectMessage(connectionO.getInitBundle(session.getGuid().toString()),loginReject.getText(), loginReject.getReason() == null ? -1 : SfxHelper.getLoginReasonCode(loginReject.getReason().toUInt()));
    } catch (Exception e) {
      print("Error : "+e.getMessage());
    }
  }

  @Override
  public void doLogout() {
    sendLogout();
  }

  // send request from Application to peers
  private void sendLogout() {
    // Only a logged-in peer sends a logout. The state becomes LOGGING_OUT only after the message
    // is queued, so if queueing throws the state stays unchanged.
    if (!isLoggedIn()) return;
    try {
      Logout logout = new Logout();
      logout.setReason(LogoutReason.CLIENT_LOGOUT);
      queueSendMessage(logout);
      setPeerState(PeerState.LOGGING_OUT);
    } catch (Exception e) {
      print("Error : "+e.getMessage());
    }
  }

  @Override
  public void onLogout(Client session, Logout logout) {
    onLogout(session, null, logout);
  }

  @Override
  public void onLogout(final Client session, LogoutClientContext logoutContext, Logout logout) {
    try {
      // CLIENT_LOGOUT, the reason sendLogout sends, keeps the connection and returns to CONNECTED.
      // Any other reason, including a null one, stops the peer.
      if (logout.getReason() == LogoutReason.CLIENT_LOGOUT) {
        setPeerState(PeerState.CONNECTED);
      } else {
        setPeerState(PeerState.LOGGING_OUT);
        stopPeer();
      }
      // The app is told about every logout, with code -1 when there is no reason.
      sendAppLogoutMessage(connectionO.getInitBundle(session.getGuid().toString()), logout.getText(), logout.getReason() == null ? -1 : SfxHelper.getLogoutReasonCode(logout.getReason().toUInt()));

    } catch (Exception e) {
      print("Error : "+e.getMessage());
    }
  }

  @Override
  public void doTwoFactorLoginRequest(String response) {
    sendTwoFactorLogin(response);
  }

  private void sendTwoFactorLogin(String response) {
  }

  @Override
  public void doTwoFactorLoginResume() {
    // Resuming two-factor login is skipped unless the peer is logged in.
    if (!isLoggedIn()) return;
    sendTwoFactorLoginResume();
  }

  private void sendTwoFactorLoginResume() {
  }

  @Override
  public void onNotification(final Client session, final Notification message) {
    parseNotification(session, message);
  }

  private void parseNotification(final Client session, final Notification message) {
    try {
      // Only CONFIG_UPDATE maps to an app type (5). Every other notification type is forwarded
      // with type -1.
      int type = -1;

      switch (message.getType()) {
        case CONFIG_UPDATE:
          type = 5;
          break;
      }
      quamelio.terminal.data.type.Notification obj = new quamelio.terminal.data.type.Notification(message.getId(), type, message.getSeverity().toUInt());
      obj.Text = message.getText();

      Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
      // The key is the Class.toString() text, meaning "class " followed by the full class name, so
      // receivers must look the object up with that same string.
      bundle.putSerializable(obj.getClass().toString(), obj);
      FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_NOTIFICATION_RECEIVED.INSTANCE, bundle);
    } catch (Exception e) {
      print("Notification parsing exception: " + e.getMessage());
    }
  }

  // ■■■■■■■■■■■■■■■■■■■■■■■■■  MESSAGES RECEIVED  ■■■■■■■■■■■■■■■■■■■■■

  @Override
  public void onSymbolListReject(Client session, SymbolListRequestClientContext clientContext, Reject reject) {
    // Symbol-list rejects, like most rejects below, go to parseReject, which journals them.
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onSymbolListReport(final Client session, SymbolListRequestClientContext clientContext, SymbolListReport reportSymbolList) {
    parseSecurityList(session, clientContext, reportSymbolList);
  }

  @Override
  public void onPeriodicityListReport(Client session, PeriodicityListRequestClientContext clientContext, PeriodicityListReport reportPeriodicityList) {
  }

  @Override
  public void onPeriodicityListReject(final Client session, PeriodicityListRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onBarListReport(final Client session, BarListRequestClientContext clientContext, BarListReport reportBarList) {
    // Reports arriving with a plain bar-list context come from single-symbol requests and are
    // parsed against the HistoryProvider.
    parseBarListReport(session, clientContext, reportBarList);
  }

  @Override
  public void onBarListReject(final Client session, BarListRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onBarListReport(Client session, BarHistoryRequestClientContext clientContext, BarListReport reportBarList) {
    // Reports arriving with a bar-history context come from multi-symbol requests, whose
    // HistoryRequest travels inside the context.
    parseBarHistoryReport(session, clientContext, reportBarList);
  }

  @Override
  public void onBarListReject(Client session, BarHistoryRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onTickListReport(final Client session, TickListRequestClientContext clientContext, TickListReport reportTickList) {
    parseTickListReport(session, clientContext, reportTickList);
  }

  @Override
  public void onTickListReject(final Client session, TickListRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onDownloadBeginReport(final Client session, DownloadRequestClientContext clientContext, DownloadBeginReport reportDownloadBegin) { }

  @Override
  public void onDownloadDataReport(final Client session, DownloadRequestClientContext clientContext, DownloadDataReport reportDownloadData) { }

  @Override
  public void onDownloadEndReport(final Client session, DownloadRequestClientContext clientContext, DownloadEndReport reportDownloadEnd) { }

  @Override
  public void onDownloadReject(final Client session, DownloadRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onDownloadCancelReport(final Client session, DownloadCancelRequestClientContext clientContext, DownloadCancelReport reportDownloadCancel) { }

  @Override
  public void onDownloadCancelReject(final Client session, DownloadCancelRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onHistoryInfoReport(final Client session, HistoryInfoRequestClientContext clientContext, HistoryInfoReport reportHistoryInfo) { }

  @Override
  public void onHistoryInfoReject(final Client session, HistoryInfoRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onHistoryInfoReport(final Client session, VWAPHistoryInfoRequestClientContext clientContext, HistoryInfoReport reportHistoryInfo) { }

  @Override
  public void onHistoryInfoReject(final Client session, VWAPHistoryInfoRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onStockEventQHModifierListReport(Client session, StockEventQHModifierListRequestClientContext clientContext, StockEventQHModifierListReport stockEventQHModifierListReport) { }

  @Override
  public void onStockEventQHModifierListReject(Client session, StockEventQHModifierListRequestClientContext clientContext, Reject reject) {
    parseReject(session, clientContext, reject);
  }

  @Override
  public void onTickListReject(final Client session, VWAPTickListRequestClientContext clientContext, Reject reject) { }

  @Override
  public void onTickListReport(final Client session, VWAPTickListRequestClientContext clientContext, TickListReport reportTickList) { }

  // ■■■■■■■■■■■■■■■■■■■■■■■■■  MESSAGES SENT  ■■■■■■■■■■■■■■■■■■■■■■■

  // a non-message object is taken as the client context of the message that follows it
  @Override
  boolean sendClientMessages(final Object... arr) {
    // Stays true only while every element gets through without an exception.
    boolean res = true;
    Object context = null;

    // Each element is tested against the known message types in this order. A match is sent with
    // the pending context if that context has the matching client-context class, and with null
    // otherwise.
    for (Object data : arr) {
      try {
        boolean slm = LoginRequest.class.isInstance(data);
        if (slm) {
          LoginRequestClientContext context_ = LoginRequestClientContext.class.isInstance(context) ? (LoginRequestClientContext)context : null;
          client_.sendLoginRequest(context_, (LoginRequest) data);
          // Clearing the context after each send ties one context to exactly one message.
          context = null;
          continue;
        }
        slm = Logout.class.isInstance(data);
        if (slm) {
          LogoutClientContext context_ = LogoutClientContext.class.isInstance(context) ? (LogoutClientContext)context : null;
          client_.sendLogout(context_, (Logout) data);
          context = null;
          continue;
        }
        slm = BarListRequest.class.isInstance(data);
        if (slm) {
          BarListRequestClientContext context_ = BarListRequestClientContext.class.isInstance(context) ? (BarListRequestClientContext)context : null;
          client_.sendBarListRequest(context_, (BarListRequest) data);
          context = null;
          continue;
        }

        slm = TickListRequest.class.isInstance(data);
        if(slm){
          TickListRequestClientContext context_ = TickListRequestClientContext.class.isInstance(context) ? (TickListRequestClientContext)context : null;
          client_.sendTickListRequest(context_, (TickListRequest) data);
          context = null;
          continue;
        }
        slm = SymbolListRequest.class.isInstance(data);
        if (slm) {
          SymbolListRequestClientContext context_ = SymbolListRequestClientContext.class.isInstance(context) ? (SymbolListRequestClientContext)context : null;
          client_.sendSymbolListRequest(context_, (SymbolListRequest) data);
          context = null;
          continue;
        }
        slm = PeriodicityListRequest.class.isInstance(data);
        if (slm) {
          PeriodicityListRequestClientContext context_ = PeriodicityListRequestClientContext.class.isInstance(context) ? (PeriodicityListRequestClientContext)context : null;
          client_.sendPeriodicityListRequest(context_, (PeriodicityListRequest) data);
          context = null;
          continue;
        }
        slm = DownloadRequest.class.isInstance(data);
        if (slm) {
          DownloadRequestClientContext context_ = DownloadRequestClientContext.class.isInstance(context) ? (DownloadRequestClientContext)context : null;
          client_.sendDownloadRequest(context_, (DownloadRequest) data);
          context = null;
          continue;
        }
        slm = DownloadCancelRequest.class.isInstance(data);
        if (slm) {
          DownloadCancelRequestClientContext context_ = DownloadCancelRequestClientContext.class.isInstance(context) ? (DownloadCancelRequestClientContext)context : null;
          client_.sendDownloadCancelRequest(context_, (DownloadCancelRequest) data);
          context = null;
          continue;
        }
        slm = BarHistoryRequest.class.isInstance(data);
        if (slm) {
          BarHistoryRequestClientContext context_ = BarHistoryRequestClientContext.class.isInstance(context) ? (BarHistoryRequestClientContext)context : null;
          client_.sendBarHistoryRequest(context_, (BarHistoryRequest) data);
          context = null;
          continue;
        }
        // Anything that is not a recognised message becomes the pending context, replacing any
        // earlier one. For example, (reqCxt, req) stores reqCxt and then sends req with it.
        context = data;
        continue;
      } catch (DisconnectedException e) {
        if (isDebugLogEnabled()) e.printStackTrace();

        try {
          // On a lost connection the peer reconnects. If that also fails, it stops and hands the
          // connection back to gotoOnline. Either way the loop moves on to the next element.
          connectPeerCore();
        } catch (Exception e2) {
          if (isDebugLogEnabled()) e2.printStackTrace();
          stopPeerCore();
          connectionO.gotoOnline();
        }
      } catch (Exception se) {
        if (isDebugLogEnabled()) se.printStackTrace();
      }
      // Only reached after a catch, because every path through the try ends in continue.
      res = false;
    }

    return res;
  }


  // ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■

  Double validD(Double d) {
    // Both null and NaN come back as null; for example, NaN gives null and 1.5 gives 1.5.
    return d == null || d.isNaN() ? null : d;
  }

  // utility
  public String doPeriodicityListRequest(String symbolID) {
    // Returns null when the peer is not logged in or queueing throws; otherwise it returns the
    // generated id.
    if (!isLoggedIn()) return null;
    String desiredId = SfxHelper.getRequestID();
    String reqId = null;
    try {
      PeriodicityListRequest req = new PeriodicityListRequest();
      req.setId(desiredId);
      req.setSymbolId(symbolID);
      queueSendMessage(req);
      reqId = desiredId;
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
    return reqId;
  }

  public String doBarListRequest(HistoryRequest request) {
    if (!isLoggedIn()) return null;
    // The id is the last 10 characters of a generated id followed by request.id; for example,
    // "...0123456789" and "R7" give "0123456789R7". parseBarListReport drops those 10 characters
    // to get "R7" back. The generated id must have at least 10 characters.
    String requestId = SfxHelper.getRequestID();
    requestId = requestId.substring(requestId.length() - 10);
    requestId += request.id;
    // The request is stored before it is sent, so the report can find it under request.id.
    connectionO.cd.getHistoryProvider().putHistRequests(request.id, request);
    // The count's sign follows direction; for example, direction -1 and size 500 send a count of
    // -500.
    return sendBarListRequest(requestId, request.symbolID, request.startDate, request.periodicity, request.direction * request.size, request.ask);
  }

  public String sendBarListRequest(String requestId, String symbolId, Date timeFrom, String period, int reqSize, boolean ask) {
    String reqId = null;
    try {
      BarListRequest req = new BarListRequest();
      // A null requestId is replaced on the message by a freshly generated one.
      req.setId(requestId == null ? SfxHelper.getRequestID() : requestId);
      req.setSymbolId(symbolId);
      req.setPeriodicity(period);
      // The ask flag picks ASK prices; otherwise BID prices are requested.
      req.setPriceType(ask ? PriceType.ASK : PriceType.BID);
      req.setFrom(timeFrom);
      req.setCount(reqSize);

      queueSendMessage(req);
      reqId = requestId;
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
    return reqId;
  }


  public String doBarHistoryRequest(HistoryRequest request) {
    // Returns null when not logged in or when there are no symbols, before any id is generated or
    // request stored.
    if (!isLoggedIn() || request.symbolIDs == null || request.symbolIDs.isEmpty())
      return null;

    // Uses the same 10-character prefix scheme as doBarListRequest, so parseBarHistoryReport can
    // remove the stored request with the stripped id.
    String requestId = SfxHelper.getRequestID();
    requestId = requestId.substring(requestId.length() - 10);
    requestId += request.id;

    connectionO.cd.getHistoryProvider().putHistRequests(request.id, request);

    String reqId = null;
    try {
      BarHistoryRequest req = new BarHistoryRequest();

      req.setId(requestId);
      req.setFrom(request.startDate);
      req.setCount(request.direction * request.size);
      req.setPeriodicity(request.periodicity);
      req.setPriceType(request.ask ? PriceType.ASK : PriceType.BID);

      UStringArray symbolIds = req.symbols();
      // The server-side symbol array is sized first and then filled in the list's iteration order.
      symbolIds.resize(request.symbolIDs.size());

      int i = 0;
      for (String symbol : request.symbolIDs)
        symbolIds.setItem(i++, symbol);

      // The context carries the HistoryRequest itself, and parseBarHistoryReport reads it from
      // there instead of looking it up.
      BarHistoryRequestContext reqCxt = new BarHistoryRequestContext();
      reqCxt.request = request;

      // The context goes first, which is the order sendClientMessages needs to attach it to the
      // request.
      queueSendMessage(reqCxt, req);
      reqId = requestId;
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }

    return reqId;
  }


  public String doTickListRequest(TicksRequestParam ticksRequest) {
    if (!isLoggedIn()) return null;
    String reqId = null;
    String desiredId = SfxHelper.getRequestID();
    try {
      TickListRequest req = new TickListRequest();
      req.setId(desiredId);
      req.setSymbolId(ticksRequest.getSymbol().id);
      req.setFrom(ticksRequest.getFrom());
      // The tick count is always sent negated; for example, 100 requested ticks go out as -100.
      req.setCount(-ticksRequest.getNumber());
      // Any depth above 1 asks for level-2 ticks; depth 1 or less asks for top of book.
      req.setDepth(ticksRequest.getDepth() > 1 ? TickDepth.LEVEL_2 : TickDepth.TOP);

      TickListRequestClientContextParam context_ = new TickListRequestClientContextParam();
      // parseTickListReport handles only reports whose context carries this parameter object, and
      // uses it as the destination for the ticks.
      context_.requestParam = ticksRequest;

      queueSendMessage(context_, req);

      reqId = desiredId;
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
    return reqId;
  }


  // ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
  private void parseReject(final Client session, ClientContext context, Reject reject) {
    try {
      if (isDebugLogEnabled()) connectionO.logw(reject.toString());
      // A null reason would throw in the switch of the reason helpers, and the catch below absorbs
      // it, so nothing would be journaled.
      RejectReason rr = reject.getReason();

      StringBuilder sb = new StringBuilder();
      // Builds "Request:<id>:<localized reason>:<text>". The string is used only for the debug
      // toast.
      sb.append("Request:").append(reject.getRequestId()).append(":").append(getHumanReason(rr)).append(":").append(reject.getText());

      // The journal entry has four parts: a "Request" label, the request id, the reason as a
      // journal type from getHumanReasonTypeJournal, and the reject text.
      LogSubItem lsi = new LogSubItem(new LogSubItem[]{
              new LogSubItem(129, new LogSubItem[]{new LogSubItem("Request", "Request")}),
              new LogSubItem(129, new LogSubItem[]{new LogSubItem(reject.getRequestId(), reject.getRequestId())}),
              new LogSubItem(129, new LogSubItem[]{new LogSubItem(getHumanReasonTypeJournal(rr))}),
              new LogSubItem(reject.getText(), reject.getText())});
      connectionO.fxLogw(lsi, false);
      if (isDebugLogEnabled()) {
        CommonKt.showToast(sb.toString(), Toast.LENGTH_LONG);
      }
    } catch (Exception e) {
      if (isDebugLogEnabled()) e.printStackTrace();
    }
  }

  private String getHumanReasonRaw(RejectReason rr) {
    // Reasons without a case, including OTHER, keep the default text.
    String res = "Other Reject Reason";
    switch (rr) {
      case REQUEST_CANCELLED:
        res = "Request Canceled";
        break;

      case INTERNAL_SERVER_ERROR:
        res = "Server Error";
        break;

      case THROTTLING_LIMITS:
        res = "Throttling limits";
        break;
    }
    return res;
  }

  private String getHumanReason(RejectReason rr) {
    // Reasons without a case fall back to the ui_unknown string.
    int res = R.string.ui_unknown;
    switch (rr) {
      case REQUEST_CANCELLED:
        res = R.string.msg_reject_request_canceled;
        break;

      case INTERNAL_SERVER_ERROR:
        res = R.string.msg_reject_reason_internal_server_error;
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

  // journal item type for the reject reason
  private int getHumanReasonTypeJournal(RejectReason rr) {
    // Reasons without a case keep the default journal type.
    int res = 130;
    switch (rr) {
      case REQUEST_CANCELLED:
        res = 131;
        break;

      case INTERNAL_SERVER_ERROR:
        res = 132;
        break;

      case THROTTLING_LIMITS:
        res = 133;
        break;

      case OTHER:
        res = 134;
        break;
    }
    return res;
  }

  // parse incoming message and send to GUI
  private void parseSecurityList(final Client session, SymbolListRequestClientContext clientContext, SymbolListReport reportSymbolList) {
    // The whole list is handled under dataMutex, so other code locked on the same mutex cannot run
    // between the individual symbol lookups.
    SymbolsProvider symbolsProvider = connectionO.cd.getSymbolsProvider();
    synchronized (symbolsProvider.dataMutex) {
      boolean infoMsg = true;

      try {
        StringArray sa = reportSymbolList.symbolIds();

        // DEBUG INFO
        int cnt = sa.length();
        // Lists shorter than 10 ids produce a notice, but only with debug logging on.
        if (infoMsg && isDebugLogEnabled() && cnt < 10)
          print(String.format(Locale.CANADA, "SecurityList message contains only %d items!", cnt));

        for (int i = 0; i < cnt; ++i) {
          String secId = sa.getItem(i);

          // Each id in the report goes through getSymbolByID for this connection's data.
          symbolsProvider.getSymbolByID(connectionO.cd, secId);
        }
      } catch (Exception e) {
        print("SecurityList parsing exception: " + e.getMessage());
      }
    }
  }

  private void parseBarListReport(final Client session, BarListRequestClientContext clientContext, BarListReport reportBarList) {
    try {
      String fullReqID = reportBarList.getRequestId();

      // Drops the 10-character prefix added by doBarListRequest to get back the HistoryProvider
      // key.
      String reqID = fullReqID.substring(10);

      BarArray barArray = reportBarList.bars();
      int arraySize = barArray.length();

      // извлекаем данные из запроса
      HistoryProvider histMgr = connectionO.cd.getHistoryProvider();
      HistoryRequest request = histMgr.getHistRequest(reqID);

      // A report whose request is no longer stored is dropped. A message is printed only if it
      // carried bars.
      if (request == null) {
        if (arraySize > 0)
          print("Get non-empty Bar List(" + arraySize + ") without request.ID(" + reqID + ") == null");
        return;
      }

      String symbolName = request.symbolID;

      Symbol symbol = connectionO.cd.getSymbolByIdOrCreate(symbolName);

      // An empty report still reaches processHistoryResponse, with no next start date.
      if (arraySize == 0) {
        histMgr.processHistoryResponse(request, reqID, arraySize, null);  // arraySize == 0
        return;
      }

      // update Bars
      String tableName = HistoryProviderUtils.getHistoryTableName(symbolName, request.periodicity, request.ask);
      // A periodicity missing from INTERVALS_IND unboxes null and throws, which the outer catch
      // turns into a printed parsing error.
      int interval = FxAppHelper.INTERVALS_IND.get(request.periodicity);             // get interval
      Bars bars = histMgr.getData(tableName, interval);
      // The first and last bars bound the batch. getSeriesIdForHistory puts the two times in order
      // itself, so either ordering works.
      Bar firstBar = barArray.item(0);
      Date oldest = firstBar.getTime();
      Bar endBar = barArray.item(barArray.length() - 1);
      Date newest = endBar.getTime();
      int seriesId = 0;

      // Daily requests merge at most two bars, set the symbol's last two daily bars, update the
      // widget and remove the request. They never lead to a follow-up request.
      if (request.isDaily) { // daily request
        long timestamp = firstBar.getTime().getTime();
        seriesId = bars.getSeriesIdAny(timestamp);

        // merge LastBar
        bars.put(firstBar.getOpen(), firstBar.getClose(), firstBar.getLow(), firstBar.getHigh(), firstBar.getVolume(), firstBar.getTime(), seriesId);

        if (arraySize > 1) {
          // merge PrevLastBar
          Bar prevLast = barArray.item(1);
          bars.put(prevLast.getOpen(), prevLast.getClose(), prevLast.getLow(), prevLast.getHigh(), prevLast.getVolume(), prevLast.getTime(), seriesId);
        }

        symbol.putDailyBars(bars.getNewest(), bars.getSecondOfNewest());

        FxAppWidgetProvider.sendMessageToTickable("quamelio.terminal.widget.ACTION_UPDATE");

        Bundle bundle = connectionO.getInitBundle();
        bundle.putString("quamelio.terminal.symbol_name", symbol.id);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_EXTENDED_DATA_RECEIVED.INSTANCE, bundle);

        histMgr.removeRequest(reqID);

      } else { // history request
        // History batches get one series id for all their bars, chosen from which stored series
        // the two end times fall into.
        seriesId = getSeriesIdForHistory(oldest.getTime(), newest.getTime(), tableName, interval);

        // Inserts are done under bars.mutex, so readers locked on it see either none or all of
        // this batch.
        synchronized (bars.mutex) {
          for (int i = 0; i < arraySize; i++) {
            Bar bar = barArray.item(i);

            double maxP = bar.getHigh();
            double minP = bar.getLow();

            bars.put(bar.getOpen(), bar.getClose(), minP, maxP, bar.getVolume(), bar.getTime(), seriesId);
          }
        }
        print("INSERT BARs: count: " + arraySize + "; tableName: " + tableName + "; seriesId: " + seriesId + " time:"+endBar.getTime() );

        // A short batch marks its side as finished. For example, 320 bars returned for size 500,
        // or a single bar, sets completeLeft for history requests and completeRight otherwise.
        if ((request.size > arraySize) || arraySize <= 1) {
          if (request.isHistory)
            bars.completeLeft = true;
          else
            bars.completeRight = true;
        }

        Bundle bundle = connectionO.getInitBundle();
        bundle.putSerializable(request.getClass().toString(), request);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_HISTORY_RECEIVED.INSTANCE, bundle);

        // The next start is one millisecond past the newest bar for a positive direction, or past
        // the oldest bar otherwise.
        Date newRequestDateFrom = request.direction > 0 ? new Date(newest.getTime() + 1) : new Date(oldest.getTime() + 1);

        // A false result leads to a follow-up built from the same parameters. The old entry is
        // removed unless the new request has the same id.
        if (!histMgr.processHistoryResponse(request, reqID, arraySize, newRequestDateFrom)) {

          HistoryRequest newRequest = new HistoryRequest(request.symbolID, request.periodicity, request.newRequestDateFrom, request.size, request.ask, request.isHistory, request.direction);
          if (!newRequest.id.equals(reqID)) {
            print("removeRequest(reqID): "+reqID);
            histMgr.removeRequest(reqID);
          }

          // A follow-up is sent only while the side it extends is incomplete and no request with
          // its id is pending.
          boolean needBarRequest = (newRequest.isHistory && !bars.completeLeft) || (!newRequest.isHistory && !bars.completeRight);

          if (needBarRequest && !histMgr.hasRequest(newRequest.id))
            this.doBarListRequest(newRequest);
          else
            print("BarListReport SKIP new request of MARKET DATA : "+newRequest.id);
        }
      }
    } catch (Exception e) {
      print("BarListReport parsing exception: " + e.getMessage());
    }
  }

  private void parseBarHistoryReport(final Client session, BarHistoryRequestClientContext clientContext, BarListReport reportBarList) {
    try {
      String fullReqId = reportBarList.getRequestId();
      // Uses the same 10-character prefix rule as parseBarListReport. Here the stripped id is used
      // only to remove the stored request.
      String reqId = fullReqId.substring(10);

      BarArray barArray = reportBarList.bars();
      int barCount = barArray.length();

      HistoryRequest request = null;
      if (clientContext instanceof BarHistoryRequestContext) {
        request = ((BarHistoryRequestContext) clientContext).request;
      }

      // Reports whose context does not carry a HistoryRequest are dropped, with a message printed
      // only if bars were present.
      if (request == null) {
        if (barCount > 0)
          print("Get non-empty Bar List(" + barCount + ") without request.ID(" + reqId + ") == null");

        return;
      }

      HistoryProvider histMgr = connectionO.cd.getHistoryProvider();

      if (barCount == 0) {
        histMgr.processHistoryResponse(request, reqId, barCount, null);
        return;
      }

      Map<String, Bars> barsList = new HashMap<>();
      Map<String, Integer> seriesIdList = new HashMap<>();
      ArrayList<String> symbolsToUpdate = new ArrayList<>();

      for (int i = 0; i < barCount; i++) {
        Bar bar = barArray.item(i);
        String symbolID = bar.getSymbolId();

        // Bars without a symbol id are skipped.
        if (symbolID == null)
          continue;

        double maxP = bar.getHigh();
        double minP = bar.getLow();

        double open = bar.getOpen();
        double close = bar.getClose();
        double volume = bar.getVolume();
        Date barDate = bar.getTime();

        Bars bars = barsList.get(symbolID);

        // On the first bar for a symbol, the symbol is queued for update and removed from
        // request.symbolIDs. Its table is opened, and a series id is taken from that bar's
        // timestamp and reused for the symbol's later bars.
        if (bars == null) {
          symbolsToUpdate.add(symbolID);
          request.symbolIDs.remove(symbolID);
          String tableName = HistoryProviderUtils.getHistoryTableName(symbolID, request.periodicity, request.ask);
          int interval = FxAppHelper.INTERVALS_IND.get(request.periodicity);             // get interval
          bars = histMgr.getData(tableName, interval);
          barsList.put(symbolID, bars);

          long ts = barDate.getTime();

          seriesIdList.put(symbolID, bars.getSeriesIdAny(ts));
        }

        int sid = seriesIdList.get(symbolID);

        bars.put(open, close, minP, maxP, volume, bar.getTime(), sid);
      }

      Bundle bundle = connectionO.getInitBundle();

      if (request.isDaily) {

        boolean ok = false;

        for (String id : symbolsToUpdate) {
          Symbol symbol = connectionO.cd.getSymbolByIdOrCreate(id);

          if (symbol == null) continue;

          Bars bars = barsList.get(id);

          // ok becomes true if putDailyBars reports true for at least one symbol, and only then is
          // the extended-data message sent. The widget update below is sent either way.
          ok |= symbol.putDailyBars(bars.getNewest(), bars.getSecondOfNewest());
        }

        if (ok) {
          bundle.putStringArrayList("quamelio.terminal.symbols_id_list", symbolsToUpdate);
          FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_EXTENDED_DATA_RECEIVED.INSTANCE, bundle);
        }

        FxAppWidgetProvider.sendMessageToTickable("quamelio.terminal.widget.ACTION_UPDATE");

      } else {
        bundle.putSerializable(request.getClass().toString(), request);
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_HISTORY_RECEIVED.INSTANCE, bundle);

      }

      // The request is removed for both daily and history batches, so a multi-symbol request never
      // leads to a follow-up.
      histMgr.removeRequest(reqId);

    } catch (Exception e) {
      print("BarHistoryReport parsing exception: " + e.getMessage());
    }

  }

  private int getSeriesIdForHistory(long time_0, long time_n, String tbName, int tfInterval) {
    print(String.format("%s 0: %s  N: %s", tbName, new Date(time_0), new Date(time_n)));

    int seriesId = 0;

    try {
      HistoryProvider hm = connectionO.cd.getHistoryProvider();
      Bars dataTable = hm.getData(tbName, tfInterval);

      // The earlier and later of the two times are looked up separately, so the caller can pass
      // them in either order.
      int sid_First = dataTable.getSeriesIdByTimestamp((time_0 < time_n) ? time_0 : time_n);
      int sid_Last = dataTable.getSeriesIdByTimestamp((time_0 < time_n) ? time_n : time_0);

      // For example, both ends unknown gives the table's current series id (0 if it has none). One
      // end unknown gives the known end's id. Ends in series 3 and 5 rename series 5 to 3 and
      // return 3.
      if ((sid_First == -1) && (sid_Last == -1)) {

        seriesId = dataTable.getSeriesIdAct();
        if (seriesId == -1)
          seriesId = 0;

      } else {

        if (sid_First == -1 || sid_Last == -1 || sid_First == sid_Last) // we have right side or left side
          seriesId = (sid_Last != -1) ? sid_Last : sid_First;
        else {
          // both ends belong to different series: merge them into the first one
          seriesId = sid_First;
          dataTable.renameSeriesID(sid_Last, sid_First);
        }

        // The chosen series becomes the table's current one only when at least one end matched a
        // stored series.
        dataTable.updateActualSeriesId(seriesId);
      }
    } catch (Exception e) {
    }

    return seriesId;
  }


  private void parseTickListReport(final Client session, TickListRequestClientContext clientContext, TickListReport reportTickList) {
    try {
      String reqId = reportTickList.getRequestId();
      TicksRequestParam requestParam = null;

      // Reports without a TicksRequestParam context are ignored, since there is no symbol or tick
      // list to fill.
      if (clientContext != null && TickListRequestClientContextParam.class.isInstance(clientContext)) {
        TickListRequestClientContextParam clientContextParam = (TickListRequestClientContextParam) clientContext;
        requestParam = clientContextParam.requestParam;
      } else return;

      TickArray tickArray = reportTickList.ticks();

      for (int i = 0; i < tickArray.length(); i++) {
        Tick tick = tickArray.item(i);

        quamelio.terminal.data.type.Tick tick1 = new quamelio.terminal.data.type.Tick(requestParam.getSymbol().id);
        // Tick time is stored as epoch milliseconds from Date.getTime.
        tick1.timestamp = tick.getTime().getTime();
        tick1.index = tick.getIndex();

        PriceLevelArray asks = tick.asks();
        for (int j = asks.length(), k = 0; k < j; k++) {
          PriceLevel priceLevel = asks.item(k);
          // Only the first ask level sets the tick's ask and askVolume. Every level, the first
          // included, is appended to marketAsk.
          if (k == 0) {
            tick1.ask = TTDecimal.getDecimalOrNull(priceLevel.getPrice());
            tick1.askVolume = TTDecimal.getDecimalOrNull(priceLevel.getSize());
          }
          tick1.marketAsk.add(new MarketValue(TTDecimal.getDecimalOrNull(Double.valueOf(priceLevel.getPrice())), TTDecimal.getDecimalOrNull(Double.valueOf(priceLevel.getSize()))));
        }
        PriceLevelArray bids = tick.bids();
        for (int j = bids.length(), k = 0; k < j; k++) {
          PriceLevel priceLevel = bids.item(k);
          // Only the first bid level sets the tick's bid and bidVolume.
          if (k == 0) {
            tick1.bid = TTDecimal.getDecimalOrNull(priceLevel.getPrice());
            tick1.bidVolume = TTDecimal.getDecimalOrNull(priceLevel.getSize());
          }
          tick1.marketBid.add(new MarketValue(TTDecimal.getDecimalOrNull(priceLevel.getPrice()), TTDecimal.getDecimalOrNull(priceLevel.getSize())));
        }
        // Ticks are appended in report order, and service runs once after the whole batch rather
        // than per tick.
        requestParam.getSymbolTicks().add(tick1);
      }
      requestParam.getSymbolTicks().service();

      Bundle bundle = connectionO.getInitBundle(session.getGuid().toString());
      bundle.putString("quamelio.terminal.symbol_name", requestParam.getSymbol().id);
      // Under the TicksRequestParam class-name key the bundle holds the symbol id string, not the
      // parameter object.
      bundle.putSerializable(TicksRequestParam.class.toString(), requestParam.getSymbol().id);
      FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TICK_LIST_RECEIVED.INSTANCE, bundle);

    } catch (Exception e) {
      print("TickListReport parsing exception: " + e.getMessage());
    }

  }

  /**
   * Carries the caller's TicksRequestParam from doTickListRequest to parseTickListReport. As an
   * inner class it also keeps a reference to this peer.
   */
  class TickListRequestClientContextParam extends TickListRequestClientContext {
    public TicksRequestParam requestParam;
  }

  @Override
  public int getDefaultHostPort() {
    return DEFAULT_HOST_PORT;
  }

  @Override
  public int getPeerID() {
    // This id is the key for the stored server version, the peer id in the MSG_LOGON bundle and
    // the argument to stopPeers.
    return SfxHelper.SFX_QUOTE_STORE;
  }

  @Override
  public boolean isDebugLogEnabled() {
    // Returning false switches off every isDebugLogEnabled branch in this class: stack traces, the
    // reject toast and journal warning, and the short symbol-list notice.
    return false;
  }

  /**
   * Raw send and receive callbacks do nothing; traffic is handled through the typed callbacks
   * above.
   */
  public void onSend(final Client session) {}
  @Override
  public void onSend(final Client session, int size) {}
  @Override
  public void onReceive(final Client session, Message message) {}
}
