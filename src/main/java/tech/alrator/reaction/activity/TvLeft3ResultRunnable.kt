/*
 * Runs 2000 ms after a wrong tvLeft3 tap: it opens ResultActivity with the average time and
 * finishes when iterationsDone equals iterations, and otherwise starts the next round's animation.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class TvLeft3ResultRunnable(val listener: TvLeft3ClickListener) : Runnable {
    override fun run() {
        if (listener.activity.iterationsDone == listener.activity.iterations) {
            Log.d(
                "TIME_TAKEN",
                (listener.activity.timeTakenToClick / listener.activity.iterations).toInt()
                    .toString()
            )

            val intent = Intent(listener.activity, ResultActivity::class.java)
            // Average per round, e.g. 8000 ms over 4 rounds sends 2000, with the constant 28 under
            // LEVEL.
            intent.putExtra(
                "TIME_TAKEN",
                (listener.activity.timeTakenToClick / listener.activity.iterations).toInt()
            )
            intent.putExtra("LEVEL", 28)
            listener.activity.startActivity(intent)


            listener.activity.finish()
        } else listener.activity.startAnimation()
    }
}
