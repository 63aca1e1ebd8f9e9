/*
 * Returns the app toward the logon screen by clearing session state. Every startLogOn overload
 * clears FragmentProvider and the stored alert token and its expiry. It then finishes the given or
 * current activity unless that activity is already a LogonActivity. The overloads differ in the
 * arguments they accept, most of which only reach the debug log, and in how they handle
 * exceptions. Because @Synchronized on top-level functions locks the file's class object, all
 * overloads share one lock and never run at the same time.
 */
package quamelio.terminal5.helper

import android.app.Activity
import android.os.Parcelable
import android.util.Log

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.data.type.AccountApiType

/**
 * Any exception is swallowed without logging, and one thrown while clearing leaves the activity
 * open.
 */
@Synchronized fun startLogOn(activity: Activity?, autoLogin: Boolean, resetPassword: Boolean) {
    debugInfo("#4: $autoLogin ==reset:$resetPassword  ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
	    activity?.run { if (this !is LogonActivity) finish() }
    } catch (ignore: Exception) {
    }
}
@Synchronized fun startLogOn(activity: Activity?, autoLogin: Boolean, resetPassword: Boolean, accountApiType: AccountApiType?) {
	debugInfo("#5: $autoLogin $accountApiType ==reset:$resetPassword  ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
	    activity?.run { if (this !is LogonActivity) finish() }
    } catch (e: Exception) {
	    e.printStackTraceDebug()
    }
}


/**
 * The login details, server and cabinet ids only appear in the debug line, and the defaults let
 * callers name just the fields they have.
 */
@Synchronized fun startLogOn(activity: Activity?, server: String?, serverListId: String? = null,
                             login: String?, password: String?, accountApiType: String? = "",
                             accountCabinetId: String? = "", mainAccountCabinetId: String? = "",
							 shouldLogin: Boolean = true, isLogonFromFragAccounts: Boolean = false) {
	debugInfo("#7: $shouldLogin $login@$server $accountApiType $accountCabinetId ==fromAccounts:$isLogonFromFragAccounts ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        activity?.run {
            if (this !is LogonActivity) finish()
        }
    } catch (e: Exception) {
	    e.printStackTraceDebug()
    }
}


/**
 * The activity is non-null here, so the finish check runs unless an earlier clear throws.
 */
@Synchronized fun startLogOn(activity: Activity, parcelable: Parcelable?) {
	debugInfo("#6: ==parcelable:$parcelable  ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
	    activity.run { if (this !is LogonActivity) finish() }
    } catch (e: Exception) {
	    e.printStackTraceDebug()
    }
}


@Synchronized fun startLogOn(isNotCorrect: Boolean) {
	debugInfo("#1: $isNotCorrect")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        // With no activity passed, the globally tracked current activity is used, and a null one
        // is skipped.
        theActivityInstance?.run { if (this !is LogonActivity) finish() }
    } catch (e: Exception) {
	    // Only debug builds log the failure, and they use fallback text when the exception has no
	    // message.
	    if (isDebugBuild()) {
		    val message = if (e.message != null) e.message else " An exception."
		    Log.e("Application", "startLogOn() catch: $message")
	    }
    }
}

@Synchronized fun startLogOn(activity: Activity?, autoLogin: Boolean, accountApiType: String?, isOpenLoginScreenAfterUnbind: Boolean?) {
	debugInfo("#3: $autoLogin $accountApiType ==unbound:$isOpenLoginScreenAfterUnbind ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
		// Needs a non-null flag: a null one throws here, the exception is swallowed, and the
		// activity is not finished.
		GlobalPreferenceManager.isOpenLoginAfterUnbind.value = isOpenLoginScreenAfterUnbind!!
        activity?.run { if (this !is LogonActivity) finish() }
    } catch (ignore: Exception) {}
}


@Synchronized fun startLogOn(activity: Activity?, autoLogin: Boolean, accountApiType: String?, cabinetIsBinding: Boolean = false) {
	debugInfo("#2: $autoLogin $accountApiType  ==activity:$activity")
    try {
	    FragmentProvider.clear()
	    SecurityGlobalPreferenceManager.alertToken.clear()
	    SecurityGlobalPreferenceManager.alertTokenExpire.clear()
        activity?.run { if (this !is LogonActivity) finish() }
    } catch (e: Exception) {
	    if (isDebugBuild()) {
		    val message = if (e.message != null) e.message else " An exception."
		    Log.e("Application", "startLogOn() catch: $message")
	    }
    }
}
