/*
 * Runs 2000 ms after a wrong tap on tvBottom6. It opens ResultActivity with the average time or
 * starts the next round via the listener's activity.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

class BottomTv6ResultRunnable(private val listener: BottomTv6ClickListener) : Runnable {
    override fun run() {
        // Ends the session only when iterationsDone equals iterations exactly; any other value
        // leads to another startAnimation.
        if (listener.activity.iterationsDone == listener.activity.iterations) {
            Log.d("TIME_TAKEN", listener.activity.timeTakenToClick.div(listener.activity.iterations).toInt().toString())
            val i = Intent(listener.activity, ResultActivity::class.java)
            i.putExtra("TIME_TAKEN", listener.activity.timeTakenToClick.div(listener.activity.iterations).toInt())
            i.putExtra("LEVEL", 28)
            listener.activity.startActivity(i)
            listener.activity.finish()
        } else {
            listener.activity.startAnimation()
        }
    }
}
