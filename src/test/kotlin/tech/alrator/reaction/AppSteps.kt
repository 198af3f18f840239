package tech.alrator.reaction

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.SplashActivity

// Steps shared by the tests of the side jobs (referral, sharing, settings, store pages, ads).

/** Starts the app from the launcher: the splash fetches the gold flag and hands over to the main screen. */
fun AppTest.launchApp(): ActivityController<MainActivity> {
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

fun document(collection: String, id: String): Map<String, Any?>? =
    Firebase.firestore.collection(collection).document(id).get().result.data

fun saveDocument(collection: String, id: String, fields: Map<String, Any>) {
    Firebase.firestore.collection(collection).document(id).set(fields, SetOptions.merge())
}

/**
 * Makes started activities resolve as on a device, and installs an app that views links of [schemes]. Without
 * this, Robolectric lets every start through.
 */
fun AppTest.installViewer(vararg schemes: String) {
    shadowOf(app).checkActivities(true)
    val viewer = ComponentName("org.example.viewer", "org.example.viewer.View")
    val packageManager = shadowOf(app.packageManager)
    packageManager.addActivityIfNotPresent(viewer)
    packageManager.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        schemes.forEach { addDataScheme(it) }
    })
}
