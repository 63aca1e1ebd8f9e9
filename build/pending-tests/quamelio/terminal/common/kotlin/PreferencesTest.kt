package quamelio.terminal.common.kotlin

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import quamelio.terminal.analytics.SettingsProfileManager

/** Options the preference managers give their preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesTest {
    private val store get() = RuntimeEnvironment.getApplication().getSharedPreferences("preferences-test", Context.MODE_PRIVATE)

    @Test fun privatePreferencesStayOutOfSettingsSnapshots() {
        val map = HashMap<String, String>()
        SettingsProfileManager.put(map, PreferenceString("shown", "a", store, shouldLogAnalytics = false, isGlobal = false))
        SettingsProfileManager.put(map, PreferenceString("secret", "b", store, shouldLogAnalytics = false, isPrivate = true, isGlobal = false))
        assertEquals(mapOf("shown" to "a"), map)
    }

    @Test fun keptPreferencesAnswerFromMemoryUntilCleared() {
        val kept = PreferenceString("kept", "d", store, shouldLogAnalytics = false, keepInResources = true, isGlobal = false)
        kept.value = "x"
        store.edit().putString("kept", "y").commit()
        assertEquals("x", kept.value)
        kept.clear()
        assertEquals("d", kept.value)
    }
}
