/*
 * Handles taps on the imageView23 card of a memory game, sharing turn state with MemoryActivity. A
 * first tap shows the card's face and remembers it. A second tap compares the two faces: a
 * matching pair is locked face up, while a mismatch posts MemoryCard23FlipBackRunnable to hide
 * both cards after 200 ms. The eighth match ends the round: its time is added, then another round
 * starts or the averaged time goes to ResultActivity.
 */
package tech.alrator.reaction.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.playSound

internal class MemoryCard23ClickListener(val activity: MemoryActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // canFlip is false while a mismatched pair waits to be flipped back, so taps during that
        // 200 ms delay are ignored.
        if (activity.canFlip) {
            if (activity.findViewById<AppCompatButton>(R.id.btnStart2).visibility == View.INVISIBLE) {

                Log.d("TAG", "onCreate: " + activity.findViewById<ImageView>(R.id.imageView23).tag)

                // A disabled view gets no more clicks, so the same card cannot be tapped again as
                // the second half of its own pair.
                activity.findViewById<ImageView>(R.id.imageView23).isEnabled = false

                activity.click++
                Log.d("TAG", "onCreate: " + activity.click)

                // The tag must hold the face's drawable id as an Int, or this cast throws.
                activity.findViewById<ImageView>(R.id.imageView23)
                    .setImageResource(activity.findViewById<ImageView>(R.id.imageView23).tag as Int)

                // Second card of a pair: compare it with the first one
                if (activity.click >= 2) {
                    activity.click = 0

                    if (activity.findViewById<ImageView>(R.id.imageView23).tag as Int == activity.currentImage) {
                        Log.d("TAG", "onCreate: same")
                        activity.currentImageView!!.setImageResource(activity.currentImage)

                        activity.findViewById<ImageView>(R.id.imageView23)
                            .setImageResource(activity.currentImage)

                        activity.findViewById<ImageView>(R.id.imageView23).isEnabled = false

                        activity.currentImageView!!.isEnabled = false

                        activity.totalCount++
                    } else {
                        Log.d("TAG", "onCreate: not same")

                        // Blocking taps until the runnable runs also keeps currentImageView
                        // pointing at the first card when the runnable reads it.
                        activity.canFlip = false
                        Handler(Looper.getMainLooper()).postDelayed(MemoryCard23FlipBackRunnable(this), 200)

                        // The cards are enabled again now, but canFlip still holds off taps for
                        // the 200 ms.
                        activity.findViewById<ImageView>(R.id.imageView23).isEnabled = true

                        activity.currentImageView!!.isEnabled = true
                    }

                    if (activity.totalCount >= 8) {

                        playSound(activity, R.raw.bell)


                        // Milliseconds since clickTime are added to a total that spans rounds.
                        activity.timeTakenToClick =
                            activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime);

                        // With iterations = 3 and 9000 ms in total, TIME_TAKEN is 9000 / 3 = 3000.
                        if (activity.iterationsDone >= activity.iterations) {
                            Log.d(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt().toString()
                            )

                            val intent = Intent(activity, ResultActivity::class.java)
                            intent.putExtra(
                                "TIME_TAKEN",
                                (activity.timeTakenToClick / activity.iterations).toInt()
                            )
                            intent.putExtra("LEVEL", 29)
                            activity.startActivity(intent)
                            activity.finish()
                        } else {
                            activity.startAnimation()
                        }
                    }
                } else {
                    // First tap of a turn: store the card and its face id for the next tap's
                    // comparison.
                    activity.currentImageView =
                        activity.findViewById<ImageView>(R.id.imageView23)
                    activity.currentImage =
                        activity.findViewById<ImageView>(R.id.imageView23).tag as Int
                }
            }
        }
    }

}
