/*
 * Decides whether a tap on tvRight5 picked the line whose width equals the activity's maximum. On
 * a match it adds the reaction time and either shows ResultActivity with the average or restarts
 * the animation for the next round. On a miss it adds a penalty, gives vibration, Snackbar and
 * red-flash feedback, and leaves the next step to two runnables delayed on the main looper.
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

class RightTv5ClickListener(val activity: TheLongestLineActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // This is called before the width check, so it happens on both branches.
        activity.disableEnableTextView(false)
        Log.d("TAG", "onCreate: " + activity.maximum)
        Log.d("TAG", "onCreate: " + "tv" + activity.findViewById<AppCompatTextView>(R.id.tvRight5).width)
        if (activity.findViewById<AppCompatTextView>(R.id.tvRight5).width == activity.maximum) {

            playSound(activity, R.raw.bell)

            // Accumulates per-round time, so taps at 800 and 1200 ms build a total of 2000.
            activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
            // The average truncates to an integer, so 2000 ms over 3 iterations gives 666.
            if (activity.iterationsDone >= activity.iterations) {
                Log.d("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt().toString())
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putExtra(
                    "TIME_TAKEN",
                    (activity.timeTakenToClick / activity.iterations).toInt()
                )
                intent.putExtra(
                    "LEVEL",
                    28
                )
                activity.startActivity(intent)
                activity.finish()

            } else {
                activity.startAnimation()

            }

        } else {
            // Wrong line: add a 2 second penalty, vibrate and flash the layout red
            activity.timeTakenToClick += 2000

            // This listener uses layout2, and RightTv5ResetBackgroundRunnable clears layout2 to match.
            Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout2), "Penalty +2sec", Snackbar.LENGTH_LONG).show()

            val v = activity
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // This is a one-shot 100 ms pulse at default strength; the VibrationEffect API
                // exists only from Android O.
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            }else{
                v.vibrate(100)
            }

            activity.findViewById<ConstraintLayout>(R.id.layout2).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    android.R.color.holo_red_light
                )
            )

            Handler(Looper.getMainLooper()).postDelayed(RightTv5ResetBackgroundRunnable(this),200)
            // The reset at 200 ms runs before this 2000 ms step, so the screen is white again
            // before any transition.
            Handler(Looper.getMainLooper()).postDelayed(RightTv5ResultRunnable(this),2000)
        }
    }
}
