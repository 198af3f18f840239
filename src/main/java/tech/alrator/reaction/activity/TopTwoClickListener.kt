/*
 * Evaluates a tap on tvTop2 in TheLongestLineActivity, and the tap is correct when that view's
 * height equals the activity's maximum. A correct tap plays a bell and adds the time since
 * clickTime to timeTakenToClick. It then either launches ResultActivity with the integer average
 * and LEVEL 28, or calls startAnimation. A wrong tap adds 2000 ms, shows a snackbar, vibrates and
 * turns layout3 red. Main-looper callbacks then restore white after 200 ms and, after 2000 ms,
 * finish or start the next round.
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

class TopTwoClickListener(val activity: TheLongestLineActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
            // Called first, so the text views are disabled whichever branch follows; nothing below
            // enables them again.
            activity.disableEnableTextView(false)

            Log.d("TAG", "onCreate: " + activity.maximum)
            Log.d("TAG", "onCreate: tv" + activity.findViewById<AppCompatTextView>(R.id.tvTop2).height)
            // The tap is correct only when tvTop2's height equals maximum exactly; no tolerance is
            // applied.
            if (activity.findViewById<AppCompatTextView>(R.id.tvTop2).height == activity.maximum) {

                playSound(activity, R.raw.bell)
                // A wrong tap skips this line, so only correct taps contribute measured reaction
                // time.
                activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
                if (activity.iterationsDone >= activity.iterations) {
                    Log.d(
                        "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                    )
                    val intent = Intent(activity, ResultActivity::class.java)
                    // Integer average: a total of 6000 ms over 4 iterations sends 1500.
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

                // The penalty feedback uses layout3 both for the snackbar anchor and for the
                // background flash.
                Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout3), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // API 26 and later use VibrationEffect; earlier versions fall back to the
                // deprecated 100 ms overload.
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
                activity.findViewById<ConstraintLayout>(R.id.layout3)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            activity,
                            android.R.color.holo_red_light
                        )
                    )
                // Turns layout3 white again 200 ms later, so the red flash is brief.
                Handler(Looper.getMainLooper()).postDelayed({
                    activity.findViewById<ConstraintLayout>(R.id.layout3)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                }, 200)
                Handler(Looper.getMainLooper()).postDelayed({
                    // The delayed check uses ==, not the >= used after a correct tap, so results
                    // open here only when the two counts match exactly.
                    if (activity.iterationsDone == activity.iterations) {
                        Log.d(
                            "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                        )
                        val intent = Intent(activity, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()))
                        intent.putExtra("LEVEL", 28)
                        activity.startActivity(intent)
                        activity.finish()

                    } else {
                        activity.startAnimation()

                    }
                }, 2000)


            }

    }
}
