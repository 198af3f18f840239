/*
 * Runs a five-round arithmetic quiz screen. Each round blanks out one part of a random equation,
 * and the player picks the missing value from four buttons. Pressing start hides the banner and
 * plays a Lottie animation. When the animation ends, setEquations builds the round and clickTime
 * is stamped, so a pick is timed from the moment the options appear. Round state lives in public
 * fields beside a main-looper handler, and each option button gets a listener object constructed
 * with this activity.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.stopCountdown

class MathActivity : AppCompatActivity() {

    /**
     * Order matters: a random index 0..3 picks the round's operator. When the operator is the
     * hidden part, option1 to option4 show these entries in this order, so button position matches
     * the index.
     */
    private val operators = arrayOf("+", "-", "*", "/")

    /**
     * Result of the current equation, written by setEquations and displayed in tvAnswer; for "/"
     * it is the truncated integer quotient.
     */
    private var answer = 0

    /**
     * Rounds started so far; setEquations increments it before updating tvLevel, so the first
     * round shows 1/5, and refresh sets it back to 0.
     */
    var iterationsDone = 0

    /**
     * Ids of the four placeholder views that show "____" in place of the hidden part of the
     * equation.
     */
    private val shouldBeHide = ArrayList<Int>()

    /**
     * Round count shown as the denominator of tvLevel; refresh puts it back to 5.
     */
    var iterations = 5

    /**
     * Wall-clock millis stamped when the options become visible at the end of the start animation,
     * the reference point for timing a pick.
     */
    var clickTime: Long = 0

    /**
     * Reset to 0 on refresh; this class assigns it nowhere else.
     */
    var timeTakenToClick: Long = 0

    /**
     * Which part is blanked this round: 0 first operand, 1 operator, 2 second operand, 3 answer,
     * as chosen in setEquations.
     */
    var randomHidden = 0

    /**
     * Holds the next round or the result screen that the option listeners post after a wrong pick.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_math)
        // Registered before any button can start a round, since setEquations hides every id in
        // this list at the start of each round.
        shouldBeHide.add(R.id.tvOperatorHide)
        shouldBeHide.add(R.id.tvAnswerHide)
        shouldBeHide.add(R.id.tvOneHide)
        shouldBeHide.add(R.id.tvTwoHide)

        // The banner is handed both adView and its container llAdViewTableGame; btnStart later
        // hides both.
        loadBanner(this, findViewById(R.id.adView),findViewById(R.id.llAdViewTableGame),"GAME_SCREEN_AD")

        // tvLevel starts empty and is first filled when setEquations runs the first round.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_math)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_math)

        findViewById<View>(R.id.viewBg).setOnClickListener(NoOpClickListener)

        // Close defers to onBackPressed, so it leaves the screen the same way as the system back
        // action.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // This resets progress to before the first round, and the level label then reads 0/5. A
            // pending round and a running countdown are dropped.
            handler.removeCallbacksAndMessages(null)
            stopCountdown(this)
            iterationsDone = 0
            iterations = 5
            timeTakenToClick = 0
            // The start button comes back and the game area is removed, so the next round can only
            // begin through btnStart and its animation.
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gameLayout).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/${iterations}"
            findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvOneHide).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvTwoHide).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvTwo).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvOperatorHide).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvOperator).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvAnswerHide).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvAnswer).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.option1).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.option2).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.option3).visibility = View.INVISIBLE
            findViewById<AppCompatButton>(R.id.option4).visibility = View.INVISIBLE
        }


        // Each option button gets a separate listener class, each constructed with this activity.
        findViewById<AppCompatButton>(R.id.option1).setOnClickListener(Option1ClickListener(this))

        findViewById<AppCompatButton>(R.id.option2).setOnClickListener(Option2ClickListener(this))

        findViewById<AppCompatButton>(R.id.option3).setOnClickListener(Option3ClickListener(this))

        findViewById<AppCompatButton>(R.id.option4).setOnClickListener(Option4ClickListener(this))

        // btnStart goes INVISIBLE rather than GONE, so it keeps its space in the layout while the
        // round runs; the banner views go GONE.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener{
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any round or result screen still posted to the main looper so it cannot run
        // against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Hides the game area and options behind the Lottie view, plays it, and hands over to
     * setEquations only once the animation ends.
     */
    fun startAnimation(){
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.gameLayout).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.option1).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.option2).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.option3).visibility = View.INVISIBLE
        findViewById<AppCompatButton>(R.id.option4).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on every call, so onAnimationEnd removes all listeners;
        // otherwise a later play would fire the end handler once per earlier call and build
        // several rounds at once.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.gameLayout).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                setEquations()
                findViewById<AppCompatButton>(R.id.option1).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option2).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option3).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option4).visibility = View.VISIBLE
                // Stamped after the options are shown, so timing starts when the player can first
                // answer.
                clickTime = System.currentTimeMillis()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
    }

    /**
     * Builds one round: picks an operator and operands, computes answer, then blanks one of the
     * four parts and fills the four options, one of which always holds the right value.
     */
    private fun setEquations() {
        iterationsDone += 1
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "${iterationsDone}/${iterations}"
        // Every real equation view goes GONE and every placeholder INVISIBLE first. Each branch
        // below shows the real views again except the part being asked, whose placeholder shows
        // "____" instead.
        shouldBeHide.forEach { findViewById<AppCompatTextView>(it).visibility = View.INVISIBLE }
        findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvTwo).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvOperator).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvAnswer).visibility = View.GONE

        // random() on an IntRange includes both ends, so 0..3 can pick every operator.
        val randomOperator = (0..3).random()
        findViewById<AppCompatTextView>(R.id.tvOperator).text = operators[randomOperator]

        when (operators[randomOperator]) {
            "+" -> {
                val first = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvOne).text = first.toString()
                val second = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvTwo).text = second.toString()
                answer = first + second
            }
            "-" -> {
                val first = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvOne).text = first.toString()
                val second = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvTwo).text = second.toString()
                // Both operands come from 1..100, so the answer ranges from -99 to 99, and
                // tvAnswer may show a leading minus.
                answer = first - second
            }
            "*" -> {
                val first = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvOne).text = first.toString()
                val second = (1..100).random()
                findViewById<AppCompatTextView>(R.id.tvTwo).text = second.toString()
                // The product can reach 100 * 100 = 10000.
                answer = first * second
            }
            "/" -> {
                val first = (20..200).random()
                findViewById<AppCompatTextView>(R.id.tvOne).text = first.toString()
                // The divisor range runs from 1 up to first minus first/2, which is first/2
                // rounded up: first = 21 gives 21 - 10 = 11, so second is in 1..11.
                val second = (1..first-(first/2)).random()
                findViewById<AppCompatTextView>(R.id.tvTwo).text = second.toString()
                // Integer division truncates: 21 / 4 sets answer to 5.
                answer = first / second
            }
        }
        findViewById<AppCompatTextView>(R.id.tvEqual).text = "="
        findViewById<AppCompatTextView>(R.id.tvAnswer).text = answer.toString()

        // Pick which part of the equation the player has to fill in
        randomHidden = (0..3).random()
        when (randomHidden) {
            0 -> {
                val options = ArrayList<Int>()
                // The correct value is read back from tvOne, whose text was set from an Int above,
                // so toInt parses it. It goes in first, and the shuffle hides its position.
                options.add(findViewById<AppCompatTextView>(R.id.tvOne).text.toString().toInt())
                for (i in 0..2) {
                    // Decoys are drawn from 1..100; a draw already in the list is multiplied by
                    // 1000, so a repeated 42 becomes 42000.
                    var temp = (1..100).random()
                    if (options.contains(temp))
                        temp *= 1000
                    options.add(temp)
                }
                options.shuffle()
                findViewById<AppCompatButton>(R.id.option1).text = options[0].toString()
                findViewById<AppCompatButton>(R.id.option2).text = options[1].toString()
                findViewById<AppCompatButton>(R.id.option3).text = options[2].toString()
                findViewById<AppCompatButton>(R.id.option4).text = options[3].toString()

                // Only the placeholder for the first operand is shown; tvOne stays GONE while the
                // other four equation views come back.
                findViewById<AppCompatTextView>(R.id.tvOneHide).run{
                    visibility = View.VISIBLE
                    text = "____"
                }
                findViewById<AppCompatTextView>(R.id.tvTwo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvOperator).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvAnswer).visibility = View.VISIBLE

                findViewById<AppCompatButton>(R.id.option1).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option2).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option3).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option4).visibility = View.VISIBLE
            }
            1 -> {
                // Options are the four operators in array order, so exactly one is right and the
                // button index matches the operator index.
                findViewById<AppCompatButton>(R.id.option1).text = operators[0]
                findViewById<AppCompatButton>(R.id.option2).text = operators[1]
                findViewById<AppCompatButton>(R.id.option3).text = operators[2]
                findViewById<AppCompatButton>(R.id.option4).text = operators[3]
                findViewById<AppCompatTextView>(R.id.tvOperatorHide).run{
                    visibility = View.VISIBLE
                    text = "____"
                }
                findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvTwo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvAnswer).visibility = View.VISIBLE

                findViewById<AppCompatButton>(R.id.option1).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option2).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option3).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option4).visibility = View.VISIBLE
            }
            2 ->{
                val options = ArrayList<Int>()
                // Same scheme as case 0, with the second operand from tvTwo as the correct value.
                options.add(findViewById<AppCompatTextView>(R.id.tvTwo).text.toString().toInt())
                for(i in 0..2){
                    var temp = (1..100).random()
                    if(options.contains(temp))
                        temp*=1000
                    options.add(temp)
                }
                options.shuffle()
                findViewById<AppCompatButton>(R.id.option1).text = options[0].toString()
                findViewById<AppCompatButton>(R.id.option2).text = options[1].toString()
                findViewById<AppCompatButton>(R.id.option3).text = options[2].toString()
                findViewById<AppCompatButton>(R.id.option4).text = options[3].toString()
                findViewById<AppCompatTextView>(R.id.tvTwoHide).run{
                    visibility = View.VISIBLE
                    text = "____"
                }
                findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvOperator).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvAnswer).visibility = View.VISIBLE

                findViewById<AppCompatButton>(R.id.option1).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option2).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option3).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option4).visibility = View.VISIBLE
            }
            3 ->{
                val options = ArrayList<Int>()
                // Same scheme as case 0, with the computed result from tvAnswer as the correct
                // value; toInt also parses a negative result such as "-37".
                options.add(findViewById<AppCompatTextView>(R.id.tvAnswer).text.toString().toInt())
                for(i in 0..2){
                    var temp = (1..100).random()
                    if(options.contains(temp))
                        temp*=1000
                    options.add(temp)
                }
                options.shuffle()
                findViewById<AppCompatButton>(R.id.option1).text = options[0].toString()
                findViewById<AppCompatButton>(R.id.option2).text = options[1].toString()
                findViewById<AppCompatButton>(R.id.option3).text = options[2].toString()
                findViewById<AppCompatButton>(R.id.option4).text = options[3].toString()
                // tvAnswer stays GONE, and only its placeholder shows in the equation.
                findViewById<AppCompatTextView>(R.id.tvAnswerHide).run {
                    visibility = View.VISIBLE
                    text = "____"
                }
                findViewById<AppCompatTextView>(R.id.tvOne).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvTwo).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvOperator).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvEqual).visibility = View.VISIBLE

                findViewById<AppCompatButton>(R.id.option1).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option2).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option3).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.option4).visibility = View.VISIBLE
            }
        }
    }
}
