/*
 * Contract for classes that accept an EventData through receiveEvent.
 */
package red.maw.qq.events

interface EventInterface {
    fun receiveEvent(eventData: EventData)
}
