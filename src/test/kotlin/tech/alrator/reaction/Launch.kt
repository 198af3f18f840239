package tech.alrator.reaction

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test

/**
 * The start: runs the app on Robolectric as a device would (mvn -q test -Dtest=Launch). It starts the launcher
 * activity that the manifest names, with the manifest's Application, lets the splash hand over, and prints the
 * game list that the main screen shows.
 */
class Launch : AppTest() {
    @Test
    fun run() {
        val splash = startComponent(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle(2000)
        val main = startComponent(nextStarted(splash))
        println("${app.getString(R.string.app_name)}: ${splash.javaClass.simpleName} -> ${main.javaClass.simpleName}")
        val list = main.findViewById<RecyclerView>(R.id.rvGames)
        list.rows().forEachIndexed { position, row ->
            if (list.adapter!!.getItemViewType(position) != 0) {
                println("      (ad row)")
            } else {
                val number = row.findViewById<AppCompatTextView>(R.id.tvGameNumber).text
                val title = row.findViewById<AppCompatTextView>(R.id.tvTitle).text
                val unlocked = row.findViewById<View>(R.id.ivLeaderBoard).visibility == View.VISIBLE
                println("%4s  %-28s %s".format(number, title, if (unlocked) "unlocked" else "locked"))
            }
        }
    }

    private fun startComponent(intent: Intent): Activity =
        start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
}
