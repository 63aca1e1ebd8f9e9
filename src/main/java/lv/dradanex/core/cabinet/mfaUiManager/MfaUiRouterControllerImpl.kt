/*
 * Connects the cabinet's MFA flow to the app's UI. It tracks the currently started
 * AppCompatActivity and shows the code-entry, identity-picker and notice dialogs on it, either
 * through the activity's own MfaUiNavigator or, failing that, through dialogs supplied in
 * ExternalMfaUiControllers. Each open call switches to the main thread, registers a one-shot
 * fragment result listener under the dialog's key, shows the dialog and suspends until the parsed
 * result is emitted into a local shared flow. Requests from the code dialog go out as actions on
 * onActionFlow, and the results handed back through the return methods resume the waiting call.
 */
package lv.dradanex.core.cabinet.mfaUiManager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController.NoticeNecessaryMfaViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.pickerController.MfaPickerViewInterface
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiRouterController
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewController
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewVerificationByCodeController
import lv.dradanex.core.cabinet.repositories.models.common.mfa.ActivatedSumSub
import lv.dradanex.core.cabinet.repositories.models.common.mfa.MfaControllerResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.VerifyByCodeResult
import timber.log.Timber

internal class MfaUiRouterControllerImpl(
    application: Application,
    private val external: ExternalMfaUiControllers?
) : MfaUiRouterController {

    /**
     * Holds the activity that dialogs are shown on, or null when none is started. It is written
     * only by the lifecycle callbacks below.
     */
    private var activity: AppCompatActivity? = null
    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // A started activity that isn't an AppCompatActivity sets this to null, so no dialog
            // can be shown until an AppCompatActivity starts.
            override fun onActivityStarted(activity: Activity) { this@MfaUiRouterControllerImpl.activity = activity as? AppCompatActivity }
            // Clears the field only if the stopping activity is the stored one. When A opens B, B
            // starts before A stops, so clearing unconditionally would drop B.
            override fun onActivityStopped(activity: Activity) { if(this@MfaUiRouterControllerImpl.activity == activity) { this@MfaUiRouterControllerImpl.activity = null } }
            override fun onActivityDestroyed(activity: Activity) { if(this@MfaUiRouterControllerImpl.activity == activity) { this@MfaUiRouterControllerImpl.activity = null }  }
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) { }
            override fun onActivityPaused(activity: Activity) { }
            override fun onActivityResumed(activity: Activity) { }
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) { }
        })
    }

    /**
     * Exposes only a read-only view of the session flag to the UI side.
     */
    override val viewController: MfaUiViewController by lazy {
        object: MfaUiViewController {
            override val isMfaSessionOpenedFlow: StateFlow<Boolean> = this@MfaUiRouterControllerImpl.isMfaSessionOpenedFlow.asStateFlow()

        }
    }

    /**
     * Has no replay or buffer, so emit suspends until every current collector has taken the
     * action. With no collector, the action is dropped and the matching result never arrives.
     */
    internal val _onActionFlow = MutableSharedFlow<MfaUiRouterController.Action>()
    override val onActionFlow = _onActionFlow.asSharedFlow()

    /**
     * Starts false and changes only through setMfaSessionToOpen and setMfaSessionToClose.
     */
    internal val isMfaSessionOpenedFlow = MutableStateFlow(false)

    /**
     * Returns null when no activity is started or the activity doesn't implement MfaUiNavigator,
     * which sends the open calls to the external dialogs.
     */
    private fun getMfaUiNavigator(): MfaUiNavigator? {
        return activity as? MfaUiNavigator
    }

    /**
     * Filled only by returnResultOfVerificationByCode and read by verifyByCode. Without replay, a
     * result is seen only by a verifyByCode call that is already waiting.
     */
    private val resultOfVerificationByCodeFlow = MutableSharedFlow<VerifyByCodeResult>()
    override val viewVerificationByCodeController: MfaUiViewVerificationByCodeController by lazy {
        object: MfaUiViewVerificationByCodeController {

            // The result is awaited before the action is emitted so that it can't be missed
            override suspend fun resendCode(): SendCodeViaEmailOrSmsResult = withContext(Dispatchers.IO) {
                // UNDISPATCHED runs the collector on the current thread until it suspends inside
                // firstOrNull, so it is subscribed before the emit on the next line. If two calls
                // are waiting, both receive the same result.
                val resultFlow = async(start = CoroutineStart.UNDISPATCHED) { resultOfResendingCodeFlow.firstOrNull() ?: SendCodeViaEmailOrSmsResult.NONE }
                _onActionFlow.emit(MfaUiRouterController.Action.OnResendCode)
                resultFlow.await()
            }

            /**
             * Works like resendCode, but the entered code travels inside the action for the
             * handler to check.
             */
            override suspend fun verifyByCode(code: String): VerifyByCodeResult = withContext(Dispatchers.IO) {
                val resultFlow = async(start = CoroutineStart.UNDISPATCHED) { resultOfVerificationByCodeFlow.firstOrNull() ?: VerifyByCodeResult(false) }
                _onActionFlow.emit(MfaUiRouterController.Action.OnVerifyByCode(code))
                resultFlow.await()
            }
        }
    }

    /**
     * Filled only by returnResultOfResendingCode and read by resendCode.
     */
    internal val resultOfResendingCodeFlow = MutableSharedFlow<SendCodeViaEmailOrSmsResult>()

    override fun setMfaSessionToOpen() { isMfaSessionOpenedFlow.value = true }
    override fun setMfaSessionToClose() { isMfaSessionOpenedFlow.value = false }


    // ACTIONS API
    override suspend fun openSumSubVerification(activatedSumSub: ActivatedSumSub): MfaControllerResult.SumSub {
        // SumSub verification isn't handled here, it always reports a failure
        return MfaControllerResult.SumSub(MfaControllerResult.Type.Failed)
    }

    /**
     * Runs on Main because the fragment transactions and result listeners below need the main
     * thread.
     */
    override suspend fun openByCodeVerification(mfaIdentityType: MfaIdentityType): MfaControllerResult.Code = withContext(Dispatchers.Main) {
        try {
            val resultFlow = MutableSharedFlow<MfaControllerResult.Code>()
            // The navigator receives a callback and calls it with the dialog fragment so the
            // listener can be attached to that fragment. A null navigator yields false and leads
            // to the fallback.
            var isShowed = getMfaUiNavigator()?.showMfaByCodeDialog(mfaIdentityType) { fragment ->
                fragment.setResultListener(MfaByCodeViewInterface.RETURN_MFA_BY_CODE_KEY) { result -> launch { resultFlow.emit(MfaByCodeViewInterface.getResult(result)) } }
            } ?: false
            // Falls back to the externally supplied dialog when the activity can't show one
            if(!isShowed) {
                // The fallback needs both a started activity and an external dialog. If either is
                // missing, isShowed stays false and the call returns Failed without waiting.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    external?.mfaByCodeDialog?.let { mfaByCodeDialog ->
                        fragmentManager.setResultListener(MfaByCodeViewInterface.RETURN_MFA_BY_CODE_KEY, activity!!) { result -> launch { resultFlow.emit(
                            MfaByCodeViewInterface.getResult(result)
                        ) } }
                        // The listener is registered and the arguments are set before show, so a
                        // result posted right after the dialog appears is not missed.
                        mfaByCodeDialog.setArguments(mfaIdentityType)
                        mfaByCodeDialog.show(fragmentManager, "")
                        isShowed = true
                    }
                }
            }
            // Suspends until the registered listener emits. The launched emit runs in this
            // withContext scope, so it reaches the collector that is already waiting here.
            val result = if(isShowed) { resultFlow.firstOrNull() } else { null }
            // A dialog that could not be shown, or any thrown error, both end up as a Failed
            // result.
            result ?: MfaControllerResult.Code(MfaControllerResult.Type.Failed)
        } catch (t: Throwable) { Timber.e(t); MfaControllerResult.Code(MfaControllerResult.Type.Failed) }
    }

    /**
     * Returns the chosen identity type, or null when no dialog could be shown or an error was
     * thrown.
     */
    override suspend fun openPickerMfaIdentities(nameOfEnabledIdentities: List<MfaIdentityType.Type>): MfaIdentityType.Type? = withContext(Dispatchers.Main) {
        try {
            val resultFlow = MutableSharedFlow<MfaIdentityType.Type?>()
            var isShowed = getMfaUiNavigator()?.showPickerMfaDialog(MfaIdentityTypes(nameOfEnabledIdentities)) { fragment ->
                fragment.setResultListener(MfaPickerViewInterface.RETURN_MFA_PICKER_KEY) { result -> launch { resultFlow.emit(MfaPickerViewInterface.getResult(result)) } }
            } ?: false
            if(!isShowed) {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    external?.pickerMfaDialog?.let { pickerMfaDialog ->
                        fragmentManager.setResultListener(MfaPickerViewInterface.RETURN_MFA_PICKER_KEY, activity!!) { result -> launch { resultFlow.emit(
                            MfaPickerViewInterface.getResult(result)
                        ) } }
                        // Unlike the navigator path, the external picker receives the plain list
                        // rather than the MfaIdentityTypes wrapper.
                        pickerMfaDialog.setArguments(nameOfEnabledIdentities)
                        pickerMfaDialog.show(fragmentManager, "")
                        isShowed = true
                    }
                }
            }
            if(isShowed) { resultFlow.firstOrNull() } else { null }
        } catch (t: Throwable) { Timber.e(t); null }
    }

    /**
     * Follows the same show-then-await pattern as the other dialogs, but the Boolean the dialog
     * reports is discarded and the call only waits for it to arrive.
     */
    override suspend fun openNoticeNecessaryMfaIdentities(cabinetUrl: String, nameOfDisabledIdentities: List<MfaIdentityType.Type>): Unit = withContext(Dispatchers.Main) {
        try {
            val resultFlow = MutableSharedFlow<Boolean>()
            var isShowed = getMfaUiNavigator()?.showNoticeNecessaryMfaDialog(cabinetUrl, MfaIdentityTypes(nameOfDisabledIdentities)) { fragment ->
                fragment.setResultListener(NoticeNecessaryMfaViewInterface.RETURN_NOTICE_NECESSARY_MFA_KEY) { result -> launch { resultFlow.emit(NoticeNecessaryMfaViewInterface.getResult(result)) } }
            } ?: false
            if(!isShowed) {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    external?.noticeNecessaryMfaDialog?.let { noticeNecessaryMfaDialog ->
                        fragmentManager.setResultListener(NoticeNecessaryMfaViewInterface.RETURN_NOTICE_NECESSARY_MFA_KEY, activity!!) { result -> launch { resultFlow.emit(NoticeNecessaryMfaViewInterface.getResult(result)) } }
                        noticeNecessaryMfaDialog.setArguments(cabinetUrl, nameOfDisabledIdentities)
                        noticeNecessaryMfaDialog.show(fragmentManager, "")
                        isShowed = true
                    }
                }
            }
            // Waits for the notice dialog's result so the caller resumes only after the dialog has
            // reported.
            if(isShowed) { resultFlow.firstOrNull() } else { null }
        } catch (t: Throwable) { Timber.e(t) }
    }

    /**
     * Wakes a pending resendCode. If none is waiting, the result is lost, because the flow keeps
     * no replay.
     */
    override suspend fun returnResultOfResendingCode(result: SendCodeViaEmailOrSmsResult) {
        resultOfResendingCodeFlow.emit(result)
    }

    /**
     * Wakes a pending verifyByCode in the same way, with the same loss of the result when nothing
     * is waiting.
     */
    override suspend fun returnResultOfVerificationByCode(result: VerifyByCodeResult) {
        resultOfVerificationByCodeFlow.emit(result)
    }

    private val resultOfRefreshingSumSubTokenFlow = MutableSharedFlow<ActivatedSumSub>()
    override suspend fun returnResultOfRefreshingSumSubToken(result: ActivatedSumSub) {
        resultOfRefreshingSumSubTokenFlow.emit(result)
    }


    // EXTENSIONS
    private fun Fragment.setResultListener(requestKey: String, listener: (Bundle) -> Unit) {
        // Removes any stored result under this key so a stale one from an earlier dialog isn't
        // delivered to the new listener at once.
        clearFragmentResult(requestKey)
        // The listener removes itself after its first result, making each registration one-shot.
        // It is tied to this fragment's lifecycle on its parent manager.
        setFragmentResultListener(requestKey) { _, result -> listener.invoke(result); clearFragmentResultListener(requestKey) }
    }
    private fun FragmentManager.setResultListener(requestKey: String, lifecycleOwner: LifecycleOwner, listener: (Bundle) -> Unit) {
        // Does the same for the external dialogs, which register on the activity's manager with
        // the activity as the lifecycle owner.
        clearFragmentResult(requestKey)
        setFragmentResultListener(requestKey, lifecycleOwner) { _, result -> listener.invoke(result); clearFragmentResultListener(requestKey) }
    }
}
