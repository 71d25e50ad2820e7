/*
 * Posts EventData to global.eventBus. Non-null data is first posted with its payload, then without
 * it.
 */
package red.maw.qq.events

import red.maw.qq.consts.global

fun notifyEvent(type: EventType,data: Any? = null){
    data?.let {
        global.eventBus.post(EventData(type,it))
    }
    global.eventBus.post(EventData(type))
}
