package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_color_change.*
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class ColorChangeActivity : BaseActivity() {

    var mCountDownTimer: CountDownTimer? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by setBackGroundColor; it selects between the on-time and early-tap branches.
     */
    var isColorShowing = false
    var isGameStarted = false
    /**
     * Wall-clock time when the color appeared, the start point for measuring the reaction.
     */
    var clickTime = 0L
    /**
     * Sum in milliseconds of all reaction times and penalties.
     */
    var timeTakenToClick: Long = 0
    var iterationsDone = 0
    var iterations = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_change)
        ivRefresh.setOnClickListener {
            mCountDownTimer?.cancel()
            // Drops a pending two-second restart from an earlier early tap, which would otherwise
            // start a round after the reset.
            handler.removeCallbacksAndMessages(null)
            viewBg2.visibility = View.GONE
            clickTime = 0L
            timeTakenToClick = 0L
            iterationsDone = 0
            setBackGroundColor(false)
            tvStart.visibility = View.VISIBLE
            tvLevel.text = "0/$iterations"
            isGameStarted = false
        }
        loadBanner(this, adView, llAdView, "GAME_SCREEN_AD")
        viewBg2.setOnClickListener {}
        ivClose.setOnClickListener {
            onBackPressed()
        }
        viewBg.setOnClickListener {}
        tvLevel.text = "0/$iterations"
        llGameFrame.setOnClickListener {
            llAdView.visibility = View.GONE
            adView.visibility = View.GONE
            if (!isGameStarted) {
                playSound(this, R.raw.bell)
                iterationsDone++
                tvLevel.text = "$iterationsDone/$iterations"
                tvStart.visibility = View.GONE
                isGameStarted = true
                startAnimation()
            } else {
                // Taps during the animation or the random wait land here as early taps, because
                // isGameStarted is true and no color is showing.
                if (!isColorShowing) {
                    mCountDownTimer?.cancel()
                    timeTakenToClick += (1000)
                    // Incremented before the check, so > iterations means the round just failed
                    // was the last one. This matches the >= check in the on-time branch, which
                    // increments afterwards.
                    iterationsDone++
                    if (iterationsDone > iterations) {
                        startActivity(
                            Intent(this@ColorChangeActivity, ResultActivity::class.java)
                                .putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                                .putExtra("LEVEL", 1)
                        )
                        finish()
                    } else {
                        viewBg2.visibility = View.VISIBLE
                        tvLevel.text = "$iterationsDone/$iterations"
                        Snackbar.make(llGameFrame, "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                        handler.postDelayed({
                            startAnimation()
                        }, 2000)

                    }

                } else {
                    setBackGroundColor(false)
                    timeTakenToClick += (System.currentTimeMillis() - clickTime)
                    if (iterationsDone >= iterations) {
                        startActivity(
                            Intent(this@ColorChangeActivity, ResultActivity::class.java)
                                .putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                                .putExtra("LEVEL", 1)
                        )
                        finish()
                    } else {
                        playSound(this, R.raw.bell)
                        Log.d("Average time= ", (timeTakenToClick / iterations).toString())
                        iterationsDone++
                        tvLevel.text = "$iterationsDone/$iterations"
                        startAnimation()

                    }

                }
            }

        }

    }

    private fun startAnimation() {
        viewBg.visibility = View.VISIBLE
        animation_view.visibility = View.VISIBLE
        animation_view.playAnimation()
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Removing all listeners here stops the listener added on the previous round from
            // calling setTimer again.
            override fun onAnimationEnd(animation: Animator?) {
                setTimer()
                viewBg2.visibility = View.GONE
                animation_view.removeAllAnimatorListeners()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    private fun setTimer() {
        Log.d(ColorChangeActivity::class.java.simpleName, "setTimer")
        viewBg.visibility = View.GONE
        animation_view.visibility = View.GONE
        // The countdown is used only as a delay, with a length from getRandomNumber(1000, 6000) in
        // milliseconds. The color shows when it finishes, and cancelling it after an early tap
        // stops the color from appearing.
        mCountDownTimer = object : CountDownTimer(
            (getRandomNumber(1000, 6000).toLong()),
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                clickTime = System.currentTimeMillis()
                setBackGroundColor(true)
            }
        }
        mCountDownTimer?.start()
    }

    fun setBackGroundColor(isColored: Boolean) {
        if (isColored) {
            isColorShowing = true
            // The index range 0 to size - 1 keeps the pick inside colorsArray.
            llGameFrame.setBackgroundColor(
                Color.parseColor(
                    AppConstants.colorsArray[getRandomNumber(
                        0,
                        AppConstants.colorsArray.size - 1
                    )]
                )
            )
        } else {
            isColorShowing = false
            llGameFrame.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mCountDownTimer?.cancel()
    }

    /**
     * Also cancels the timer and pending posts when the activity is destroyed without a back
     * press, so no callback touches the views afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
    }



}
