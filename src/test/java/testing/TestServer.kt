/*
 * Serves wallpaper images and the feedback endpoint from a loopback HTTP server, and offers
 * helpers that launch activities and wait on the main looper. The server binds and starts the
 * first time the object is touched. start() then points the app's system properties at its port
 * and resets the recorded bodies and the reply. Each test needs that reset, since the object lives
 * as long as the JVM.
 */
package testing

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import com.obvavo.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/** A local HTTP server for the wallpaper host and the feedback API. */
object TestServer {
    /**
     * The server's thread writes here while tests read, hence a copy-on-write list.
     */
    val feedbackBodies = CopyOnWriteArrayList<String>()

    const val OK = """{"code":200,"message":"ok","data":"提交成功"}"""

    /** The feedback answer; null drops the connection. */
    @Volatile
    var feedbackReply: String? = OK

    /**
     * A 40 by 60 PNG, served for every path ending in .jpg.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /**
     * Port 0 takes a free port, which start() reads back through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            if (exchange.requestURI.path == "/feedback") {
                feedbackBodies += exchange.requestBody.readBytes().decodeToString()
                val reply = feedbackReply?.toByteArray()
                // With a null reply no headers are sent, so closing the exchange ends the
                // connection without a response.
                if (reply != null) {
                    exchange.sendResponseHeaders(200, reply.size.toLong())
                    exchange.responseBody.write(reply)
                }
            } else if (exchange.requestURI.path.endsWith(".jpg")) {
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.write(png)
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        start()
    }

    fun start() {
        System.setProperty("wallpaper.host", "http://127.0.0.1:${server.address.port}")
        System.setProperty("feedback.url", "http://127.0.0.1:${server.address.port}/")
        feedbackBodies.clear()
        feedbackReply = OK
    }
}

/** Runs the main looper until [done] holds, for at most five seconds. */
fun waitFor(done: () -> Boolean) {
    val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
    while (!done()) {
        check(System.nanoTime() < end) { "timed out" }
        // Each round advances the looper 16 ms and sleeps 5 ms of real time so work on other
        // threads can progress; after five real seconds check throws.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}

/** Starts the activity that the manifest's launcher intent names. */
fun launchApp(): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<MainActivity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Builds the activity that [from] started last, with its intent. */
fun <T : Activity> nextActivity(from: ContextWrapper): ActivityController<T> {
    // Takes the recorded intent off the queue, so each call consumes one start.
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
}
