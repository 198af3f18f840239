/*
 * On run, checks whether iterationsDone equals iterations exactly. If so, it logs the average time
 * per round (truncated to Int), passes it with LEVEL 19 to ResultActivity and finishes the
 * activity. Otherwise it calls startAnimation for the next round.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class Option3TvOneEndOrNextRoundRunnable(private val listener: Option3ClickListener) : Runnable {

    override fun run() {
        val activity = listener.activity
        if (activity.iterationsDone == activity.iterations) {
            Log.d(
                "TIME_TAKEN",
                (activity.timeTakenToClick / activity.iterations).toInt().toString()
            )

            val intent = Intent(activity, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
            intent.putExtra("LEVEL", 19)
            activity.startActivity(intent)
            activity.finish()
        } else {
            activity.startAnimation()
        }
    }
}
