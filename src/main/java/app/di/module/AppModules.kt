/*
 * Builds FeedbackApi from the shared NetworkClient Retrofit instance; the constructor argument
 * goes unused.
 */
package app.di.module

import com.network.client.NetworkClient

@Suppress("UNUSED_PARAMETER")
class AppModules(type: Int) {
    fun createApi(): FeedbackApi = NetworkClient.getInstance().retrofit.create(FeedbackApi::class.java)
}
