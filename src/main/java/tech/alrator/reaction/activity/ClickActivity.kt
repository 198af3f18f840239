/*
 * Runs a five-round tapping test in which each round plays an intro animation and then counts taps
 * on tvStart for ten seconds. Control passes from the start tap to startAnimation, then to setData
 * when the animation ends, then to the timer's onFinish, which either starts the next round or
 * opens ResultActivity. Per-round taps are kept in clicks and folded into totalCLicks when each
 * timer ends. The refresh button cancels the timer and restores the initial counters and start
 * listener.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_click.*
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner

class ClickActivity : AppCompatActivity() {
    /**
     * Taps in the current ten-second round; reset to zero when each round's timer finishes.
     */
    private var clicks: Int = 0

    private var countDownTimer: CountDownTimer? = null
    /**
     * Running sum of taps over finished rounds; divided by iterations for the result.
     */
    private var totalCLicks = 0
    private var countDown: Long = 10
    private var iterations = 5
    /**
     * Round counter. The start tap sets it to 0 and setData raises it to 1 before the first count,
     * so rounds run 1 to iterations.
     */
    private var iterationsDone = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_click)
        loadBanner(this, adView, llAdView, "GAME_SCREEN_AD")
        tvLevel.text = "$iterationsDone/$iterations"
        tvTitle.text = getString(R.string.title_click_limit)
        tvInstructions.text = getString(R.string.level_fifteen_instructions)
        val startListener = View.OnClickListener {
            adView.visibility = View.GONE
            llAdView.visibility = View.GONE
            iterationsDone = 0
            tvStart.text = "Click Here"
            startAnimation()
        }
        tvStart.setOnClickListener(startListener)

        // Empty listeners make the overlays clickable, so they take taps while the animation plays
        // instead of passing them through.
        viewBg.setOnClickListener {}
        viewBg2.setOnClickListener {}
        ivClose.setOnClickListener {
            onBackPressed()
        }
        ivRefresh.setOnClickListener {
            adView.visibility = View.VISIBLE
            llAdView.visibility = View.VISIBLE
            iterationsDone = 1
            iterations = 5
            tvLevel.text = "$iterationsDone/$iterations"
            totalCLicks = 0
            clicks = 0
            countDownTimer?.cancel()
            tvStart.text = "Start"
            tvStart.setOnClickListener(startListener)
        }
    }

    private fun startAnimation() {
        viewBg.visibility = View.VISIBLE
        viewBg2.visibility = View.VISIBLE
        animation_view.visibility = View.VISIBLE
        animation_view.playAnimation()
        // A listener is added on every round. Removing all listeners in onAnimationEnd keeps them
        // from stacking, which would otherwise call setData several times per round.
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

                tvClicks.text = clicks.toString()
                // Reset before each timer because onTick counts this field down once per tick.
                countDown = 10
                tvTime.text = countDown.toString()
                animation_view.removeAllAnimatorListeners()
                viewBg2?.visibility = View.GONE
                viewBg?.visibility = View.GONE
                setData()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

    }

    private fun setData() {
        iterationsDone++
        tvLevel.text = "$iterationsDone/$iterations"
        // Replaces the start listener, so tvStart now counts taps until onFinish clears it.
        tvStart.setOnClickListener {
            clicks = clicks + 1
            tvClicks.text = clicks.toString()
        }

        countDownTimer = object : CountDownTimer(10 * 1000, 1000) {
            override fun onFinish() {
                tvStart.setOnClickListener(null)
                totalCLicks += clicks
                clicks = 0
                // Integer average of taps per round; for example, rounds of 30, 25, 40, 35 and 20
                // taps give 150/5 = 30.
                if (iterationsDone >= iterations) {
                    startActivity(
                        Intent(this@ClickActivity, ResultActivity::class.java)
                            .putExtra("TIME_TAKEN", totalCLicks/iterations)
                            .putExtra("LEVEL", 15)
                    )
                    finish()
                } else
                    startAnimation()

            }

            override fun onTick(millisUntilFinished: Long) {

                // Display remaining time to user.
                countDown = countDown - 1
                if (countDown >= 0)
                    tvTime.text = "$countDown sec"
            }
        }

        countDownTimer?.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        countDownTimer?.cancel()
    }
}
