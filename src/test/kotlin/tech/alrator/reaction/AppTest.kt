package tech.alrator.reaction

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.ResultActivity
import tech.alrator.reaction.activity.SplashActivity
import java.time.Duration

/**
 * Runs the app on Robolectric with a device id of its own per test (the in-memory Firestore lives as long as the
 * process) and the process-wide caches of AppConstants emptied, as at a fresh start.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var deviceId: String

    @Before
    fun freshDevice() {
        deviceId = "device-${javaClass.simpleName}-${System.nanoTime()}"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        AppConstants.isGoldUser = ""
        AppConstants.adsConfigMap.clear()
        AppConstants.shareLink = ""
    }

    open fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    /** Lets the main looper run for [millis] of the app's clock. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper a millisecond at a time until [done], for at most [maxMillis] of the app's clock. */
    fun idleUntil(maxMillis: Long = 10000, done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            check(waited++ < maxMillis) { "timed out" }
            idle(1)
        }
    }

    /** The countdown animation that starts each round lasts about 3 s. */
    fun countdown() = idle(3100)

    fun tap(activity: Activity, id: Int) = assertEquals(true, activity.findViewById<View>(id).performClick())

    fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** Checks that [activity] opened ResultActivity with [level] and [timeTaken], and returns that intent. */
    fun assertResult(activity: Activity, level: Int, timeTaken: Int): Intent {
        val result = nextStarted(activity)
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(level, result.getIntExtra("LEVEL", 0))
        assertEquals(timeTaken, result.getIntExtra("TIME_TAKEN", 0))
        return result
    }

    /** Starts the app from the launcher: the splash fetches the gold flag and hands over to the main screen. */
    fun launchMain(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(2000)
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash.get())).setup()
        splash.pause().stop().destroy()
        idle()
        return main
    }

    /** Every row of the list, laid out as on a screen tall enough for all of them. */
    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, 100000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun stored(collection: String, id: String): Map<String, Any?>? =
        Firebase.firestore.collection(collection).document(id).get().result.data

    fun saveDocument(collection: String, id: String, fields: Map<String, Any>) {
        Firebase.firestore.collection(collection).document(id).set(fields, SetOptions.merge())
    }

    /**
     * Makes started activities resolve as on a device, and installs an app that views links of [schemes]. Without
     * this, Robolectric lets every start through.
     */
    fun installViewer(vararg schemes: String) {
        shadowOf(app).checkActivities(true)
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.View")
        val packageManager = shadowOf(app.packageManager)
        packageManager.addActivityIfNotPresent(viewer)
        packageManager.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            schemes.forEach { addDataScheme(it) }
        })
    }
}
