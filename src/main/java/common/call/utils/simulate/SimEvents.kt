/*
 * EventBus messages and settings used by the call simulator. SimSettings is Serializable so that
 * CallActivity can read it as an intent extra; SimSettingsUpdate carries the same fields but is
 * not Serializable.
 */
package common.call.utils.simulate

import java.io.Serializable

object SimEvents {
    object CancelEvent
    object SimIdleEvent
    class SimStateEvent
    data class SimPausedEvent(val id: Int)
    data class SimRunningEvent(val id: Int)

    data class SimSettings(
        val id: Int,
        val name: String,
        val number: String,
        val ring: Boolean,
        val shock: Boolean,
        val style: Int
    ) : Serializable

    data class SimSettingsUpdate(
        val id: Int,
        val name: String,
        val number: String,
        val ring: Boolean,
        val shock: Boolean,
        val style: Int
    )
}
