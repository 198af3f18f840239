/*
 * Runs a pairs memory game on a board of 16 card image views. btnStart hides the banner views and
 * plays a Lottie animation. When the animation ends, the board is shown, all cards are enabled,
 * the pair count is cleared and setImagesInPosition shuffles the eight doubled drawable ids and
 * deals them face up, with each card's tag holding its face id. btnStart2 then turns every card to
 * the rectangle drawable and stamps clickTime. The per-card listener objects are each given this
 * activity, so they can reach its public fields. ivRefresh clears the timing and round counts and
 * returns the screen to the btnStart state.
 */
package tech.alrator.reaction.activity

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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

class MemoryActivity : AppCompatActivity() {
    /**
     * Sixteen drawable ids, with each of the eight card faces added twice in onCreate.
     * setImagesInPosition shuffles it in place on every deal, so index x always holds the face for
     * card slot x + 1 of the current deal.
     */
    private var imagePositionArrayList = ArrayList<Int>()
    // Card slot numbers 1..16, mapped to the image views in setImagesInPosition
    private var arrayList = ArrayList<Int>()
    var canFlip = true
    /**
     * Holds the face drawable id of the first card of the current pair. The card listeners compare
     * the second card's tag with it to decide whether the pair is kept or turned back.
     */
    var currentImage: Int = 0
    /**
     * Wall-clock time in milliseconds taken when btnStart2 covers the cards. It is 0L before that
     * and after ivRefresh.
     */
    var clickTime: Long = 0L
    /**
     * Sum of the deal times in milliseconds, each from btnStart2 to the eighth pair. ivRefresh sets
     * it back to 0L.
     */
    var timeTakenToClick: Long = 0L
    /**
     * Cards turned so far in the current pair. The second card of a pair sets it back to 0.
     */
    var click = 0
    /**
     * The first card of the current pair.
     */
    var currentImageView: ImageView? = null
    /**
     * Deals made so far. setImagesInPosition raises it by one and writes it into tvLevel as
     * iterationsDone/iterations, and ivRefresh sets it back to 0.
     */
    var iterationsDone = 0
    /**
     * Only read in this class, as the number after the slash in the tvLevel text, for example 2/5.
     */
    var iterations = 5
    /**
     * Count of matched pairs in the current deal; eight end the deal. It is reset to 0 on refresh
     * and before each deal.
     */
    var totalCount = 0
    /**
     * Fills the card faces and slot numbers once, then wires every button and card. No deal
     * happens here; the first deal comes only after btnStart's animation ends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memory)
        // Passes adView and its container llAdViewTableGame to loadBanner with the GAME_SCREEN_AD
        // key; btnStart later sets both views to GONE.
        loadBanner(this,findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame),"GAME_SCREEN_AD")
        // tvLevel stays blank until the first deal writes 1/5 into it.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""
        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_memory)
        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_memory)
        // The empty listener still makes viewBg clickable, so while viewBg is visible during the
        // animation it takes taps that would otherwise reach the views beneath it.
        findViewById<View>(R.id.viewBg).setOnClickListener {

        }
        // Each face is added twice, so the 16 entries form exactly eight pairs. The two cards of a
        // pair carry the same drawable id in their tags, whatever their positions on the board.
        imagePositionArrayList.add(R.drawable.ic__01_rugby)
        imagePositionArrayList.add(R.drawable.ic__01_rugby)
        imagePositionArrayList.add(R.drawable.ic__02_basketball_ball)
        imagePositionArrayList.add(R.drawable.ic__02_basketball_ball)
        imagePositionArrayList.add(R.drawable.ic__03_trophy)
        imagePositionArrayList.add(R.drawable.ic__03_trophy)
        imagePositionArrayList.add(R.drawable.ic__04_bicycle)
        imagePositionArrayList.add(R.drawable.ic__04_bicycle)
        imagePositionArrayList.add(R.drawable.ic__05_table_tennis)
        imagePositionArrayList.add(R.drawable.ic__05_table_tennis)
        imagePositionArrayList.add(R.drawable.ic__06_cycle)
        imagePositionArrayList.add(R.drawable.ic__06_cycle)
        imagePositionArrayList.add(R.drawable.ic__07_football)
        imagePositionArrayList.add(R.drawable.ic__07_football)
        imagePositionArrayList.add(R.drawable.ic__08_skateboard)
        imagePositionArrayList.add(R.drawable.ic__08_skateboard)
        // The slot numbers stay in order 1..16 and are not shuffled in this class, so
        // arrayList.get(x) is x + 1. The shuffled face at index x therefore always goes to the
        // same card view, for example index 0 to imageView22.
        for (i in 1..16) {
            arrayList.add(i)
        }
        // The banner and its container are set to GONE so they take no layout space. btnStart
        // becomes INVISIBLE, so it keeps its space but takes no taps during the game.
        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
            findViewById<AdView>(R.id.adView).visibility = View.GONE
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
            startAnimation()

        }
        // Each card gets its own listener object holding this activity, so all 16 cards work on
        // the same activity fields. The six here and the ten below cover imageView22 to
        // imageView24 and imageView27 to imageView39.
        findViewById<ImageView>(R.id.imageView22).setOnClickListener(MemoryCard22ClickListener(this))
        findViewById<ImageView>(R.id.imageView23).setOnClickListener(MemoryCard23ClickListener(this))
        findViewById<ImageView>(R.id.imageView24).setOnClickListener(MemoryCard24ClickListener(this))
        findViewById<ImageView>(R.id.imageView27).setOnClickListener(MemoryCard27ClickListener(this))
        findViewById<ImageView>(R.id.imageView28).setOnClickListener(MemoryCard28ClickListener(this))
        findViewById<ImageView>(R.id.imageView29).setOnClickListener(MemoryCard29ClickListener(this))
        // The close icon goes through the normal back handling, the same path as the system back
        // button.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
        // Starts over from round 0. The timers and counts are cleared, the board and btnStart2 are
        // hidden, and btnStart is shown again. The ad views that btnStart hid are not shown again
        // here.
        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener {
            clickTime=0L
            timeTakenToClick=0L
            iterationsDone=0
            // With iterationsDone at 0 and iterations at 5, this shows 0/5.
            findViewById<AppCompatTextView>(R.id.tvLevel).text = iterationsDone.toString()+"/"+iterations
            findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.btnStart2).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
            totalCount=0

        }

        findViewById<ImageView>(R.id.imageView30).setOnClickListener(MemoryCard30ClickListener(this))
        findViewById<ImageView>(R.id.imageView31).setOnClickListener(MemoryCard31ClickListener(this))
        findViewById<ImageView>(R.id.imageView32).setOnClickListener(MemoryCard32ClickListener(this))
        findViewById<ImageView>(R.id.imageView33).setOnClickListener(MemoryCard33ClickListener(this))
        findViewById<ImageView>(R.id.imageView34).setOnClickListener(MemoryCard34ClickListener(this))
        findViewById<ImageView>(R.id.imageView35).setOnClickListener(MemoryCard35ClickListener(this))
        findViewById<ImageView>(R.id.imageView36).setOnClickListener(MemoryCard36ClickListener(this))
        findViewById<ImageView>(R.id.imageView37).setOnClickListener(MemoryCard37ClickListener(this))
        findViewById<ImageView>(R.id.imageView38).setOnClickListener(MemoryCard38ClickListener(this))
        findViewById<ImageView>(R.id.imageView39).setOnClickListener(MemoryCard39ClickListener(this))



        // Ends the memorize phase. The dealt faces are covered with the rectangle drawable while
        // each card's tag keeps its face id, and timing starts.
        findViewById<AppCompatButton>(R.id.btnStart2).setOnClickListener {
            findViewById<AppCompatButton>(R.id.btnStart2).visibility = View.INVISIBLE
            // Only the image changes here; the tags written by setImagesInPosition stay, so the
            // face ids of the deal are still there after the faces are hidden.
            findViewById<ImageView>(R.id.imageView22).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView23).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView24).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView27).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView28).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView29).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView30).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView31).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView32).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView33).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView34).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView35).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView36).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView37).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView38).setImageResource(R.drawable.rectangle)
            findViewById<ImageView>(R.id.imageView39).setImageResource(R.drawable.rectangle)
            // Taken after all 16 cards are covered, so the timed span starts at the moment the
            // player can no longer see the faces.
            clickTime = System.currentTimeMillis()
        }
    }


    // Shuffles the image pairs and deals them onto the 16 cards, storing each image in the card's tag
    private fun setImagesInPosition() {
        // The round number goes up before the cards are dealt, so the first deal shows 1/5 and the
        // fifth shows 5/5.
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = iterationsDone.toString()+"/"+iterations
        // Shuffled in place on every deal. The list keeps all 16 ids, so each deal still holds
        // eight pairs, only in a new order.
        imagePositionArrayList.shuffle()
        for (x in 0..15) {
            // Maps the slot number to one view. For example, if index 0 holds the trophy id after
            // the shuffle, slot 1 sets imageView22 to show the trophy and stores that same id as
            // its tag.
            when (arrayList.get(x)) {
                1 -> {
                    findViewById<ImageView>(R.id.imageView22).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    // Every branch follows this pattern: the face is shown now for memorizing, and
                    // the tag keeps the id once btnStart2 covers the image.
                    findViewById<ImageView>(R.id.imageView22).tag = imagePositionArrayList.get(x)
                }
                2 -> {
                    findViewById<ImageView>(R.id.imageView23).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView23).tag = imagePositionArrayList.get(x)
                }
                3 -> {
                    findViewById<ImageView>(R.id.imageView24).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView24).tag = imagePositionArrayList.get(x)
                }
                4 -> {
                    findViewById<ImageView>(R.id.imageView27).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView27).tag = imagePositionArrayList.get(x)
                }
                5 -> {
                    findViewById<ImageView>(R.id.imageView28).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView28).tag = imagePositionArrayList.get(x)
                }
                6 -> {
                    findViewById<ImageView>(R.id.imageView29).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView29).tag = imagePositionArrayList.get(x)
                }
                7 -> {
                    findViewById<ImageView>(R.id.imageView30).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView30).tag = imagePositionArrayList.get(x)
                }
                8 -> {
                    findViewById<ImageView>(R.id.imageView31).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView31).tag = imagePositionArrayList.get(x)
                }
                9 -> {
                    findViewById<ImageView>(R.id.imageView32).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView32).tag = imagePositionArrayList.get(x)
                }
                10 -> {
                    findViewById<ImageView>(R.id.imageView33).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView33).tag = imagePositionArrayList.get(x)
                }
                11 -> {
                    findViewById<ImageView>(R.id.imageView34).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView34).tag = imagePositionArrayList.get(x)
                }
                12 -> {
                    findViewById<ImageView>(R.id.imageView35).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView35).tag = imagePositionArrayList.get(x)
                }
                13 -> {
                    findViewById<ImageView>(R.id.imageView36).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView36).tag = imagePositionArrayList.get(x)
                }
                14 -> {
                    findViewById<ImageView>(R.id.imageView37).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView37).tag = imagePositionArrayList.get(x)
                }
                15 -> {
                    findViewById<ImageView>(R.id.imageView38).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView38).tag = imagePositionArrayList.get(x)
                }
                16 -> {
                    findViewById<ImageView>(R.id.imageView39).setImageResource(
                            imagePositionArrayList.get(x)
                    )
                    findViewById<ImageView>(R.id.imageView39).tag = imagePositionArrayList.get(x)
                }
            }
        }
    }

    /**
     * Plays the intro animation over a hidden board and deals a new round when it ends. It is the
     * only place in this class that calls setImagesInPosition.
     */
    fun startAnimation() {
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        // viewBg is shown together with the animation, so its empty click listener can catch taps
        // while the board is hidden.
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
        // btnStart2 stays hidden until the animation ends, so the cards cannot be covered before
        // any faces are dealt.
        findViewById<AppCompatButton>(R.id.btnStart2).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // A new listener is added on every call, and it removes all listeners from the view when
        // it runs. Without that removal, listeners from earlier rounds would pile up and each
        // would deal again, raising iterationsDone more than once, at the next end.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            // Repeat, cancel and start need no action; only the end of the animation moves the
            // game on.
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Reveals the board with btnStart2 visible and viewBg gone, so the player can study
            // the newly dealt faces and then press btnStart2 to cover them.
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<AppCompatButton>(R.id.btnStart2).visibility = View.VISIBLE
                findViewById<View>(R.id.viewBg).visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btnStart2).visibility = View.VISIBLE
                // All 16 cards are enabled again for the new deal, whatever state the previous
                // round left them in.
                findViewById<ImageView>(R.id.imageView22).isEnabled = true
                findViewById<ImageView>(R.id.imageView23).isEnabled = true
                findViewById<ImageView>(R.id.imageView24).isEnabled = true
                findViewById<ImageView>(R.id.imageView27).isEnabled = true
                findViewById<ImageView>(R.id.imageView28).isEnabled = true
                findViewById<ImageView>(R.id.imageView29).isEnabled = true
                findViewById<ImageView>(R.id.imageView30).isEnabled = true
                findViewById<ImageView>(R.id.imageView31).isEnabled = true
                findViewById<ImageView>(R.id.imageView32).isEnabled = true
                findViewById<ImageView>(R.id.imageView33).isEnabled = true
                findViewById<ImageView>(R.id.imageView34).isEnabled = true
                findViewById<ImageView>(R.id.imageView35).isEnabled = true
                findViewById<ImageView>(R.id.imageView36).isEnabled = true
                findViewById<ImageView>(R.id.imageView37).isEnabled = true
                findViewById<ImageView>(R.id.imageView38).isEnabled = true
                findViewById<ImageView>(R.id.imageView39).isEnabled = true
                // The pair count is cleared before the new deal, so it never carries over from
                // one round to the next.
                totalCount=0
                // Deals only after the board is visible, the cards are enabled and totalCount is
                // 0, so the new round starts from an empty pair count.
                setImagesInPosition()
                // Clears every animator listener on the view, this one included, so the next
                // startAnimation begins with only its own listener.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

    }
}
