/*
 * Runs delayed, repeating and countdown callbacks, each on its own java.util.Timer thread, and
 * tracks them in a shared map under random tags. Each public start method builds a CounterTimer,
 * starts it, stores its Timer under a new tag and returns that tag. cancelTimer stops and removes
 * a timer. Finished timeouts and countdowns cancel themselves through the singleton instance.
 */
package red.maw.qq.manager

import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.LazyThreadSafetyMode

class TimerManager {
    /**
     * A concurrent map, since cancelTimer is also called from timer threads.
     */
    private val counterTimers = ConcurrentHashMap<String, Timer>()

    enum class TimerType {
        TIMEOUT,
        INTERVAL,
        COUNTER
    }

    /**
     * A TimerTask that owns its Timer. Call only one start method per instance, since a TimerTask
     * can be scheduled only once. That method sets timerType before scheduling, so run never sees
     * it unset.
     */
    class CounterTimer(
        private val timerTag : String,
        private var totalCount: Int = 0,
    ) : TimerTask() {

        private lateinit var timerType: TimerType
        private val timer = Timer()
        private lateinit var func : ()->Unit
        private var countFunc : ((second: Int)->Unit)? = null

        override fun run() {
            when(timerType){
                TimerType.TIMEOUT -> {
                    func()
                    // Cancelling itself ends the Timer thread and drops the map entry once the
                    // callback has run.
                    TimerManager.instance.cancelTimer(timerTag)
                }
                TimerType.INTERVAL -> {
                    func()
                }
                TimerType.COUNTER -> {
                    if (countFunc != null)
                    // Example: totalCount 3 passes 3, 2, 1 and 0; the counter then reaches -1 and
                    // the timer cancels, so the callback runs totalCount + 1 times.
                    countFunc?.invoke(totalCount--)
                    if (totalCount < 0) {
                        TimerManager.instance.cancelTimer(timerTag)
                    }
                }
            }
        }

        fun setTimeout(delayTimeMillis : Long?, func: ()->Unit): Timer {
            this.func = func
            timerType = TimerType.TIMEOUT

            timer.schedule(this,delayTimeMillis ?: 0)

            return timer
        }

        fun setInterval(periodMillis: Long, func: ()->Unit): Timer {
            this.func = func
            timerType = TimerType.INTERVAL

            // Fixed-delay: the first run is now, and each later run follows the previous one by
            // the period.
            timer.schedule(this, 0, periodMillis)

            return timer
        }

        fun startCounter(countFunc: ((second: Int)->Unit)): Timer {
            this.countFunc = countFunc
            timerType = TimerType.COUNTER
            timer.schedule(this, 0, 1000)

            return timer
        }
    }

    fun setTimeout(delayInMillis: Long?, func: () -> Unit): String {
        // A random tag per timer, so two timers started in the same millisecond keep their own.
        val timerTag = UUID.randomUUID().toString()
        counterTimers[timerTag] = CounterTimer(timerTag).setTimeout(delayInMillis, func)
        printLog()
        return timerTag
    }

    fun setInterval(periodMillis: Long, func: () -> Unit): String {
        val timerTag = UUID.randomUUID().toString()
        counterTimers[timerTag] = CounterTimer(timerTag).setInterval(periodMillis, func)
        printLog()
        return timerTag
    }

    /**
     * The returned tag is the handle for cancelTimer. With the default of 60, the callback
     * receives 60 down to 0.
     */
    fun startCounter(totalCount: Int = 60,func: (counter: Int) -> Unit): String {
        val timerTag = UUID.randomUUID().toString()
        counterTimers[timerTag] = CounterTimer(timerTag,totalCount).startCounter(func)
        printLog()
        return timerTag
    }

    /**
     * Unknown tags are ignored. A callback that is already running still finishes, because
     * Timer.cancel only stops later runs.
     */
    fun cancelTimer(tag: String){
        if (counterTimers.containsKey(tag)) {
            counterTimers[tag]?.cancel()
            counterTimers.remove(tag)
            printLog()
        }
    }

    private fun printLog() {
    }

    companion object {
        /**
         * A single lazily built instance, which CounterTimer also uses to remove itself.
         */
        val instance: TimerManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TimerManager()
        }
    }
}
