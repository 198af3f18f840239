/*
 * Runs two seconds after a wrong answer in SameShapesImageView3ClickListener and either ends the
 * game or starts another round through that listener's activity.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class SameShapesImageView3EndOrNextRoundRunnable(private val listener: SameShapesImageView3ClickListener) : Runnable{
    override fun run() {
        // Only an exact iterationsDone match ends the game; the mean is truncated, so 4700 ms over
        // 3 rounds gives 1566.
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
