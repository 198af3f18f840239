/*
 * Runs a timed tapping game in which, after a countdown animation and a tap on the show button,
 * ten distinct targets out of 24 appear and the player taps each one away. startAnimation covers
 * the screen and clears the previous round, and its end reveals btnShowAim; that tap calls
 * setAims, which picks positions and makes their views visible, and updateCount counts hits until
 * the round closes. The time from showing the targets to the tenth hit is summed over five rounds
 * in shared fields, and the integer average in milliseconds is sent to ResultActivity. The refresh
 * button puts those fields back to their first-round values.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_aiming.*
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner

class AimingActivity : AppCompatActivity() {

    /**
     * Aim numbers (1 to 24) chosen for the current round; emptied by startAnimation and filled
     * with ten distinct values by setAims, whose first ten entries setUpImageView reads.
     */
    private lateinit var arrayList: ArrayList<Int>
    /**
     * Hits in the current round; reaching 10 ends the round and resets it to 0.
     */
    private var count = 0
    /**
     * Sum in milliseconds of each finished round's duration, divided by iterations only when the
     * last round ends.
     */
    private var timeTakenToClick: Long = 0
    /**
     * Wall-clock time when the current round's targets were shown, the start point for that
     * round's duration.
     */
    private var clickTime: Long = 0
    /**
     * Current round number, counted from 1, so the last round is the one where it equals
     * iterations.
     */
    private var iterationsDone = 1
    private var iterations = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_aiming)

        loadBanner(this, adView, llAdViewTableGame, "GAME_SCREEN_AD")

        tvLevel.text = ""
        tvTitle.text = getString(R.string.title_aiming)
        tvInstructions.text = getString(R.string.instruction_aiming)

        // The capacity of 10 matches the ten aims picked per round; the list would still grow if
        // more were added.
        arrayList = ArrayList(10)

        // Swallows taps on the overlay background
        viewBg.setOnClickListener {

        }

        ivClose.setOnClickListener { onBackPressed() }

        // Restores a fresh game (round 1 of 5, no hits, no time) and hides every aim and the show
        // button, so only the start button can begin play; the aim list itself is emptied later by
        // startAnimation.
        ivRefresh.setOnClickListener {

            iterationsDone = 1
            iterations = 5
            count = 0
            timeTakenToClick = 0
            btnStart.visibility = View.VISIBLE
            gameFrame.visibility = View.INVISIBLE

            ivAim1.visibility = View.INVISIBLE
            ivAim2.visibility = View.INVISIBLE
            ivAim3.visibility = View.INVISIBLE
            ivAim4.visibility = View.INVISIBLE
            ivAim5.visibility = View.INVISIBLE
            ivAim6.visibility = View.INVISIBLE
            ivAim7.visibility = View.INVISIBLE
            ivAim8.visibility = View.INVISIBLE
            ivAim9.visibility = View.INVISIBLE
            ivAim10.visibility = View.INVISIBLE
            ivAim11.visibility = View.INVISIBLE
            ivAim12.visibility = View.INVISIBLE
            ivAim13.visibility = View.INVISIBLE
            ivAim14.visibility = View.INVISIBLE
            ivAim15.visibility = View.INVISIBLE
            ivAim16.visibility = View.INVISIBLE
            ivAim17.visibility = View.INVISIBLE
            ivAim18.visibility = View.INVISIBLE
            ivAim19.visibility = View.INVISIBLE
            ivAim20.visibility = View.INVISIBLE
            ivAim21.visibility = View.INVISIBLE
            ivAim22.visibility = View.INVISIBLE
            ivAim23.visibility = View.INVISIBLE
            ivAim24.visibility = View.INVISIBLE
            btnShowAim.visibility = View.INVISIBLE
            tvLevel.text = "$iterationsDone/$iterations"
            tvInstructions.visibility = View.VISIBLE
        }

        // Hides the ad and the instructions for the rest of the game and runs the first countdown;
        // later rounds reach startAnimation from updateCount instead.
        btnStart.setOnClickListener {

            llAdViewTableGame.visibility = View.GONE
            adView.visibility = View.GONE
            tvInstructions.visibility = View.GONE
            btnStart.visibility = View.INVISIBLE
            startAnimation()
        }

        btnShowAim.setOnClickListener {

            btnShowAim.visibility = View.GONE
            setAims()
            // Taken after the aims are made visible, so the round's time counts only the player's
            // taps and not the view setup.
            clickTime = System.currentTimeMillis()
            tvLevel.text = "$iterationsDone/$iterations"
        }

        ivAim1.setOnClickListener { updateCount(ivAim1) }
        ivAim2.setOnClickListener { updateCount(ivAim2) }
        ivAim3.setOnClickListener { updateCount(ivAim3) }
        ivAim4.setOnClickListener { updateCount(ivAim4) }
        ivAim5.setOnClickListener { updateCount(ivAim5) }
        ivAim6.setOnClickListener { updateCount(ivAim6) }
        ivAim7.setOnClickListener { updateCount(ivAim7) }
        ivAim8.setOnClickListener { updateCount(ivAim8) }
        ivAim9.setOnClickListener { updateCount(ivAim9) }
        ivAim10.setOnClickListener { updateCount(ivAim10) }
        ivAim11.setOnClickListener { updateCount(ivAim11) }
        ivAim12.setOnClickListener { updateCount(ivAim12) }
        ivAim13.setOnClickListener { updateCount(ivAim13) }
        ivAim14.setOnClickListener { updateCount(ivAim14) }
        ivAim15.setOnClickListener { updateCount(ivAim15) }
        ivAim16.setOnClickListener { updateCount(ivAim16) }
        ivAim17.setOnClickListener { updateCount(ivAim17) }
        ivAim18.setOnClickListener { updateCount(ivAim18) }
        ivAim19.setOnClickListener { updateCount(ivAim19) }
        ivAim20.setOnClickListener { updateCount(ivAim20) }
        ivAim21.setOnClickListener { updateCount(ivAim21) }
        ivAim22.setOnClickListener { updateCount(ivAim22) }
        ivAim23.setOnClickListener { updateCount(ivAim23) }
        ivAim24.setOnClickListener { updateCount(ivAim24) }
    }

    /**
     * Hides the tapped aim and counts it. On the tenth hit the round's elapsed time is added; if
     * this was the last round the average goes to ResultActivity and the activity closes,
     * otherwise the next round's countdown starts. Example: rounds of 1200, 1300, 1100, 1400 and
     * 1250 ms sum to 6250, and 6250 / 5 gives 1250 passed as TIME_TAKEN.
     */
    private fun updateCount(ivAim: ImageView) {
        ivAim.visibility = View.INVISIBLE

        count++

        if (count >= 10) {
            count = 0
            // Measured from clickTime, which the btnShowAim tap set at the start of this round.
            timeTakenToClick += (System.currentTimeMillis() - clickTime)

            if (iterationsDone >= iterations) {

                Log.d("TIME_TAKEN",(timeTakenToClick / iterations).toInt().toString())
                val intent = Intent(this, ResultActivity::class.java)
                // Long division truncates before toInt, so a total of 6253 ms gives 1250.
                intent.putExtra("TIME_TAKEN", (timeTakenToClick / iterations).toInt())
                intent.putExtra("LEVEL", 22)
                startActivity(intent)
                finish()
            } else {

                // Advances the counter shown as round/total before the next countdown begins.
                iterationsDone++
                tvLevel.text = "$iterationsDone/$iterations"
                startAnimation()
            }
        }
    }

    /**
     * Draws a random aim number and redraws while it is already in the list, so the ten picks are
     * distinct; this relies on arrayList being empty on entry, which startAnimation ensures before
     * btnShowAim can appear.
     */
    private fun setAims() {

        // Picks 10 distinct aim positions out of 24
        for (i in 0..9) {
            var n = (1..24).random()
            while (arrayList.contains(n)) {
                n = (1..24).random()
            }
            arrayList.add(n)
        }

        setUpImageView()

    }

    /**
     * Shows the game frame and maps each of the ten picked numbers to its ImageView; a number
     * outside 1..24 would match no branch and show nothing.
     */
    private fun setUpImageView() {
        gameFrame.visibility = View.VISIBLE
        for (i in 0..9) {
            when (arrayList[i]) {
                1 -> ivAim1.visibility = View.VISIBLE
                2 -> ivAim2.visibility = View.VISIBLE
                3 -> ivAim3.visibility = View.VISIBLE
                4 -> ivAim4.visibility = View.VISIBLE
                5 -> ivAim5.visibility = View.VISIBLE
                6 -> ivAim6.visibility = View.VISIBLE
                7 -> ivAim7.visibility = View.VISIBLE
                8 -> ivAim8.visibility = View.VISIBLE
                9 -> ivAim9.visibility = View.VISIBLE
                10 -> ivAim10.visibility = View.VISIBLE
                11 -> ivAim11.visibility = View.VISIBLE
                12 -> ivAim12.visibility = View.VISIBLE
                13 -> ivAim13.visibility = View.VISIBLE
                14 -> ivAim14.visibility = View.VISIBLE
                15 -> ivAim15.visibility = View.VISIBLE
                16 -> ivAim16.visibility = View.VISIBLE
                17 -> ivAim17.visibility = View.VISIBLE
                18 -> ivAim18.visibility = View.VISIBLE
                19 -> ivAim19.visibility = View.VISIBLE
                20 -> ivAim20.visibility = View.VISIBLE
                21 -> ivAim21.visibility = View.VISIBLE
                22 -> ivAim22.visibility = View.VISIBLE
                23 -> ivAim23.visibility = View.VISIBLE
                24 -> ivAim24.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts a round's countdown: the background view covers the screen and swallows taps, while
     * the frame and all 24 aims are hidden and the previous picks cleared, so no target from the
     * last round can still be hit.
     */
    private fun startAnimation() {
        animation_view.visibility = View.VISIBLE
        viewBg.visibility = View.VISIBLE
        gameFrame.visibility = View.INVISIBLE
        arrayList.clear()

        ivAim1.visibility = View.INVISIBLE
        ivAim2.visibility = View.INVISIBLE
        ivAim3.visibility = View.INVISIBLE
        ivAim4.visibility = View.INVISIBLE
        ivAim5.visibility = View.INVISIBLE
        ivAim6.visibility = View.INVISIBLE
        ivAim7.visibility = View.INVISIBLE
        ivAim8.visibility = View.INVISIBLE
        ivAim9.visibility = View.INVISIBLE
        ivAim10.visibility = View.INVISIBLE
        ivAim11.visibility = View.INVISIBLE
        ivAim12.visibility = View.INVISIBLE
        ivAim13.visibility = View.INVISIBLE
        ivAim14.visibility = View.INVISIBLE
        ivAim15.visibility = View.INVISIBLE
        ivAim16.visibility = View.INVISIBLE
        ivAim17.visibility = View.INVISIBLE
        ivAim18.visibility = View.INVISIBLE
        ivAim19.visibility = View.INVISIBLE
        ivAim20.visibility = View.INVISIBLE
        ivAim21.visibility = View.INVISIBLE
        ivAim22.visibility = View.INVISIBLE
        ivAim23.visibility = View.INVISIBLE
        ivAim24.visibility = View.INVISIBLE

        animation_view.playAnimation()

        // Only the end of the animation is handled: it uncovers the screen and shows btnShowAim,
        // whose tap leads on to setAims.
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                viewBg.visibility = View.GONE
                // Each startAnimation call registers a new listener, so removing them all here
                // keeps this round's end handler from firing again in a later round.
                animation_view.removeAllAnimatorListeners()
                btnShowAim.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })

    }
}
