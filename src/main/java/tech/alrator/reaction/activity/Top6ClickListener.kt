/*
 * Handles a tap on tvTop6 of TheLongestLineActivity by comparing that view's height with
 * activity.maximum. A match adds the time since clickTime to a running total, then either opens
 * ResultActivity with the average or calls startAnimation. A mismatch adds a 2000 ms penalty,
 * flashes layout3 red and vibrates the device. It then posts two runnables on the main looper, and
 * both read the activity through this listener.
 */
package tech.alrator.reaction.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

internal class Top6ClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.disableEnableTextView(false)
        Log.d("TAG", "onCreate: " + activity.maximum)
        val tvTop = activity.findViewById<AppCompatTextView>(R.id.tvTop6)
        Log.d("TAG", "onCreate: tv" + tvTop.height)
        // The tap is correct only when the measured height in pixels equals maximum exactly. Any
        // other height takes the penalty branch.
        if (activity.findViewById<AppCompatTextView>(R.id.tvTop6).height == activity.maximum) {
            activity.playSound(R.raw.bell)
            // The elapsed milliseconds since clickTime are added, so clickTime must be set before
            // the tap.
            activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
            if (activity.iterationsDone >= activity.iterations) {
                Log.d("TIME_TAKEN", ((activity.timeTakenToClick) / activity.iterations).toInt().toString())
                val intent = Intent(activity, ResultActivity::class.java)
                // The total is divided by iterations, which must be non-zero. For example, 6000 ms
                // over 2 iterations sends 3000.
                intent.putExtra("TIME_TAKEN", ((activity.timeTakenToClick) / activity.iterations).toInt())
                intent.putExtra("LEVEL", 28)
                activity.startActivity(intent)
                activity.finish()
            } else {
                activity.startAnimation()
            }
        } else {
            activity.timeTakenToClick += 2000
            Snackbar.make(activity.findViewById(R.id.layout3), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(100)
            }
            activity.findViewById<ConstraintLayout>(R.id.layout3).setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

            // The background is reset after 200 ms. The finish check runs after 2000 ms, so the
            // next round waits out the penalty.
            Handler(Looper.getMainLooper()).postDelayed(Top6ResetBackgroundRunnable(this), 200)
            Handler(Looper.getMainLooper()).postDelayed(Top6FinishRunnable(this), 2000)
        }
    }


}
