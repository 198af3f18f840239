/*
 * Runs a five-round dot-counting reaction game. Each round plays a countdown animation, lights a
 * random set of cells on a 13-cell grid, and asks the player to pick the dot count from four
 * option buttons. The Start button and each answer call startAnimation. Its end callback calls
 * setDots, which draws the dots and fills the options, then stamps clickTime and advances the
 * round counter. Each option listener adds either the reaction time or a 2000 ms penalty to
 * timeTakenToClick, then either begins the next round or, after the last one, opens ResultActivity
 * with the average time. All game state lives in fields shared by these listeners, and the refresh
 * button puts them back to their starting values.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import java.util.Collections
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class DotCountActivity : AppCompatActivity() {

    /**
     * Rounds per game. It is also the divisor for the average sent to ResultActivity, so 4200 ms
     * in total over 5 rounds gives 840.
     */
    var iterations = 5
    /**
     * Counts rounds started so far. It goes up when a countdown ends, not when the player answers.
     * So while the player answers round 3 it already reads 3, and on the final answer it equals
     * iterations.
     */
    var iterationsDone = 0
    /**
     * Number of dots shown in the current round, from 1 to 10. The correct option button is the
     * one whose label is this number's decimal string.
     */
    var randomDots = 0
    /**
     * Grid slot numbers from 1 to 13 that are lit this round. They are kept distinct, so the
     * number of lit cells always equals randomDots. The list is cleared by startAnimation before
     * every round.
     */
    private val arrayList = ArrayList<Int>()

    /**
     * The four option values for the current round, one of which is randomDots. The list is
     * cleared each round and refilled by initializedOptions before being shuffled onto the
     * buttons.
     */
    private val optionArrayList = ArrayList<Int>()

    /**
     * Wall-clock time in ms at which the dots appear. A correct answer measures its reaction time
     * from here.
     */
    var clickTime = 0L
    /**
     * Running total in ms for the whole game. Each correct answer adds its reaction time and each
     * wrong answer adds a flat 2000.
     */
    var timeTakenToClick = 0L
    /**
     * Runs the delayed next round or result after a wrong answer, so refresh and close can drop it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Wires up the ad banner, the header texts and every button. No round begins until btnStart is
     * tapped; after that, the rounds are driven by the option listeners and the countdown
     * callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dot_count)
        loadBanner(
            this,
            findViewById<AdView>(R.id.adView),
            findViewById<LinearLayout>(R.id.llAdViewTableGame),
            "GAME_SCREEN_AD"
        )
        // The round counter starts blank and first shows "1/5" when the first countdown ends.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text =
            getString(R.string.title_dots_count)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.instruction_dots_count)
        findViewById<View>(R.id.viewBg).setOnClickListener {
            // Consumes taps on the overlay while the countdown plays
        }
        // Close goes through the normal back handling. onDestroy then cancels any pending delayed
        // round or result.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Refresh returns the screen to its pre-start state: the grid and options are hidden,
        // Start is shown again, and the round counter and both timers are zeroed. The next tap on
        // Start begins a fresh five-round game.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnDotOption1).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnDotOption2).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnDotOption3).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnDotOption4).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            iterationsDone = 0
            // Shows "0/5" until the next countdown ends and advances the counter.
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            clickTime = 0L
            timeTakenToClick = 0L
            // Without this, a wrong answer given just before refresh would start a round or open
            // the results 2 s into the reset game.
            handler.removeCallbacksAndMessages(null)
        }

        // Hides the banner for the whole game. Every later round reuses the same startAnimation
        // path that this first tap triggers.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }

        // Handler for option 1; the other three handlers repeat it for their own button. All four
        // buttons are disabled first so only one answer counts per round. startAnimation
        // re-enables them for the next round.
        findViewById<AppCompatButton>(R.id.btnDotOption1).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnDotOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption4).isEnabled = false
            // The answer is correct when this button's label equals the count's decimal string;
            // for example, 7 dots match the label "7".
            if (findViewById<AppCompatButton>(R.id.btnDotOption1).text == randomDots.toString()) {
                playSound(this, R.raw.bell)
                // Adds this round's reaction time. If the dots appeared at clickTime and the tap
                // came 650 ms later, the total grows by 650.
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                // Because iterationsDone already counts the round being answered, this is true on
                // the fifth answer.
                if (iterationsDone >= iterations) {
                    // Integer division drops the remainder of the average: 4203 / 5 gives 840.
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra(
                        "TIME_TAKEN",
                        (timeTakenToClick / iterations).toInt()
                    )
                    // The same fixed LEVEL extra is sent with every result from this game.
                    intent.putExtra("LEVEL", 25)
                    startActivity(intent)
                    finish()
                } else {
                    // Correct and not the last round: the next countdown starts at once, with no
                    // delay.
                    startAnimation()
                }
            } else {
                // A wrong answer costs a flat 2000 ms, and no reaction time is added for this
                // round.
                timeTakenToClick += 2000
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                // A short 100 ms buzz. API 26 and later take a VibrationEffect; older versions
                // take the duration alone.
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    v.vibrate(100)
                }
                // Flashes the option area red for 200 ms. The reset back to white is posted on a
                // new Handler, so refresh and onDestroy do not cancel it.
                findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // Waits 2 s so the penalty feedback is seen before moving on. It is posted on the
                // shared handler so refresh and onDestroy can cancel it. Here, equality with
                // iterations decides whether this was the last round.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        // The average includes every penalty. For example, four correct answers
                        // totalling 3000 ms plus one wrong answer give 5000 / 5 = 1000.
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (timeTakenToClick / iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 25)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same logic as option 1, applied to the second button's label.
        findViewById<AppCompatButton>(R.id.btnDotOption2).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnDotOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption4).isEnabled = false
            // Correct only if the second button's label matches the dot count.
            if (findViewById<AppCompatButton>(R.id.btnDotOption2).text == randomDots.toString()) {
                playSound(this, R.raw.bell)
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra(
                        "TIME_TAKEN",
                        (timeTakenToClick / iterations).toInt()
                    )
                    intent.putExtra("LEVEL", 25)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {
                timeTakenToClick += 2000
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    v.vibrate(100)
                }

                findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // Delayed next round or result after a wrong pick on the second button; it can be
                // cancelled through the shared handler.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (timeTakenToClick / iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 25)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same logic as option 1, applied to the third button's label.
        findViewById<AppCompatButton>(R.id.btnDotOption3).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnDotOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption4).isEnabled = false
            // Correct only if the third button's label matches the dot count.
            if (findViewById<AppCompatButton>(R.id.btnDotOption3).text == randomDots.toString()) {
                playSound(this, R.raw.bell)
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra(
                        "TIME_TAKEN",
                        (timeTakenToClick / iterations).toInt()
                    )
                    intent.putExtra("LEVEL", 25)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {
                timeTakenToClick += 2000
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    v.vibrate(100)
                }

                findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // Delayed next round or result after a wrong pick on the third button; it can be
                // cancelled through the shared handler.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (timeTakenToClick / iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 25)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }

        // Same logic as option 1, applied to the fourth button's label.
        findViewById<AppCompatButton>(R.id.btnDotOption4).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnDotOption1).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption2).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption3).isEnabled = false
            findViewById<AppCompatButton>(R.id.btnDotOption4).isEnabled = false
            // Correct only if the fourth button's label matches the dot count.
            if (findViewById<AppCompatButton>(R.id.btnDotOption4).text == randomDots.toString()) {
                playSound(this, R.raw.bell)
                timeTakenToClick += (System.currentTimeMillis() - clickTime)
                if (iterationsDone >= iterations) {
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra(
                        "TIME_TAKEN",
                        (timeTakenToClick / iterations).toInt()
                    )
                    intent.putExtra("LEVEL", 25)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {
                timeTakenToClick += 2000
                Snackbar.make(
                    findViewById<ConstraintLayout>(R.id.gameFrame),
                    "Penalty +2sec",
                    Snackbar.LENGTH_LONG
                ).show()
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    v.vibrate(100)
                }

                findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.btnLayout).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            android.R.color.white
                        )
                    )
                }, 200)
                // Delayed next round or result after a wrong pick on the fourth button; it can be
                // cancelled through the shared handler.
                handler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra(
                            "TIME_TAKEN",
                            (timeTakenToClick / iterations).toInt()
                        )
                        intent.putExtra("LEVEL", 25)
                        startActivity(intent)
                        finish()
                    } else {
                        startAnimation()
                    }
                }, 2000)
            }
        }
    }

    /**
     * Cancels a pending delayed round or result so it cannot start an activity after this one is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts one round. It shows the countdown above the tap-consuming overlay, hides the grid and
     * the options, empties all 13 cells, clears last round's lists, then plays the Lottie
     * countdown. The buttons are re-enabled here while still invisible, so they cannot be tapped
     * until setDots shows them.
     */
    fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption1).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnDotOption2).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnDotOption3).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnDotOption4).isEnabled = true
        findViewById<AppCompatButton>(R.id.btnDotOption1).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption2).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption3).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption4).visibility = View.INVISIBLE
        // Resets every grid cell to the empty shape. setImageView only ever switches cells to the
        // dot shape, so without this reset, dots from the previous round would stay on screen.
        findViewById<ImageView>(R.id.imageView11).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView12).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView13).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView14).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView15).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView16).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView17).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView18).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView19).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView20).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView21).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView25).setImageResource(R.drawable.ic_rectangle)
        findViewById<ImageView>(R.id.imageView26).setImageResource(R.drawable.ic_rectangle)
        // Both lists must be empty before setDots runs. Its redraw loops test for duplicates
        // against them, and initializedOptions reads indexes 0 to 3.
        arrayList.clear()
        optionArrayList.clear()
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added each round and removes itself when the animation ends. This
        // keeps the end callback firing only once per round instead of stacking up.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    // Order matters here: the dots and options are drawn first, then the counter
                    // advances, and clickTime is taken last, so the drawing time is not counted as
                    // reaction time.
                    findViewById<View>(R.id.viewBg).visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                    setDots()
                    iterationsDone += 1
                    findViewById<AppCompatTextView>(R.id.tvLevel).text =
                        "$iterationsDone/$iterations"
                    clickTime = System.currentTimeMillis()
                }

                // Only the end of the animation drives the game; the other callbacks are not used.
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
    }

    /**
     * Picks a count from 1 to 10, then draws that many distinct slot numbers from 1 to 13,
     * redrawing any repeat. At most 10 of the 13 slots are taken, so a free value always exists
     * and the redraw loop ends. For example, a count of 3 might give slots [4, 11, 2].
     */
    private fun setDots() {
        randomDots = (1..10).random()
        for (i in 0 until randomDots) {
            var ran = (1..13).random()
            while (arrayList.contains(ran)) {
                ran = (1..13).random()
            }
            arrayList.add(ran)
            Log.d("TAG", "setDots: $arrayList")
        }
        // Draws the dots first, then shows the option buttons, then labels them.
        setImageView()

        visibleButton()
        initializedOptions()
    }

    /**
     * Builds four distinct options: the correct count first, then three distractors from 1 to 12,
     * each redrawn until it differs from every value so far. Shuffling then places the answer on
     * any of the four buttons. The count is at most 10 but distractors can reach 12, so an option
     * of 11 or 12 is always wrong.
     */
    private fun initializedOptions() {

        Log.d("TAG", "initializedOptions: $randomDots")
        optionArrayList.add(randomDots)
        for (i in 0..2) {
            var ran2 = (1..12).random()
            while (optionArrayList.contains(ran2)) {
                ran2 = (1..12).random()
            }
            optionArrayList.add(ran2)
        }
        // Without the shuffle, the correct answer would always sit on the first button.
        Collections.shuffle(optionArrayList)
        // Indexes 0 to 3 map to buttons 1 to 4 in order. For example, [5, 9, 2, 12] labels the
        // buttons "5", "9", "2" and "12".
        findViewById<AppCompatButton>(R.id.btnDotOption1).text = optionArrayList[0].toString()
        findViewById<AppCompatButton>(R.id.btnDotOption2).text = optionArrayList[1].toString()
        findViewById<AppCompatButton>(R.id.btnDotOption3).text = optionArrayList[2].toString()
        findViewById<AppCompatButton>(R.id.btnDotOption4).text = optionArrayList[3].toString()
    }

    /**
     * Shows the option area and all four buttons, which startAnimation has already re-enabled.
     */
    private fun visibleButton() {
        findViewById<ConstraintLayout>(R.id.btnLayout).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption1).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption2).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption3).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnDotOption4).visibility = View.VISIBLE
    }

    /**
     * Lights one cell per chosen slot. Slot numbers 1 to 11 map to imageView11 through
     * imageView21, and 12 and 13 map to imageView25 and imageView26. For example, slots [4, 11, 2]
     * light imageView14, imageView21 and imageView12.
     */
    private fun setImageView() {
        Log.d("TAG", "setImageView: $arrayList")
        for (i in 0 until randomDots) {
            // Only the first randomDots entries are read. The list was filled with exactly that
            // many entries this round, so the index stays in range.
            when (arrayList[i]) {
                1 -> {
                    findViewById<ImageView>(R.id.imageView11).setImageResource(R.drawable.ic_oval)
                }
                2 -> {
                    findViewById<ImageView>(R.id.imageView12).setImageResource(R.drawable.ic_oval)
                }
                3 -> {
                    findViewById<ImageView>(R.id.imageView13).setImageResource(R.drawable.ic_oval)
                }
                4 -> {
                    findViewById<ImageView>(R.id.imageView14).setImageResource(R.drawable.ic_oval)
                }
                5 -> {
                    findViewById<ImageView>(R.id.imageView15).setImageResource(R.drawable.ic_oval)
                }
                6 -> {
                    findViewById<ImageView>(R.id.imageView16).setImageResource(R.drawable.ic_oval)
                }
                7 -> {
                    findViewById<ImageView>(R.id.imageView17).setImageResource(R.drawable.ic_oval)
                }
                8 -> {
                    findViewById<ImageView>(R.id.imageView18).setImageResource(R.drawable.ic_oval)
                }
                9 -> {
                    findViewById<ImageView>(R.id.imageView19).setImageResource(R.drawable.ic_oval)
                }
                10 -> {
                    findViewById<ImageView>(R.id.imageView20).setImageResource(R.drawable.ic_oval)
                }
                11 -> {
                    findViewById<ImageView>(R.id.imageView21).setImageResource(R.drawable.ic_oval)
                }
                12 -> {
                    findViewById<ImageView>(R.id.imageView25).setImageResource(R.drawable.ic_oval)
                }
                13 -> {
                    findViewById<ImageView>(R.id.imageView26).setImageResource(R.drawable.ic_oval)
                }
            }
            // Reveals the grid from inside the loop. randomDots is at least 1, so the grid is
            // always shown once dots are drawn.
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
        }
    }
}
