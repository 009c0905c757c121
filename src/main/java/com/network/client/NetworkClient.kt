/*
 * Process-wide lazy singleton holding one OkHttpClient and a Retrofit built on it. An interceptor
 * sends any URL starting with WALLPAPER_HOST to the host in the wallpaper.host system property and
 * keeps the rest of the path; the Retrofit base URL comes from the feedback.url property, read
 * once when the singleton is built.
 */
package com.network.client

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkClient private constructor() {
    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        val url = request.url().toString()
        val host = System.getProperty("wallpaper.host")
        if (host != null && url.startsWith(WALLPAPER_HOST)) {
            chain.proceed(request.newBuilder().url(host + url.substring(WALLPAPER_HOST.length)).build())
        } else {
            chain.proceed(request)
        }
    }.build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("feedback.url", "http://localhost:8091/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    companion object {
        private const val WALLPAPER_HOST = "https://cdn.wallpaper-host.example"
        private val shared by lazy { NetworkClient() }

        fun getInstance() = shared
    }
}
