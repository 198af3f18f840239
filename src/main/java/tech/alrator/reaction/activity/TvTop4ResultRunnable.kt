/*
 * Runnable that either ends the test or starts the next round, using the activity held by a
 * Top4ClickListener.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class TvTop4ResultRunnable(private val listener: Top4ClickListener) : Runnable {
    override fun run() {
        // Results open only when iterationsDone equals iterations. The average uses integer
        // division, so 2500 ms over 2 iterations sends 1250, with LEVEL 28.
        if (listener.activity.iterationsDone == listener.activity.iterations) {
            Log.d(
                "TIME_TAKEN", ((listener.activity.timeTakenToClick / listener.activity.iterations).toInt()).toString()
            )
            val intent = Intent(listener.activity, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", ((listener.activity.timeTakenToClick / listener.activity.iterations).toInt()))
            intent.putExtra("LEVEL", 28)
            listener.activity.startActivity(intent)
            listener.activity.finish()

        } else {
            listener.activity.startAnimation()

        }
    }
}
