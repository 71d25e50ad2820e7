/*
 * Event message: a type plus an optional payload, null by default.
 */
package red.maw.qq.events

data class EventData(
    val type: EventType,
    val data: Any? = null
)
