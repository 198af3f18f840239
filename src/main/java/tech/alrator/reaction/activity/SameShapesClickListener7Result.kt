/*
 * Runnable that decides whether the game is over: it opens ResultActivity with the mean time per
 * round, or it asks the listener's activity to start another round.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class SameShapesClickListener7Result(private val listener: SameShapesImageView4ClickListener) : Runnable{
    override fun run() {
        // Only an exact match ends the game; the mean is truncated, so 4700 ms over 3 rounds sends
        // TIME_TAKEN 1566.
        if (listener.activity.iterationsDone == listener.activity.iterations) {
            Log.d("TIME_TAKEN", (listener.activity.timeTakenToClick / listener.activity.iterations).toInt().toString())
            val results = Intent(listener.activity, ResultActivity::class.java)
            results.putExtra("TIME_TAKEN", (listener.activity.timeTakenToClick / listener.activity.iterations).toInt())
            results.putExtra("LEVEL", 23)
            listener.activity.startActivity(results)
            listener.activity.finish()
        } else {
            listener.activity.startAnimation()
        }
    }
}
