/*
 * Runs a five-round swipe reaction test in which, after each countdown, a random direction word
 * appears and the player swipes on rlMain. setUpDirection picks the word and records clickTime.
 * SwipeDetector passes each recognised swipe to checkDirection, which adds the elapsed time plus a
 * 1000 ms penalty and a vibration when the direction is wrong. checkDirection then either restarts
 * the countdown or sends the per-round average to ResultActivity as level 12. Rounds, the current
 * word and the timing total are held in fields that these methods share.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.SwipeDetector
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.vibrate

class SwipeActivity : AppCompatActivity() {
    /**
     * Wall-clock milliseconds when the current direction word was shown.
     */
    private var clickTime: Long = 0
    private var timeTakenToClick: Long = 0
    private var iterations = 5
    private var iterationsDone = 0
    /**
     * Maps each shown word to the swipe that counts as correct, where "Up" means the finger moves
     * from bottom to top.
     */
    private val directions =
        hashMapOf<String, SwipeDetector.SwipeTypeEnum>("Up" to SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP,
            "Down" to SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM,
            "Right" to SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT,
            "Left" to SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT)

    /**
     * The pool the word is drawn from; each entry must be a key of directions, otherwise no swipe
     * can match it.
     */
    private val directionList = arrayListOf("Up", "Down", "Right", "Left")
    /**
     * Stays empty until the first countdown ends, and directions[""] is null, so no swipe type
     * equals it before then.
     */
    private var direction = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_swipe)

        loadBanner(
            this,
            findViewById(R.id.adView),
            findViewById(R.id.llSwipe),
            "GAME_SCREEN_AD"
        )

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_swipe)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.level_twelve_instructions)
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        // Restores the counters and the layout to the pre-start state, with the start button and
        // ad shown and the play area hidden.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            clickTime = 0
            timeTakenToClick = 0
            iterations = 5
            iterationsDone = 0
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlMain).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSwipe).visibility = View.VISIBLE
            findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
        }

        // Swaps the ad area for the play area and runs the first countdown.
        findViewById<AppCompatTextView>(R.id.tvStart).setOnClickListener {
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlMain).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSwipe).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            startAnimation()
        }

        // Swipes are detected only on rlMain, which is visible only during play.
        val swipeDetector = SwipeDetector(findViewById(R.id.rlMain));
        // The four directional types are forwarded to checkDirection; any other type shows a toast
        // and is not scored or counted.
        swipeDetector.setOnSwipeListener { _, swipeType ->
            when (swipeType) {
                SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT -> {
                    checkDirection(SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT)
                }
                SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT -> {
                    checkDirection(SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT)
                }
                SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM -> {
                    checkDirection(SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM)
                }
                SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP -> {
                    checkDirection(SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP)
                }
                else -> {
                    Toast.makeText(this@SwipeActivity, "CLICK", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    private fun checkDirection(swipeTypeEnum: SwipeDetector.SwipeTypeEnum) {
        // Elapsed time is added whether the swipe is right or wrong: shown at 5000 and swiped at
        // 5450 adds 450, or 1450 when wrong.
        timeTakenToClick += (System.currentTimeMillis() - clickTime)
        // For example, the word "Left" needs RIGHT_TO_LEFT.
        if (swipeTypeEnum == directions[direction]) {
            playSound(this, R.raw.bell)
        } else {
            timeTakenToClick+=1000
            Snackbar.make(findViewById(R.id.rlMain), "Penalty +1sec", Snackbar.LENGTH_LONG)
                .show()
            vibrate(this)
        }
        // Every scored swipe advances the round, right or wrong, so a game always ends after five
        // of them.
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        if (iterationsDone < iterations) {
            startAnimation()
        } else {
            val intent = Intent(this, ResultActivity::class.java)
            // Integer average per round in milliseconds, so a total of 3200 over 5 gives 640.
            intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
            intent.putExtra("LEVEL", 12)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Called only when a countdown ends, so clickTime starts when the word appears.
     */
    private fun setUpDirection() {
        findViewById<AppCompatTextView>(R.id.tvDirectionText).visibility = View.VISIBLE
        direction = directionList.random()
        findViewById<AppCompatTextView>(R.id.tvDirectionText).text = direction
        clickTime = System.currentTimeMillis()
    }

    /**
     * Plays the countdown behind the overlay; when it ends, the listener removes itself, hides the
     * overlays and shows a new direction.
     */
    private fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                // The safe call skips this step if the layout has no view with this id.
                findViewById<View?>(R.id.viewBg2)?.visibility = View.GONE
                findViewById<View?>(R.id.viewBg)?.visibility = View.GONE
                setUpDirection()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }
}
