/*
 * Judges a tap on tvBottom5 in TheLongestLineActivity: the tap is correct only when that view's
 * height equals the activity's maximum. A correct tap adds the time since clickTime to
 * timeTakenToClick, then opens ResultActivity with the per-round average or starts the next round.
 * A wrong tap adds a 2000 ms penalty, vibrates, and flashes layout1 red. It then posts
 * BottomTv5ResetBackgroundRunnable and BottomTv5ResultRunnable to the main looper.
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

class BottomTv5ClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Called with false before anything is checked, on both outcomes of the tap.
        activity.disableEnableTextView(false)
        Log.d("TAG", "onCreate: " + activity.maximum)

        val tv = activity.findViewById<AppCompatTextView>(R.id.tvBottom5)
        Log.d("TAG", "onCreate: tv" + tv.height)

        // This needs an exact match with maximum; a view that is close but not equal counts as
        // wrong.
        if (tv.height == activity.maximum) {
            playSound(activity, R.raw.bell)
            // The real elapsed time is added only here; for example, a clickTime 620 ms ago adds
            // 620.
            activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
            if (activity.iterationsDone >= activity.iterations) {
                Log.d("TIME_TAKEN", activity.timeTakenToClick.div(activity.iterations).toInt().toString())
                val i = Intent(activity, ResultActivity::class.java)
                // Sends the average per round, for example 3000 ms over 2 iterations gives
                // TIME_TAKEN 1500, with a fixed LEVEL of 28.
                i.putExtra("TIME_TAKEN", activity.timeTakenToClick.div(activity.iterations).toInt())
                i.putExtra("LEVEL", 28)
                activity.startActivity(i)
                activity.finish()
            } else {
                activity.startAnimation()
            }

        } else {
            // The penalty replaces the measured time for this tap, and the round is left
            // unresolved until the 2000 ms runnable fires.
            activity.timeTakenToClick = activity.timeTakenToClick + 2000
            Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout1), "Penalty +2sec", Snackbar.LENGTH_LONG)
                .show()

            val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26 (O); older devices take the deprecated
            // duration-only call, so both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(100)
            }
            activity.findViewById<ConstraintLayout>(R.id.layout1).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    android.R.color.holo_red_light
                )
            )
            Handler(Looper.getMainLooper()).postDelayed(BottomTv5ResetBackgroundRunnable(this), 200)
            // The reset fires at 200 ms and the result at 2000 ms, so the background is white
            // again well before the next round starts.
            Handler(Looper.getMainLooper()).postDelayed(BottomTv5ResultRunnable(this), 2000)
        }
    }
}
