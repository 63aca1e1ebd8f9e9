package quamelio.terminal5.app

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Test host: a device's AccountManager keeps an account's user data with null values (getUserData
 * then answers null); Robolectric's shadow calls toString() on each value and fails half way, the
 * account added without the rest of its data. The app saves its trading accounts with such
 * values (no cabinet token for a trading-server account), so the null values are left out here,
 * which reads back the same. Tests that save accounts name it in @Config(shadows = ...).
 */
@Implements(AccountManager::class)
class NullValueAccountManager : ShadowAccountManager() {
    @Implementation
    override fun addAccountExplicitly(account: Account?, password: String?, userdata: Bundle?): Boolean =
        super.addAccountExplicitly(account, password, userdata?.let { data ->
            Bundle(data).apply { data.keySet().filter { data.get(it) == null }.forEach { remove(it) } }
        })
}
