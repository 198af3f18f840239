/*
 * Scores one tap on the option1 button in a round where one of four text views is covered. The
 * activity's randomHidden chooses which view, tvOne, tvOperator, tvTwo or tvAnswer, the button's
 * label must match. A match adds the time since the activity's clickTime to timeTakenToClick. A
 * miss adds a flat 2000 ms and shows a snackbar, a short vibration and a red flash. In both cases
 * the listener then either sends the per-round average to ResultActivity or calls startAnimation
 * for the next round, and it resets randomHidden so later taps score nothing. All round state
 * lives on MathActivity, so clickTime must be stamped before the tap for the timing to mean
 * anything.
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

/**
 * Keeps no state of its own. It reads and writes randomHidden, clickTime, timeTakenToClick,
 * iterationsDone, iterations and handler on the activity it holds.
 */
internal class Option1ClickListener(val activity: MathActivity) : View.OnClickListener {
    /**
     * Runs on the main thread as a normal view click. It never changes iterationsDone itself, so
     * the end-of-game checks see whatever value the activity last set.
     */
    override fun onClick(v: View) {
        // Each branch compares the button label with the text of the view chosen by randomHidden:
        // 0 tvOne, 1 tvOperator, 2 tvTwo, 3 tvAnswer. Any other value, such as the -1 left by an
        // earlier tap, matches no branch. That tap then only hides the four cover views below.
        when (activity.randomHidden) {
            // The match is on displayed strings, so "7" matches "7" but not "07". Both sides are
            // read fresh from the views on every tap.
            0 -> if (activity.findViewById<AppCompatTextView>(R.id.tvOne).text.toString() == activity.findViewById<AppCompatButton>(
                    R.id.option1
                ).text.toString()
            ) {
                // Correct pick: plays the bell, then adds the measured reaction time before
                // deciding whether the game is over.
                playSound(activity, R.raw.bell)
                // Adds this round's reaction time. If clickTime was stamped at 10000 ms and the
                // tap lands at 10850 ms, 850 is added to the running total.
                activity.timeTakenToClick =
                    activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                // With >= the game also ends if iterationsDone is already past iterations, and it
                // ends right away, with no delay.
                if (activity.iterationsDone >= activity.iterations) {

                    // Logs the same truncated average that is sent to ResultActivity below.
                    Log.d(
                        "TIME_TAKEN",
                        (activity.timeTakenToClick / activity.iterations).toInt().toString()
                    )

                    val intent = Intent(activity, ResultActivity::class.java)
                    // Sends the average per round, truncated to Int. For example, a total of 4600
                    // ms over 3 iterations gives 1533.
                    intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                    // LEVEL is the fixed value 19 in every branch of this listener.
                    intent.putExtra("LEVEL", 19)
                    activity.startActivity(intent)
                    // Finishing takes the game screen off the back stack, so pressing back from
                    // the results does not return to it.
                    activity.finish()
                } else {
                    // Not the last round: control goes back to the activity at once to start the
                    // next one.
                    activity.startAnimation()
                }
            } else {
                // Wrong pick: a flat 2000 ms is charged instead of the measured time, so a miss
                // costs the same however fast the tap was. The penalty counts toward the final
                // average.
                activity.timeTakenToClick = activity.timeTakenToClick + 2000
                // The snackbar is attached to gameLayout and stays up for the long duration,
                // beyond the 2000 ms wait below.
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                // Get instance of Vibrator from current Context
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // Vibrate for 100 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and later take a VibrationEffect. The one-shot runs for 100 ms at the
                    // device's default amplitude.
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    // Older releases only have the plain millisecond overload, which is deprecated
                    // from API 26.
                    v.vibrate(100)
                }
                // Flashes the whole game area red. The 200 ms callback below sets it to white, so
                // the flash ends well before the 2000 ms callback moves on.
                activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                    .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                // Posted on a new main-looper Handler, not on activity.handler. Removing callbacks
                // from activity.handler therefore does not cancel this colour reset.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.white
                                )
                            )

                    },
                    200
                )
                // Waits 2000 ms so the feedback can be seen before ending or moving on. The end
                // check runs when the callback fires, so it sees iterationsDone as it is then, not
                // as it was at the tap.
                activity.handler.postDelayed(
                    {
                        // Ends only when iterationsDone equals iterations exactly, and the average
                        // then includes the 2000 ms just added. For example, 3 rounds totalling
                        // 1200 ms plus one 2000 ms penalty give 3200 / 3, truncated to 1066.
                        if (activity.iterationsDone == activity.iterations) {

                            Log.d(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )

                            val intent = Intent(activity, ResultActivity::class.java)
                            intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                            intent.putExtra("LEVEL", 19)
                            activity.startActivity(intent)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    },
                    2000
                )
            }
            // Same flow as case 0, but the label must match tvOperator. All four branches repeat
            // the scoring, penalty and end logic, so a change to one must be copied to the others.
            1 -> if (activity.findViewById<AppCompatTextView>(R.id.tvOperator).text.toString() == activity.findViewById<AppCompatButton>(
                    R.id.option1
                ).text.toString()
            ) {
                playSound(activity, R.raw.bell)
                activity.timeTakenToClick =
                    activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                if (activity.iterationsDone >= activity.iterations) {

                    Log.d(
                        "TIME_TAKEN",
                        (activity.timeTakenToClick / activity.iterations).toInt().toString()
                    )

                    val intent = Intent(activity, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                    intent.putExtra("LEVEL", 19)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.startAnimation()
                }
            } else {
                activity.timeTakenToClick = activity.timeTakenToClick + 2000
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                // Get instance of Vibrator from current Context
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // Vibrate for 100 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(100)
                }
                activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                    .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.white
                                )
                            )

                    },
                    200
                )
                activity.handler.postDelayed(
                    {
                        if (activity.iterationsDone == activity.iterations) {

                            Log.d(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )

                            val intent = Intent(activity, ResultActivity::class.java)
                            intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                            intent.putExtra("LEVEL", 19)
                            activity.startActivity(intent)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    },
                    2000
                )
            }
            // Same flow as case 0, but the label must match tvTwo.
            2 -> if (activity.findViewById<AppCompatTextView>(R.id.tvTwo).text.toString() == activity.findViewById<AppCompatButton>(
                    R.id.option1
                ).text.toString()
            ) {
                playSound(activity, R.raw.bell)
                activity.timeTakenToClick =
                    activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                if (activity.iterationsDone >= activity.iterations) {

                    Log.d(
                        "TIME_TAKEN",
                        (activity.timeTakenToClick / activity.iterations).toInt().toString()
                    )

                    val intent = Intent(activity, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                    intent.putExtra("LEVEL", 19)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.startAnimation()
                }
            } else {
                activity.timeTakenToClick = activity.timeTakenToClick + 2000
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                // Get instance of Vibrator from current Context
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // Vibrate for 100 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(100)
                }
                activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                    .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.white
                                )
                            )

                    },
                    200
                )
                activity.handler.postDelayed(
                    {
                        if (activity.iterationsDone == activity.iterations) {

                            Log.d(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )

                            val intent = Intent(activity, ResultActivity::class.java)
                            intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                            intent.putExtra("LEVEL", 19)
                            activity.startActivity(intent)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    },
                    2000
                )
            }
            // Same flow as case 0, but the label must match tvAnswer.
            3 -> if (activity.findViewById<AppCompatTextView>(R.id.tvAnswer).text.toString() == activity.findViewById<AppCompatButton>(
                    R.id.option1
                ).text.toString()
            ) {
                playSound(activity, R.raw.bell)
                activity.timeTakenToClick =
                    activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime)
                if (activity.iterationsDone >= activity.iterations) {

                    Log.d(
                        "TIME_TAKEN",
                        (activity.timeTakenToClick / activity.iterations).toInt().toString()
                    )

                    val intent = Intent(activity, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                    intent.putExtra("LEVEL", 19)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.startAnimation()
                }
            } else {
                activity.timeTakenToClick = activity.timeTakenToClick + 2000
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                // Get instance of Vibrator from current Context
                val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // Vibrate for 100 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(100)
                }
                activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                    .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    android.R.color.white
                                )
                            )

                    },
                    200
                )
                activity.handler.postDelayed(
                    {
                        if (activity.iterationsDone == activity.iterations) {

                            Log.d(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )

                            val intent = Intent(activity, ResultActivity::class.java)
                            intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                            intent.putExtra("LEVEL", 19)
                            activity.startActivity(intent)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    },
                    2000
                )
            }
        }
        // Runs after every branch, even one that just called finish. On a miss it runs at once,
        // although the next round only starts 2000 ms later.
        activity.findViewById<AppCompatTextView>(R.id.tvOneHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvOperatorHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvTwoHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvAnswerHide).visibility = View.INVISIBLE
        // The pick is made, so further clicks score nothing until the next round is drawn.
        activity.randomHidden = -1
    }
}
