/*
 * Inserts into a SortedLongArray and checks it against an ordered list: insert returns true for
 * the first value and for the repeated 40, and false for the other first-time values, and 40 is
 * stored only once.
 */
package quamelio.terminal.app.charts.provider.type

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortedLongArrayTest {
    @Test
    fun insertKeepsAscendingOrderWithoutDuplicates() {
        val times = SortedLongArray()
        assertTrue(times.insert(50))
        listOf(30L, 70L, 40L, 60L).forEach { assertFalse(times.insert(it)) }
        assertTrue(times.insert(40))
        assertEquals(listOf(30L, 40L, 50L, 60L, 70L), times)
    }
}
