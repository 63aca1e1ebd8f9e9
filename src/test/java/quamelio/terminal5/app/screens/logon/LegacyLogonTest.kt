package quamelio.terminal5.app.screens.logon

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Camera
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dlazaro66.qrcodereaderview.QRCodeReaderView
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowPopupMenu
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.logon.AppLogon
import quamelio.terminal.news.ANews
import quamelio.terminal.news.list.FragNewsList
import quamelio.terminal.qr.QRReader
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds
import quamelio.terminal5.manager.TTServers

/**
 * The legacy logon: nothing in the new start opens it, so it is started as an activity
 * once the start has passed the agreements. Its server choice and log-in reach the workspace; its
 * QR reader takes an account's shared QR code from a camera frame and fills the form; its
 * menu's news opens the news without a trading login.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyLogonTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun openLegacyLogon(): AppLogon {
        LogonSteps.deviceIsOnline()
        val launcher = StartSteps.startLauncher().get()
        StartSteps.reachFirstScreen(launcher)
        val logon = Robolectric.buildActivity(AppLogon::class.java, Intent(launcher, AppLogon::class.java)).setup().get()
        ScreenSteps.waitFor("legacy logon form", TIMEOUT_MS) { logon.findViewById<View>(R.id.ed_username) }
        return logon
    }

    private fun field(logon: AppLogon, id: Int): EditText = logon.findViewById(id)

    /** Logs in from the form; the stand-in's certificate question, if the connection asks it, is answered "connect". */
    private fun logIn(logon: AppLogon) {
        tap(logon.findViewById(R.id.login))
        LogonSteps.waitForTerminal(logon)
    }

    @Test fun chosenServerAndPasswordLogInReachTheWorkspace() {
        val logon = openLegacyLogon()
        tap(logon.findViewById(R.id.chooseServerBtn))
        // the stand-in's server, under the name the server list (or its last log-in) gave it
        val server = TTServers.getAllForLoopBack().first { it.address == LogonSteps.SERVER }.listableTitle
        ScreenSteps.clickDialogText(server)
        assertEquals(server, field(logon, R.id.server_name).text.toString())
        field(logon, R.id.ed_username).setText("100001")
        field(logon, R.id.ed_password).setText("gross-demo")
        logIn(logon)
        assertEquals("100001", MultiConnectionManager.getAppConnection()?.accountLogin)
        assertEquals("localhost", MultiConnectionManager.getAppConnection()?.serverAddress)
    }

    /** The brand strip (no background of its own) paints its texture's base colour. */
    @Test fun brandStripPaintsItsTexture() {
        val logon = openLegacyLogon()
        // the screen drawn as the window draws it, from the root down
        val root = logon.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        root.draw(canvas)
        val drawn = shadowOf(canvas).description
        assertTrue(drawn, drawn.contains("draw color ${logon.getColor(R.color.tt8)}"))
    }

    @Test fun scannedQrCodeFillsTheFormAndLogsIn() {
        val account = standIns.account("100002")
        // the user allows the camera; the device's back camera is Robolectric's camera shadow
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val logon = openLegacyLogon()
        tap(logon.findViewById(R.id.qrCode))
        val started = shadowOf(logon).nextStartedActivityForResult
        assertEquals(QRReader::class.java.name, started.intent.component?.className)
        val reader = Robolectric.buildActivity(QRReader::class.java, started.intent).setup().get()

        // what another device's "share as QR code" shows, in a frame of the reader's camera
        val creds = TtsExternalCreds.EMPTY.copy(creds = TtsExternalCreds.CredsBody(LogonSteps.SERVER, account.login, account.password))
        val code = "com.standin.quamelio://" + Base64.encodeToString(Gson().toJson(creds).toByteArray(), Base64.NO_WRAP)
        val camera = Camera.open(ShadowCamera.getLastOpenedCameraId())
        val size = camera.parameters.previewSize
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height)
        val frame = ByteArray(size.width * size.height * 3 / 2) { i ->
            if (i < size.width * size.height && matrix.get(i % size.width, i / size.width)) 0 else -1
        }
        reader.findViewById<QRCodeReaderView>(R.id.qrCodeReaderView).onPreviewFrame(frame, camera)
        assertTrue("reader closed", reader.isFinishing)

        shadowOf(logon).receiveResult(started.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
        ScreenSteps.idle()
        assertEquals(account.login, field(logon, R.id.ed_username).text.toString())
        assertEquals(account.password, field(logon, R.id.ed_password).text.toString())
        logIn(logon)
        assertEquals(account.login, MultiConnectionManager.getAppConnection()?.accountLogin)
    }

    @Test fun newsWithoutLoginListsTheStandInsArticles() {
        val logon = openLegacyLogon()
        tap(logon.findViewById(R.id.subMenu))
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.news))
        val started = shadowOf(logon).nextStartedActivity
        assertEquals(ANews::class.java.name, started.component?.className)
        val news = Robolectric.buildActivity(ANews::class.java, started).setup().get()
        tap(ScreenSteps.waitFor("news groups", TIMEOUT_MS) { news.findViewById<View>(R.id.row_live)?.takeIf { it.isShown } })
        val list = ScreenSteps.waitFor("live news", TIMEOUT_MS) {
            InfoSteps.shown<FragNewsList>(news)?.view?.findViewById<RecyclerView>(R.id.list)?.takeIf { (it.adapter?.itemCount ?: 0) >= 3 && it.childCount > 0 }
        }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Euro firms ahead of the central bank meeting", "Gold slips as yields climb", "US index futures point to a flat open"), titles.take(3))
        assertEquals(null, MultiConnectionManager.getAppConnection())
    }
}
