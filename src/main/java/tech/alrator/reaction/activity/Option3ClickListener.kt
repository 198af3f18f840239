/*
 * Handles a tap on the third answer button of a MathActivity round by comparing its text with the
 * equation view that activity.randomHidden names (0 tvOne, 1 tvOperator, 2 tvTwo, 3 tvAnswer). A
 * match plays a bell and adds the time since activity.clickTime to activity.timeTakenToClick. It
 * then either opens ResultActivity with the average at once or calls startAnimation. A miss adds a
 * fixed 2000 ms, vibrates and flashes the layout red for 200 ms, then makes the same
 * end-or-continue choice on activity.handler 2000 ms later. Every path then hides the four *Hide
 * views and sets randomHidden to -1. All timing and round state is read from and written to the
 * activity.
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
 * Checks the picked option against the hidden part of the equation;
 * a wrong pick adds a 2 second penalty.
 */
class Option3ClickListener(val activity: MathActivity) : View.OnClickListener {

    /**
     * Runs on the main thread for each click. This listener never advances iterationsDone itself,
     * so whether the game ends depends on the count the activity keeps.
     */
    override fun onClick(v: View) {

        // Values 0 to 3 pick the slot to check. Any other value, such as the -1 left by an earlier
        // click, matches no branch, so only the hiding steps below run and a second tap adds
        // neither time nor penalty.
        when (activity.randomHidden) {

            0 -> {
                // Both sides are read from the screen, so the check is an exact string match of
                // what is displayed: "12" and "12.0" count as different.
                val strTVOne = activity.findViewById<AppCompatTextView>(R.id.tvOne).text.toString()
                // option3 is the button this listener serves, and its label is the candidate
                // value.
                val strTVThree = activity.findViewById<AppCompatButton>(R.id.option3).text.toString()

                if (strTVOne == strTVThree) {

                    // The sound starts before any screen change, so it plays even when the
                    // activity finishes just below.
                    playSound(activity, R.raw.bell)
                    // Only a correct pick adds measured time: with clickTime 40000 and a click at
                    // 40750, 750 ms is added.
                    activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
                    // The game ends once iterationsDone has reached or passed iterations.
                    // Otherwise the next round starts at once through startAnimation.
                    if (activity.iterationsDone >= activity.iterations) {
                        // The same average that is sent below is logged under the tag TIME_TAKEN.
                        Log.d(
                            "TIME_TAKEN",
                            (activity.timeTakenToClick / activity.iterations).toInt().toString()
                        )

                        val intent = Intent(activity, ResultActivity::class.java)
                        // The average includes any penalties and is cut to an Int: a total of 4300
                        // over 5 iterations gives 860.
                        intent.putExtra("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt())
                        // ResultActivity receives the constant 19 under the key LEVEL alongside
                        // the average.
                        intent.putExtra("LEVEL", 19)
                        activity.startActivity(intent)
                        // Finishing removes this game screen from the back stack, so leaving the
                        // results does not return to a finished round.
                        activity.finish()
                    } else
                        activity.startAnimation()

                } else {

                    // A miss adds a flat 2000 ms instead of the real delay. With a 3000 ms total
                    // over 3 iterations, one miss lifts the average from 1000 to 1666.
                    activity.timeTakenToClick += 2000
                    // The snackbar is anchored to gameLayout, the same view that flashes red
                    // below.
                    Snackbar.make(activity.findViewById(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG).show()

                    val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect exists only from API 26. Older devices get the vibrate(long)
                    // call instead, and both vibrate for 100 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v.vibrate(100)
                    }
                    // The red flash is undone 200 ms later by a separate main-looper Handler, not
                    // by activity.handler.
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                        .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))
                    // The 200 ms reset and the 2000 ms step are queued independently, so the
                    // layout is white again well before the next round starts.
                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
                    }, 200)

                    // The end-or-next step waits 2000 ms, so the penalty is also felt as a pause.
                    // It reads iterationsDone only when it runs, after randomHidden has already
                    // been reset below.
                    activity.handler.postDelayed({

                        // If the game ends here, the average already holds this miss's 2000 ms,
                        // because the penalty was added before posting.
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

                    }, 2000)
                }
            }
            // Same scoring and penalty steps as slot 0, but checked against the operator text.
            1 -> {

                val strTVOperator = activity.findViewById<AppCompatTextView>(R.id.tvOperator).text.toString()
                val strTVThree = activity.findViewById<AppCompatButton>(R.id.option3).text.toString()

                if (strTVOperator == strTVThree) {

                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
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
                    } else
                        activity.startAnimation()
                } else {
                    activity.timeTakenToClick += 2000

                    Snackbar.make(activity.findViewById(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG).show()

                    val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                        .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))


                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
                    }, 200)

                    activity.handler.postDelayed({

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

                    }, 2000)
                }
            }
            // Same steps again, checked against the second operand shown in tvTwo.
            2 -> {

                val strTVTwo = activity.findViewById<AppCompatTextView>(R.id.tvTwo).text.toString()
                val strTVThree = activity.findViewById<AppCompatButton>(R.id.option3).text.toString()

                if (strTVTwo == strTVThree) {

                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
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
                    } else
                        activity.startAnimation()

                } else {

                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG).show()

                    val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                        .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
                    }, 200)

                    activity.handler.postDelayed({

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

                    }, 2000)

                }
            }
            // Same steps, checked against the result text shown in tvAnswer.
            3 -> {

                val strTVAnswer = activity.findViewById<AppCompatTextView>(R.id.tvAnswer).text.toString()
                val strTVThree = activity.findViewById<AppCompatButton>(R.id.option3).text.toString()

                if (strTVAnswer == strTVThree) {

                    playSound(activity, R.raw.bell)
                    activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)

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
                    } else
                        activity.startAnimation()

                } else {
                    activity.timeTakenToClick += 2000
                    Snackbar.make(activity.findViewById(R.id.gameLayout), "Penalty +2sec", Snackbar.LENGTH_LONG).show()

                    val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v.vibrate(100)
                    }
                    activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                        .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_light))

                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.findViewById<ConstraintLayout>(R.id.gameLayout)
                            .setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white))
                    }, 200)

                    activity.handler.postDelayed({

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

                    }, 2000)
                }
            }
        }
        // These lines run after every branch, matched or not, and hide all four *Hide views
        // whatever their current state.
        activity.findViewById<AppCompatTextView>(R.id.tvOneHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvOperatorHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvTwoHide).visibility = View.INVISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvAnswerHide).visibility = View.INVISIBLE
        // The pick is made, so further clicks score nothing until the next round is drawn.
        activity.randomHidden = -1
    }

}
