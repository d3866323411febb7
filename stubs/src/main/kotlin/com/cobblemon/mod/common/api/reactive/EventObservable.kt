// Stand-in for Cobblemon's EventObservable: handlers subscribed in order, each called with every event emitted.
package com.cobblemon.mod.common.api.reactive

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) {
        handlers.add(handler)
    }

    fun emit(vararg events: T) {
        for (event in events) handlers.toList().forEach { it(event) }
    }
}
