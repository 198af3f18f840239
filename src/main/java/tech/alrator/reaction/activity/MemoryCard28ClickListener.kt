/*
 * Handles taps on the imageView28 card, one of several listeners that share click, currentImage,
 * currentImageView, canFlip and totalCount on MemoryActivity. A turn is two taps: the first shows
 * and records a face, and the second compares. Matches stay up and disabled, while mismatches lock
 * input until MemoryCard28FlipBackRunnable hides them 200 ms later. After the eighth matched pair
 * the round's time joins the total, and the activity either animates a new round or passes the
 * average to ResultActivity.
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

internal class MemoryCard28ClickListener(val activity: MemoryActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // canFlip stays false during the 200 ms before a mismatched pair flips back.
        if (activity.canFlip) {
            if (activity.findViewById<AppCompatButton>(R.id.btnStart2).visibility == View.INVISIBLE) {

                Log.d("TAG", "onCreate: " + activity.findViewById<ImageView>(R.id.imageView28).tag)

                // A disabled card fires no further onClick, so one card cannot fill both halves of
                // a turn.
                activity.findViewById<ImageView>(R.id.imageView28).isEnabled = false

                activity.click++
                Log.d("TAG", "onCreate: " + activity.click)

                // Shows the face from the tag; a non-Int tag would make the cast throw.
                activity.findViewById<ImageView>(R.id.imageView28)
                    .setImageResource(activity.findViewById<ImageView>(R.id.imageView28).tag as Int)

                // Second card of a pair: compare it with the first one
                if (activity.click >= 2) {
                    activity.click = 0

                    if (activity.findViewById<ImageView>(R.id.imageView28).tag as Int == activity.currentImage) {
                        Log.d("TAG", "onCreate: same")
                        activity.currentImageView!!.setImageResource(activity.currentImage)

                        activity.findViewById<ImageView>(R.id.imageView28)
                            .setImageResource(activity.currentImage)

                        activity.findViewById<ImageView>(R.id.imageView28).isEnabled = false

                        activity.currentImageView!!.isEnabled = false

                        // totalCount only grows here; this listener never lowers it.
                        activity.totalCount++
                    } else {
                        // Locking input first means currentImageView still names the first card
                        // when the runnable runs.
                        activity.canFlip = false
                        Log.d("TAG", "onCreate: not same")
                        Handler(Looper.getMainLooper()).postDelayed(MemoryCard28FlipBackRunnable(this), 200)

                        // Re-enabled cards still ignore taps because canFlip stays false until the
                        // runnable resets it.
                        activity.findViewById<ImageView>(R.id.imageView28).isEnabled = true

                        activity.currentImageView!!.isEnabled = true
                    }

                    if (activity.totalCount >= 8) {

                        playSound(activity, R.raw.bell)


                        // The round's elapsed milliseconds since clickTime join the cross-round
                        // total.
                        activity.timeTakenToClick =
                            activity.timeTakenToClick + (System.currentTimeMillis() - activity.clickTime);

                        // Example: iterations = 2 and 6000 ms in total give TIME_TAKEN = 3000.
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
                    // First tap: the card and face id kept here are what the second tap compares
                    // against.
                    activity.currentImageView =
                        activity.findViewById<ImageView>(R.id.imageView28)
                    activity.currentImage =
                        activity.findViewById<ImageView>(R.id.imageView28).tag as Int
                }
            }
        }
    }

}
