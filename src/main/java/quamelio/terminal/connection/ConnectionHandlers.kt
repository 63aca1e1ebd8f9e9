/*
 * Runs one looper thread per connection that receives connection messages, updates the
 * connection's state and then forwards a copy of each message to every registered app handler.
 * run() prepares the looper, builds coHandler under mutexInit and then blocks in Looper.loop()
 * until interrupt() quits it. Other threads feed it through handleMessage(), sendEquityMsg() and
 * sendRequestTicksMsg(), and the handler itself queues the delayed second-factor resume message.
 * Each branch reads cc.connectionO and works on its cd data, its flags and its connect events. App
 * handlers join through registerHandler() and leave through unregisterHandler() or clear().
 */
package quamelio.terminal.connection

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.provider.type.HistoryRequest
import quamelio.terminal.common.SoundNotificationProvider
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.classes.LogonAuth
import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Notification
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.EventLevel
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.widget.control_screen.WidgetControlScreen
import quamelio.terminal.widget.manager.RefreshManager
import quamelio.terminal5.helper.copyToClipboard
import quamelio.terminal5.helper.getClipboard
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.isActivityStarted
import quamelio.terminal5.helper.isAuthCodeLike
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTNotificationManager
import quamelio.terminal5.tts.ConnectionController
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal.common.utility.TTDecimal
import timber.log.Timber

/**
 * Runs as a Thread in cc.coThreadGroup named "AppMsgHandler". The handler bound to its looper does
 * all the message work on this thread, so the branches below never run at the same time as each
 * other.
 */
class ConnectionHandlers(private val cc: ConnectionController) : Thread(cc.coThreadGroup, "AppMsgHandler") {

    /**
     * App handlers that get a copy of each handled message. The list is guarded by its own
     * monitor, and every read or change in this class locks it first. Entries may be null.
     */
    private val appHandlers = ArrayList<Handler?>()

    /**
     * Lock shared by coHandler's creation in run() and by the methods that post to it. Posts from
     * other threads therefore wait until the handler exists or go nowhere, and never see a
     * half-built handler.
     */
    private val mutexInit = Any()

    /**
     * Stays null until run() builds it. Until then the posting methods drop their messages through
     * the safe call.
     */
    private var coHandler: Handler? = null

    /**
     * Blocks inside Looper.loop() for the thread's whole life. It returns only after interrupt()
     * quits the looper.
     */
    override fun run() {
        // ~~~~~~~~~~ Start Handler for msg from other threads ~~~~~~~~~~
        val looper = Looper.myLooper()
        // A thread may hold only one Looper, and Looper.prepare() throws if one exists, so it is
        // called only when myLooper() is null.
        if (looper == null) {
            Looper.prepare()
        }
        super.run()

        // The Handler made here uses the Handler.Callback lambda and binds to this thread's
        // looper, so every message runs on this thread. Returning true marks the message as
        // handled.
        synchronized(mutexInit) {
            coHandler = Handler { msg ->
                val data = msg.data
                // The connection is read again for every message. When it is null the thread shuts
                // itself down and the message is consumed without being forwarded to the app
                // handlers.
                val connectionO = cc.connectionO
                if (connectionO == null) {
                    Timber.i(cc.connectionKey2 + " -> ConnectionHandlers: PRE interrupt() #1 ")
                    interrupt()
                    return@Handler true
                }
                val what = msg.what
                when (AppMessages.getById(what)) {
                    AppMessages.MSG_SECOND_FACTOR_LOGON -> {
                        // The LogonAuth is stored in the Bundle under the class's toString()
                        // value, so the sender must use the same key. A missing entry throws here
                        // through the non-null assertion.
                        val logonAuth = (data.getSerializable(LogonAuth::class.java.toString()) as LogonAuth?)!!

                        // Only secondFactorReason values 0, 1 and 2 act, and 3 or any other value
                        // changes nothing. Value 0 marks 2FA as required and not yet passed, and
                        // it raises Request2FA.
                        when (logonAuth.secondFactorReason) {
                            0 -> {
                                connectionO.isEnabled2FA = true
                                connectionO.isSecondFactorOk = false

                                connectionO.postConnectEvent(TtsEvents.TtsConnect.Request2FA)
                            }

                            1 -> {
                                // Second factor accepted: the flag is set and the run flag is
                                // cleared before the event is posted. Listeners reacting to
                                // Success2FA therefore already see the new flags.
                                connectionO.isSecondFactorOk = true
                                connectionO.isSecondFactorRun = false

                                connectionO.postConnectEvent(TtsEvents.TtsConnect.Success2FA)
                                clearClipBoardIfItIsAuthCodeLike()

                                // Each logon stage in this handler calls cd.cdc.initNext(). This
                                // is the second-factor stage.
                                connectionO.cd.cdc.initNext()

                                val now = System.currentTimeMillis()
                                // The expiry is stored in epoch milliseconds. A null expireTime
                                // becomes 0, so the check below fails and no resume is scheduled.
                                connectionO.secondFactorExpired = logonAuth.expireTime?.time ?: 0

                                // The resume is queued at 90% of the time left, before the second
                                // factor runs out. For example, an expiry 100000 ms away sends
                                // MSG_SECOND_FACTOR_RESUME after 90000 ms. Its Bundle is the
                                // connection's initBundle.
                                if (now <= connectionO.secondFactorExpired) {
                                    val msgAction = Message()
                                    msgAction.what = AppMessages.MSG_SECOND_FACTOR_RESUME.id
                                    msgAction.data = connectionO.initBundle
                                    coHandler!!.sendMessageDelayed(msgAction, ((connectionO.secondFactorExpired - now) * 0.9).toLong())
                                }
                                // Waiting logon result
                                connectionO.postConnectEvent(TtsEvents.TtsConnect.Connecting)

                                // Runs only once every peer is logged in. It stops the connect
                                // timer, pushes the device token when the global new token differs
                                // from the stored one, and then marks the connection logged in.
                                if (connectionO.isLoggedInToAll) {
                                    connectionO.stopConnectTimer()
                                    if (!connectionO.connectionSettings.firebaseToken.value.isBlank()
                                            && GlobalPreferenceManager.firebaseTokenNew.value != connectionO.connectionSettings.firebaseToken.value) {
                                        PushMsgService.refreshAccountDeviceToken(connectionO, connectionO.accountLogin, connectionO.passwordOrEmpty, connectionO.connectionSettings!!)
                                    }
                                    connectionO.isLoggedIn = true
                                    connectionO.refreshAppNotificationIcon()
                                }
                            }

                            2 -> {
                                // Passes the last code that was sent, so the clipboard is cleared
                                // only if it still holds exactly that rejected code.
                                clearClipBoardIfItIsAuthCodeLike(connectionO.lastSecondFactorPass)
                                connectionO.postConnectEvent(TtsEvents.TtsConnect.Error2FA)
                            }

                            3 -> {
                            }
                        }
                    }

                    AppMessages.MSG_SECOND_FACTOR_REJECT -> {
                        connectionO.postConnectEvent(TtsEvents.TtsConnect.Error2FA)
                        Timber.i(cc.connectionKey2 + " -> handleMessage() returned: true")
                    }

                    AppMessages.MSG_SECOND_FACTOR_CANCEL -> {
                        connectionO.isSecondFactorRun = false

                        // The connection to cancel is looked up by the key in the Bundle. It may
                        // be a different connection from connectionO, and nothing happens to it
                        // when the lookup returns null.
                        val cancelConnection = MultiConnectionManager.getConnection2(data.getString("quamelio.terminal.connection_key"))
                        cancelConnection?.goToOffline()

                        connectionO.postConnectEvent(TtsEvents.TtsConnect.Offline)
                        Timber.i(cc.connectionKey2 + " -> handleMessage() returned: true")
                    }

                    AppMessages.MSG_SECOND_FACTOR_RESUME -> {
                        // The resume request goes out only when 2FA is enabled and already passed.
                        // The run flag is cleared either way.
                        if (connectionO.isEnabled2FA && connectionO.isSecondFactorOk) {
                            connectionO.sendAuthorisationResume()
                        }
                        connectionO.isSecondFactorRun = false
                    }

                    AppMessages.MSG_LOGON -> {
                        // Only the app connection records the last login and server. It also
                        // updates account usage when the connection is not yet ready to work,
                        // using the received account info or one built from the connection.
                        if (connectionO.isAppConnection) {
                            GlobalPreferenceManager.lastLogin.value = connectionO.accountLogin!!
                            GlobalPreferenceManager.updateLastUsedServer(connectionO.serverInfo)
                            if (!connectionO.isReadyToWork) {
                                TTAccounts.updateAccountUsage(connectionO.ttsAccountInfo ?: AccountInfo(connectionO), false)
                            }
                        }

                        // peer bits: 2 - feed, 1 - trading, 4 - store, 8 - trade history
                        val peerID = data.getInt("connection_peer_id")

                        // Each peer bit is tested on its own, so one MSG_LOGON whose peerID
                        // carries both the feed and the trading bits runs both blocks. Feed logon
                        // clears pending history requests and re-subscribes ticks before cd.cdc
                        // advances.
                        val hasFeedType = peerID and SfxHelper.SFX_QUOTE_FEED
                        if (hasFeedType > 0) {
                            // The version logged falls back to "xx.xx" when the session has none
                            // recorded for that peer.
                            FxLog.info(arrayOf("Feed", connectionO.settings["tt_server_address"] ?: "", "SFX", connectionO.sfx.sessionParam.versions.getOrDefault(SfxHelper.SFX_QUOTE_FEED, "xx.xx")), 30, AppComponent.LOGIN, true, connectionO)
                            connectionO.cd.historyProvider.clearHistoryRequests()
                            MultiConnectionManager.subscribeTicks(connectionO)
                            connectionO.cd.tickDispatch.updateSubscription()
                            connectionO.cd.cdc.initNext()
                        }

                        val hasTradeHistoryType = peerID and SfxHelper.SFX_TRADE_HISTORY
                        val hasTradingType = peerID and SfxHelper.SFX_TRADING
                        if (hasTradingType > 0) {
                            connectionO.cd.cdc.initNext()

                            FxLog.info(arrayOf("Trade", connectionO.settings["tt_server_address"]
                                    ?: "", "SFX", connectionO.sfx.sessionParam.versions.getOrDefault(SfxHelper.SFX_TRADING, "xx.xx")), 30, AppComponent.LOGIN, true, connectionO)
                        }
                        val hasStoreType = peerID and SfxHelper.SFX_QUOTE_STORE
                        if (hasStoreType > 0) {
                            FxLog.info(arrayOf("Store", connectionO.settings["tt_server_address"]
                                    ?: "", "SFX", connectionO.sfx.sessionParam.versions.getOrDefault(SfxHelper.SFX_QUOTE_STORE, "xx.xx")), 30, AppComponent.LOGIN, true, connectionO)
                        }

                        if (hasTradeHistoryType > 0) {
                            FxLog.info(arrayOf("Trade history", connectionO.settings["tt_server_address"]
                                    ?: "", "SFX", connectionO.sfx.sessionParam.versions.getOrDefault(SfxHelper.SFX_TRADE_HISTORY, "xx.xx")), 30, AppComponent.LOGIN, true, connectionO)
                        }

                        // Same completion path as the second-factor branch. Here a null
                        // connectionSettings or token is tolerated and simply skips the token
                        // refresh.
                        if (connectionO.isLoggedInToAll) {
                            connectionO.stopConnectTimer()

                            val firebaseToken = connectionO.connectionSettings?.firebaseToken?.value
                            if (firebaseToken != null && !firebaseToken.isBlank() && GlobalPreferenceManager.firebaseTokenNew.value != connectionO.connectionSettings!!.firebaseToken.value) {
                                PushMsgService.refreshAccountDeviceToken(connectionO, connectionO.accountLogin, connectionO.passwordOrEmpty, connectionO.connectionSettings!!)
                            }
                            connectionO.isLoggedIn = true
                        }
                        // The icon and offline state are refreshed on every logon message, even
                        // when only some peers are logged in so far.
                        connectionO.refreshAppNotificationIcon()
                        connectionO.offlineProvider?.type = 3
                        connectionO.offlineProvider?.setResultOffline(false)

                        RefreshManager.connected(connectionO)

                        // Each data stage in this handler ends by asking the app to check logon
                        // controls, passing the fix session id from the message.
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    AppMessages.MSG_TTS_CONNECTION_ERROR -> {
                        // getInt falls back to -1 when no error code is present.
                        // ELogOutInReason.getById then maps that code to a reason.
                        val apiCode = msg.data.getInt("quamelio.terminal.error_code", -1)

                        val logoutReason = ELogOutInReason.getById(apiCode)
                        Timber.i("${cc.connectionKey2}\n~~~~~~~~~~ ~~~~~~~~~~ MSG_TTS_CONNECTION_ERROR: $logoutReason ~~~~~~~~~~ ~~~~~~~~~~")
                        val errorDescription = msg.data.getString("quamelio.terminal.description")

                        // A description with an UNKNOWN reason is shown alone. Otherwise the
                        // reason name is prefixed, giving "REASON: text", or just "REASON" when
                        // there is no description.
                        val apiReason = if (logoutReason == ELogOutInReason.UNKNOWN && errorDescription != null) {
                            errorDescription
                        } else {
                            "$logoutReason" + if (errorDescription != null) ": $errorDescription" else ""
                        }

                        // When the connection is flagged as an SSL error, no event, toast or
                        // warning is raised here. Note that the warning is logged against the app
                        // connection, not connectionO.
                        if (!connectionO.isSslError) {
                            connectionO.postConnectEvent(TtsEvents.TtsConnect.Reject(errorDescription ?: "Rejection reason is null", apiCode))

                            showToast("MSG_TTS_CONNECTION_ERROR: $apiReason")
                            FxLog.warning(arrayOf(apiReason), 132, AppComponent.APPLICATION, false, MultiConnectionManager.getAppConnection())
                        }
                    }

                    AppMessages.MSG_LOGON_REJECT -> {
                        // Logged-in is cleared first. If the connection is still started it is
                        // then set back to whether all peers are logged in. If not started, the
                        // app connection instead hides its connection state notification.
                        connectionO.isLoggedIn = false

                        val errorDescription = data.getString("quamelio.terminal.description")
                        val errorCode = msg.data.getInt("quamelio.terminal.error_code", -1)

                        errorDescription?.let { FxLog.info(arrayOf(connectionO.settings["tt_server_address"] ?: "", it), 21, AppComponent.LOGIN, true, connectionO) }

                        if (connectionO.isConnectionStarted()) {
                            connectionO.isLoggedIn = connectionO.isLoggedInToAll
                            connectionO.refreshAppNotificationIcon()
                        } else if (connectionO.isAppConnection) {
                            TTNotificationManager.hideConnectionState(false)
                        }

                        // The specific codes are checked first and each always raises its own
                        // event. The generic Reject is raised only for other codes and only when
                        // the connection is not flagged as an SSL error.
                        if (ELogOutInReason.TT_MUST_CHANGE_PASSWORD.id == errorCode) {
                            connectionO.postConnectEvent(TtsEvents.TtsConnect.MustChangePassword)
                        } else if (ELogOutInReason.TT_INCORRECT_CREDENTIALS.id == errorCode) {
                            connectionO.postConnectEvent(TtsEvents.TtsConnect.WrongCredentials(errorDescription
                                    ?: "Rejection reason is null"))
                        } else if (ELogOutInReason.TT_INVALID_ACCESS_TOKEN.id == errorCode) {
                            connectionO.postConnectEvent(TtsEvents.TtsConnect.Reject(errorDescription
                                    ?: "Access token was not found", ELogOutInReason.TT_INVALID_ACCESS_TOKEN.id))
                        } else if (!connectionO.isSslError) {
                            connectionO.postConnectEvent(TtsEvents.TtsConnect.Reject(errorDescription
                                    ?: "Rejection reason is null", errorCode))
                        }
                    }

                    AppMessages.MSG_LOGOUT -> {
                        connectionO.isLoggedIn = false

                        val errorDescription = data.getString("quamelio.terminal.description")

                        errorDescription?.let { FxLog.info(arrayOf(connectionO.settings["tt_server_address"] ?: "", it), 21, AppComponent.LOGIN, true, connectionO) }

                        // A terminating app connection hides the state notification. A connection
                        // that is not terminating recomputes logged-in from its peers and
                        // refreshes the icon instead.
                        if (connectionO.isTerminating) {
                            if (connectionO.isAppConnection) {
                                TTNotificationManager.hideConnectionState(true)
                            }
                        } else {
                            connectionO.isLoggedIn = connectionO.isLoggedInToAll
                            connectionO.refreshAppNotificationIcon()
                        }

                        // When the whole app is terminating, the app handlers are shut down only
                        // after this connection has no peer logged in.
                        if (FxAppHelper.getApp().isTerminating && !connectionO.isLoggedInToAnyPeer) {
                            FxAppHelper.getApp().terminateAppHandlers()
                        }

                        val peerID = data.getInt("connection_peer_id")

                        val hasFeedType = peerID and SfxHelper.SFX_QUOTE_FEED
                        if (hasFeedType > 0) {
                            connectionO.cd.cdc.needQuoteFeed()
                            MultiConnectionManager.unsubscribeTicks(connectionO)
                            // Bundle.getInt returns 0 when the key is absent. Only error code 1
                            // also drops every tick subscription.
                            val errorCode = data.getInt("quamelio.terminal.error_code")
                            if (errorCode == 1) {
                                connectionO.cd.tickDispatch.unsubscribeAll(true)
                            }
                        }

                        // The Logout event text is built as "peer name: reason", using the peer
                        // name from the peerID bits.
                        val peer = SfxHelper.getPeerNameLog(peerID)
                        connectionO.postConnectEvent(TtsEvents.TtsConnect.Logout("$peer: ${errorDescription
                                ?: "Logout reason is null"}"))

                        val hasTradeHistoryType = peerID and SfxHelper.SFX_TRADE_HISTORY
                        val hasTradingType = peerID and SfxHelper.SFX_TRADING
                        val hasStoreType = peerID and SfxHelper.SFX_QUOTE_STORE

                        // Each peer that logged out marks its own kind of data as needed again in
                        // cd.cdc, so it is reloaded after the next logon.
                        if (hasTradeHistoryType > 0) {
                            connectionO.cd.cdc.needTradeHistory()
                        }
                        if (hasTradingType > 0) {
                            connectionO.cd.cdc.needTrading()
                        }
                        if (hasStoreType > 0) {
                            connectionO.cd.cdc.needQuoteHistory()
                        }

                        // An app connection whose target is logout is removed and logged out. Any
                        // other app connection goes offline, marks all data as needed and starts
                        // reconnecting. Other connections reconnect only when their target is
                        // online, and they just go offline when the target is offline.
                        if (connectionO.isAppConnection) {
                            if (connectionO.isTargetLogout) {
                                MultiConnectionManager.removeAppConnection(connectionO)

                                connectionO.logOut(false, true, false)
                            } else {
                                connectionO.setupOffline()
                                connectionO.cd.cdc.needAll()
                                connectionO.startTryToConnect(null)
                            }
                        } else {
                            if (connectionO.isTargetOnline) {
                                connectionO.setupOffline()
                                connectionO.startTryToConnect(null)
                            } else if (connectionO.isTargetOffline) {
                                connectionO.setupOffline()
                            }
                        }
                    }

                    AppMessages.MSG_TRADING_SESSION_STATUS_RECEIVED -> {
                        // The cast gives null when the Bundle has no entry. That null is stored
                        // and passed on to DateTimeManager as it is.
                        connectionO.tradingSessionStatus = data.getSerializable(TradingSession::class.java.toString()) as TradingSession?

                        DateTimeManager.updateDateTimeFormat(connectionO.tradingSessionStatus)

                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                        connectionO.cd.cdc.initNext()
                    }

                    AppMessages.MSG_SECURITY_LIST_RECEIVED -> {
                        // WidgetControlScreen is told first, if an instance exists. Logos, daily
                        // bars for the quote widgets and the cloud data are then requested for the
                        // new security list.
                        WidgetControlScreen.instance?.securityListReceived()

                        connectionO.cd.cdc.initNext()

                        connectionO.checkAssetsLogo()
                        connectionO.requestDailyBarsForQuotesWidgets()

                        connectionO.cloudManager.checkData()
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    AppMessages.MSG_NOTIFICATION_RECEIVED -> {
                        val notification = data.getSerializable(Notification::class.java.toString()) as Notification?

                        if (notification?.Code != null) {
                            // Each known notification code shows or hides the matching alert and
                            // picks a log item. Code 4 also requests fresh account info, and code
                            // 5 is logged under APPLICATION instead of TRADE. Unknown codes log
                            // nothing.
                            var logEvent: LogSubItem? = null
                            var appComponent = AppComponent.TRADE
                            when (notification.Code) {
                                1 -> {
                                    TTNotificationManager.showMarginCallEvent()
                                    logEvent = LogSubItem(36, null, null)
                                }

                                4 -> {
                                    connectionO.requestAccountInfo()
                                    logEvent = LogSubItem(35, null, null)
                                }

                                2 -> {
                                    TTNotificationManager.hideMarginCallEvent()
                                    logEvent = LogSubItem(37, null, null)
                                }

                                3 -> {
                                    TTNotificationManager.showStopOutEvent()
                                    logEvent = LogSubItem(38, null, null)
                                }

                                5 -> {
                                    logEvent = LogSubItem(53, null, null)
                                    appComponent = AppComponent.APPLICATION
                                }
                            }
                            if (logEvent != null) {
                                FxLog.info(logEvent, appComponent, true, connectionO)
                            }
                        }
                    }

                    AppMessages.MSG_TICK_RECEIVED -> {
                        connectionO.receiveTick(data.getSerializable(Tick::class.java.toString()) as Tick?)
                    }

                    AppMessages.MSG_UNSUBSCRIBE_TICKS -> {
                        connectionO.cd.tickDispatch.unsubscribeAll(true)
                    }

                    AppMessages.MSG_ACCOUNT_INFO_RECEIVED -> {
                        val accountInfo = data.getSerializable(AccountInfo::class.java.toString()) as AccountInfo?

                        if (accountInfo != null) {
                            if (connectionO.hasAccountInfo()) {
                                connectionO.ttsAccountInfo!!.received
                            }

                            // On first login a cash account switches the global volume display
                            // away from lots. The new info then replaces ttsAccountInfo before the
                            // FX sales symbols and the cross-rate account currency are refreshed.
                            if (connectionO.isFirstLogin.value && accountInfo.isCashAccountType) {
                                TradeGlobalPreferenceManager.isShowVolumesInLots.value = false
                            }

                            connectionO.ttsAccountInfo = accountInfo
                            connectionO.checkFXSalesSymbols()

                            connectionO.cd.crossRates.accountCurrency = accountInfo.currency

                            // This runs whenever the new investor flag is true or differs from the
                            // stored one. It stores the flag, shows the investor toast unless the
                            // balance or trade history screen is active, and tells the app the
                            // account state changed.
                            if (accountInfo.investorLoginFlag || connectionO.isReadOnlyAcc != accountInfo.investorLoginFlag) {
                                connectionO.isReadOnlyAcc = accountInfo.investorLoginFlag
                                if (TTerminal.instance == null || (TTerminal.instance!!.activatedType != FragmentType.FRAG_BALANCE_CONTAINER)
                                        && (TTerminal.instance!!.activatedType != FragmentType.FRAG_TRADE_HISTORY)) {
                                    connectionO.showInvestorStateToast()
                                }
                                FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_ACCOUNT_STATE_CHANGED, connectionO.initBundle)
                            }

                            RefreshManager.getAccountInfo(connectionO)

                            if (accountInfo.margin != null) {
                                // wrong margin level would set if no margin
                                val ml = if (accountInfo.margin!!.toDouble() == 0.0) TTerminal.ML_NOTIFICATION_LEVEL.add(TTDecimal.valueOf(5)) else TTDecimal.D100.multiply(accountInfo.equity).divide(accountInfo.margin, 6)
                                if (ml.compareTo(accountInfo.accStopOutLevel) <= 0) {
                                    TTNotificationManager.showStopOutEvent()
                                } else if (ml.compareTo(accountInfo.accMarginCallLevel) <= 0) {
                                    TTNotificationManager.showMarginCallEvent()
                                }
                            }
                        }

                        // cd.cdc advances and the logon controls are checked even when the Bundle
                        // held no account info.
                        connectionO.cd.cdc.initNext()
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    AppMessages.MSG_TRADE_SERVER_INFO_RECEIVED -> {
                        var url = connectionO.cd.ttsInfo.serverHubApiAddress

                        // A null or blank hub address, checked after trimming both ends, falls
                        // back to the debug mobile hub server preference.
                        connectionO.cloudManager.apiHubAddress = if (url == null || FxAppHelper.trimStringLR(url).isEmpty()) {
                            GlobalPreferenceManager.debugMobileHubServer.value
                        } else {
                            url
                        }

                        connectionO.cd.cdc.initNext()
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    // These reference-data stages have nothing of their own to store here. They
                    // only advance cd.cdc and ask for a logon-controls check.
                    AppMessages.MSG_CURRENCY_TYPE_RECEIVED, AppMessages.MSG_CURRENCY_LIST_RECEIVED,
                    AppMessages.MSG_DIVIDENDS_RECEIVED, AppMessages.MSG_SPLITS_RECEIVED,
                    AppMessages.MSG_MERGER_AND_ACQUISITION_RECEIVED -> {
                        connectionO.cd.cdc.initNext()
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    AppMessages.MSG_MOBILE_HUB_STATE_CHANGE -> {
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                    }

                    AppMessages.MSG_EXECUTION_REPORT_RECEIVED -> {
                        // getAnyReportFrom may return null. In that case the message is only
                        // forwarded.
                        val executionReport = connectionO.cd.tradeData.getAnyReportFrom(data)

                        if (executionReport != null) {
                            // Cross rates receive only positions that changed and were added.
                            if (executionReport.hasChanges && executionReport.isPosition() && executionReport.isAdded()) {
                                connectionO.cd.crossRates.put(executionReport)
                            }

                            // Reports that carry a mass-status request ID skip the cash totals,
                            // the notifications, the reverse matching and the analytics. Only
                            // reports that arrive outside a mass status do these.
                            if (executionReport.massStatusReqID == null) {
                                if (connectionO.isCashAccountType) {
                                    connectionO.cd.tradeData.refreshCashTotals()
                                }

                                if (executionReport.isNotificationNeeded(connectionO)) {
                                    TTNotificationManager.show(executionReport, executionReport.isPosition())

                                    Vibrator.vibratePopup(200)
                                    SoundNotificationProvider.soundNotify()
                                }

                                // close the position waiting for this reverse order
                                synchronized(connectionO.cd.waitRevers) {
                                    // A reverse order is recognised by its client order ID. When
                                    // it is added, the waiting source position is closed by it and
                                    // the entry is removed, so each entry closes its position at
                                    // most once. The same lock as cd.waitRevers is held for the
                                    // whole lookup and removal.
                                    if (executionReport.isAdded() && executionReport.clientOrderID != null) {
                                        if (connectionO.cd.waitRevers.containsKey(executionReport.clientOrderID)) {
                                            val srcReport = connectionO.cd.waitRevers[executionReport.clientOrderID]!!
                                            connectionO.closePositionBy(srcReport as ExecutionReport, executionReport)
                                            connectionO.cd.waitRevers.remove(executionReport.clientOrderID)
                                        }
                                    }
                                }

                                AnalyticsTracker.getExecutionReport(executionReport)
                            }
                        }
                    }

                    AppMessages.MSG_POSITION_REPORT_RECEIVED -> {
                        // A missing report is passed on as null to both cross rates and trade
                        // data.
                        val positionReport = data.getSerializable(PositionReport::class.java.toString()) as PositionReport?

                        connectionO.cd.crossRates.put(positionReport)
                        connectionO.cd.tradeData.processNetPositionReport(positionReport)
                    }

                    // case MTR - do nothing here
                    AppMessages.MSG_TRADE_REPORT_RECEIVED_END -> {
                    }

                    // case MTR - do nothing here
                    AppMessages.MSG_MASS_STATUS_REPORT -> {
                    }

                    AppMessages.MSG_MASS_STATUS_FINISHED -> {
                        // Obsolete trade data is pruned only when the finished request is the
                        // latest one. A late finish from an older request therefore cannot drop
                        // data from a newer one.
                        if (data.getString("quamelio.terminal.requestId") == connectionO.cd.tradeData.getLastRequestId()) {
                            connectionO.cd.tradeData.removeObsoleteData()
                        }

                        if (connectionO.isCashAccountType) {
                            connectionO.cd.tradeData.refreshCashTotals()
                        }

                        connectionO.cd.tradeData.refreshGroupsTotals(null)

                        // Once the trade data is complete, a tick snapshot is requested for every
                        // symbol that cross rates tracks, and then trailing stops are loaded.
                        connectionO.requestTicksSnapshot(connectionO.cd.crossRates.symbolIDsArrayList)
                        sendCheckLogonControls(connectionO, data.getString("quamelio.terminal.fix_session_id"))
                        connectionO.cd.trailingStopProvider.loadTrailings()
                    }

                    AppMessages.MSG_HISTORY_RECEIVED -> {
                        val historyRequest = data.getSerializable(HistoryRequest::class.java.toString()) as HistoryRequest?
                        val cd = connectionO.cd

                        // A single symbolID takes precedence over the symbolIDs list. Each
                        // matching symbol's chart data is cleared, and a null request clears
                        // nothing.
                        if (historyRequest?.symbolID != null) {
                            cd.chartsGraph.clearSymbol(cd.symbolsProvider.getSymbolByID(cd, historyRequest.symbolID!!))
                        } else if (historyRequest?.symbolIDs != null) {
                            for (symbolID in historyRequest.symbolIDs) {
                                cd.chartsGraph.clearSymbol(cd.symbolsProvider.getSymbolByID(cd, symbolID))
                            }
                        }
                    }

                    AppMessages.MSG_REJECT_RECEIVED -> {
                        // Falls back to "TTS Reject received" when the Bundle has no description.
                        val errorDescription = data.getString("quamelio.terminal.description", "TTS Reject received")!!

                        showToast(errorDescription, Toast.LENGTH_LONG)

                        FxLog.addEvent(EventLevel.INFO, AppComponent.APPLICATION, errorDescription, errorDescription, false, connectionO)
                    }

                    AppMessages.MSG_TIMER_EQ_UPDATE -> {
                        connectionO.requestEquityUpdateIfNeed(false)
                    }

                    AppMessages.MSG_TIMER_CROSS_RATE_UPDATE -> {
                        // The snapshot time is reset before the snapshot is requested, and the
                        // request goes out only when there is internet and an activity is started.
                        connectionO.nextSnapshotUpdateTime = 0

                        if (hasInternetConnection && isActivityStarted) {
                            connectionO.needTicksSnapshot()
                        }
                    }

                    AppMessages.MSG_TIMER_EQ_SWITCH -> {
                    }

                    else -> {
                    }
                }

                // Checked after the branch has run, so a message that leaves the connection
                // terminating stops the thread and is not forwarded.
                if (connectionO.isTerminating) {
                    Timber.i(cc.connectionKey2 + " -> ConnectionHandlers: PRE interrupt() #3")
                    interrupt()
                    return@Handler true
                }

                // Each app handler needs its own Message, because Android lets one Message
                // instance sit in only one queue. copyFrom copies what, the args, obj and data
                // into the fresh instance.
                synchronized(appHandlers) {
                    val it: MutableIterator<Handler?> = appHandlers.iterator()
                    while (it.hasNext()) {
                        val appHandler = it.next()
                        try {
                            val fwdMsg = Message()
                            fwdMsg.copyFrom(msg)
                            appHandler!!.sendMessage(fwdMsg)
                        } catch (e: Exception) {
                            // a failing app handler must not stop forwarding to the others
                        }
                    }
                }
                return@Handler true
            }
        }

        Looper.loop()
    }

    /**
     * Called with no argument, it clears the clipboard when the clipboard text looks like an auth
     * code. Called with a code, it clears the clipboard only when the text equals that code
     * exactly. The clipboard is cleared by copying an empty string into it.
     */
    private fun clearClipBoardIfItIsAuthCodeLike(lastAuthCode: String? = null){
        val clip = getClipboard(0)
        if (clip.isAuthCodeLike() && lastAuthCode == null) {
            copyToClipboard("")
        }
        else if((lastAuthCode != null) && lastAuthCode == clip){
            copyToClipboard("")
        }
    }

    /**
     * Posts Connecting before asking the app to check logon controls. The Bundle is the
     * connection's init bundle for the given fix session id.
     */
    private fun sendCheckLogonControls(co: ConnectionObject, fixSessionID: String?) {
        Timber.tag("COH").i(co.connectionKey2 + " -> sendMessageToApp MSG_CHECK_LOGON_CONTROLS")
        co.postConnectEvent(TtsEvents.TtsConnect.Connecting)    // Waiting logon result
        val bundle = co.getInitBundle(fixSessionID)
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_CHECK_LOGON_CONTROLS, bundle)
    }

    /**
     * Hands a message from any thread to this thread's handler. Before run() has built coHandler,
     * the message is dropped.
     */
    fun handleMessage(msg: Message?) {
        synchronized(mutexInit) {
            coHandler?.sendMessage(msg!!)
        }
    }

    /**
     * Both the object lock and the list's own lock are held. The contains check keeps each handler
     * in the list only once.
     */
    @Synchronized
    fun registerHandler(appHandler: Handler?) {
        synchronized(appHandlers) {
            if (!appHandlers.contains(appHandler)) {
                appHandlers.add(appHandler)
            }
        }
    }

    @Synchronized
    fun unregisterHandler(appHandler: Handler?) {
        synchronized(appHandlers) {
            appHandler?.removeCallbacksAndMessages(null)
            appHandlers.remove(appHandler)
        }
    }

    /**
     * Empties the app handler list after removing each handler's pending work. It also drops the
     * queued timer and second-factor resume messages on coHandler.
     */
    fun clear() {
        Timber.i(cc.connectionKey2 + " -> ConnectionHandlers: clear(): AppMsgHandler")

        synchronized(appHandlers) {
            for (appHandler in appHandlers) {
                appHandler!!.removeCallbacksAndMessages(null)
            }
            appHandlers.clear()
        }

        coHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Clears the handlers, then quits the looper so that Looper.loop() in run() returns.
     * Thread.interrupt() is called only when the thread is not already interrupted.
     */
    override fun interrupt() {
        Timber.i(cc.connectionKey2 + " -> ConnectionHandlers: interrupt: AppMsgHandler")
        clear()
        coHandler?.looper?.quit()
        if (!isInterrupted) {
            super.interrupt()
        }
    }

    /**
     * Handler.sendMessageAtTime reads its time on the SystemClock.uptimeMillis() clock, so
     * nextEquityUpdateTime must be given in that base. The message leads to
     * requestEquityUpdateIfNeed(false) on this thread.
     */
    fun sendEquityMsg(nextEquityUpdateTime: Long) {
        val msgAction = Message()
        msgAction.what = AppMessages.MSG_TIMER_EQ_UPDATE.id
        synchronized(mutexInit) {
            coHandler?.sendMessageAtTime(msgAction, nextEquityUpdateTime)
        }
    }

    /**
     * Takes an uptimeMillis-based time in the same way. When the message is handled it resets
     * nextSnapshotUpdateTime and may request a tick snapshot.
     */
    fun sendRequestTicksMsg(nextSnapshotUpdateTime: Long) {
        val msgAction = Message()
        msgAction.what = AppMessages.MSG_TIMER_CROSS_RATE_UPDATE.id
        synchronized(mutexInit) {
            coHandler?.sendMessageAtTime(msgAction, nextSnapshotUpdateTime)
        }
    }
}
