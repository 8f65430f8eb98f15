package selnolin.tarotlenormand.tarotmadamlenormand

import ads.AdNetwork
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** Starts the app as a user would and reads what its screen shows. */
abstract class Screen {
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    /** Exceptions that escaped a worker thread: on a phone each one closes the app. */
    private val crashes = Collections.synchronizedList(ArrayList<Throwable>())
    private val server: String? = System.getProperty("stub.server")

    @Before
    fun resetProcessState() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Companion state outlives an activity, as it does in one app process; each test is a new process.
        MainActivity.isContentLoaded = false
        MainActivity.configCallback = null
        MainActivity.selectedSpread = MainActivity.SpreadOption()
        MainActivity.isFromDeepLink = false
        MenuFragment.selection = ""
        CardPicker.chosenCards.fill(0)
        wallpapers.backHandler = null
        AdNetwork.fill = true
        for ((owner, field, value) in listOf(
            Triple(MenuFragment::class.java, "appsJson", ""),
            Triple(wallpapers::class.java, "rewardedAdRequested", false),
            Triple(wallpapers::class.java, "pendingCategory", ""))) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }
    }

    @After
    fun noThreadCrashed() {
        server?.let { System.setProperty("stub.server", it) }
        assertEquals(listOf<Throwable>(), crashes.toList())
    }

    /** Points the app's requests at a server that answers each with `body` only once the latch is released. */
    fun heldServer(body: String): CountDownLatch {
        val release = CountDownLatch(1)
        val socket = ServerSocket(0)
        thread(isDaemon = true) {
            while (true) {
                val client = socket.accept()
                thread(isDaemon = true) {
                    client.use {
                        release.await()
                        it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
                        it.shutdownOutput()
                        runCatching { it.getInputStream().readBytes() }
                    }
                }
            }
        }
        System.setProperty("stub.server", "http://127.0.0.1:${socket.localPort}")
        return release
    }

    fun start(intent: Intent? = null): MainActivity {
        MainActivity.isContentLoaded = false
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        pumpUntil { MainActivity.isContentLoaded }
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app's clock run on, for the delays that it posts (ads loading, retries). */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper (and lets worker threads finish) until the condition holds, 10 s at most. */
    fun pumpUntil(what: String = "condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            layout()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for a while, as worker threads finish what they were doing. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        pumpUntil { System.currentTimeMillis() > end }
    }

    fun layout() {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) {
        assertTrue(view<View>(id).performClick())
        idle()
    }

    /** Taps the n-th cell of a list, laying the list out first. */
    fun clickItem(list: Int, n: Int) {
        layout()
        val recycler = view<RecyclerView>(list)
        recycler.scrollToPosition(n)
        layout()
        assertTrue(recycler.findViewHolderForAdapterPosition(n)!!.itemView.performClick())
        idle()
    }

    val destination get() = activity.findNavController(R.id.nav_host).currentDestination!!.id

    fun nextStartedActivity(): Intent? = shadowOf(activity).nextStartedActivity

    /** The visible texts and images of the screen, one line each, as a person would read them. */
    fun describe(v: View = activity.window.decorView, out: StringBuilder = StringBuilder()): String {
        if (v.visibility != View.VISIBLE) return out.toString()
        when (v) {
            is TextView -> if (v.text.isNotEmpty()) out.append(v.text).append('\n')
            is ImageView -> if (v.drawable != null && v.id != View.NO_ID) out.append("[image ").append(activity.resources.getResourceEntryName(v.id)).append("]\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) describe(v.getChildAt(i), out)
        return out.toString()
    }
}
