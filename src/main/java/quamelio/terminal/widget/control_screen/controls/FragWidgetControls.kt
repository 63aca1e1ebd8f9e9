/*
 * Shows connection controls for one widget's settings and lets the user connect, disconnect or
 * bring online the account those settings point to. setData picks one of three settings kinds by
 * type and widget id and keeps a clone wrapped in FDWidgetSettings, which fData reloads on demand.
 * Button clicks go through MultiConnectionManager, and logon results come back as messages on
 * mHandler, which is registered on view creation, connect and onStart and unregistered on onStop.
 * bConnectionInProgress links tryConnect to the handler, and sslError interrupts an attempt with a
 * back-or-connect dialog.
 */
package quamelio.terminal.widget.control_screen.controls

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.common.TTFragmentArchitect
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager
import quamelio.terminal.connection.classes.LogonAuth
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.widget.control_screen.WidgetControlScreen
import quamelio.terminal.widget.control_screen.settings.FDWidgetSettings
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.QuotesListSettings
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.noInternetConnection
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener

class FragWidgetControls : TTFragmentArchitect<FDWidgetSettings, FBWidgetControls>(), SslErrorManager.SSLErrorListener {
    override val fragmentType = FragmentType.FRAG_WIDGET_SETTINGS

    private var progressBar: View? = null
    /**
     * Last error alert shown; a visible one is dismissed before a new one is shown and by
     * closeErrorDialog.
     */
    private var errorAlert: Alert? = null

    /**
     * Selects the settings kind in loadSettings: 1 quote, 2 balance, 3 quotes list; any other
     * value leaves data null.
     */
    private var type = 0
    private var widgetID = 0

    var connectionStatus:TextView? = null
    var switchConnect:Button? = null
    var switchMode:Button?=null

    init {
        isSavedInProvider = false
    }

    /**
     * Loads settings lazily on first access; if loadSettings leaves data null, for example for an
     * unknown type, the !! throws NullPointerException.
     */
    override val fData:FDWidgetSettings get() {
        if (data == null)
            loadSettings()

        return data!!
    }

    /**
     * Stores both selectors and loads at once, returning this so the call can be chained after
     * construction.
     */
    fun setData(type:Int, id:Int):FragWidgetControls{
        this.type = type
        this.widgetID = id
        loadSettings()
        return this
    }

    override fun createBinder(): FBWidgetControls {
        return FBWidgetControls(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_screen_controls, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Click listeners are attached only when settings exist; otherwise both buttons stay
        // inert.
        val settings = fData.settings
        if(settings != null) {
            // Toggles the mode: an existing connection loses this handler and is removed both by
            // instance and by settings; without one, a connection is made only when a password is
            // stored.
            switchMode?.setOnSafeClickListener {
                val connection = MultiConnectionManager.getConnection(settings)
                if (connection != null) {
                    connection.unregisterHandler(mHandler)
                    MultiConnectionManager.removeConnection(connection, true)
                    MultiConnectionManager.removeConnection(settings, true)
                }else{
                    val accountInfo = settings.getAccountInfo()
                    // A null accountInfo yields a null pass, which isNullOrBlank treats as blank,
                    // so the toast is shown.
                    if (accountInfo?.pass.isNullOrBlank())
                        showToast(R.string.ui_use_main_app, 0)
                    else {
                        connect()
                    }
                }

                fBinder.update()
            }

            // Goes online without setting bConnectionInProgress, so a reject or logout that
            // follows shows no error alert.
            switchConnect?.setOnSafeClickListener {
                val connection = MultiConnectionManager.getConnectionOrCreate(settings)
                connection?.gotoOnline(null)
                fBinder.update()
            }
        }

        var connection = MultiConnectionManager.getConnection(fData.settings)
        if (connection != null) {
            connection.registerHandler(mHandler)
        }
    }

    /**
     * Runs when isCorrectData is false, that is, when no settings were loaded.
     */
    override fun noCorrectDataProceed() {
        WidgetControlScreen.instance?.click(1)
    }

    override fun isCorrectData():Boolean {
        return data != null
    }

    /**
     * Works on a clone rather than the stored settings object; only CloneNotSupportedException is
     * caught, and it finishes the screen, while a missing manager or setting throws from the !!
     * calls.
     */
    private fun loadSettings() {
        try {

            when (type) {
                1-> this.data = FDWidgetSettings(WidgetSettingsManager.manager!!.getQuoteSetting(widgetID)!!.clone())
                2-> this.data = FDWidgetSettings(WidgetSettingsManager.manager!!.getBalanceSetting(widgetID)!!.clone())
                3-> this.data = FDWidgetSettings(WidgetSettingsManager.manager!!.getQuotesListSetting(widgetID)!!.clone() as QuotesListSettings)
            }

        }catch (e:CloneNotSupportedException){
            e.printStackTraceDebug()
            finish()
        }
    }

    /**
     * The casts assume the layout contains all four ids with these view types.
     */
    override fun initHolder(view: View) {
        connectionStatus = view.findViewById<View>(R.id.connectionStatus) as TextView
        switchConnect = view.findViewById<View>(R.id.switchConnect) as Button
        switchMode = view.findViewById<View>(R.id.switchMode) as Button
        progressBar = view.findViewById(R.id.progressBar)
    }

    /**
     * The default argument is read from fData at call time; a null account returns without doing
     * anything.
     */
    private fun connect(info: AccountInfo? = fData.settings?.getAccountInfo()) {
        val item = info ?: return

        val connection = MultiConnectionManager.getConnection(item.login, item.serverInfo.address, item.pass, item.serverInfo.listableId)
        // The handler and SSL listener are attached before any online attempt so that logon and
        // SSL events reach this fragment.
        connection.registerHandler(mHandler)
        connection.sslErrorManager.listener = this@FragWidgetControls

        if(connection.isReadyToWork)
            fBinder.update()
        else {
            // Without internet an error alert is shown and no attempt is started.
            if (noInternetConnection) {
                showErrorAlert(theString(R.string.msg_check_internet_connection))
            } else {
                tryConnect()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fBinder.update()
    }

    /////////////    service    /////////////
    private var bConnectionInProgress = false

    var canceled = false

    /**
     * Every message is logged and dispatched, and fBinder.update() runs after the when for all
     * messages; the handler returns true only for the cases that set result.
     */
    val mHandler: Handler = Handler { msg ->
        var result = false
        debugInfo(AppMessages.getById(msg.what).toString())
        when (AppMessages.getById(msg.what)) {
            AppMessages.MSG_LOGON -> {
                // A successful logon sets the offline provider's type and result, hides the
                // progress and ends the attempt.
                val connection = MultiConnectionManager.getConnection(fData.settings)
                connection?.offlineProvider?.setType(3)
                connection?.offlineProvider?.setResultOffline(false)

                fBinder.update()
                this@FragWidgetControls.stopProgressDialog()
                bConnectionInProgress = false
                result = true
            }
            AppMessages.MSG_LOGON_REJECT, AppMessages.MSG_LOGOUT -> {
                this@FragWidgetControls.stopProgressDialog()

                // Connection state is cleared on every reject or logout, but the alert appears
                // only for an attempt started here.
                val connection = MultiConnectionManager.getConnection(fData.settings)
                connection?.coc?.clearConnectionState()

                if (bConnectionInProgress) {
                    // Uses the description sent with the message, or the timeout text when none is
                    // present, followed by login@address.
                    var info = msg.data.getString("quamelio.terminal.description")
                    if (info == null)
                        info = getText(R.string.ui_connection_timeout) as String

                    showErrorAlert("$info (${connection?.accountLogin}@${connection?.serverAddress})")

                    AlertManager.closeAllWaitAlert()
                }
                result = true
                bConnectionInProgress = false
            }
            AppMessages.MSG_SECOND_FACTOR_LOGON->{
                // The LogonAuth is read under its class name as key; reason 1 refreshes, reason 2
                // shows the server text as a toast, and result stays false in both cases.
                when ((msg.data.getSerializable(LogonAuth::class.java.toString()) as LogonAuth?)?.secondFactorReason) {
                    1 ->{
                        fBinder.update()
                    }
                    2 -> {
                        showToast("SERVER_ERROR: ${(msg.data.getSerializable(LogonAuth::class.java.toString()) as LogonAuth?)?.text}")
                    }
                }
            }
            AppMessages.MSG_SECURITY_LIST_RECEIVED->{
                fBinder.update()
                result = true
            }
            AppMessages.MSG_ACCOUNT_INFO_RECEIVED->{
                fBinder.update()
                result = true
            }
            else -> {}
        }
        fBinder.update()
        result
    }

    /**
     * Cancelling the wait dialog ends the attempt, so a late reject or logout shows no alert and
     * the connection state is cleared.
     */
    private inner class CancelLogonListener: IOnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {
            canceled = true

            this@FragWidgetControls.stopCircularProgressBar()
            this@FragWidgetControls.bConnectionInProgress = false

            val connection = MultiConnectionManager.getConnection(fData.settings)
            connection?.coc?.clearConnectionState()
            fBinder.update()
        }
    }
    private val cancelListener = CancelLogonListener()

    private fun stopProgressDialog(){
        stopCircularProgressBar()
    }

    /**
     * Closes any earlier error alert and progress first, so only one wait dialog and spinner are
     * shown.
     */
    fun tryConnect(){
        debugInfo("tryConnect")
        closeErrorDialog()
        stopProgressDialog()

        try {
            canceled = false
            val fragmentWaitAlert = AlertManager.showWaitDialog(R.string.msg_connecting, cancelListener)
            // If showing the dialog throws IllegalStateException, the attempt goes on with only
            // the inline progress bar.
            fragmentWaitAlert.show(fragmentManager)
        }catch (e: java.lang.IllegalStateException){}

        startCircularProgressBar()

        // Set before gotoOnline so that replies arriving on mHandler find the attempt marked as
        // running.
        bConnectionInProgress =  true

        val connection = MultiConnectionManager.getConnection(fData.settings)
        connection?.gotoOnline()
    }

    fun startCircularProgressBar() {
        progressBar?.setVisibility(View.VISIBLE)
    }

    /**
     * Also closes every wait alert, so this ends the dialog opened in tryConnect as well.
     */
    fun stopCircularProgressBar() {
        progressBar?.setVisibility(View.GONE)
        AlertManager.closeAllWaitAlert()
    }

    // ############################## Alerts ###############################################################################
    private fun showErrorAlert(info: String) {
        // When the screen is finishing, finish is called and no alert is shown.
        if(!isFinishing()) {
            AlertManager.closeAllWaitAlert()
            if (errorAlert?.isVisible == true) errorAlert?.dismiss()
            errorAlert = AlertManager.getAlert(AlertManager.ERROR_MESSAGE_DIALOG_ID).setMessage(info).show(childFragmentManager)
            stopCircularProgressBar()
        }else{
            finish()
        }
    }

    /**
     * Pairs with onStart so the handler is attached only while the fragment is started;
     * hasConnection is checked first, so the !! does not throw.
     */
    override fun onStop() {
        super.onStop()
        if (MultiConnectionManager.hasConnection(fData.settings)) {
            val connection = MultiConnectionManager.getConnection(fData.settings)!!
            connection.unregisterHandler(mHandler)
        }
    }

    override fun onStart() {
        super.onStart()

        if (MultiConnectionManager.hasConnection(fData.settings)) {
            val connection = MultiConnectionManager.getConnection(fData.settings)!!
            connection.registerHandler(mHandler)
        }
    }

    /**
     * The work is posted with runOnUiThread, and it first resets the attempt the same way a user
     * cancel does.
     */
    override fun sslError() {
        activity?.runOnUiThread {
            try {
                bConnectionInProgress = false

                closeErrorDialog()
                AlertManager.closeAllWaitAlert()
                stopCircularProgressBar()
                cancelListener.onCancel(null)

                // Skips the dialog when there is no fragment manager or an alert tagged ssl is
                // already shown, so repeated errors do not stack dialogs.
                if (fragmentManager == null || fragmentManager?.findFragmentByTag("ssl") != null)
                    return@runOnUiThread

                // A non-cancelable dialog shows the connection's SSL error text and stays open
                // until one of its two buttons is chosen.
                Alert()
                        .setTitle(R.string.ui_ssl_error_title)
                        .setMessage(MultiConnectionManager.getConnection(fData.settings)?.sslErrorManager?.error)
                        .setButtons(R.string.ui_ssl_error_button_back, R.string.ui_ssl_error_button_connect)
                        .setCancel(false)
                        .setCanRestore(true)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            override fun cancel() {
                                // Back sets the SSL state to 2 and only refreshes.
                                MultiConnectionManager.getConnection(fData.settings)?.sslErrorManager?.state = 2
                                fBinder.update()
                            }

                            override fun done() {
                                // Connect sets the SSL state to 1 and runs connect again, which
                                // starts a new attempt.
                                MultiConnectionManager.getConnection(fData.settings)?.sslErrorManager?.state = 1
                                connect()
                                fBinder.update()
                            }
                        })
                        .showCustom(fragmentManager, "ssl")
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    /**
     * Dismiss failures with IllegalStateException are ignored.
     */
    private fun closeErrorDialog(){
        if(errorAlert?.isVisible == true)
            try {
                errorAlert?.dismiss()
            }catch (e: java.lang.IllegalStateException){}
    }

}
