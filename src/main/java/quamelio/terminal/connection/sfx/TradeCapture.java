/*
 * Runs the trade-history peer of one connection: it owns a single trade-capture Client and drives
 * it through connect, login, optional two-factor login and logout, and turns the client's
 * callbacks into app messages and history reports. Outgoing requests are built by the do...
 * methods and reach the client through sendClientMessages, which picks the client call from the
 * message's class and reconnects on a DisconnectedException. Trades from subscriptions, downloads
 * and live updates all pass through parseTradeReport, which copies each field into a TradeTReport
 * for the connection's report loader; begin and end reports bracket them with a brief and an end
 * message. startPeer must run first, because its init step creates client_, which most other
 * methods use.
 */
package quamelio.terminal.connection.sfx;

import android.os.Bundle;
import android.widget.Toast;

import fxopen.mobile.trader.R;

import java.util.Date;

import lv.dradanex.net.core.ClientOptions;
import lv.dradanex.net.core.ConnectionType;
import lv.dradanex.net.core.DisconnectedException;
import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.Reason;
import lv.dradanex.net.tradecapture.AccountDownloadBeginReport;
import lv.dradanex.net.tradecapture.AccountDownloadCancelReport;
import lv.dradanex.net.tradecapture.AccountDownloadCancelRequest;
import lv.dradanex.net.tradecapture.AccountDownloadCancelRequestClientContext;
import lv.dradanex.net.tradecapture.AccountDownloadEndReport;
import lv.dradanex.net.tradecapture.AccountDownloadReport;
import lv.dradanex.net.tradecapture.AccountDownloadRequest;
import lv.dradanex.net.tradecapture.AccountDownloadRequestClientContext;
import lv.dradanex.net.tradecapture.AuthenticationMethod;
import lv.dradanex.net.tradecapture.Client;
import lv.dradanex.net.tradecapture.ClientContext;
import lv.dradanex.net.tradecapture.ClientListener;
import lv.dradanex.net.tradecapture.CommissionFlags;
import lv.dradanex.net.tradecapture.ConnectClientContext;
import lv.dradanex.net.tradecapture.DisconnectClientContext;
import lv.dradanex.net.tradecapture.LoginReject;
import lv.dradanex.net.tradecapture.LoginReport;
import lv.dradanex.net.tradecapture.LoginRequest;
import lv.dradanex.net.tradecapture.LoginRequestClientContext;
import lv.dradanex.net.tradecapture.Logout;
import lv.dradanex.net.tradecapture.LogoutClientContext;
import lv.dradanex.net.tradecapture.LogoutReason;
import lv.dradanex.net.tradecapture.Notification;
import lv.dradanex.net.tradecapture.OrderFlags;
import lv.dradanex.net.tradecapture.OrderSide;
import lv.dradanex.net.tradecapture.OrderType;
import lv.dradanex.net.tradecapture.PosType;
import lv.dradanex.net.tradecapture.Reject;
import lv.dradanex.net.tradecapture.RejectReason;
import lv.dradanex.net.tradecapture.Trade;
import lv.dradanex.net.tradecapture.TradeAssetNull;
import lv.dradanex.net.tradecapture.TradeBalanceNull;
import lv.dradanex.net.tradecapture.TradeDownloadBeginReport;
import lv.dradanex.net.tradecapture.TradeDownloadCancelReport;
import lv.dradanex.net.tradecapture.TradeDownloadCancelRequest;
import lv.dradanex.net.tradecapture.TradeDownloadCancelRequestClientContext;
import lv.dradanex.net.tradecapture.TradeDownloadEndReport;
import lv.dradanex.net.tradecapture.TradeDownloadReport;
import lv.dradanex.net.tradecapture.TradeDownloadRequest;
import lv.dradanex.net.tradecapture.TradeDownloadRequestClientContext;
import lv.dradanex.net.tradecapture.TradeHistoryDirection;
import lv.dradanex.net.tradecapture.TradeReason;
import lv.dradanex.net.tradecapture.TradeSubscribeBeginReport;
import lv.dradanex.net.tradecapture.TradeSubscribeEndReport;
import lv.dradanex.net.tradecapture.TradeSubscribeReport;
import lv.dradanex.net.tradecapture.TradeSubscribeRequest;
import lv.dradanex.net.tradecapture.TradeSubscribeRequestClientContext;
import lv.dradanex.net.tradecapture.TradeType;
import lv.dradanex.net.tradecapture.TradeUnsubscribeReport;
import lv.dradanex.net.tradecapture.TradeUnsubscribeRequest;
import lv.dradanex.net.tradecapture.TradeUnsubscribeRequestClientContext;
import lv.dradanex.net.tradecapture.TradeUpdateReport;
import lv.dradanex.net.tradecapture.TriggerHistoryDownloadBeginReport;
import lv.dradanex.net.tradecapture.TriggerHistoryDownloadCancelReport;
import lv.dradanex.net.tradecapture.TriggerHistoryDownloadCancelRequestClientContext;
import lv.dradanex.net.tradecapture.TriggerHistoryDownloadEndReport;
import lv.dradanex.net.tradecapture.TriggerHistoryDownloadRequestClientContext;
import lv.dradanex.net.tradecapture.TriggerHistorySubscribeBeginReport;
import lv.dradanex.net.tradecapture.TriggerHistorySubscribeEndReport;
import lv.dradanex.net.tradecapture.TriggerHistorySubscribeRequestClientContext;
import lv.dradanex.net.tradecapture.TriggerHistoryUnsubscribeReport;
import lv.dradanex.net.tradecapture.TriggerHistoryUnsubscribeRequestClientContext;
import lv.dradanex.net.tradecapture.TriggerHistoryUpdateReport;
import lv.dradanex.net.tradecapture.TwoFactorLogin;
import lv.dradanex.net.tradecapture.TwoFactorLoginResponseClientContext;
import lv.dradanex.net.tradecapture.TwoFactorLoginResumeClientContext;
import lv.dradanex.net.tradecapture.TwoFactorReason;
import lv.dradanex.net.tradecapture.TwoFactorReject;

import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.classes.LogonAuth;
import quamelio.terminal.connection.classes.PeerState;
import quamelio.terminal.connection.enums.EOperationSide;
import quamelio.terminal.connection.enums.EOrderType;
import quamelio.terminal.connection.enums.EReportReason;
import quamelio.terminal.connection.enums.EReportType;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal5.data.type.AccountApiType;
import quamelio.terminal5.helper.BrandKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.tts.data.history.TradeReportBrief;
import quamelio.terminal5.tts.data.history.TradeTReport;

/**
 * Peer whose state is kept in the inherited peerState, guarded by stateMutex when loginPeerCore
 * reads it. The Client calls back into this object through the ClientListener methods below.
 */
public class TradeCapture extends SfxPeerCore implements ClientListener
{
	/**
	 * Created by init, so it stays null until startPeer has run; updateLogMessagesState is the
	 * only method here that checks for that.
	 */
	public Client client_;

	/**
	 * Both constructors only pass the connection, and optionally a port, to SfxPeerCore; the
	 * client itself is built later, in init.
	 */
	TradeCapture(ConnectionObject connectionO, int port) throws Exception {
		super(connectionO, port);
	}
	
	TradeCapture(ConnectionObject connectionO) throws Exception {
		super(connectionO);
	}


	/**
	 * init runs before the inherited start so that client_ exists and the state is NONE by the
	 * time the base class starts working with the peer.
	 */
	@Override
	public void startPeer() throws Exception {
		init();
		super.startPeer();
	}

	/**
	 * Builds the client options from the configured host and port, creates the Client with this
	 * object as its listener and resets the connect flag and the peer state.
	 */
	private void init() throws Exception
	{
		ClientOptions options = new ClientOptions(getHostPort());

		// TLS settings are set only for a secure configuration, using the configured key store and
		// the trust manager the connection supplies for this host and port.
		if (cfg.secure) {
			options.connectionType = ConnectionType.SECURE;
			options.serverCertificateName = "";
			options.keyStore = cfg.keyStore;
			options.trustManager = connectionO.getTrustManager(getHostPort());
		}

		options.heartbeatInterval    = 1000 * 10;

		// Event and state logging stay off; only message logging follows the debug preference, and
		// updateLogMessagesState can change it later without rebuilding the client.
		options.log.events = false;
		options.log.states = false;
		options.log.messages = DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogTradeHistory().getValue();

		// The client's connection threads are placed in the thread group shared by the sfx helper
		// of this connection.
		options.connectionThreadGroup = connectionO.sfx.getSfxHelperGroup();

		client_ = new Client("Trade Capture Peer", options);
		client_.setListener(this);

		// started_ is what stopPeerCore checks before disconnecting, so clearing it here keeps a
		// fresh client from being sent a disconnect it never needed.
		started_ = false;
		setPeerState(PeerState.NONE);
	}

	/**
	 * Re-reads the trade-history debug preference and passes it to the live client; it does
	 * nothing before init has created client_.
	 */
	public void updateLogMessagesState() {
		if(client_!=null)
			client_.updateLogMessagesState(DebugGlobalPreference.INSTANCE.isEnabledSfxDebugLogTradeHistory().getValue());
	}

	//==============================================================
	@Override
	protected void connectPeerCore() throws Exception {
		// State goes CONNECTING, then CONNECTED only after connect returns. On failure it drops
		// back to STARTED, which is the state in which loginPeerCore tries connectPeerCore again,
		// and the exception is rethrown to the caller.
		try {
			setPeerState(PeerState.CONNECTING);
			client_.connect(null, cfg.address);
			// Set before CONNECTED so that a stop arriving from then on disconnects and joins the
			// client.
			started_ = true;
			setPeerState(PeerState.CONNECTED);
		} catch (Exception e) {
			setPeerState(PeerState.STARTED);
			throw e;
		}
	}

	/**
	 * Clears started_ before disconnecting, so a second stop only disposes and interrupts. join
	 * waits for the client to finish before dispose, and interrupt runs in finally even when
	 * disconnect or join throws.
	 */
	@Override
	void stopPeerCore() {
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
	public void onConnect(Client session) { onConnect(session, null); }
	/**
	 * After CONNECTED is set, doLogin starts the login. The server version is then stored under
	 * this peer's ID as "major.minor", for example 3 and 14 give "3.14"; a failure there is
	 * swallowed and does not affect the login already started.
	 */
	@Override
	public void onConnect(Client session, ConnectClientContext clContext) {
		try {
			setPeerState(PeerState.CONNECTED);
			print("Connected");
			doLogin();
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
		try {
			cfg.versions.put(getPeerID(), String.format("%s.%s", client_.getServerMajorVersion(), client_.getServerMinorVersion()));
		}catch (Exception e){ if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	@Override
	public void onConnectError(Client session, Reason reason) { parseConnectError(session, null, reason); }
	@Override
	public void onConnectError(Client session, ConnectClientContext clContext, final Reason reason) { parseConnectError(session, clContext, reason);}

	/**
	 * Shows a connection error to the app; its description holds the server address, a newline and
	 * the reason text, with an empty string when the reason has no text.
	 */
	public void parseConnectError(Client session, ConnectClientContext clContext, final Reason reason) {
		// A peer the connection has already removed (the SSL check stops them all) still reports
		// how its connect ended; once the user has accepted the SSL question that report would
		// count as the server's error.
		if (!connectionO.sfx.isCurrentPeer(this)) return;
		setPeerState(PeerState.DISCONNECTED);
		print(String.format("Connect error: %1$s", reason.getText()));

		Bundle b = connectionO.getInitBundle(client_.getGuid().toString());
		String msg1 = connectionO.getServerAddress() + "\n";
		b.putString("quamelio.terminal.description", CommonKt.theString(R.string.log_error_connecting_to, msg1 + (reason.getText() != null ? reason.getText() : "")));
		FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TTS_CONNECTION_ERROR.INSTANCE, b);
	}

	@Override
	public void onDisconnect(Client session, final Reason reason) { parseDisconnect(session, null, reason); }
	@Override
	public void onDisconnect(Client session, DisconnectClientContext disconnectParametrs, final Reason reason) { parseDisconnect(session, disconnectParametrs, reason);}

	/**
	 * Three cases after DISCONNECTED is set: a peer that is no longer the connection's trade
	 * capture peer stops itself; for the current peer on a connection that isn't the app
	 * connection, the multi-connection manager terminates it; on the app connection the disconnect
	 * is only logged.
	 */
	public void parseDisconnect(Client session, DisconnectClientContext disconnectParametrs, final Reason reason) {
		try {
			setPeerState(PeerState.DISCONNECTED);

			if(connectionO.sfx.getTradeCapturePeer()!=this)
				stopPeerCore();
			else if(!connectionO.isAppConnection()){
				MultiConnectionManager.INSTANCE.terminateAndClearIfNeeded(connectionO,true);
			}
			else {
				connectionO.logDebugDisconnect(getPeerID());
			}

			print(String.format("Disconnect: %1$s", reason.getText()));
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
	}

	/**
	 * State is read once under stateMutex and then used outside the lock. CONNECTED or
	 * LOG_IN_REJECTED sends the login straight away; STARTED connects first, and onConnect then
	 * calls doLogin; any other state does nothing.
	 */
	@Override
	void loginPeerCore() throws Exception {
		PeerState curPeerState = null;
		synchronized (stateMutex) {
			curPeerState = peerState;
		}
		if (curPeerState == PeerState.CONNECTED || curPeerState == PeerState.LOG_IN_REJECTED) {
			sendLoginRequest();
		} else if (curPeerState == PeerState.STARTED) {
			connectPeerCore();
		}

	}

	/**
	 * Puts the peer in LOGGING_IN and sends the request directly through sendClientMessages
	 * instead of queueSendMessage. The session ID is the client's GUID, the same value used as the
	 * key of the app bundles.
	 */
	private void sendLoginRequest() throws Exception {
		setPeerState(PeerState.LOGGING_IN);
		LoginRequest request = new LoginRequest();
		request.setUsername(cfg.login);

		request.setDeviceId(CommonKt.getDeviceId());
		request.setAppId(BrandKt.getTheAppWebApplicationId());
		request.setSessionId(client_.getGuid().toString());

		// Access-token login is used for cabinet accounts, or when a token is set and the password
		// is empty; for example, a non-cabinet account with both fields filled logs in with
		// credentials. cfg.accessToken must be non-null when the account type is not cabinet, and
		// cfg.password when the token is non-empty, because isEmpty is called on them.
		if(AccountApiType.Companion.isCabinet(cfg.accountApiType) || (!cfg.accessToken.isEmpty() && cfg.password.isEmpty())) {
			request.setAccessToken(cfg.accessToken);
			request.setAuthMethod(AuthenticationMethod.ACCESS_TOKEN);
		}
		else {
			request.setPassword(cfg.password);
			request.setAuthMethod(AuthenticationMethod.CREDENTIALS);
		}

		sendClientMessages(request);
	}


	@Override
	public void onLoginReport(Client session, LoginRequestClientContext clContext, LoginReport message) {
		try {
			if (message.getTwoFactorLogin()) {
				setPeerState(PeerState.LOGGING_IN_2FA);
				connectionO.setEnabled2FA(true);
				connectionO.setSecondFactorOk(false);
			} else {
				setPeerState(PeerState.LOGGED_IN);
				connectionO.setEnabled2FA(false);
				connectionO.setSecondFactorOk(true);
			}
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			b.putInt("connection_peer_id", getPeerID());
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGON.INSTANCE, b);
			print("onLoginReport : " + message);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	@Override
	public void onLoginReject(Client session,  LoginRequestClientContext clContext, LoginReject message) {
		setPeerState(PeerState.LOG_IN_REJECTED);
		print("onLoginReject : " + message);
		try {
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			sendAppLoginRejectMessage(b, message.getText(), message.getReason() == null ? -1 : SfxHelper.getLoginReasonCode(message.getReason().toUInt()));
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
	}

	//==============================================================
	@Override
	public void doLogout() {
		sendLogout();
	}

	/**
	 * Logout is queued only while logged in; the state moves to LOGGING_OUT only after
	 * queueSendMessage returned without throwing.
	 */
	private void sendLogout() {
		if (isLoggedIn()) {
			try {
				Logout logout = new Logout();
				logout.setReason(LogoutReason.CLIENT_LOGOUT);
				queueSendMessage(logout);
				setPeerState(PeerState.LOGGING_OUT);
			} catch (Exception e) {
				print("Error : " + e.getMessage());
			}
		}
	}

	@Override
	public void onLogout(Client session, LogoutClientContext clContext, Logout message) {
		onLogout(session, message);
	}
	@Override
	public void onLogout(Client session, LoginRequestClientContext clContext, Logout message) { onLogout(session, message); }
	@Override
	public void onLogout(Client session, Logout message) {
		try {
			if (message.getReason() == LogoutReason.CLIENT_LOGOUT) {
				setPeerState(PeerState.CONNECTED);
			} else {
				setPeerState(PeerState.LOGGING_OUT);
				stopPeer();
			}
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			sendAppLogoutMessage(b, message.getText(), message.getReason() == null ? -1 : SfxHelper.getLogoutReasonCode(message.getReason().toUInt()));
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
	}

	//==============================================================
	@Override
	public void doTwoFactorLoginRequest(final String oneTimePassword) {
		sendTwoFactorLogin(oneTimePassword);
	}

	/**
	 * The one-time password is queued only in LOGGING_IN_2FA; in any other state the call returns
	 * without sending or reporting anything.
	 */
	private void sendTwoFactorLogin(final String oneTimePassword) {
		try {
			if (PeerState.LOGGING_IN_2FA == peerState) {
				TwoFactorLogin request = new TwoFactorLogin();
				request.setReason(TwoFactorReason.CLIENT_RESPONSE);
				request.setOneTimePassword(oneTimePassword);
				queueSendMessage(request);
			}
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
	}

	@Override
	public void doTwoFactorLoginResume() {
		if (isLoggedIn()) {
			sendTwoFactorLoginResume();
		}
	}

	/**
	 * The empty one-time password is what routes this message to sendTwoFactorLoginResume in
	 * sendClientMessages, not to the response call.
	 */
	private void sendTwoFactorLoginResume() {
		try {
			TwoFactorLogin request = new TwoFactorLogin();
			request.setReason(TwoFactorReason.CLIENT_RESUME);
			request.setOneTimePassword("");
			queueSendMessage(request);
		} catch (Exception e) {
			print("Error : " + e.getMessage());
		}
	}

	@Override
	public void onTwoFactorLoginReject(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext clContext2, TwoFactorReject message) {
		Bundle b = connectionO.getInitBundle(session.getGuid().toString());
		String val=null;
		try{val=message.getText();}
		catch(Exception ignored){}
		b.putString("quamelio.terminal.description", val);
		FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECOND_FACTOR_REJECT.INSTANCE, b);
		connectionO.fxLogw(message.toString(), message.toString(), false);
	}

	@Override
	public void onTwoFactorLoginResume(Client session, TwoFactorLoginResumeClientContext clContext, TwoFactorLogin message) {
		parseTwoFactorLogin(session, null, null, message);
	}

	@Override
	public void onTwoFactorLoginRequest(Client session, LoginRequestClientContext clContext, TwoFactorLogin message) {
		setPeerState(PeerState.LOGGING_IN_2FA);
		parseTwoFactorLogin(session, clContext, null, message);
	}

	@Override
	public void onTwoFactorLoginSuccess(Client session, LoginRequestClientContext clContext, TwoFactorLoginResponseClientContext clContext2, TwoFactorLogin message) {
		setPeerState(PeerState.LOGGED_IN);
		parseTwoFactorLogin(session, clContext, clContext2, message);
	}

	/**
	 * An error keeps the current state, so the user can send another one-time password while the
	 * peer is still in LOGGING_IN_2FA.
	 */
	@Override
	public void onTwoFactorLoginError(Client session, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext twoFactorContext, TwoFactorLogin message) {
		parseTwoFactorLogin(session, loginContext, twoFactorContext, message);
	}

	/**
	 * Packs the reason code, expiry, one-time password and text into a LogonAuth and sends it to
	 * the app under the key given by the class's toString; whoever reads the bundle has to use
	 * that same key. Any failure, including a null reason reaching the switch, is only printed.
	 */
	private void parseTwoFactorLogin(Client session, LoginRequestClientContext loginContext, TwoFactorLoginResponseClientContext twoFactorContext, TwoFactorLogin message) {
		try {
			LogonAuth la = new LogonAuth();
			la.secondFactorReason = get2FAReason(message.getReason());
			la.expireTime = message.getExpireTime();
			la.pass = message.getOneTimePassword();
			la.text = message.getText();
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			b.putSerializable(la.getClass().toString(), la);
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECOND_FACTOR_LOGON.INSTANCE, b);
		} catch (Exception e) {
			print("Notification parsing exception: " + e.getMessage());
		}
	}

	/**
	 * Maps each two-factor reason to the integer code placed in LogonAuth; a reason not listed
	 * here gives null.
	 */
	private Integer get2FAReason(TwoFactorReason reason) {
		switch (reason) {
			case SERVER_REQUEST: return 0;
			case SERVER_SUCCESS: return 1;
			case SERVER_ERROR: return 2;
			case SERVER_RESUME: return 5;
			case CLIENT_RESPONSE: return 3;
			case CLIENT_RESUME: return 4;
		}
		return null;
	}

	//==============================================================
	@Override
	public void onNotification(final Client session, final Notification message) {
		parseNotification(session, message);
	}

	/**
	 * Only CONFIG_UPDATE is given a type code; every other notification type keeps -1. Severity is
	 * passed on as its unsigned integer value, and the notification is stored in the bundle under
	 * its class's toString.
	 */
	private void parseNotification(final Client session, final Notification message) {
		try {
			String id = message.getId();
			int severity = message.getSeverity().toUInt();
			int type = -1;
			switch (message.getType()) {
				case CONFIG_UPDATE:
					type = 5;
					break;
			}

			quamelio.terminal.data.type.Notification notification = new quamelio.terminal.data.type.Notification(id, type, severity);
			notification.Text = message.getText();

			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			b.putSerializable(notification.getClass().toString(), notification);
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_NOTIFICATION_RECEIVED.INSTANCE, b);

		} catch (Exception e) {
			print("Notification parsing exception: " + e.getMessage());
		}
	}


	@Override
	public void onTradeSubscribeBeginReport(Client session, TradeSubscribeRequestClientContext clContext, TradeSubscribeBeginReport message) {
		parseTradeSubscribeBeginReport(session, clContext, message);
	}

	/**
	 * Subscription snapshot trades and live updates take the same path as downloads; only the
	 * request ID differs, and it is null for live updates.
	 */
	@Override
	public void onTradeSubscribeReport(Client session, TradeSubscribeRequestClientContext clContext, TradeSubscribeReport message) {
		try {
			parseTradeReport(session, clContext, message.trade(), message.getRequestId());
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	@Override
	public void onTradeSubscribeEndReport(Client session, TradeSubscribeRequestClientContext clContext, TradeSubscribeEndReport message) {
		parseTradeSubscribeEndReport(session, clContext, message);
	}

	/**
	 * The app gets the same end-of-report message as after a normal subscription end, sent at once
	 * rather than delayed, and the reject is then journaled.
	 */
	@Override
	public void onTradeSubscribeReject(Client session, TradeSubscribeRequestClientContext clContext, Reject message) {
		try {
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADE_REPORT_RECEIVED_END.INSTANCE, b);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}

		parseReject(session, clContext, message);
	}

	@Override
	public void onTradeUnsubscribeReject(Client session, TradeUnsubscribeRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}

	@Override
	public void onTradeDownloadBeginReport(Client session, TradeDownloadRequestClientContext clContext, TradeDownloadBeginReport message) {
		parseTradeDownloadBeginReport(session, clContext, message);
	}

	@Override
	public void onTradeDownloadEndReport(Client session, TradeDownloadRequestClientContext clContext, TradeDownloadEndReport message) {
		parseTradeDownloadEndReport(session, clContext, message);
	}

	@Override
	public void onTradeDownloadReport(Client session, TradeDownloadRequestClientContext clContext, TradeDownloadReport message) {
		try {
			parseTradeReport(session, clContext, message.trade(), message.getRequestId());
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	@Override
	public void onTradeDownloadReject(Client session, TradeDownloadRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}

	@Override
	public void onTradeDownloadCancelReject(Client session, TradeDownloadCancelRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}

	@Override
	public void onAccountDownloadReject(Client session, AccountDownloadRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}
	@Override
	public void onAccountDownloadCancelReject(Client session, AccountDownloadCancelRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}

	@Override
	public void onTriggerHistorySubscribeReject(Client session, TriggerHistorySubscribeRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}
	@Override
	public void onTriggerHistoryUnsubscribeReject(Client session, TriggerHistoryUnsubscribeRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}
	@Override
	public void onTriggerHistoryDownloadReject(Client session, TriggerHistoryDownloadRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}
	@Override
	public void onTriggerHistoryDownloadCancelReject(Client session, TriggerHistoryDownloadCancelRequestClientContext clContext, Reject message) {
		parseReject(session, clContext, message);
	}
	@Override
	public void onTradeUpdateReport(Client session, TradeUpdateReport message) {
		try {
			parseTradeReport(session, null, message.trade(), null);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	/**
	 * Handles the messages in order. An object that is none of the request classes is held as the
	 * context for the next request and passed to it only when it has the matching context type,
	 * otherwise null is passed. After each send the context is cleared, so a context applies to
	 * one message only. A TwoFactorLogin with a non-empty password is sent as a response, and one
	 * with a null or empty password as a resume.
	 */
	@Override
	boolean sendClientMessages(final Object ...messages) {
		boolean sendStatus = true;
		Object clientContext = null;
		for (Object message : messages) {
			try {
				if (message instanceof TwoFactorLogin && ((TwoFactorLogin) message).getOneTimePassword() != null && ((TwoFactorLogin) message).getOneTimePassword().length() > 0) {
					client_.sendTwoFactorLoginResponse(clientContext instanceof TwoFactorLoginResponseClientContext ? (TwoFactorLoginResponseClientContext) clientContext : null, (TwoFactorLogin) message);
				} else if (message instanceof TwoFactorLogin) {
					client_.sendTwoFactorLoginResume(clientContext instanceof TwoFactorLoginResumeClientContext ? (TwoFactorLoginResumeClientContext) clientContext : null, (TwoFactorLogin) message);
				} else if (message instanceof LoginRequest) {
					client_.sendLoginRequest(clientContext instanceof LoginRequestClientContext ? (LoginRequestClientContext) clientContext : null, (LoginRequest) message);
				} else if (message instanceof Logout) {
					client_.sendLogout(clientContext instanceof LogoutClientContext ? (LogoutClientContext) clientContext : null, (Logout) message);
				} else if (message instanceof TradeDownloadRequest) {
					client_.sendTradeDownloadRequest(clientContext instanceof TradeDownloadRequestClientContext ? (TradeDownloadRequestClientContext) clientContext : null, (TradeDownloadRequest) message);
				} else if (message instanceof TradeDownloadCancelRequest) {
					client_.sendTradeDownloadCancelRequest(clientContext instanceof TradeDownloadCancelRequestClientContext ? (TradeDownloadCancelRequestClientContext) clientContext : null, (TradeDownloadCancelRequest) message);
				} else if (message instanceof TradeSubscribeRequest) {
					client_.sendTradeSubscribeRequest(clientContext instanceof TradeSubscribeRequestClientContext ? (TradeSubscribeRequestClientContext) clientContext : null, (TradeSubscribeRequest) message);
				} else if (message instanceof TradeUnsubscribeRequest) {
					client_.sendTradeUnsubscribeRequest(clientContext instanceof TradeUnsubscribeRequestClientContext ? (TradeUnsubscribeRequestClientContext) clientContext : null, (TradeUnsubscribeRequest) message);
				} else if (message instanceof AccountDownloadCancelRequest) {
					client_.sendAccountDownloadCancelRequest(clientContext instanceof AccountDownloadCancelRequestClientContext ? (AccountDownloadCancelRequestClientContext) clientContext : null, (AccountDownloadCancelRequest) message);
				} else if (message instanceof AccountDownloadRequest) {
					client_.sendAccountDownloadRequest(clientContext instanceof AccountDownloadRequestClientContext ? (AccountDownloadRequestClientContext) clientContext : null, (AccountDownloadRequest) message);
				} else {
					// any other object is kept as the context for the next message
					clientContext = message;
					continue;
				}
				clientContext = null;
			} catch (DisconnectedException e) {
				if (isDebugLogEnabled())
					e.printStackTrace();

				try {
					connectPeerCore();
				} catch (Exception e1) {
					if (isDebugLogEnabled())
						e1.printStackTrace();

					stopPeerCore();
					connectionO.gotoOnline();
				}
				// sendStatus turns false if any message failed, even when later ones were sent.
				sendStatus = false;
			} catch (Exception e) {
				if (isDebugLogEnabled())
					e.printStackTrace();

				sendStatus = false;
			}
		}

		return sendStatus;
	}


	/**
	 * Turns both null and NaN into null, so callers test a single case; for example NaN gives null
	 * and 1.5 gives 1.5.
	 */
	Double validD(Double num){ return num==null || Double.isNaN(num) ? null : num; }


	/**
	 * For this class it returns false, so the stack traces, raw reject logs and reject toasts
	 * guarded by it are not produced.
	 */
	@Override
	public boolean isDebugLogEnabled() {
		return false;
	}

	/**
	 * Pages through history starting at the given last trade ID in the given direction, asking for
	 * 100 trades per page. The end report returns the next LastTradeId and EndOfStream for the
	 * following page.
	 */
	public void doTradeDownloadRequest(String sRequestID, Integer bufSize, String id, TradeHistoryDirection direction, boolean skipCancel) {
		try {
			TradeDownloadRequest request = new TradeDownloadRequest();
			request.setId(sRequestID);
			request.setDirection(direction);
			request.setSkipCancel(skipCancel);
			request.setLastTradeId(id);
			request.setPageSize(100);

			queueSendMessage(request);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}

	/**
	 * Date-range form: from and to bound the download and no last trade ID or page size is set.
	 */
	public void doTradeDownloadRequest(String sRequestID, Integer bufSize, Date dtFrom, Date dtTo, TradeHistoryDirection direction, boolean skipCancel) {
		try {
			TradeDownloadRequest request = new TradeDownloadRequest();
			request.setId(sRequestID);
			request.setFrom(dtFrom);
			request.setTo(dtTo);
			request.setDirection(direction);
			request.setSkipCancel(skipCancel);

			queueSendMessage(request);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}

	/**
	 * A cancel gets a fresh request ID of its own, while the ID of the download to stop goes in as
	 * the referenced request ID.
	 */
	public void doTradeDownloadCancelRequest(String sRequestID) {
		try {
			TradeDownloadCancelRequest request = new TradeDownloadCancelRequest();
			request.setId(SfxHelper.getRequestID());
			request.setRequestId(sRequestID);
			queueSendMessage(request);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}

	public void doTradeSubscribeRequest(String sRequestID, Date dtFrom, boolean skipCancel) {
		try {
			TradeSubscribeRequest request = new TradeSubscribeRequest();
			request.setId(sRequestID);
			request.setFrom(dtFrom);
			request.setSkipCancel(skipCancel);
			queueSendMessage(request);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}

	/**
	 * Unsubscribe carries only a fresh request ID and names no earlier subscription.
	 */
	public void doTradeUnsubscribeRequest() {
		try {
			TradeUnsubscribeRequest request = new TradeUnsubscribeRequest();
			request.setId(SfxHelper.getRequestID());
			queueSendMessage(request);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}

	/**
	 * Writes a journal entry of four parts: a "Request" label, the request ID, a journal code for
	 * the reason and the reject text. The same fields also go into a one-line description, for
	 * example "Request:17:<reason>:<text>", which is shown as a toast only when debug logging is
	 * on.
	 */
	private void parseReject(Client session, ClientContext clContext, Reject message) {
		try {
			if (isDebugLogEnabled()) connectionO.logw(message.toString());

			RejectReason reason = message.getReason();

			StringBuilder rejectDescription = new StringBuilder();
			rejectDescription.append("Request:");
			rejectDescription.append(message.getRequestId());
			rejectDescription.append(":");
			rejectDescription.append(getHumanReason(reason));
			rejectDescription.append(":");
			rejectDescription.append(message.getText());

			LogSubItem lItem = new LogSubItem(new LogSubItem[] {
				new LogSubItem(129, new LogSubItem[] {new LogSubItem("Request", "Request")}),
				new LogSubItem(129, new LogSubItem[] {new LogSubItem(message.getRequestId(),  message.getRequestId())}),
				new LogSubItem(129, new LogSubItem[] {new LogSubItem(getHumanReasonTypeJournal(reason))}),
				new LogSubItem(message.getText(),  message.getText()),
			});
			connectionO.fxLogw(lItem, false);

			if (isDebugLogEnabled()) CommonKt.showToast(rejectDescription.toString(), Toast.LENGTH_LONG);
		} catch (Exception e) {
			if (isDebugLogEnabled()) e.printStackTrace();
		}
	}


	/**
	 * Gives fixed English reason texts, while getHumanReason gives the localized ones; unlisted
	 * reasons fall back to the same text as OTHER.
	 */
	private String getHumanReasonRaw(RejectReason reason) {
		switch (reason) {
			case OTHER:
				return "Other Reject Reason";
			case INTERNAL_SERVER_ERROR:
				return "Server Error";
			case THROTTLING_LIMITS:
				return "Throttling limits";
			case REQUEST_CANCELLED:
				return "Request Canceled";
			default:
				return "Other Reject Reason";
		}
	}

	/**
	 * Resolves the reason to a string resource, with the generic unknown string for any reason not
	 * listed.
	 */
	private String getHumanReason(RejectReason reason) {
		int res;
		switch (reason) {
			case OTHER: res = R.string.msg_reject_other; break;
			case INTERNAL_SERVER_ERROR: res = R.string.msg_reject_reason_internal_server_error; break;
			case THROTTLING_LIMITS: res = R.string.msg_reason_throttling_limits; break;
			case REQUEST_CANCELLED: res = R.string.msg_reject_request_canceled; break;
			default: res = R.string.ui_unknown;
		}

		return CommonKt.theString(res);
	}


	/**
	 * Maps each reject reason to the journal code used in the reject entry; unlisted reasons get
	 * 130.
	 */
	private int getHumanReasonTypeJournal(RejectReason reason) {
		switch (reason) {
			case OTHER:
				return 134;
			case INTERNAL_SERVER_ERROR:
				return 132;
			case THROTTLING_LIMITS:
				return 133;
			case REQUEST_CANCELLED:
				return 131;
			default:
				return 130;
		}
	}

	/**
	 * The brief records the total count as both of its counts and is marked complete when the
	 * total is zero, so an empty subscription is finished before any trade arrives.
	 * MSG_TRADE_REPORT_ACK_RECEIVED follows.
	 */
	private void parseTradeSubscribeBeginReport(Client session, TradeSubscribeRequestClientContext clContext, TradeSubscribeBeginReport message) {
		try {
			int totalCount = message.getTotalCount();
			TradeReportBrief brief = new TradeReportBrief(message.getRequestId(), totalCount, totalCount, totalCount == 0);
			connectionO.cd.getReportLoader().putBrief(brief);

			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADE_REPORT_ACK_RECEIVED.INSTANCE, b);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	/**
	 * MSG_TRADE_REPORT_RECEIVED_END is posted with a 300 ms delay rather than sent straight away.
	 */
	private void parseTradeSubscribeEndReport(Client session, TradeSubscribeRequestClientContext clContext, TradeSubscribeEndReport message) {
		try {
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());

			FxAppHelper.getApp().sendMessageToAppDelayed(AppMessages.MSG_TRADE_REPORT_RECEIVED_END.INSTANCE.getId(), b, 300);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	/**
	 * Same brief as for a subscription: total count twice, complete when the count is zero.
	 */
	private void parseTradeDownloadBeginReport(Client session, TradeDownloadRequestClientContext clContext, TradeDownloadBeginReport message) {
		try {
			int totalCount = message.getTotalCount();
			TradeReportBrief brief = new TradeReportBrief(message.getRequestId(), totalCount, totalCount, totalCount == 0);
			connectionO.cd.getReportLoader().putBrief(brief);

			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_TRADE_REPORT_ACK_RECEIVED.INSTANCE, b);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	/**
	 * The end message carries LastTradeId and EndOfStream for requesting the next page and is
	 * posted with a 400 ms delay.
	 */
	private void parseTradeDownloadEndReport(Client session, TradeDownloadRequestClientContext clContext, TradeDownloadEndReport message) {
		try {
			Bundle b = connectionO.getInitBundle(session.getGuid().toString());
			b.putString("LastTradeId", message.getLastTradeId());
			b.putBoolean("EndOfStream", message.getEndOfStream());
			FxAppHelper.getApp().sendMessageToAppDelayed(AppMessages.MSG_TRADE_REPORT_RECEIVED_END.INSTANCE.getId(), b, 400);
		} catch (Exception e) {if (isDebugLogEnabled()) e.printStackTrace();	}
	}

	/**
	 * Builds one TradeTReport keyed by the request ID and trade ID and gives it to the report
	 * loader only after every field is set. An exception in any step, such as a null trade type in
	 * getCommonReportType, drops the whole trade without notice.
	 */
	private void parseTradeReport(Client session, ClientContext clContext, Trade message, String requestId) {
		try {
			TradeTReport report = new TradeTReport(connectionO, requestId, message.getId());

			report.reportType = getCommonReportType(message.getType());
			report.reportReason = getCommonReportReason(message.getReason());
			report.commentText = message.getComment();

			// A trade without a transact time is stamped with the current time, so reportTime, in
			// epoch milliseconds, is always filled.
			if (message.getTransactTime() != null)
				report.transactTime = message.getTransactTime();
			else
				report.transactTime = new Date(System.currentTimeMillis());
			if (report.transactTime != null)
				report.reportTime = report.transactTime.getTime();

			report.setSymbolID(message.getSymbolId());
			// Enums are copied through their unsigned integer values, and a missing side or order
			// type stays null.
			report.side = message.getOrderSide() == null ? null : EOperationSide.fromUInt(message.getOrderSide().toUInt());
			report.actionId = message.getActionId();
			report.orderId = message.getOrderId() != null ? String.valueOf(message.getOrderId()) : null;
			report.orderType = message.getOrderType() == null ? null : EOrderType.fromUInt(message.getOrderType().toUInt());
			report.parentOrderType = message.getParentOrderType() == null ? null : EOrderType.fromUInt(message.getParentOrderType().toUInt());
			report.orderQty = TTDecimal.getDecimalOrNull(message.getQty());
			report.leftoverQty = TTDecimal.getDecimalOrNull(message.getLeavesQty());
			report.price = TTDecimal.getDecimalOrNull(message.getPrice());
			report.stopPrice = TTDecimal.getDecimalOrNull(message.getStopPrice());
			report.created = message.getCreated();
			report.modified = message.getModified();
			report.setPosId(message.getPosId() != null ? String.valueOf(message.getPosId()) : null);
			report.posOpened = message.getPosOpened();
			report.posClosed = message.getPosClosed();
			report.posOpenPrice = TTDecimal.getDecimalOrNull(message.getPosOpenPrice());
			report.posReqClosePrice = TTDecimal.getDecimalOrNull(message.getReqClosePrice());
			report.posClosePrice = TTDecimal.getDecimalOrNull(message.getPosClosePrice());
			report.posQty = TTDecimal.getDecimalOrNull(message.getPosQty());
			report.posLastQty = TTDecimal.getDecimalOrNull(message.getPosLastQty());
			report.posLeftoverQty = TTDecimal.getDecimalOrNull(message.getPosLeavesQty());
			report.dividendGrossRate = TTDecimal.getDecimalOrNull(message.getDividendGrossRate());
			report.splitRatio = TTDecimal.getDecimalOrNull(message.getSplitRatio());
			report.reportCurrency = message.getReportCurrency();
			report.stopLoss = TTDecimal.getDecimalOrNull(message.getStopLoss());
			report.takeProfit = TTDecimal.getDecimalOrNull(message.getTakeProfit());
			report.expireTime = message.getExpireTime();

			// Balance fields are copied only when the trade carries a balance; otherwise they keep
			// whatever TradeTReport starts with.
			TradeBalanceNull balance = message.balance();
			if (balance.hasValue()) {
				report.accBalance = TTDecimal.getDecimalOrNull(balance.getTotal());
				report.balanceMovement = TTDecimal.getDecimalOrNull(balance.getMove());
				report.accBalanceCurrency = balance.getCurrencyId();
			}

			report.swap = TTDecimal.getDecimalOrNull(message.getSwap());
			report.commCurrency = message.getCommissionCurrencyId();
			report.commValue = TTDecimal.getDecimalOrNull(message.getCommission());
			report.lastQty = TTDecimal.getDecimalOrNull(message.getLastQty());
			report.lastPrice = TTDecimal.getDecimalOrNull(message.getLastPrice());
			report.remainingPrice = TTDecimal.getDecimalOrNull(message.getPosPrice());
			// Only LONG gives BUY; SHORT, and a null position type too, give SELL.
			report.remainingSide = message.getPosType() == PosType.LONG ? EOperationSide.BUY : EOperationSide.SELL;

			report.posByID = message.getPosById() != null ? String.valueOf(message.getPosById()) : null;

			OrderFlags orderFlags = message.getOrderFlags();
			report.iocFlag = orderFlags.getImmediateOrCancel();
			report.marketWithSlippageFlag = orderFlags.getSlippage();

			// On cash accounts a LIMIT order flagged both IOC and slippage is reported as MARKET.
			if (connectionO.isCashAccountType()) {
				if (report.marketWithSlippageFlag && report.iocFlag && report.orderType == EOrderType.LIMIT) {
					report.orderType = EOrderType.MARKET;
				}
			}

			// Source and destination assets are copied only when present, each giving its
			// currency, movement and total.
			TradeAssetNull srcAsset = message.srcAsset();
			if (srcAsset.hasValue()) {
				report.srcAssetCurrency = srcAsset.getCurrencyId();
				report.srcAssetMovement = TTDecimal.getDecimalOrNull(srcAsset.getMove());
				report.srcAssetAmount = TTDecimal.getDecimalOrNull(srcAsset.getTotal());
			}

			TradeAssetNull dstAsset = message.dstAsset();
			if (dstAsset.hasValue()) {
				report.dstAssetCurrency = dstAsset.getCurrencyId();
				report.dstAssetMovement = TTDecimal.getDecimalOrNull(dstAsset.getMove());
				report.dstAssetAmount = TTDecimal.getDecimalOrNull(dstAsset.getTotal());
			}
			report.maxVisibleQty = TTDecimal.getDecimalOrNull(message.getMaxVisibleQty());

			CommissionFlags commissionFlags = message.getCommissionFlags();
			report.commOpenReducedFlag = commissionFlags.getOpenReduced();
			report.commCloseReducedFlag = commissionFlags.getCloseReduced();

			report.setMarginCurrency(message.getMarginCurrencyId());
			report.profitCurrency = message.getProfitCurrencyId();
			report.marginToUsdRate = TTDecimal.getDecimalOrNull(message.getMarginCurrencyToUsdConversionRate());
			report.profitToUsdRate = TTDecimal.getDecimalOrNull(message.getProfitCurrencyToUsdConversionRate());
			report.srcAssetToUsdRate = TTDecimal.getDecimalOrNull(message.getSrcAssetToUsdConversionRate());
			report.dstAssetToUsdRate = TTDecimal.getDecimalOrNull(message.getDstAssetToUsdConversionRate());
			report.balanceToUsdRate = TTDecimal.getDecimalOrNull(message.getBalanceToUsdConversionRate());
			report.usdToMarginRate = TTDecimal.getDecimalOrNull(message.getUsdToMarginCurrencyConversionRate());
			report.usdToProfitRate = TTDecimal.getDecimalOrNull(message.getUsdToProfitCurrencyConversionRate());
			report.usdToSrcAssetRate = TTDecimal.getDecimalOrNull(message.getUsdToSrcAssetConversionRate());
			report.usdToDstAssetRate = TTDecimal.getDecimalOrNull(message.getUsdToDstAssetConversionRate());
			report.usdToBalanceRate = TTDecimal.getDecimalOrNull(message.getUsdToBalanceConversionRate());

			report.setMarginToBalanceRate(TTDecimal.getDecimalOrNull(message.getMarginCurrencyToBalanceConversionRate()));
			report.setMarginToReportCurrencyRate(TTDecimal.getDecimalOrNull(message.getMarginCurrencyToReportConversionRate()));
			report.setOpenConversionRate(TTDecimal.getDecimalOrNull(message.getOpenConversionRate()));
			report.setCloseConversionRate(TTDecimal.getDecimalOrNull(message.getCloseConversionRate()));

			report.minCommissionToBalanceRate = TTDecimal.getDecimalOrNull(message.getMinCommissionConversionRate());
			report.reqOpenPrice = TTDecimal.getDecimalOrNull(message.getReqOpenPrice());
			report.reqOpenQty = TTDecimal.getDecimalOrNull(message.getReqOpenQty());
			// Slippage is stored multiplied by TTDecimal.D100.
			report.slippage = TTDecimal.D100.multiply(TTDecimal.getDecimalOrNull(message.getSlippage()), null);

			report.tokenCommissionCurrency = message.getTokenCommissionCurrency();
			report.tokenCommissionDiscount = TTDecimal.getDecimalOrNull(message.getTokenCommissionCurrencyDiscount());

			// calcCash runs only for cash accounts with a resolved symbol, and it runs after the
			// asset, rate and commission fields are set but before the tax and rebate fields
			// below, so it cannot see those.
			if (connectionO.isCashAccountType()) {
				if(report.getSymbol() != null) report.calcCash();
			}

			report.taxValue = TTDecimal.getDecimalOrNull(message.getTaxValue());
			report.tax = TTDecimal.getDecimalOrNull(message.getTax());
			report.rebate = TTDecimal.getDecimalOrNull(message.getRebate());
			report.rebateCurrency = message.getRebateCurrencyId();

			connectionO.cd.getReportLoader().putReport(report);
		} catch (Exception e) {
			if (isDebugLogEnabled())
				e.printStackTrace();
		}
	}

	/**
	 * Trade types not listed here give a null report type; a null trade type makes the switch
	 * throw.
	 */
	private EReportType getCommonReportType(TradeType reportTypeFIX) {
		switch (reportTypeFIX) {
			case ORDER_CANCELLED: return EReportType.ORDER_CANCELED;
			case ORDER_EXPIRED: return EReportType.ORDER_EXPIRED;
			case ORDER_FILLED: return EReportType.ORDER_FILLED;
			case POSITION_CLOSED: return EReportType.POSITION_CLOSED;
			case ORDER_ACTIVATED: return EReportType.ORDER_ACTIVATED;
			case BALANCE: return EReportType.BALANCE_TRANS;
			case TRADE_MODIFIED: return EReportType.MODIFIED;
		}
		return null;
	}

	/**
	 * Trade reasons not listed here give a null report reason; a null reason makes the switch
	 * throw and drops the trade in parseTradeReport.
	 */
	private EReportReason getCommonReportReason(TradeReason commonReportReason) {
		switch (commonReportReason) {
			case CLIENT_REQUEST: return EReportReason.CLIENT_REQUEST;
			case ORDER_ACTIVATED: return EReportReason.ORDER_ACTIVATED;
			case DIVIDEND: return EReportReason.DIVIDEND;
			case SPLIT: return EReportReason.SPLIT;
			case TRANSFER_MONEY: return EReportReason.TRANSFER_MONEY;
			case DEALER: return EReportReason.DEALER_DECISION;
			case ACCOUNT_DELETED: return EReportReason.ACCOUNT_DELETED;
			case ROLLOVER: return EReportReason.ROLLOVER;
			case ORDER_EXPIRED: return EReportReason.EXPIRED;
			case STOP_OUT: return EReportReason.STOP_OUT;
			case STOP_LOSS_ACTIVATED: return EReportReason.STOP_LOSS_ACT;
			case TAKE_PROFIT_ACTIVATED: return EReportReason.TAKE_PROFIT_ACT;
			case ONE_CANCELS_THE_OTHER: return EReportReason.ONE_CANCELS_THE_OTHER;
		}
		return null;
	}

    /**
     * Per-message send and receive hooks are left empty; message logging is handled by the client
     * options set in init.
     */
    @Override
    public void onSend(Client client, int messageSize) {

    }

    @Override
    public void onReceive(Client client, Message message) {

    }

    /**
     * Account-download results are accepted and ignored here; rejects for those requests still
     * reach the journal through parseReject.
     */
    @Override
    public void onAccountDownloadBeginReport(Client session, AccountDownloadRequestClientContext clContext, AccountDownloadBeginReport message) {
    }

    @Override
    public void onAccountDownloadCancelReport(Client session, AccountDownloadCancelRequestClientContext clContext, AccountDownloadCancelReport message) {

    }

    @Override
    public void onAccountDownloadEndReport(Client session, AccountDownloadRequestClientContext clContext, AccountDownloadEndReport message) {
    }

    @Override
    public void onAccountDownloadReport(Client session, AccountDownloadRequestClientContext clContext, AccountDownloadReport message) {
    }

	/**
	 * Confirmations for download cancel and unsubscribe need no handling; a failed cancel or
	 * unsubscribe arrives through the reject callbacks.
	 */
	@Override
	public void onTradeDownloadCancelReport(Client session, TradeDownloadCancelRequestClientContext clContext, TradeDownloadCancelReport message) {

	}

    @Override
    public void onTradeUnsubscribeReport(Client session, TradeUnsubscribeRequestClientContext clContext, TradeUnsubscribeReport message) {

    }

    /**
     * None of the trigger-history begin, end, cancel, unsubscribe or update callbacks below do
     * anything; only their rejects are journaled.
     */
    @Override
    public void onTriggerHistoryDownloadBeginReport(Client session, TriggerHistoryDownloadRequestClientContext clContext, TriggerHistoryDownloadBeginReport message) {

    }

    @Override
    public void onTriggerHistoryDownloadCancelReport(Client session, TriggerHistoryDownloadCancelRequestClientContext clContext, TriggerHistoryDownloadCancelReport message) {

    }

    @Override
    public void onTriggerHistoryDownloadEndReport(Client session, TriggerHistoryDownloadRequestClientContext clContext, TriggerHistoryDownloadEndReport message) {

    }

    @Override
    public void onTriggerHistorySubscribeBeginReport(Client session, TriggerHistorySubscribeRequestClientContext clContext, TriggerHistorySubscribeBeginReport message) {

    }

    @Override
    public void onTriggerHistorySubscribeEndReport(Client session, TriggerHistorySubscribeRequestClientContext clContext, TriggerHistorySubscribeEndReport message) {

    }

    @Override
    public void onTriggerHistoryUnsubscribeReport(Client session, TriggerHistoryUnsubscribeRequestClientContext clContext, TriggerHistoryUnsubscribeReport message) {

    }

    @Override
    public void onTriggerHistoryUpdateReport(Client session, TriggerHistoryDownloadRequestClientContext clContext, TriggerHistoryUpdateReport message) {

    }

    @Override
    public void onTriggerHistoryUpdateReport(Client session, TriggerHistorySubscribeRequestClientContext clContext, TriggerHistoryUpdateReport message) {

    }

    @Override
    public void onTriggerHistoryUpdateReport(Client session, TriggerHistoryUpdateReport message) {

    }
    
    /**
     * This ID keys the server version in cfg.versions and tags the peer's login message.
     */
    @Override
	public int getPeerID() {
		return SfxHelper.SFX_TRADE_HISTORY;
	}
	
	/**
	 * Port returned by getDefaultHostPort for this peer.
	 */
	public static final int DEFAULT_HOST_PORT = 5044;
	
    @Override
	public int getDefaultHostPort() {
		return DEFAULT_HOST_PORT;
	}
}
