/*
 * Checks that RecyclerAdapter picks, for each item, the first added delegate whose isForViewType
 * accepts it. Each position is created and bound by hand through createViewHolder and
 * bindViewHolder, with no RecyclerView involved.
 */
package red.maw.qq.adapter

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import red.maw.qq.R

@RunWith(RobolectricTestRunner::class)
class RecyclerAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Accepts items through the given test and writes mark before the item, so the bound text
     * shows which delegate handled it.
     */
    private fun delegate(accept: (String) -> Boolean, mark: String) = object : ItemViewDelegate<String> {
        override fun getItemViewLayoutId() = R.layout.item_kaomoji
        override fun isForViewType(item: String, position: Int) = accept(item)
        override fun convert(holder: ViewHolder, item: String, position: Int) {
            holder.withView<TextView>(R.id.kaomojiTv).setText("$mark$item")
        }
    }

    @Test
    fun eachItemIsShownByTheFirstDelegateThatTakesIt() {
        val adapter = RecyclerAdapter<String>(context)
        adapter.addItemViewDelegate(delegate({ it.startsWith("t") }, "title:"))
        // This delegate accepts everything, so only the order of adding keeps "top" and "tail",
        // which start with t, on the first delegate.
        adapter.addItemViewDelegate(delegate({ true }, "item:"))
        adapter.setData(listOf("top", "apple", "tail"))

        val shown = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.getView<TextView>(R.id.kaomojiTv).text.toString()
        }
        assertEquals(listOf("title:top", "item:apple", "title:tail"), shown)
    }
}
