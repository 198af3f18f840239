package tech.alrator.reaction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.ResultActivity

/** Reads the main list, the result screen and the database as the player would see them. */
abstract class ScreenTest : AppTest() {
    /** Opens ResultActivity as a game does at its end. */
    fun result(level: Int, timeTaken: Int): ResultActivity {
        val intent = Intent(app, ResultActivity::class.java).putExtra("TIME_TAKEN", timeTaken).putExtra("LEVEL", level)
        return start(ResultActivity::class.java, intent).also { idle() }
    }

    /** Each row of the main list as "number. title locked|unlocked", or "ad". */
    fun mainRows(main: MainActivity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.rvGames)
        return list.rows().mapIndexed { position, row ->
            if (list.adapter!!.getItemViewType(position) == 1) "ad"
            else "${text(row, R.id.tvGameNumber)} ${text(row, R.id.tvTitle)} " +
                if (row.findViewById<View>(R.id.ivLeaderBoard).visibility == View.VISIBLE) "unlocked" else "locked"
        }
    }

    fun unlockedGames(main: MainActivity): List<Int> =
        mainRows(main).filter { it.endsWith(" unlocked") }.map { it.substringBefore(".").toInt() }

    fun gameRow(main: MainActivity, number: Int): View =
        main.findViewById<RecyclerView>(R.id.rvGames).rows().first { it.findViewById<TextView>(R.id.tvGameNumber)?.text == "$number." }

    /** The players' rows of a leaderboard as "name score unit". */
    fun leaderboardRows(result: ResultActivity): List<String> {
        val list = result.findViewById<RecyclerView>(R.id.rvLeaderBoard)
        return list.rows().filterIndexed { position, _ -> list.adapter!!.getItemViewType(position) == 0 }
            .map { "${text(it, R.id.tvName)} ${text(it, R.id.tvTime)}" }
    }

    fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Every text shown on the activity's window, Snackbars included. */
    fun shownTexts(activity: Activity): List<String> {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(activity.window.decorView)
    }

    fun playerName() = stored("users", deviceId)!!["name"] as String
}
