package quamelio.terminal5.app

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Test host: a device's account service stores an account's user data with null values (a
 * trading account has no cabinet numbers) and reads them back as null; Robolectric's shadow
 * fails on a null value. The null entries are left out, which reads back the same.
 */
@Implements(AccountManager::class)
class ShadowAccountManagerUserData : ShadowAccountManager() {
    @Implementation
    override fun addAccountExplicitly(account: Account, password: String?, userdata: Bundle?): Boolean {
        val stored = userdata?.let { Bundle(it) }
        stored?.keySet()?.filter { stored.getString(it) == null }?.forEach { stored.remove(it) }
        return super.addAccountExplicitly(account, password, stored)
    }
}
