/*
 * Handles a tap on tvRight6 in TheLongestLineActivity, and the tap counts as correct only when
 * that view's width equals the activity's maximum. A correct tap adds the reaction time since
 * clickTime to timeTakenToClick. It then either opens ResultActivity with the per-round average or
 * starts the next round through startAnimation. A wrong tap adds a fixed 2000 ms penalty and shows
 * feedback on layout2. It then hands the follow-up to two runnables posted on the main looper.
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

class RightSixClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

            // Disables the text views before any scoring on both outcomes; nothing in this
            // listener turns them back on.
            activity.disableEnableTextView(false)

            Log.d("TAG", "onCreate: " + activity.maximum)
            Log.d("TAG", "onCreate: tv" + activity.findViewById<AppCompatTextView>(R.id.tvRight6).width)
            if (activity.findViewById<AppCompatTextView>(R.id.tvRight6).width == activity.maximum) {

                playSound(activity, R.raw.bell)
                // Only a correct tap adds measured time; for example, a clickTime of 1000 and a
                // current time of 1650 add 650 ms.
                activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime

                if (activity.iterationsDone >= activity.iterations) {
                    Log.d(
                        "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                    )
                    val intent = Intent(activity, ResultActivity::class.java)
                    // The average uses integer division, so a timeTakenToClick of 4500 over 3
                    // iterations sends 1500.
                    intent.putExtra("TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()))
                    intent.putExtra("LEVEL", 28)
                    activity.startActivity(intent)
                    activity.finish()

                } else {
                    activity.startAnimation()

                }
            } else {

                // Wrong line: 2 second penalty
                activity.timeTakenToClick += 2000

                Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout2), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    v.vibrate(100)
                }
                activity.findViewById<ConstraintLayout>(R.id.layout2)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            android.R.color.holo_red_light
                        )
                    )
                // Both runnables receive this listener and run on the main thread, one after 200
                // ms and one after 2000 ms. The wrong tap itself never calls startAnimation and
                // never opens results.
                Handler(Looper.getMainLooper()).postDelayed(RightSixResetBackgroundRunnable(this), 200)
                Handler(Looper.getMainLooper()).postDelayed(RightSixResultRunnable(this), 2000)
            }


    }
}
