/*
 * Starts 50 minute-long timeouts together, cancels them all, and asserts the 50 tags are distinct.
 */
package red.maw.qq.manager

import org.junit.Assert.assertEquals
import org.junit.Test

class TimerManagerTest {
    @Test
    fun timersStartedTogetherKeepTheirOwnTags() {
        val tags = List(50) { TimerManager.instance.setTimeout(60_000) {} }
        tags.forEach { TimerManager.instance.cancelTimer(it) }
        assertEquals(50, tags.toSet().size)
    }
}
