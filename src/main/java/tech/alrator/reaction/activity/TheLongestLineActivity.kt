/*
 * Runs a reaction game in which the player picks the longest of six bars. Pressing start hides the
 * ad area and calls startAnimation. That shows viewBg while a Lottie animation plays. When the
 * animation ends, setLines counts a round, picks one of four bar layouts at random and sizes its
 * six bars from shuffled percentages, and clickTime marks when timing starts. Each sizing helper
 * leaves the longest bar's pixel length in maximum, and the refresh icon resets the counters and
 * hides the layouts. The twenty-four bar views get click listener classes built with this
 * activity, so they can reach its fields and methods.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.os.Bundle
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

class TheLongestLineActivity : AppCompatActivity() {

    /**
     * Epoch milliseconds taken when a round's bars have been sized and shown; zero before the
     * first round and after refresh.
     */
    var clickTime = 0L
    /**
     * Set back to zero by refresh.
     */
    var timeTakenToClick = 0L
    /**
     * Holds the codes 1 to 4 in that order, filled once in onCreate; setLines indexes it with a
     * random 0..3 and maps the code to layout1..layout4.
     */
    private val layoutArrayList = ArrayList<Int>()
    /**
     * Bar lengths as percentages of the layout's size: nine distinct values from 20 to 60. The
     * list is shuffled in place each round, and only its first six entries size the bars.
     */
    private val sizeArrayList = ArrayList<Double>()
    /**
     * Round total shown after the slash in tvLevel; refresh sets it back to 5.
     */
    var iterations=5
    /**
     * Rounds begun so far; setLines increments it before the bars appear, so the first round reads
     * 1/5.
     */
    var iterationsDone=0
    /**
     * Pixel length of the current round's longest bar; zeroed in startAnimation until a sizing
     * helper sets it.
     */
    var maximum=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_the_longest_line)
        loadBanner(this, findViewById(R.id.adView),findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")

        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = "The Longest Line"
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = "Find the longest line as fast as possible"

        // viewBg is made visible while the animation plays and hidden again in onAnimationEnd.
        findViewById<View>(R.id.viewBg).setOnClickListener(NoOpClickListener)

        // Index 0..3 holds 1..4, so the random index in setLines picks each layout code with equal
        // chance.
        layoutArrayList.add(1)
        layoutArrayList.add(2)
        layoutArrayList.add(3)
        layoutArrayList.add(4)

        // Refresh returns the game to its start state: zero rounds done, no timing, four bars
        // layouts hidden and the start button shown again.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iterationsDone=0
                clickTime = 0L
                iterations = 5
                timeTakenToClick = 0L
                // INVISIBLE rather than GONE keeps the layouts measured, so the width or height
                // read by the sizing helpers is not zero.
                findViewById<ConstraintLayout>(R.id.layout1).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.layout2).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.layout3).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.layout4).visibility = View.INVISIBLE
                findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
                // With the values just reset this shows 0/5.
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            }
        })

        // Keeps only multiples of 5 in 20..60: 20, 25, 30, 35, 40, 45, 50, 55, 60.
        for(i in 20..60){
            if(i%5==0)
                sizeArrayList.add(i.toDouble())
        }
        // Each bar gets its own listener class, constructed with this activity.
        findViewById<AppCompatTextView>(R.id.tvBottom1).setOnClickListener(TvBottom1ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvBottom2).setOnClickListener(TvBottom2ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvBottom3).setOnClickListener(TvBottom3ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvBottom4).setOnClickListener(BottomTv4ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvBottom5).setOnClickListener(BottomTv5ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvBottom6).setOnClickListener(BottomTv6ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight1).setOnClickListener(RightTv1ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight2).setOnClickListener(RightTv2ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight3).setOnClickListener(RightTv3ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight4).setOnClickListener(RightTv4ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight5).setOnClickListener(RightTv5ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvRight6).setOnClickListener(RightSixClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop1).setOnClickListener(TopOneClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop2).setOnClickListener(TopTwoClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop3).setOnClickListener(TopThreeClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop4).setOnClickListener(Top4ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop5).setOnClickListener(Top5ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTop6).setOnClickListener(Top6ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft1).setOnClickListener(Left1ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft2).setOnClickListener(TvLeft2ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft3).setOnClickListener(TvLeft3ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft4).setOnClickListener(TvLeft4ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft5).setOnClickListener(TvLeft5ClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvLeft6).setOnClickListener(TvLeft6ClickListener(this))

        val btnStart = findViewById<AppCompatButton>(R.id.btnStart)
        btnStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the banner container and the ad before the first round starts.
                findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility=View.GONE
                findViewById<AdView>(R.id.adView).visibility=View.GONE
                btnStart.visibility = View.INVISIBLE
                startAnimation()
            }
        })
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Starts a round: shows the animation and viewBg, hides all four layouts, clears maximum and
     * plays the animation. The bars are only sized and enabled once the animation ends.
     */
    fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(R.id.layout1).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.layout2).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.layout3).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.layout4).visibility = View.INVISIBLE
        maximum=0
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on every call. onAnimationEnd removes all listeners, so the next
        // call's listener is the only one. Without that removal, each ended animation would run
        // setLines once per listener ever added, advancing iterationsDone more than once per
        // round.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<View>(R.id.viewBg).visibility = View.GONE
                // Enables all twenty-four bars so they can be clicked for this round.
                disableEnableTextView(true)
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                setLines()
                // Read after setLines has sized the bars and made their layout visible, so the
                // time counts from when the bars are ready.
                clickTime = System.currentTimeMillis()

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }


    /**
     * Counts the round, updates the level text, then shows one random layout and sizes its bars.
     * It is reached only from onAnimationEnd.
     */
    private fun setLines() {
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        // Inclusive range: an index from 0 to 3 into layoutArrayList.
        val random = (0..3).random()
        // No else branch is needed, because the list holds only the codes 1 to 4.
        when(layoutArrayList[random]){
            1->{
                findViewById<ConstraintLayout>(R.id.layout1).visibility = View.VISIBLE
                // Shuffling before sizing gives each round a new set of six lengths drawn from the
                // nine.
                Collections.shuffle(sizeArrayList)
                setBottomHeight()
            }
            2->{
                findViewById<ConstraintLayout>(R.id.layout2).visibility = View.VISIBLE
                Collections.shuffle(sizeArrayList)
                setRightHeight()
            }
            3->{
                findViewById<ConstraintLayout>(R.id.layout3).visibility = View.VISIBLE
                Collections.shuffle(sizeArrayList)
                setTopHeight()
            }
            4->{
                findViewById<ConstraintLayout>(R.id.layout4).visibility = View.VISIBLE
                Collections.shuffle(sizeArrayList)
                setLeftHeight()
            }
        }

    }

    /**
     * Sets widths of the six left bars to a percentage of layout4's width. For example, width 1000
     * with a shuffled head of 35, 60, 20, 50, 25, 45 gives 350, 600, 200, 500, 250 and 450 pixels.
     */
    private fun setLeftHeight() {
        val width = findViewById<ConstraintLayout>(R.id.layout4).width
        findViewById<AppCompatTextView>(R.id.tvLeft1).width = (width*(sizeArrayList[0] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvLeft2).width = (width*(sizeArrayList[1] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvLeft3).width = (width*(sizeArrayList[2] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvLeft4).width = (width*(sizeArrayList[3] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvLeft5).width = (width*(sizeArrayList[4] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvLeft6).width = (width*(sizeArrayList[5] / 100)).toInt()
        // Sorting a copy of the six used sizes leaves sizeArrayList's order intact. After the
        // ascending sort, index 5 is the largest, 60 in the example. Repeating the bar formula
        // with it makes maximum equal the longest bar's assigned pixel value exactly, 600 in the
        // example. Because the nine sizes are distinct, only one bar has that length.
        val tempList=ArrayList<Double>()
        tempList.add(sizeArrayList[0])
        tempList.add(sizeArrayList[1])
        tempList.add(sizeArrayList[2])
        tempList.add(sizeArrayList[3])
        tempList.add(sizeArrayList[4])
        tempList.add(sizeArrayList[5])
        tempList.sort()
        maximum=(width*(tempList[5]/100)).toInt()
    }

    /**
     * Same scheme as setLeftHeight, but sets heights of the top bars from layout3's height. For
     * example, height 800 with a head of 30, 55, 20, 40, 60, 25 gives 240, 440, 160, 320, 480 and
     * 200, so maximum becomes 480.
     */
    private fun setTopHeight() {
        val height = findViewById<ConstraintLayout>(R.id.layout3).height
        findViewById<AppCompatTextView>(R.id.tvTop1).height = (height*(sizeArrayList[0] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvTop2).height = (height*(sizeArrayList[1] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvTop3).height = (height*(sizeArrayList[2] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvTop4).height = (height*(sizeArrayList[3] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvTop5).height = (height*(sizeArrayList[4] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvTop6).height = (height*(sizeArrayList[5] / 100)).toInt()
        val tempList=ArrayList<Double>()
        tempList.add(sizeArrayList[0])
        tempList.add(sizeArrayList[1])
        tempList.add(sizeArrayList[2])
        tempList.add(sizeArrayList[3])
        tempList.add(sizeArrayList[4])
        tempList.add(sizeArrayList[5])
        tempList.sort()
        // Largest of the six sorted sizes, scaled and truncated exactly as the bars were.
        maximum=(height*(tempList[5]/100)).toInt()
    }

    /**
     * Same scheme as setLeftHeight, setting widths of the right bars from layout2's width.
     */
    private fun setRightHeight() {
        val width = findViewById<ConstraintLayout>(R.id.layout2).width
        findViewById<AppCompatTextView>(R.id.tvRight1).width = (width*(sizeArrayList[0] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvRight2).width = (width*(sizeArrayList[1] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvRight3).width = (width*(sizeArrayList[2] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvRight4).width = (width*(sizeArrayList[3] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvRight5).width = (width*(sizeArrayList[4] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvRight6).width = (width*(sizeArrayList[5] / 100)).toInt()
        val tempList=ArrayList<Double>()
        tempList.add(sizeArrayList[0])
        tempList.add(sizeArrayList[1])
        tempList.add(sizeArrayList[2])
        tempList.add(sizeArrayList[3])
        tempList.add(sizeArrayList[4])
        tempList.add(sizeArrayList[5])
        tempList.sort()
        // Truncation matches the bar assignments, so for a width of 333 and a top size of 55 both
        // give 183.
        maximum=(width*(tempList[5]/100)).toInt()
    }

    /**
     * Same scheme as setTopHeight, setting heights of the bottom bars from layout1's height.
     */
    private fun setBottomHeight() {
        val height = findViewById<ConstraintLayout>(R.id.layout1).height
        findViewById<AppCompatTextView>(R.id.tvBottom1).height = (height*(sizeArrayList[0] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvBottom2).height = (height*(sizeArrayList[1] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvBottom3).height = (height*(sizeArrayList[2] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvBottom4).height = (height*(sizeArrayList[3] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvBottom5).height = (height*(sizeArrayList[4] / 100)).toInt()
        findViewById<AppCompatTextView>(R.id.tvBottom6).height = (height*(sizeArrayList[5] / 100)).toInt()
        val tempList=ArrayList<Double>()
        tempList.add(sizeArrayList[0])
        tempList.add(sizeArrayList[1])
        tempList.add(sizeArrayList[2])
        tempList.add(sizeArrayList[3])
        tempList.add(sizeArrayList[4])
        tempList.add(sizeArrayList[5])
        tempList.sort()
        // As in the other helpers, maximum matches the tallest bottom bar's assigned height.
        maximum=(height*(tempList[5]/100)).toInt()
    }

    /**
     * Sets isEnabled on all twenty-four bars in all four layouts, not only the one shown. This
     * class calls it only with true, when the animation ends.
     */
    fun disableEnableTextView(value: Boolean) {
        findViewById<AppCompatTextView>(R.id.tvTop1).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvTop2).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvTop3).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvTop4).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvTop5).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvTop6).isEnabled = value

        findViewById<AppCompatTextView>(R.id.tvBottom1).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvBottom2).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvBottom3).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvBottom4).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvBottom5).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvBottom6).isEnabled = value

        findViewById<AppCompatTextView>(R.id.tvLeft1).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvLeft2).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvLeft3).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvLeft4).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvLeft5).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvLeft6).isEnabled = value

        // Right bars are the last group; every bar id wired up in onCreate is covered here.
        findViewById<AppCompatTextView>(R.id.tvRight1).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvRight2).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvRight3).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvRight4).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvRight5).isEnabled = value
        findViewById<AppCompatTextView>(R.id.tvRight6).isEnabled = value
    }


}
