/*
 * Runs 2000 ms after a wrong tap in Top6ClickListener and, through that listener's activity,
 * either opens ResultActivity with the average time or calls startAnimation.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class Top6FinishRunnable(private val listener: Top6ClickListener) : Runnable {
    override fun run() {
        // Only an exact match of iterationsDone and iterations ends the run. Any other value,
        // larger included, starts another animation.
        if (listener.activity.iterationsDone == listener.activity.iterations) {
            Log.d("TIME_TAKEN", ((listener.activity.timeTakenToClick) / listener.activity.iterations).toInt().toString())
            val intent = Intent(listener.activity, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", ((listener.activity.timeTakenToClick) / listener.activity.iterations).toInt())
            intent.putExtra("LEVEL", 28)
            listener.activity.startActivity(intent)
            listener.activity.finish()
        } else {
            listener.activity.startAnimation()
        }
    }
}
