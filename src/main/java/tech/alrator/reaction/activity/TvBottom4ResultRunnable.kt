/*
 * Reads the activity through the BottomTv4ClickListener it holds and either ends the test with
 * ResultActivity or calls startAnimation.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.util.Log

/**
 * Handle the result after wrong click
 * Show result or next lap
 */
class TvBottom4ResultRunnable(private val listener: BottomTv4ClickListener) : Runnable{
    override fun run() {
        // The test ends only when iterationsDone equals iterations; otherwise another round
        // starts.
        if (listener.activity.iterationsDone == listener.activity.iterations){
            Log.d("TIME_TAKEN", "${(listener.activity.timeTakenToClick/listener.activity.iterations).toInt()}")

            val intent = Intent(listener.activity, ResultActivity::class.java)
            intent.putExtra("TIME_TAKEN", (listener.activity.timeTakenToClick/listener.activity.iterations).toInt())
            intent.putExtra("LEVEL", 28)
            listener.activity.startActivity(intent)
            listener.activity.finish()
        } else {
            listener.activity.startAnimation()
        }
    }
}
