/*
 * Runs a tap-in-order reaction game: each round shuffles the numbers 1 to 6 into a row of six
 * labels, and the player must tap six numbered circles in that row's order. onCreate wires the
 * buttons and the six circle handlers. Start and every finished round go through startAnimation,
 * whose animation end resets the board and calls dealRound to shuffle and start the round timer.
 * Each correct tap advances orderCount and calls checkOrder, which after the sixth tap adds the
 * round's elapsed time and then either deals the next round or, after the last one, opens
 * ResultActivity with the mean time per round.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

/**
 * Game state lives in the fields below and is read and changed by the click handlers, the animator
 * callback and checkOrder, so they must be kept consistent with one another.
 */
class NumbersOrderActivity : AppCompatActivity() {
    /**
     * Wall-clock millis when the current round was dealt; checkOrder subtracts it from the finish
     * time.
     */
    private var clickTime = 0L
    /**
     * Index into arrayListOfNumbers of the next number the player must tap. It runs from 0 to 6,
     * and 6 means the round is complete.
     */
    private var orderCount = 0
    /**
     * Sum of the per-round times in millis; it is divided by iterations only when the result
     * screen is opened.
     */
    private var timeTakenToClick = 0L
    /**
     * Rounds per game. Both the refresh handler and the result average rely on this being 5.
     */
    private var iterations = 5
    /**
     * 1-based number of the round being played, so the game ends when it equals iterations rather
     * than exceeding it.
     */
    private var iterationsDone = 1
    /**
     * The target order for the current round: a shuffled permutation of 1..6 that dealRound
     * refills before every round.
     */
    private val arrayListOfNumbers = arrayListOf<Int>()
    /**
     * Only wires the views here; no round is dealt until the Start button runs startAnimation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_numbers_order)

        // The level label stays blank until the first round is dealt or refresh is tapped.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_numbers_order)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instructions_numbers_order)
        // The banner and its container are hidden again when Start is pressed, so the ad shows
        // only before the game begins.
        loadBanner(this@NumbersOrderActivity, findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")

        // Refresh puts the counters back to a new five-round game and shows Start again.
        // orderCount and the number list are left as they are, because the next animation end and
        // dealRound reset them.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            clickTime = 0
            timeTakenToClick = 0
            iterations = 5
            iterationsDone = 1
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linearGameFrame).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            // Shows "1/5" right away, since iterationsDone has just been set to 1.
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        }


        // Close leaves through the normal back handling, so no result is sent.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Start hides itself so that only one intro animation is started from here.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            // Both the ad container and the AdView are hidden, which keeps the space free for the
            // game frame.
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            // The board is not shown yet; it becomes visible when the animation ends and dealRound
            // runs.
            startAnimation()
        }
        // A circle counts only when its number is the next one in the shown order
        findViewById<TextView>(R.id.tvCircleOne).setOnClickListener {
            // A tap counts only when the circle's number equals the entry at orderCount; wrong
            // taps are ignored with no penalty or time change. The circle text must parse as an
            // integer, and arrayListOfNumbers must already be filled by dealRound, because
            // the check indexes into it.
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleOne).text.toString()) == arrayListOfNumbers[orderCount]) {
                // Hiding the tapped circle stops it from being tapped again in this round, so each
                // number can advance orderCount only once.
                findViewById<TextView>(R.id.tvCircleOne).visibility = View.INVISIBLE
                // Highlights the label at position orderCount, which is the one that shows the
                // number just matched. For example, with the order [4,1,6,2,5,3], tapping the
                // circle marked 4 while orderCount is 0 turns tvNumber1 black.
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                // The increment must come before checkOrder, because checkOrder detects the end of
                // the round by orderCount reaching 6.
                orderCount++
                checkOrder()
            }
        }
        // Same check and highlight as the first circle, applied to the second one. The six
        // branches must stay in step with the six labels that dealRound fills.
        findViewById<TextView>(R.id.tvCircleTwo).setOnClickListener {
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleTwo).text.toString()) == arrayListOfNumbers[orderCount]) {
                findViewById<TextView>(R.id.tvCircleTwo).visibility = View.INVISIBLE
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                orderCount++
                checkOrder()
            }
        }
        // Third circle, with the same rule: only a match with arrayListOfNumbers[orderCount] hides
        // it and advances the round.
        findViewById<TextView>(R.id.tvCircleThree).setOnClickListener {
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleThree).text.toString()) == arrayListOfNumbers[orderCount]) {
                findViewById<TextView>(R.id.tvCircleThree).visibility = View.INVISIBLE
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                orderCount++
                checkOrder()
            }
        }
        // Fourth circle. A wrong tap leaves it visible and changes no state.
        findViewById<TextView>(R.id.tvCircleFour).setOnClickListener {
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleFour).text.toString()) == arrayListOfNumbers[orderCount]) {
                findViewById<TextView>(R.id.tvCircleFour).visibility = View.INVISIBLE
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                orderCount++
                checkOrder()
            }
        }

        // Fifth circle, handled the same way as the others.
        findViewById<TextView>(R.id.tvCircleFive).setOnClickListener {
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleFive).text.toString()) == arrayListOfNumbers[orderCount]) {
                findViewById<TextView>(R.id.tvCircleFive).visibility = View.INVISIBLE
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                orderCount++
                checkOrder()
            }
        }

        // Sixth circle. After six correct taps across all circles, every circle is hidden, so no
        // further tap can index past the end of the list.
        findViewById<TextView>(R.id.tvCircleSix).setOnClickListener {
            if (Integer.parseInt(findViewById<TextView>(R.id.tvCircleSix).text.toString()) == arrayListOfNumbers[orderCount]) {
                findViewById<TextView>(R.id.tvCircleSix).visibility = View.INVISIBLE
                when (orderCount) {
                    0 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.WHITE)
                    }
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.WHITE)

                    }
                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.WHITE)

                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.WHITE)

                    }
                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.WHITE)

                    }
                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.BLACK)
                        findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.WHITE)

                    }
                }
                orderCount++
                checkOrder()
            }
        }
    }

    /**
     * Does nothing until all six numbers are matched. It then closes the round and either deals
     * another one or ends the game.
     */
    private fun checkOrder() {
        if (orderCount >= 6) {
            // Round finished sound
            playSound(this, R.raw.bell)
            // The time counts from dealRound to the sixth correct tap, so the intro animation
            // before each round is not included.
            timeTakenToClick += (System.currentTimeMillis() - clickTime)

            // iterationsDone is 1-based, so this is true on the fifth completed round when
            // iterations is 5.
            if (iterationsDone == iterations) {
                val intent = Intent(this, ResultActivity::class.java)
                // Reports the mean millis per round, truncated by Long division. For example,
                // rounds of 2000, 2500, 1800, 3000 and 2700 ms sum to 12000, and 12000 / 5 gives
                // 2400.
                intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                intent.putExtra("LEVEL", 30)
                startActivity(intent)
                // Finishing removes this screen, so going back from the result does not return to
                // a completed game.
                finish()
            } else {
                // The round number goes up before the next animation, so dealRound shows the new
                // value, such as "2/5".
                iterationsDone++
                Log.d("TAG", "checkOrder: $iterationsDone")
                // The next round starts only after the animation finishes, because its end
                // callback calls dealRound.
                startAnimation()

            }
        }
    }


    /**
     * Shows the animation over a background view and plays it. All board reset and dealing happens
     * in the end callback, so the board is rebuilt only after the animation ends.
     */
    private fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // The listener is added after playAnimation is called, and the end event comes later when
        // the animation finishes.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                // startAnimation adds a new listener every round, so they are removed here to run
                // this round setup once.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                // orderCount goes back to 0 so that the first tap of the new round is checked
                // against arrayListOfNumbers[0].
                orderCount = 0
                // All six circles become tappable again after the previous round hid them one by
                // one.
                findViewById<TextView>(R.id.tvCircleOne).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCircleTwo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCircleThree).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCircleFour).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCircleFive).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCircleSix).visibility = View.VISIBLE

                //Back to original state
                findViewById<AppCompatTextView>(R.id.tvNumber1).setBackgroundColor(Color.WHITE)
                // Setting the drawable replaces the white colour set just above. The padding is
                // set again afterwards because a new background drawable can change the view's
                // padding.
                findViewById<AppCompatTextView>(R.id.tvNumber1).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber1).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber1).setTextColor(Color.BLACK)

                findViewById<AppCompatTextView>(R.id.tvNumber2).setBackgroundColor(Color.WHITE)
                findViewById<AppCompatTextView>(R.id.tvNumber2).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber2).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber2).setTextColor(Color.BLACK)

                findViewById<AppCompatTextView>(R.id.tvNumber3).setBackgroundColor(Color.WHITE)
                findViewById<AppCompatTextView>(R.id.tvNumber3).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber3).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber3).setTextColor(Color.BLACK)

                findViewById<AppCompatTextView>(R.id.tvNumber4).setBackgroundColor(Color.WHITE)
                findViewById<AppCompatTextView>(R.id.tvNumber4).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber4).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber4).setTextColor(Color.BLACK)

                findViewById<AppCompatTextView>(R.id.tvNumber5).setBackgroundColor(Color.WHITE)
                findViewById<AppCompatTextView>(R.id.tvNumber5).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber5).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber5).setTextColor(Color.BLACK)

                findViewById<AppCompatTextView>(R.id.tvNumber6).setBackgroundColor(Color.WHITE)
                findViewById<AppCompatTextView>(R.id.tvNumber6).background = ContextCompat.getDrawable(applicationContext, R.drawable.empty_rectangle_bg)
                findViewById<AppCompatTextView>(R.id.tvNumber6).setPadding(10, 10, 10, 10)
                findViewById<AppCompatTextView>(R.id.tvNumber6).setTextColor(Color.BLACK)

                // Dealing comes last, after every label is reset, so the new numbers appear on a
                // board with no highlights.
                dealRound()
            }
        })
    }

    /**
     * Starts a round: it updates the level label, stamps the start time, shows the board and fills
     * the six labels with a new random order.
     */
    private fun dealRound() {
        // Shows progress such as "3/5", using the round number already advanced by checkOrder.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"

        // The round timer starts here. The elapsed time that checkOrder adds therefore covers only
        // the time the board is visible.
        clickTime = System.currentTimeMillis()
        findViewById<View>(R.id.viewBg).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linearGameFrame).visibility = View.VISIBLE

        // Clearing first keeps exactly six entries, each of 1..6 appearing once, no matter how
        // many rounds came before.
        arrayListOfNumbers.clear()
        for (i in 1..6)
            arrayListOfNumbers.add(i)
        arrayListOfNumbers.shuffle()

        // Label i shows arrayListOfNumbers[i-1], which is the same index the circle handlers
        // highlight when orderCount equals i-1.
        findViewById<AppCompatTextView>(R.id.tvNumber1).text = arrayListOfNumbers[0].toString()
        findViewById<AppCompatTextView>(R.id.tvNumber2).text = arrayListOfNumbers[1].toString()
        findViewById<AppCompatTextView>(R.id.tvNumber3).text = arrayListOfNumbers[2].toString()
        findViewById<AppCompatTextView>(R.id.tvNumber4).text = arrayListOfNumbers[3].toString()
        findViewById<AppCompatTextView>(R.id.tvNumber5).text = arrayListOfNumbers[4].toString()
        findViewById<AppCompatTextView>(R.id.tvNumber6).text = arrayListOfNumbers[5].toString()
    }
}
