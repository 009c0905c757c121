/*
 * Immutable message wrapper; getInstance builds a new instance on every call.
 */
package com.common.event

class EventMessage private constructor(val message: String) {
    companion object {
        fun getInstance(message: String) = EventMessage(message)
    }
}
