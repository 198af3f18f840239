/*
 * Runs a six-dot reaction test over five rounds and passes the average reaction time to
 * ResultActivity. Start hides the ad and instructions and calls startAnimation, which resets every
 * dot to black and plays a Lottie animation. When the animation ends, setToRed shuffles the dot
 * numbers 1 to 6, and a chain of main-thread Handler posts lights the dots red one by one after
 * random delays, stamping each lighting time. Each dot's click listener accepts one tap only while
 * its tag holds its own number, records the elapsed milliseconds and calls checkRoundDone, which
 * averages the round once all six dots are tapped and then either starts the next round or opens
 * the result screen. The fields below are shared by these callbacks, which all run on the main
 * thread, so the order in which startAnimation resets them matters.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import java.util.Collections
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.stopCountdown

class SixDotsActivity : AppCompatActivity() {
    /**
     * Time in epoch milliseconds at which each dot, A to F for first to sixth, was last turned
     * red; set in setToRed or pushToNextHandler.
     */
    private var pointA: Long = 0
    private var pointB: Long = 0
    private var pointC: Long = 0
    private var pointD: Long = 0
    private var pointE: Long = 0
    private var pointF: Long = 0
    /**
     * Number of dots tapped in the current round; the tag guard in each listener lets each dot add
     * one, so it reaches 6 exactly when all six are tapped.
     */
    private var count = 0
    /**
     * Reaction time in milliseconds for each dot in the current round: the tap time minus the
     * matching point value.
     */
    private var touchA: Long = 0
    private var touchB: Long = 0
    private var touchC: Long = 0
    private var touchD: Long = 0
    private var touchE: Long = 0
    private var touchF: Long = 0
    /**
     * This is the index into dotOrder of the next dot to light, from 0 to 6.
     */
    private var pos: Int = 0
    /**
     * The numbers 1 to 6 in shuffled order, one per dot; cleared in startAnimation and refilled in
     * setToRed each round.
     */
    private var dotOrder = ArrayList<Int>()

    /**
     * Number of rounds per game; also the divisor for the final average and the denominator shown
     * in tvLevel.
     */
    private var iterations = 5
    /**
     * Rounds started so far; setToRed raises it as each round begins, so it already reads 5 while
     * the fifth round is being played.
     */
    private var iterationsDone = 0
    /**
     * Integer mean of the six reaction times of the last finished round.
     */
    private var roundMean: Long = 0
    /**
     * Sum of roundMean over the finished rounds, divided by iterations when the game ends.
     */
    private var timeTakenToClick: Long = 0

    /**
     * Holds the Handler of the most recent post; at most one delayed dot post is pending at a
     * time, and it sits on this handler.
     */
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_six_dots)

        val adView = findViewById<AdView>(R.id.adView)
        val llAdView = findViewById<LinearLayout>(R.id.llAdViewTableGame)
        loadBanner(this, adView, llAdView, "GAME_SCREEN_AD")

        val tvLevel = findViewById<AppCompatTextView>(R.id.tvLevel)
        tvLevel.text = ""

        val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
        tvTitle.text= getString(R.string.title_six_dots)

        val tvInstructions = findViewById<AppCompatTextView>(R.id.tvInstructions)
        tvInstructions.text= getString(R.string.instruction_six_dots)

        // An empty listener makes viewBg clickable, so while it is visible it consumes taps that
        // land on it instead of passing them to views behind it.
        findViewById<View>(R.id.viewBg).setOnClickListener {  }

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        // Refresh restarts the game from round zero. count, pos and dotOrder are reset by
        // startAnimation when Start is pressed.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            //initialise
            iterationsDone = 0
            roundMean = 0
            timeTakenToClick = 0

            //change visibility
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            // Shows 0/5 after the reset above.
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "${iterationsDone}/${iterations}"
            findViewById<AppCompatTextView>(R.id.tvInstructions).visibility = View.VISIBLE

            // A running countdown is dropped, so it lights no dots behind the start button.
            stopCountdown(this)

            //stop handler
            if (handler != null) {
                // The chain keeps at most one pending post, always on the latest handler, so
                // clearing this one stops the remaining dots from lighting.
                handler?.removeCallbacksAndMessages(null)
            }
        }

        // The six dot listeners are identical except for the dot's number and its point and touch
        // fields; a change to one must be made to all.
        findViewById<AppCompatTextView>(R.id.tvFirstDot).setOnClickListener {
            Log.d("TAG", "onCreate: clicked ${findViewById<AppCompatTextView>(R.id.tvFirstDot)}.tag")
            // The tag is 0 while the dot is black, its own number while red, and 1000 once tapped,
            // so only a tap on a lit, untapped dot counts.
            if(findViewById<AppCompatTextView>(R.id.tvFirstDot).tag == 1) {
                findViewById<AppCompatTextView>(R.id.tvFirstDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                // Elapsed milliseconds since this dot turned red; for example, a dot lit at 1000
                // and tapped at 1280 gives 280.
                touchA = System.currentTimeMillis() - pointA
                Log.d("TAG", "onCreate: $touchA")
                // 1000 matches no dot number, so further taps on this dot fail the check above and
                // cannot raise count twice.
                findViewById<AppCompatTextView>(R.id.tvFirstDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }


        findViewById<AppCompatTextView>(R.id.tvSecondDot).setOnClickListener {
            if(findViewById<AppCompatTextView>(R.id.tvSecondDot).tag == 2) {
                findViewById<AppCompatTextView>(R.id.tvSecondDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                touchB = System.currentTimeMillis() - pointB
                Log.d("TAG", "onCreate: $touchB")
                findViewById<AppCompatTextView>(R.id.tvSecondDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }


        findViewById<AppCompatTextView>(R.id.tvThirdDot).setOnClickListener {
            if(findViewById<AppCompatTextView>(R.id.tvThirdDot).tag == 3) {
                findViewById<AppCompatTextView>(R.id.tvThirdDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                touchC = System.currentTimeMillis() - pointC
                Log.d("TAG", "onCreate: $touchC")
                findViewById<AppCompatTextView>(R.id.tvThirdDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }


        findViewById<AppCompatTextView>(R.id.tvForthDot).setOnClickListener {
            if(findViewById<AppCompatTextView>(R.id.tvForthDot).tag == 4) {
                findViewById<AppCompatTextView>(R.id.tvForthDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                touchD = System.currentTimeMillis() - pointD
                Log.d("TAG", "onCreate: $touchD")
                findViewById<AppCompatTextView>(R.id.tvForthDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }


        findViewById<AppCompatTextView>(R.id.tvFifthDot).setOnClickListener {
            if(findViewById<AppCompatTextView>(R.id.tvFifthDot).tag == 5) {
                findViewById<AppCompatTextView>(R.id.tvFifthDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                touchE = System.currentTimeMillis() - pointE
                Log.d("TAG", "onCreate: $touchE")
                findViewById<AppCompatTextView>(R.id.tvFifthDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }


        findViewById<AppCompatTextView>(R.id.tvSixthDot).setOnClickListener {
            if(findViewById<AppCompatTextView>(R.id.tvSixthDot).tag == 6) {
                findViewById<AppCompatTextView>(R.id.tvSixthDot)
                    .setBackgroundResource(R.drawable.six_dot_inner)
                touchF = System.currentTimeMillis() - pointF
                Log.d("TAG", "onCreate: $touchF")
                findViewById<AppCompatTextView>(R.id.tvSixthDot)
                    .setTag(1000)
                count += 1
                checkRoundDone()
            }
        }

        // Start is made invisible rather than gone; the Refresh button shows it again.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvInstructions).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }
    }



    /**
     * Runs after every accepted tap and does nothing until the sixth.
     */
    private fun checkRoundDone() {
        if(count>=6) {
            playSound(this, R.raw.bell)
            // Uses integer division: times of 250, 300, 280, 310, 290 and 330 sum to 1760, giving
            // 293 rather than 293.33.
            roundMean = (touchA + touchB + touchC + touchD + touchE + touchF) / 6
            Log.d("TAG", "updating: click time average$roundMean")
            timeTakenToClick += roundMean

            // Because setToRed counts a round when it starts, this is true after the fifth round's
            // last tap; with round means of 300, 280, 310, 290 and 320, the total of 1500 divided
            // by 5 sends 300.
            if(iterationsDone >= iterations) {
                Log.d("TIME_TAKEN", ((timeTakenToClick/iterations).toInt()).toString())
                val intent = Intent(this, ResultActivity::class.java)
                intent.putExtra("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                // The result screen receives the mean in milliseconds as an Int under TIME_TAKEN
                // and a fixed LEVEL of 27.
                intent.putExtra("LEVEL", 27)
                startActivity(intent)
                // finish removes this activity, so going back from the result screen does not
                // return to a finished game.
                finish()
            } else {
                // Starts the next round; startAnimation resets count, pos and dotOrder before any
                // new dot can light.
                startAnimation()
            }
        }
    }

    /**
     * Prepares a round: every dot goes back to black with tag 0 so none accepts a tap, the game
     * frame is hidden and the Lottie animation plays; setToRed starts only when the animation
     * ends.
     */
    private fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvFirstDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvFirstDot)
            .tag = 0
        findViewById<AppCompatTextView>(R.id.tvSecondDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvSecondDot)
            .tag = 0
        findViewById<AppCompatTextView>(R.id.tvThirdDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvThirdDot)
            .tag = 0
        findViewById<AppCompatTextView>(R.id.tvForthDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvForthDot)
            .tag = 0
        findViewById<AppCompatTextView>(R.id.tvFifthDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvFifthDot)
            .tag = 0
        findViewById<AppCompatTextView>(R.id.tvSixthDot)
            .setBackgroundResource(R.drawable.six_dot_black)
        findViewById<AppCompatTextView>(R.id.tvSixthDot)
            .tag = 0
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE

        // These must be cleared here, before setToRed appends six new numbers; otherwise dotOrder
        // would hold twelve entries and pos would index the previous round's order.
        count = 0
        pos = 0
        dotOrder.clear()


        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added each round, so onAnimationEnd removes all listeners; otherwise
        // an older listener would call setToRed again on the next animation and start two dot
        // chains.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
                Log.d("TAG", "onAnimationEnd: ")
                setToRed()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
    }

    /**
     * Begins the round once the animation ends: counts the round, shuffles the dot order and
     * schedules the first dot, while pushToNextHandler schedules the rest.
     */
    private fun setToRed() {
        iterationsDone += 1
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "${iterationsDone}/${iterations}"
        // Delay before the first dot, from 500 to 1100 ms inclusive; with six such delays, a round
        // lights all its dots between 3000 and 6600 ms after the frame appears.
        val randomInt = (500..1100).random()
        for (i in 1..6) {
            dotOrder.add(i)
        }
        Collections.shuffle(dotOrder)

        handler = Handler(Looper.getMainLooper())
        handler!!.postDelayed({
            // Lighting a dot stamps its point time and sets its tag to its own number, which is
            // what enables its click listener.
            when(dotOrder[pos]) {
                1 -> {
                    findViewById<AppCompatTextView>(R.id.tvFirstDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointA = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvFirstDot)
                        .tag = 1
                }

                2 -> {
                    findViewById<AppCompatTextView>(R.id.tvSecondDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointB = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvSecondDot)
                        .tag = 2
                }

                3 -> {
                    findViewById<AppCompatTextView>(R.id.tvThirdDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointC = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvThirdDot)
                        .tag = 3
                }

                4 -> {
                    findViewById<AppCompatTextView>(R.id.tvForthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointD = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvForthDot)
                        .tag = 4
                }

                5 -> {
                    findViewById<AppCompatTextView>(R.id.tvFifthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointE = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvFifthDot)
                        .tag = 5
                }

                6 -> {
                    findViewById<AppCompatTextView>(R.id.tvSixthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointF = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvSixthDot)
                        .tag = 6
                }
            }

            // pos is the shared index; after the sixth dot it is 6 and the chain stops.
            pos += 1
            if(pos<6) {
                pushToNextHandler(pos)
            }
        }, randomInt.toLong())
    }

    /**
     * Lights dotOrder[i] after a new random delay of 500 to 1100 ms, then advances pos and
     * schedules the next dot until all six are lit; i always equals pos when this is called.
     */
    private fun pushToNextHandler(i: Int) {
        val randomInt = (500..1100).random()
        Log.d("TAG", "setToRed: $randomInt")

        // Each step makes a new handler and stores it, so the Refresh button's cancel reaches the
        // post that is still pending.
        handler = Handler(Looper.getMainLooper())
        handler!!.postDelayed({
            when(dotOrder[i]) {
                1 -> {
                    findViewById<AppCompatTextView>(R.id.tvFirstDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointA = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvFirstDot)
                        .tag = 1
                }

                2 -> {
                    findViewById<AppCompatTextView>(R.id.tvSecondDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointB = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvSecondDot)
                        .tag = 2
                }

                3 -> {
                    findViewById<AppCompatTextView>(R.id.tvThirdDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointC = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvThirdDot)
                        .tag = 3
                }

                4 -> {
                    findViewById<AppCompatTextView>(R.id.tvForthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointD = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvForthDot)
                        .tag = 4
                }

                5 -> {
                    findViewById<AppCompatTextView>(R.id.tvFifthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointE = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvFifthDot)
                        .tag = 5
                }

                6 -> {
                    findViewById<AppCompatTextView>(R.id.tvSixthDot)
                        .setBackgroundResource(R.drawable.six_dot_red)
                    pointF = System.currentTimeMillis()
                    findViewById<AppCompatTextView>(R.id.tvSixthDot)
                        .tag = 6
                }
            }

            // Same stop rule as in setToRed: with pos at 6, no post remains and the round ends
            // only through taps.
            pos += 1
            if(pos<6) {
                pushToNextHandler(pos)
            }
        }, randomInt.toLong())
    }
}
