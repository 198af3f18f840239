/*
 * Runs a reaction game where two figures are drawn from six drawables and the player taps the
 * frame as soon as both show the same one. Pressing Start plays a countdown animation whose end
 * posts myRunnable, which picks both figures and, on a mismatch, passes control to
 * changeImageRunnable through changeImage until they match, stamping clickTime at that moment.
 * Each tap adds the reaction time or a 1000 ms penalty to timeTakenToClick and restarts the
 * countdown. After the fifth tap the average goes to ResultActivity. The counters are shared
 * fields touched only by main-looper callbacks.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_figure_change.*
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.loadBanner
import tech.alrator.reaction.utils.playSound

class FigureChangeActivity : AppCompatActivity() {
    var imageOne = 0
    var imageTwo = 0
    private var handler: Handler? = null
    private var imagesArray = arrayListOf<Int>()
    var clickTime: Long = 0
    private var iterationsDone=0
    private var iterations=5
    private var timeTakenToClick: Long=0
    /**
     * Both figures are drawn independently, so with six figures a round starts already matched
     * with chance 1/6, and only then is clickTime set here.
     */
    private var  myRunnable: Runnable = Runnable {
        imageOne=imagesArray.random()
        imageTwo=imagesArray.random()
        ivOne.setImageResource(imageOne)
        ivTwo.setImageResource(imageTwo)
        ivOne.visibility=View.VISIBLE
        ivTwo.visibility=View.VISIBLE
        if (imageOne!=imageTwo)
        changeImage()
        else
            clickTime = System.currentTimeMillis()
    }

    // Keeps swapping the second figure every 500 ms until it matches the first one
    private var changeImageRunnable= Runnable {
        // Only the second figure is redrawn, so each 500 ms step matches with chance 1/6 and
        // clickTime marks when the match appears.
        imageTwo=imagesArray.random()
        ivTwo.setImageResource(imageTwo)
        if (imageOne!=imageTwo)
            changeImage()
        else
            clickTime = System.currentTimeMillis()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_figure_change)
        // Shows progress as done/total, e.g. 0/5 before the first tap.
        tvLevel.text="$iterationsDone/$iterations"
        tvTitle.text = getString(R.string.titile_figure_change)
        loadBanner(this, adView, llAdViewFigChange, "GAME_SCREEN_AD")

        tvInstructions.text = getString(R.string.level_seven_instructions)
        ivClose.setOnClickListener {
            onBackPressed()
        }
        // A main-looper handler lets both runnables update views directly.
        handler = Handler(Looper.getMainLooper())

        imagesArray.add(R.drawable.ic_ellips);
        imagesArray.add(R.drawable.ic_square);
        imagesArray.add(R.drawable.ic_rectangle);
        imagesArray.add(R.drawable.ic_oval);
        imagesArray.add(R.drawable.ic_triangle);
        imagesArray.add(R.drawable.ic_polygon);

        // Swallows clicks while the countdown animation is shown
        viewBg.setOnClickListener {
        }
        ivRefresh.setOnClickListener {
            // Stops any running round, and the frame's game listener until Start is pressed again,
            // before the counters are reset.
            handler?.removeCallbacks(myRunnable)
            handler?.removeCallbacks(changeImageRunnable)
            llGameFrame.setOnClickListener{}
            clickTime = 0
            timeTakenToClick = 0
            iterations=5
            iterationsDone=0
            tvLevel.text="$iterationsDone/$iterations"
            tvStart.visibility=View.VISIBLE
        }
        tvStart.setOnClickListener {
            llAdViewFigChange.visibility=View.GONE
            adView.visibility=View.GONE
            tvStart.visibility=View.GONE
            startAnimation()
            // Every tap counts as one round, whether or not the figures matched.
            llGameFrame.setOnClickListener {
                iterationsDone=iterationsDone+1
                tvLevel.text="$iterationsDone/$iterations"
                if (iterationsDone<iterations)
                {
                    // A matching tap adds now minus clickTime, e.g. a match shown at 10000 ms and
                    // a tap at 10350 ms adds 350.
                    if (imageOne == imageTwo) {
                        playSound(this, R.raw.bell)
                        timeTakenToClick += (System.currentTimeMillis() - clickTime)
                        startAnimation()
                    } else {
                        // A tap on a mismatch cancels the pending swap so the next round starts
                        // clean, then adds a flat 1000 ms.
                        handler?.removeCallbacks(myRunnable)
                        handler?.removeCallbacks(changeImageRunnable)
                        Snackbar.make(llGameFrame, "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                        timeTakenToClick += 1000
                        startAnimation()
                    }
                }
                else {
                    // On the last round the runnables are cancelled so nothing keeps redrawing
                    // after the result screen opens.
                    handler?.removeCallbacks(myRunnable)
                    handler?.removeCallbacks(changeImageRunnable)
                    if (imageOne==imageTwo)
                        timeTakenToClick+=(System.currentTimeMillis() - clickTime)
                    else {
                        Snackbar.make(llGameFrame, "Penalty +1sec", Snackbar.LENGTH_LONG).show()
                        timeTakenToClick += 1000
                    }
                    val intent = Intent(
                            this,
                            ResultActivity::class.java
                    )
                    // Integer average per round in ms, e.g. 2400 ms over 5 rounds sends 480.
                    intent.putExtra("TIME_TAKEN", (timeTakenToClick/iterations).toInt())
                    intent.putExtra("LEVEL", 7)
                    startActivity(intent)
                    finish()
                    // Clears the tap listener so further taps before the activity closes aren't
                    // counted.
                    llGameFrame.setOnClickListener{}
                }
            }
        }

    }
    fun startAnimation(){
        viewBg.visibility=View.VISIBLE
        animation_view.visibility=View.VISIBLE
        animation_view.playAnimation()
        // A fresh listener is added on each call, and onAnimationEnd removes all listeners, so
        // they don't pile up across rounds.
        animation_view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // Stops drawing left over from the previous round while the countdown plays.
                handler?.removeCallbacks(myRunnable)
                handler?.removeCallbacks(changeImageRunnable)
            }

            override fun onAnimationEnd(animation: Animator?) {
                animation_view.removeAllAnimatorListeners()
                viewBg.visibility=View.GONE
                llGameFrame.visibility=View.VISIBLE
                // A zero delay still runs the first draw on a later main-loop pass, after this
                // callback returns.
                handler?.postDelayed(myRunnable, 0L)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })
    }
    /**
     * Clearing both runnables before posting keeps at most one swap queued at a time.
     */
    private fun changeImage() {
        handler?.removeCallbacks(myRunnable)
        handler?.removeCallbacks(changeImageRunnable)
        handler?.postDelayed(changeImageRunnable,500L)
    }

}
