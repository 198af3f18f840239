package tech.alrator.reaction.activity

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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

/**
 * This is a matching game. imageView shows a target shape, and the player taps whichever of
 * imageView2 to imageView10 shows the same shape.
 */
class SameShapesActivity : AppCompatActivity() {

    /**
     * This is the number of deals so far, shown as "iterationsDone/iterations" in tvLevel.
     * Refresh resets it to 0.
     */
    var iterationsDone = 0

    /**
     * This is the number of deals in a game. It starts at 5, and refresh sets it back to 5.
     */
    var iterations = 5
    /**
     * This is the wall-clock time in milliseconds at which the current deal became visible after
     * the countdown.
     */
    var clickTime = 0L

    var timeTakenToClick = 0L

    /**
     * This runs the step that follows a wrong tap by 2 s, so refresh can drop it.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_same_shapes)

        // This banner and its container are hidden once the game starts.
        loadBanner(this, findViewById(R.id.adView), findViewById(R.id.llAdViewTableGame), "GAME_SCREEN_AD")

        // The level label stays empty until the first deal or a refresh fills it.
        findViewById<AppCompatTextView>(R.id.tvLevel).text = ""

        findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.title_same_shapes)

        findViewById<AppCompatTextView>(R.id.tvInstructions).text = getString(R.string.instruction_same_shapes)

        // Swallows taps on the overlay while the countdown animation runs.
        findViewById<View>(R.id.viewBg).setOnClickListener { }

        findViewById<AppCompatButton>(R.id.btnStart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both the container and the AdView are hidden, so the game area is not shared
                // with the banner during play.
                findViewById<LinearLayout>(R.id.llAdViewTableGame).visibility = View.GONE
                findViewById<AdView>(R.id.adView).visibility = View.GONE
                // INVISIBLE keeps the button's layout space, so the surrounding views do not
                // shift. Refresh makes it visible again.
                findViewById<AppCompatButton>(R.id.btnStart).visibility = View.INVISIBLE
                startAnimation()
            }
        })

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<AppCompatImageView>(R.id.ivRefresh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A step still pending from a wrong tap would start a round in the new game.
                handler.removeCallbacksAndMessages(null)
                // These values match the initial field values, so after a refresh the next start
                // behaves like the first one.
                iterationsDone = 0
                iterations = 5
                findViewById<AppCompatButton>(R.id.btnStart).visibility = View.VISIBLE
                // Right after a refresh this reads "0/5".
                findViewById<AppCompatTextView>(R.id.tvLevel).text = "${iterationsDone}/${iterations}"
                // INVISIBLE rather than GONE keeps the frame and shapes in place in the layout.
                // startAnimation will later hide the shapes as GONE.
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView2).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView4).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView5).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView6).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView7).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView8).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView9).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.imageView10).visibility = View.INVISIBLE
            }
        })


        findViewById<ImageView>(R.id.imageView2).setOnClickListener(SameShapesImageView2ClickListener(this))
        findViewById<ImageView>(R.id.imageView3).setOnClickListener(SameShapesImageView3ClickListener(this))
        findViewById<ImageView>(R.id.imageView4).setOnClickListener(SameShapesImageView4ClickListener(this))
        findViewById<ImageView>(R.id.imageView5).setOnClickListener(SameShapesImageView5ClickListener(this))
        findViewById<ImageView>(R.id.imageView6).setOnClickListener(SameShapesImageView6ClickListener(this))
        findViewById<ImageView>(R.id.imageView7).setOnClickListener(SameShapesImageView7ClickListener(this))
        findViewById<ImageView>(R.id.imageView8).setOnClickListener(SameShapesImageView8ClickListener(this))
        findViewById<ImageView>(R.id.imageView9).setOnClickListener(SameShapesImageView9ClickListener(this))
        findViewById<ImageView>(R.id.imageView10).setOnClickListener(SameShapesImageView10ClickListener(this))
    }

    /**
     * This shows the countdown over the game, clears the old deal, and deals new shapes only when
     * the animation ends. It is called on start and at the end of every round.
     */
    fun startAnimation() {
        // The animation view is made visible before playback begins, so the whole countdown is
        // shown.
        findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
        // This overlay has a no-op click listener, so while it is shown it absorbs taps meant for
        // the views beneath it.
        findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        // The previous deal's shapes are removed from layout during the countdown, so they cannot
        // be seen or tapped under the overlay.
        findViewById<ImageView>(R.id.imageView).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView2).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView3).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView4).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView5).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView6).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView7).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView8).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView9).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView10).visibility = View.GONE

        // Every option is enabled again at the start of a round. imageView is the target and has
        // no click listener, so it is not included.
        findViewById<ImageView>(R.id.imageView10).isEnabled = true
        findViewById<ImageView>(R.id.imageView2).isEnabled = true
        findViewById<ImageView>(R.id.imageView3).isEnabled = true
        findViewById<ImageView>(R.id.imageView4).isEnabled = true
        findViewById<ImageView>(R.id.imageView5).isEnabled = true
        findViewById<ImageView>(R.id.imageView6).isEnabled = true
        findViewById<ImageView>(R.id.imageView7).isEnabled = true
        findViewById<ImageView>(R.id.imageView8).isEnabled = true
        findViewById<ImageView>(R.id.imageView9).isEnabled = true

        // Add an animator listener to the Lottie animation view.
        findViewById<LottieAnimationView>(R.id.animation_view).addAnimatorListener(object : Animator.AnimatorListener {
            // Override the onAnimationStart method.
            override fun onAnimationStart(animation: Animator) {
            }

            // Override the onAnimationEnd method.
            override fun onAnimationEnd(animation: Animator) {
                // The overlay is removed only after the countdown ends, which is when the shapes
                // become tappable.
                findViewById<View>(R.id.viewBg).visibility = View.GONE

                // startAnimation adds a fresh listener on every call, so it is removed here once
                // it has fired. If it stayed attached, the next round's countdown would end with
                // several listeners firing at once, and each would run setUpImageView again and
                // advance the counter.
                findViewById<LottieAnimationView>(R.id.animation_view).removeAllAnimatorListeners()

                // The frame is shown before the deal, so the shapes appear as soon as
                // setUpImageView makes them visible.
                findViewById<ConstraintLayout>(R.id.gameFrame).visibility = View.VISIBLE

                setUpImageView()

                // The timestamp is taken after the deal, so it marks when the shapes were shown
                // rather than when the countdown began.
                clickTime = System.currentTimeMillis()
            }

            // Override the onAnimationCancel method.
            override fun onAnimationCancel(animation: Animator) {
            }

            // Override the onAnimationRepeat method.
            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * This picks a new target shape, tags imageView with its number, and then deals the nine
     * options.
     */
    private fun setUpImageView() {

        // Each call advances iterationsDone by one and refreshes the label.
        iterationsDone++
        findViewById<AppCompatTextView>(R.id.tvLevel).text = "${iterationsDone}/${iterations}"

        // Get a random number between 1 and 9.
        val randomNumber = (1..9).random()

        // Check the random number.
        when (randomNumber) {
            // The number-to-drawable pairs here must stay identical to those in
            // setUpImageViewOptions. The tap handlers compare only the tags, so a mismatch would
            // make a different picture count as correct.
            1 -> {
                // If the random number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__01_cone)
                // This tag is the only value the tap handlers compare. It must equal the number
                // that the option table uses for the same drawable.
                findViewById<ImageView>(R.id.imageView).tag = 1
            }

            2 -> {
                // If the random number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView).tag = 2
            }

            3 -> {
                // If the random number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView).tag = 3
            }

            4 -> {
                // If the random number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView).tag = 4
            }

            5 -> {
                // If the random number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView).tag = 5
            }

            6 -> {
                // If the random number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView).tag = 6
            }

            7 -> {
                // If the random number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView).tag = 7
            }

            8 -> {
                // If the random number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView).tag = 8
            }

            9 -> {
                // If the random number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView).tag = 9
            }
        }

        setUpImageViewOptions()
    }

    /**
     * This gives each option view a distinct shape from 1..9 and sets its tag to match, then shows
     * all ten views.
     */
    private fun setUpImageViewOptions() {

        // Initialize a list of integers from 1 to 9.
        var listOfNumbers = arrayListOf<Int>()
        // The range must stay 1..9, one value per option view from imageView2 to imageView10. The
        // when blocks below have no else branch, so a value outside 1..9 would leave that view
        // showing its previous image and tag.
        for (i in 1..9)
            listOfNumbers.add(i)

        // Shuffle the list to randomize the order of the numbers.
        listOfNumbers.shuffle()


        // Check the first number in the list.
        when (listOfNumbers[0]) {
            1 -> {
                // If the first number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView2).tag = 1
            }

            2 -> {
                // If the first number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView2).tag = 2
            }

            3 -> {
                // If the first number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView2).tag = 3
            }

            4 -> {
                // If the first number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView2).tag = 4
            }

            5 -> {
                // If the first number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView2).tag = 5
            }

            6 -> {
                // If the first number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView2).tag = 6
            }

            7 -> {
                // If the first number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView2).tag = 7
            }

            8 -> {
                // If the first number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView2).tag = 8
            }

            9 -> {
                // If the first number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView2).tag = 9
            }
        }

        // Check the second number in the list.
        when (listOfNumbers[1]) {
            1 -> {
                // If the second number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView3).tag = 1
            }

            2 -> {
                // If the second number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView3).tag = 2
            }

            3 -> {
                // If the second number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView3).tag = 3
            }

            4 -> {
                // If the second number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView3).tag = 4
            }

            5 -> {
                // If the second number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView3).tag = 5
            }

            6 -> {
                // If the second number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView3).tag = 6
            }

            7 -> {
                // If the second number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView3).tag = 7
            }

            8 -> {
                // If the second number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView3).tag = 8
            }

            9 -> {
                // If the second number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView3).tag = 9
            }
        }

        // Check the third number in the list.
        when (listOfNumbers[2]) {
            1 -> {
                // If the third number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView4).tag = 1
            }

            2 -> {
                // If the third number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView4).tag = 2
            }

            3 -> {
                // If the third number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView4).tag = 3
            }

            4 -> {
                // If the third number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView4).tag = 4
            }

            5 -> {
                // If the third number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView4).tag = 5
            }

            6 -> {
                // If the third number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView4).tag = 6
            }

            7 -> {
                // If the third number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView4).tag = 7
            }

            8 -> {
                // If the third number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView4).tag = 8
            }

            9 -> {
                // If the third number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView4).tag = 9
            }
        }

        // Check the fourth number in the list.
        when (listOfNumbers[3]) {
            1 -> {
                // If the fourth number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView5).tag = 1
            }

            2 -> {
                // If the fourth number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView5).tag = 2
            }

            3 -> {
                // If the fourth number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView5).tag = 3
            }

            4 -> {
                // If the fourth number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView5).tag = 4
            }

            5 -> {
                // If the fourth number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView5).tag = 5
            }

            6 -> {
                // If the fourth number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView5).tag = 6
            }

            7 -> {
                // If the fourth number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView5).tag = 7
            }

            8 -> {
                // If the fourth number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView5).tag = 8
            }

            9 -> {
                // If the fourth number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView5).tag = 9
            }
        }

        // Check the fifth number in the list.
        when (listOfNumbers[4]) {
            1 -> {
                // If the fifth number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView6).tag = 1
            }

            2 -> {
                // If the fifth number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView6).tag = 2
            }

            3 -> {
                // If the fifth number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView6).tag = 3
            }

            4 -> {
                // If the fifth number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView6).tag = 4
            }

            5 -> {
                // If the fifth number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView6).tag = 5
            }

            6 -> {
                // If the fifth number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView6).tag = 6
            }

            7 -> {
                // If the fifth number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView6).tag = 7
            }

            8 -> {
                // If the fifth number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView6).tag = 8
            }

            9 -> {
                // If the fifth number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView6).tag = 9
            }
        }

        // Check the sixth number in the list.
        when (listOfNumbers[5]) {
            1 -> {
                // If the sixth number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView7).tag = 1
            }

            2 -> {
                // If the sixth number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView7).tag = 2
            }

            3 -> {
                // If the sixth number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView7).tag = 3
            }

            4 -> {
                // If the sixth number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView7).tag = 4
            }

            5 -> {
                // If the sixth number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView7).tag = 5
            }

            6 -> {
                // If the sixth number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView7).tag = 6
            }

            7 -> {
                // If the sixth number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView7).tag = 7
            }

            8 -> {
                // If the sixth number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView7).tag = 8
            }

            9 -> {
                // If the sixth number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView7).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView7).tag = 9
            }
        }

        // Check the seventh number in the list.
        when (listOfNumbers[6]) {
            1 -> {
                // If the seventh number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView8).tag = 1
            }

            2 -> {
                // If the seventh number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView8).tag = 2
            }

            3 -> {
                // If the seventh number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView8).tag = 3
            }

            4 -> {
                // If the seventh number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView8).tag = 4
            }

            5 -> {
                // If the seventh number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView8).tag = 5
            }

            6 -> {
                // If the seventh number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView8).tag = 6
            }

            7 -> {
                // If the seventh number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView8).tag = 7
            }

            8 -> {
                // If the seventh number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView8).tag = 8
            }

            9 -> {
                // If the seventh number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView8).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView8).tag = 9
            }
        }

        // Check the eighth number in the list.
        when (listOfNumbers[7]) {
            1 -> {
                // If the eighth number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView9).tag = 1
            }

            2 -> {
                // If the eighth number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView9).tag = 2
            }

            3 -> {
                // If the eighth number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView9).tag = 3
            }

            4 -> {
                // If the eighth number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView9).tag = 4
            }

            5 -> {
                // If the eighth number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView9).tag = 5
            }

            6 -> {
                // If the eighth number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView9).tag = 6
            }

            7 -> {
                // If the eighth number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView9).tag = 7
            }

            8 -> {
                // If the eighth number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView9).tag = 8
            }

            9 -> {
                // If the eighth number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView9).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView9).tag = 9
            }
        }

        // Check the ninth number in the list.
        when (listOfNumbers[8]) {
            1 -> {
                // If the ninth number is 1, then set the image view to the cone icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__01_cone)
                findViewById<ImageView>(R.id.imageView10).tag = 1
            }

            2 -> {
                // If the ninth number is 2, then set the image view to the sphere icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__02_sphere)
                findViewById<ImageView>(R.id.imageView10).tag = 2
            }

            3 -> {
                // If the ninth number is 3, then set the image view to the pyramid icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__03_pyramid)
                findViewById<ImageView>(R.id.imageView10).tag = 3
            }

            4 -> {
                // If the ninth number is 4, then set the image view to the dodecahedron icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__04_dodecahedron)
                findViewById<ImageView>(R.id.imageView10).tag = 4
            }

            5 -> {
                // If the ninth number is 5, then set the image view to the 3d icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__05_3d)
                findViewById<ImageView>(R.id.imageView10).tag = 5
            }

            6 -> {
                // If the ninth number is 6, then set the image view to the diamond icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__06_diamond)
                findViewById<ImageView>(R.id.imageView10).tag = 6
            }

            7 -> {
                // If the ninth number is 7, then set the image view to the sphere_1 icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__07_sphere_1)
                findViewById<ImageView>(R.id.imageView10).tag = 7
            }

            8 -> {
                // If the ninth number is 8, then set the image view to the 3d_1 icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__08_3d_1)
                findViewById<ImageView>(R.id.imageView10).tag = 8
            }

            9 -> {
                // If the ninth number is 9, then set the image view to the diamond_1 icon.
                findViewById<ImageView>(R.id.imageView10).setImageResource(R.drawable.ic__09_diamond_1)
                findViewById<ImageView>(R.id.imageView10).tag = 9
            }
        }

        // The views are made visible only after every tag and image is set, so no view appears
        // showing a stale shape.
        setVisibleImageView()

    }

    /**
     * This shows the target and all nine options together, once both tables have been applied.
     */
    private fun setVisibleImageView() {

        // Views hidden as GONE by startAnimation or as INVISIBLE by refresh are all brought back
        // here.
        findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView4).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView5).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView7).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView8).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView9).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView10).visibility = View.VISIBLE
    }
}
