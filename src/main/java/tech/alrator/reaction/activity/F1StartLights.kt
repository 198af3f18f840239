package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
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
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

/**
 * Runs a reaction-time game of five rounds. Start plays an intro animation, then setLights
 * switches off the red lights one by one and lights the greens after a random delay. Each tap on
 * btnGameClick adds that round's reaction time, or a 1000 ms penalty, to timeTakenToClick. After
 * the last round, the average is sent to ResultActivity.
 */
class F1StartLights : AppCompatActivity() {
    /**
     * True only from the moment the greens light until the next tap or the next startAnimation. It
     * decides whether a tap on btnGameClick is scored as a reaction or as an early tap.
     */
    var isComplete = false
    /**
     * Points to the red light that the next countdown tick will switch off. The ticks walk it from
     * tvRedOne to tvRedFour.
     */
    var currentLight: AppCompatTextView? = null
    var iterations = 5
    /**
     * Incremented in setLights when a round begins, so during play it is the number of the current
     * round. It is compared with iterations to decide when to finish.
     */
    var iterationsDone = 0
    /**
     * Running total in milliseconds of every round's reaction time plus every penalty. It is
     * divided by iterations only at the end.
     */
    var timeTakenToClick: Long = 0
    var countDown: CountDownTimer? = null
    /**
     * Bound to the main looper so the green-lighting and post-penalty callbacks run on the UI
     * thread. Both are posted here, so a single removeCallbacksAndMessages(null) drops both kinds.
     */
    val greenHandler = Handler(Looper.getMainLooper())
    /**
     * Wall-clock time when the greens were lit. A scored tap subtracts it from the tap time.
     */
    var clickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_f1_start_lights)

        loadBanner(
            this,
            findViewById(R.id.adView),
            findViewById(R.id.llAdViewTableGame),
            "GAME_SCREEN_AD"
        )
        // Left blank until the first round. The refresh button and setLights later fill it as
        // "done/total".
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_f1_start_lights)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_f1_start_lights)
        // Swallow taps on the background overlay
        findViewById<View>(R.id.viewBg).setOnClickListener {

        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { onBackPressed() }
        // Returns to the pre-start state. Cancelling countDown and greenHandler stops any red-light
        // sequence, pending greens or penalty wait still running.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            isComplete = false
            iterationsDone = 0
            iterations = 5
            timeTakenToClick = 0
            greenHandler.removeCallbacksAndMessages(null)
            findViewById<AppCompatButton>(R.id.btnGameClick).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            // After the reset, this shows "0/5".
            findViewById<AppCompatTextView>(R.id.tvLevel).text = iterationsDone.toString() + "/" + iterations
            findViewById<AppCompatTextView>(R.id.tvInstructions).visibility = View.VISIBLE
            countDown?.cancel()
            findViewById<AppCompatTextView>(R.id.tvRedOne).setBackgroundResource(R.drawable.red_circle)
            findViewById<AppCompatTextView>(R.id.tvRedTwo).setBackgroundResource(R.drawable.red_circle)
            findViewById<AppCompatTextView>(R.id.tvRedThree).setBackgroundResource(R.drawable.red_circle)
            findViewById<AppCompatTextView>(R.id.tvRedFour).setBackgroundResource(R.drawable.red_circle)
            findViewById<AppCompatTextView>(R.id.tvGreenOne).setBackgroundResource(R.drawable.white_circle)
            findViewById<AppCompatTextView>(R.id.tvGreenTwo).setBackgroundResource(R.drawable.white_circle)
            findViewById<AppCompatTextView>(R.id.tvGreenThree).setBackgroundResource(R.drawable.white_circle)
            findViewById<AppCompatTextView>(R.id.tvGreenFour).setBackgroundResource(R.drawable.white_circle)
        }
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            // Hides the ads and instructions while a game runs. INVISIBLE, not GONE, keeps the
            // start button's layout space.
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvInstructions).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }
        findViewById<AppCompatButton>(R.id.btnGameClick).setOnClickListener {
            if (isComplete) {
                isComplete = false
                playSound(this, R.raw.bell)
                // Reaction time is now minus clickTime. For example, greens at 10 000 ms and a tap
                // at 10 280 ms add 280 ms.
                timeTakenToClick += System.currentTimeMillis() - clickTime
                // iterationsDone already counts the round just played, so after the fifth round 5
                // >= 5 and the game ends instead of starting another round.
                if (iterationsDone >= iterations) {
                    // The total is divided by iterations, not by rounds actually scored, using
                    // Long division that truncates. For example, 2101 ms over 5 rounds gives 420
                    // ms.
                    Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                    val intent = Intent(this, ResultActivity::class.java)
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                    // A fixed LEVEL extra of 20 is sent alongside the time.
                    intent.putExtra("LEVEL", 20)
                    startActivity(intent)
                    finish()
                } else {
                    startAnimation()
                }
            } else {

                // Early tap: the greens were not lit yet. The round counts as played, with a 1000
                // ms penalty, and the red sequence and the pending greens are stopped.
                findViewById<AppCompatButton>(R.id.btnGameClick).visibility = View.INVISIBLE
                // The penalty enters the same total as real reaction times, so it raises the final
                // average by 1000 / 5 = 200 ms.
                timeTakenToClick += 1000
                countDown?.cancel()
                greenHandler.removeCallbacksAndMessages(null)
                findViewById<AppCompatTextView>(R.id.tvRedOne).setBackgroundResource(R.drawable.red_circle)
                findViewById<AppCompatTextView>(R.id.tvRedTwo).setBackgroundResource(R.drawable.red_circle)
                findViewById<AppCompatTextView>(R.id.tvRedThree).setBackgroundResource(R.drawable.red_circle)
                findViewById<AppCompatTextView>(R.id.tvRedFour).setBackgroundResource(R.drawable.red_circle)

                findViewById<AppCompatTextView>(R.id.tvGreenOne).setBackgroundResource(R.drawable.white_circle)
                findViewById<AppCompatTextView>(R.id.tvGreenTwo).setBackgroundResource(R.drawable.white_circle)
                findViewById<AppCompatTextView>(R.id.tvGreenThree).setBackgroundResource(R.drawable.white_circle)
                findViewById<AppCompatTextView>(R.id.tvGreenFour).setBackgroundResource(R.drawable.white_circle)

                Snackbar.make(findViewById<ConstraintLayout>(R.id.game), "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // Vibrate for 100 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            100,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    // Devices below API 26 lack VibrationEffect, so they use the plain millisecond
                    // overload.
                    v.vibrate(100)
                }
                findViewById<ConstraintLayout>(R.id.game).setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_light
                    )
                )
                // Posted on a fresh Handler, not greenHandler, so clearing greenHandler never
                // cancels this step and the red flash always returns to white after 200 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ConstraintLayout>(R.id.game).setBackgroundColor(
                        ContextCompat.getColor(this, android.R.color.white)
                    )
                }, 200)
                // Waits 2 s after the penalty, then either ends the game or starts the next round.
                // setLights has already counted the penalised round in iterationsDone.
                greenHandler.postDelayed({
                    if (iterationsDone == iterations) {
                        Log.d("TIME_TAKEN", (timeTakenToClick / iterations).toInt().toString())
                        val intent = Intent(this, ResultActivity::class.java)
                        intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                        intent.putExtra("LEVEL", 20)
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
     * Starts one round: counts it, updates the level label, and schedules the red-light sequence
     * followed by the randomly delayed green lights.
     */
    private fun setLights() {
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = iterationsDone.toString() + "/" + iterations
        currentLight = findViewById(R.id.tvRedOne)
        // A 3000 ms timer ticking every 1000 ms. Each tick switches off currentLight and advances
        // it to the next red, with tvRedFour as the last step.
        countDown = object : CountDownTimer(3000, 1000) {
            override fun onTick(p0: Long) {
                currentLight?.setBackgroundResource(R.drawable.white_circle)
                // Compares view references, so each branch matches exactly one of the four red
                // TextViews.
                if (currentLight == findViewById(R.id.tvRedOne)) {
                    currentLight = findViewById(R.id.tvRedTwo)
                } else if (currentLight == findViewById(R.id.tvRedTwo)) {
                    currentLight = findViewById(R.id.tvRedThree)
                } else if (currentLight == findViewById(R.id.tvRedThree)) {
                    currentLight = findViewById(R.id.tvRedFour)
                }
            }

            override fun onFinish() {
                // The greens are scheduled only when the ticks have moved currentLight all the way
                // to tvRedFour.
                if (currentLight == findViewById(R.id.tvRedFour)) {
                    // The range is inclusive, so the greens appear between 500 and 2500 ms after
                    // the timer finishes. For example, a draw of 1400 lights them 1.4 s later.
                    val randomInterval = (500..2500).random()
                    //Wait for the random interval and set lights to OFF (Green lights)
                    greenHandler.postDelayed({
                        findViewById<AppCompatTextView>(R.id.tvRedFour).setBackgroundResource(R.drawable.white_circle)
                        findViewById<AppCompatTextView>(R.id.tvGreenOne).setBackgroundResource(R.drawable.green_circle)
                        findViewById<AppCompatTextView>(R.id.tvGreenTwo).setBackgroundResource(R.drawable.green_circle)
                        findViewById<AppCompatTextView>(R.id.tvGreenThree).setBackgroundResource(R.drawable.green_circle)
                        findViewById<AppCompatTextView>(R.id.tvGreenFour).setBackgroundResource(R.drawable.green_circle)
                        // The timestamp is taken together with setting isComplete, so a scored tap
                        // always measures from the moment the greens became visible.
                        clickTime = System.currentTimeMillis()
                        isComplete = true
                    }, randomInterval.toLong())
                }
            }
        }.start()
    }

    /**
     * Resets the lights and hides the tap button while the intro animation plays. When the
     * animation ends, it shows the button and calls setLights, so any tap before the greens appear
     * counts as early.
     */
    fun startAnimation() {
        // Cleared again so that a tap left over from the previous round cannot be scored in this
        // one.
        isComplete = false
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<AppCompatButton>(R.id.btnGameClick).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvRedOne).setBackgroundResource(R.drawable.red_circle)
        findViewById<AppCompatTextView>(R.id.tvRedTwo).setBackgroundResource(R.drawable.red_circle)
        findViewById<AppCompatTextView>(R.id.tvRedThree).setBackgroundResource(R.drawable.red_circle)
        findViewById<AppCompatTextView>(R.id.tvRedFour).setBackgroundResource(R.drawable.red_circle)

        findViewById<AppCompatTextView>(R.id.tvGreenOne).setBackgroundResource(R.drawable.white_circle)
        findViewById<AppCompatTextView>(R.id.tvGreenTwo).setBackgroundResource(R.drawable.white_circle)
        findViewById<AppCompatTextView>(R.id.tvGreenThree).setBackgroundResource(R.drawable.white_circle)
        findViewById<AppCompatTextView>(R.id.tvGreenFour).setBackgroundResource(R.drawable.white_circle)

        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A listener is added on each call. Removing it in onAnimationEnd keeps listeners from
        // piling up and running setLights several times.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                // Listeners are removed before setLights runs, so this round's listener fires only
                // once.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<AppCompatButton>(R.id.btnGameClick).visibility = View.VISIBLE
                setLights()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
    }

    /**
     * Stops the countdown and drops the pending green or penalty callbacks, so they cannot touch
     * views or start ResultActivity after the activity is destroyed.
     */
    override fun onDestroy() {
        countDown?.cancel()
        greenHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
