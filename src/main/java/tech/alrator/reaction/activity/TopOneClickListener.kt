/*
 * Scores a tap on tvTop1 in TheLongestLineActivity by comparing that view's height with the
 * activity's maximum. A match adds the time elapsed since clickTime to timeTakenToClick. Once
 * iterationsDone reaches iterations, it sends the integer average to ResultActivity with LEVEL 28
 * and finishes; otherwise it calls startAnimation for another round. A mismatch adds a 2000 ms
 * penalty, shows a snackbar, vibrates for 100 ms and flashes layout3 red. Two main-looper
 * callbacks then restore white after 200 ms and make the same finish-or-continue choice after 2000
 * ms.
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

class TopOneClickListener(val activity: TheLongestLineActivity) : View.OnClickListener{
    override fun onClick(view: View?) {

            // Runs before the comparison, so the text views stay disabled on both outcomes;
            // nothing here re-enables them.
            activity.disableEnableTextView(false)

            Log.d("TAG", "onCreate: " + activity.maximum)
            Log.d("TAG", "onCreate: tv" + activity.findViewById<AppCompatTextView>(R.id.tvTop1).height)
            // The test is on height, not width: the tap is correct only when tvTop1's height
            // equals maximum.
            if (activity.findViewById<AppCompatTextView>(R.id.tvTop1).height == activity.maximum) {

                playSound(activity, R.raw.bell)
                activity.timeTakenToClick += System.currentTimeMillis() - activity.clickTime
                if (activity.iterationsDone >= activity.iterations) {
                    Log.d(
                        "TIME_TAKEN", ((activity.timeTakenToClick / activity.iterations).toInt()).toString()
                    )
                    val intent = Intent(activity, ResultActivity::class.java)
                    // Integer division, so a total of 3200 ms over 4 iterations yields 800.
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

                // On a wrong tap the penalty stands in for the reaction time, and no time elapsed
                // since clickTime is added.
                Snackbar.make(activity.findViewById<ConstraintLayout>(R.id.layout3), "Penalty +2sec", Snackbar.LENGTH_LONG).show()
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists from API 26 on; older devices use the deprecated overload
                // with the same 100 ms.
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
                // Clears the red flash after 200 ms, well before the 2000 ms callback below runs.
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
                    // The correct branch checks with >=, but this delayed check needs
                    // iterationsDone to equal iterations exactly before it shows results.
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
