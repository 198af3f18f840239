/*
 * Through the activity held by a TvLeft2ClickListener, it either opens ResultActivity with
 * timeTakenToClick divided by iterations and LEVEL 28, or calls startAnimation.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

internal class Left2FinishRunnable(private val listener: TvLeft2ClickListener) : Runnable {
    override fun run() {
        // The run ends only when iterationsDone equals iterations exactly. Any other value, larger
        // included, calls startAnimation.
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
