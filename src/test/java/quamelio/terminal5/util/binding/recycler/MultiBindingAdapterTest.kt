/*
 * Tests MultiBindingAdapter with one binder for String items and one for Int items, plus an
 * observer that logs each change, insert and move notification as a short string. It checks that
 * view types follow the binders' order, that a new list is diffed so only a row judged the same
 * item is reported as changed, and that moveItem reorders, notifies and refuses a target outside
 * the list.
 */
package quamelio.terminal5.util.binding.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiBindingAdapterTest {

    /**
     * A binder with layout 0 and an inflater that throws, since the test never creates views; only
     * its item-identity check matters here.
     */
    private inline fun <reified T : Any> binder(noinline same: (T, T) -> Boolean) =
        viewBinder<T, ViewBinding>(0, { error("not shown") }, areItemsTheSame = same)

    @Test
    fun itemsGoToTheirBinderMoveInPlaceAndOnlyChangedRowsAreNotified() {
        val adapter = MultiBindingAdapter(
            binder<String> { old, new -> old.first() == new.first() },
            binder<Int> { old, new -> old == new })
        val changes = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                changes += "changed $positionStart"
            }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                changes += "inserted $positionStart+$itemCount"
            }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                changes += "moved $fromPosition>$toPosition"
            }
        })

        adapter.setItems(listOf("a1", 7, "b1"))
        assertEquals(listOf(0, 1, 0), (0..2).map(adapter::getItemViewType))

        // same item ("a..."), new content: one change; the rest stays
        adapter.setItems(listOf("a2", 7, "b1"))
        // From empty, three items come as one insert. Then "a1" and "a2" share their first letter,
        // so they count as one item, changed at 0.
        assertEquals(listOf("inserted 0+3", "changed 0"), changes)

        assertEquals(true, adapter.moveItem(0, 2))
        assertEquals(listOf(7, "b1", "a2"), adapter.items)
        assertFalse(adapter.moveItem(0, 3))
        assertEquals("moved 0>2", changes.last())
    }
}
