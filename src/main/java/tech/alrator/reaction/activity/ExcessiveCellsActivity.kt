/*
 * Runs a five-round game in which a 5x5 grid of triangles hides three cells turned by 90, 180 or
 * 270 degrees, and the player must tap all three. The start button calls startAnimation, and when
 * that animation ends it calls setRecyclerView, which builds a round and starts its clock. The
 * shared onItemClick handler ticks off the rotated positions and adds each round's time to a
 * running total. It then either starts the next animation or, after the last round, sends the
 * average time to ResultActivity.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R
import tech.alrator.reaction.adapter.ImageAdapter
import tech.alrator.reaction.model.ImageItem
import tech.alrator.reaction.utils.getRandomNumber
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound
import tech.alrator.reaction.utils.vibrate
import tech.alrator.reaction.utils.stopCountdown

class ExcessiveCellsActivity : AppCompatActivity() {

    /**
     * Rotation angles for the odd cells. 0 is left out, so every picked cell differs from the
     * upright cells, which are built with rotation 0.
     */
    val rotations = arrayListOf(90, 180, 270)
    /**
     * Number of rounds, and also the divisor for the average time sent to ResultActivity.
     */
    private var iterations = 5
    /**
     * Starts at 1 only so the level label reads 1/5 before play. The start button sets it to 0,
     * and setRecyclerView raises it to 1 for the first round.
     */
    private var iterationsDone = 1
    /**
     * Time the current grid was shown. A round is timed from here to the tap that finds its last
     * rotated cell.
     */
    private var clickTime = 0L
    private var imagesList = ArrayList<ImageItem>()
    private var timeTakenToClick = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excessive_cells)
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_excess_cells)
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        findViewById<AppCompatTextView>(R.id.tvInstructions).text =
            getString(R.string.level_thirteen_instructions)
        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdView), "GAME_SCREEN_AD")
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            iterationsDone = 0
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.GONE
            startAnimation()
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            // A running countdown is dropped, so it builds no grid behind the start button.
            stopCountdown(this)
            clickTime = 0L
            timeTakenToClick = 0L
            iterations = 5
            iterationsDone = 1
            findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
            findViewById<LinearLayout>(R.id.llAdView).visibility = View.VISIBLE
            findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.GONE
        }
    }

    private fun startAnimation() {
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on every call, so one is added per round.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object :
                Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Removing the listeners here stops an earlier round's listener from also firing
                // on the next play, which would build the grid more than once.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
                findViewById<View>(R.id.viewBg2).visibility = View.GONE
                setRecyclerView()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun setRecyclerView() {
        // Raising the count before the grid is shown lets both the label and the last-round check
        // in onItemClick read the round now on screen.
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "$iterationsDone/$iterations"
        clickTime = System.currentTimeMillis()
        findViewById<View>(R.id.viewBg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llGameFrame).visibility = View.VISIBLE
        imagesList = ArrayList()
        for (i in 1..25) {
            imagesList.add(ImageItem(R.drawable.ic_triangle, 0))
        }
        // Draws distinct positions until three are held. The list is empty here because a round
        // only ends once every rotated cell has been tapped and removed.
        while (listOfPositions.size < 3) {
            val number = getRandomNumber(0, 24)
            if (!listOfPositions.contains(number)) {
                listOfPositions.add(number)
            }
        }
        // Only the chosen cells get a nonzero angle. Two cells may get the same angle, since any
        // angle still differs from 0.
        listOfPositions.forEach {
            imagesList[it].rotation = rotations.random()
        }
        // Posting waits until the frame has been laid out, so its measured width is not 0.
        findViewById<LinearLayout>(R.id.llGameFrame).post {
            // Each cell is a fifth of the frame width so five columns fill it. For example, a 1000
            // px frame gives 200 px cells.
            val imageAdapter = ImageAdapter(imagesList, (findViewById<LinearLayout>(R.id.llGameFrame).width / 5), onItemClick)
            findViewById<RecyclerView>(R.id.rvNumbers)?.apply {
                layoutManager = GridLayoutManager(this@ExcessiveCellsActivity, 5)
                adapter = imageAdapter
            }
        }
    }

    // Positions of the rotated cells that have not been tapped yet
    private var listOfPositions = ArrayList<Int>()

    private var onItemClick = object : OnItemClick {
        override fun onClick(imageItem: ImageItem, pos: Int) {
            // A rotated cell counts only once. It is removed on the first tap, so tapping it again
            // only vibrates, the same as tapping an upright cell.
            if (listOfPositions.contains(pos)) {
                playSound(this@ExcessiveCellsActivity, R.raw.bell)
                listOfPositions.remove(pos)
            } else {
                vibrate(this@ExcessiveCellsActivity)
            }
            if (listOfPositions.isEmpty()) {
                // iterationsDone reaches 5 on the fifth round, so the game ends there.
                if (iterationsDone >= iterations) {
                    timeTakenToClick += System.currentTimeMillis() - clickTime
                    val intent =
                        Intent(this@ExcessiveCellsActivity, ResultActivity::class.java)
                    // Integer average over all rounds. For example, a 7500 ms total over 5 rounds
                    // gives 1500.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                    intent.putExtra("LEVEL", 13)
                    startActivity(intent)
                    finish()
                } else {
                    timeTakenToClick += System.currentTimeMillis() - clickTime
                    startAnimation()
                }
            }
        }
    }

    /**
     * Passed to ImageAdapter. The pos it receives is compared with the grid indices held in
     * listOfPositions.
     */
    interface OnItemClick {
        fun onClick(imageItem: ImageItem, pos: Int)
    }
}
