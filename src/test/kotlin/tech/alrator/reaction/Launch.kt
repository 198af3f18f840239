package tech.alrator.reaction

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: runs the app on Robolectric as a device would (mvn -q test -Dtest=Launch). It starts the launcher
 * activity that the manifest names, with the manifest's Application, lets the splash hand over, and prints the
 * game list that the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A device has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5a1e7f00d3c0b2e1")
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = startActivity(launcher)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val main = startActivity(shadowOf(splash).nextStartedActivity)
        println("${context.getString(R.string.app_name)}: ${splash.javaClass.simpleName} -> ${main.javaClass.simpleName}")
        val list = main.findViewById<RecyclerView>(R.id.rvGames)
        val adapter = list.adapter!!
        // Lays the whole list out at once, as on a screen tall enough for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, list.width, 100000)
        for (position in 0 until adapter.itemCount) {
            if (adapter.getItemViewType(position) != 0) {
                println("      (ad row)")
                continue
            }
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            val number = row.findViewById<AppCompatTextView>(R.id.tvGameNumber).text
            val title = row.findViewById<AppCompatTextView>(R.id.tvTitle).text
            val unlocked = row.findViewById<View>(R.id.ivLeaderBoard).visibility == View.VISIBLE
            println("%4s  %-28s %s".format(number, title, if (unlocked) "unlocked" else "locked"))
        }
    }

    private fun startActivity(intent: Intent): Activity {
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }
}
