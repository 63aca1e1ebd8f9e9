/*
 * Base activity for the app's MVVM screens that adds screenshot handling, locale wrapping,
 * foreground-state tracking and chat setup to BaseMvvmActivity. onCreate starts the screenshot
 * service's storage-permission subscription and a collector on the view model's primary connection
 * key. dispatchKeyEvent gives that service the first look at every key. onStart and onStop flip
 * the activity state flag, and onResume ends the analytics load timing under the class's simple
 * name.
 */
package quamelio.terminal5.app.common

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.BaseMvvmActivity
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.cabinet.mfaUiManager.MfaUiNavigator

import org.koin.android.ext.android.getKoinScope

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.helper.initZohoChat
import quamelio.terminal5.helper.setActivityState
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theAppLocale
import quamelio.terminal5.util.ScreenshotService

import timber.log.Timber

abstract class AppMvvmActivity<VM : AppMvvmActivityVM> : BaseMvvmActivity<VM>(), MfaUiNavigator, ActivitiesLifecycleHandler.AuthByPasscodeUiNavigator {

    /**
     * Lazy, so the service and its Koin lookup are built on first use in onCreate rather than at
     * construction.
     */
    private val screenshotService: ScreenshotService by lazy {
        ScreenshotService(this, getKoinScope().get<SecurityGlobalPreferenceManager>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenshotService.subscribeOnWriteExternalStoragePermission()
        subscribeOnPrimaryTtsConnChanged()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A key the screenshot service consumes stops here and never reaches the default dispatch.
        return if (screenshotService.onKeyEvent(event)) true else super.dispatchKeyEvent(event)
    }

    override fun attachBaseContext(newBase: Context) {
        try {
            // The context is rewrapped with the app locale only on API 25 (N_MR1) and later. If
            // the wrapping throws, the error is logged and the unwrapped context is attached
            // instead.
            val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) theApp.updateContext(newBase, theAppLocale) else newBase
            super.attachBaseContext(context)
        } catch (e: Exception) {
            Timber.e(e)
            super.attachBaseContext(newBase)
        }
    }

    override fun onStart() {
        super.onStart()
        (application as? Application)?.setTerminateState(false)
        setActivityState(this, true)
        AppLanguages.checkStateLanguage(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        setActivityState(this, false)
    }

    override fun onResume() {
        super.onResume()
        val name = javaClass.simpleName
        AnalyticsTracker.endLoadActivity(name)
    }

    /**
     * Collection is tied to the RESUMED lifecycle state through launchOnLifecycle. Each emitted
     * connection key re-initialises the chat with keys read fresh from the current app connection.
     */
    private fun subscribeOnPrimaryTtsConnChanged(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.primaryTtsConnKey2State
            .collect {
                initZohoChat(applicationContext, viewModel.zohoAppKey, viewModel.zohoAccessKey)
            }
    }
}
