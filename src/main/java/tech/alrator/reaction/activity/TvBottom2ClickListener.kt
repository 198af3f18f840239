/*
 * Handles a tap on tvBottom2 by comparing that view's height with activity.maximum. It shares the
 * activity's clickTime, timeTakenToClick, iterationsDone and iterations with the two runnables it
 * posts. A match adds the measured reaction time and then either launches ResultActivity with the
 * average or calls startAnimation. A mismatch adds 2000 ms, gives a snackbar, a vibration and a
 * red background, then posts TvBottom2ResetBackgroundRunnable at 200 ms and
 * TvBottom2ResultRunnable at 2000 ms on the main looper.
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

class TvBottom2ClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View) {

        // Disable user interaction
        activity.disableEnableTextView(false)

        Log.d("TAG", "onCreate: ${activity.maximum}");
        Log.d("TAG", "onCreate: tv${activity.findViewById<AppCompatTextView>(R.id.tvBottom2).height}");
        // The height must match maximum to the pixel; a view of equal height elsewhere would also
        // pass.
        if (activity.findViewById<AppCompatTextView>(R.id.tvBottom2).height == activity.maximum){
            playSound(activity, R.raw.bell)

            activity.apply {
                // Elapsed time is summed over rounds. For example, 600 ms and 400 ms across 2
                // iterations give 1000, so the result extra is 500.
                timeTakenToClick += System.currentTimeMillis() - clickTime

                // Both extras use the same average; the test ends once iterationsDone reaches or
                // passes iterations.
                if (iterationsDone >= iterations){
                    Log.d("TIME_TAKEN", "${(timeTakenToClick/iterations).toInt()}")
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                    intent.putExtra("LEVEL", 28)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            }
        } else {
            // Only this fixed 2000 ms is charged; the wrong tap's own elapsed time is dropped.
            activity.timeTakenToClick += 2000

            // penalty
            Snackbar.make(activity.findViewById(R.id.layout1), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

            // Devices at API 26 or above use a one-shot VibrationEffect; older ones use the plain
            // vibrate(long) call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(100)
            }
            activity.findViewById<ConstraintLayout>(R.id.layout1)
                .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

            // change back to original state
            Handler(Looper.getMainLooper()).postDelayed(TvBottom2ResetBackgroundRunnable(this),200)

            // Both runnables are posted to the main looper, so they run on the UI thread, where
            // the views can be touched.
            Handler(Looper.getMainLooper())
                .postDelayed(TvBottom2ResultRunnable(this), 2000)

        }
    }
}
