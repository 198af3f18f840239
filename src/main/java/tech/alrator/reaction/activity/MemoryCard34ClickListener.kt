/*
 * Responds to taps on card imageView34 and keeps the pairing rules of the memory board, with all
 * state held in MemoryActivity fields shared with the other card listeners. Each tap reveals the
 * face drawable stored in the card's tag and increments click. An odd tap records this card as the
 * pending pick; an even tap resets click and checks whether both tags hold the same drawable id.
 * On a mismatch, canFlip blocks all cards until MemoryCard34FlipBackRunnable turns both face down
 * 200 ms later. When totalCount reaches 8 the round's time is added and the game either repeats or
 * reports the average.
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

class MemoryCard34ClickListener(val activity: MemoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // While a mismatched pair waits to flip back, canFlip is false and the tap is dropped.
        if (activity.canFlip) {
            val button : AppCompatButton = activity.findViewById(R.id.btnStart2)
            // Cards stay inert until btnStart2 has been hidden.
            if(button.visibility == View.INVISIBLE){
                Log.d(
                    "TAG",
                    "onCreate: " + activity.findViewById<ImageView>(R.id.imageView34).tag
                )
                // A card already turned up cannot be tapped again and so cannot pair with itself.
                activity.findViewById<ImageView>(R.id.imageView34).isEnabled = false
                activity.click++
                Log.d("TAG", "onCreate: " + activity.click)
                activity.findViewById<ImageView>(R.id.imageView34)
                    .setImageResource(activity.findViewById<ImageView>(R.id.imageView34).tag as Int)
                // Second card of a pair: compare it with the first one
                if (activity.click >= 2) {
                    activity.click = 0
                    // A pair matches when this tag equals the drawable id saved by the first tap.
                    if (activity.findViewById<ImageView>(R.id.imageView34).tag as Int == activity.currentImage) {
                        Log.d("TAG", "onCreate: same")
                        activity.currentImageView!!.setImageResource(activity.currentImage)
                        activity.findViewById<ImageView>(R.id.imageView34)
                            .setImageResource(activity.currentImage)
                        activity.findViewById<ImageView>(R.id.imageView34).isEnabled = false
                        // Both matched cards stay face up and disabled for the rest of the round.
                        activity.currentImageView!!.isEnabled = false
                        activity.totalCount++
                    } else {
                        // Locks every card so no third card can turn up before the pair is hidden.
                        activity.canFlip = false
                        Log.d("TAG", "onCreate: not same")
                        Handler(Looper.getMainLooper()).postDelayed(
                            MemoryCard34FlipBackRunnable(
                                this
                            ), 200
                        )
                        // Re-enabled so both cards can be picked again once face down.
                        activity.findViewById<ImageView>(R.id.imageView34).isEnabled = true
                        activity.currentImageView!!.isEnabled = true
                    }
                    if (activity.totalCount >= 8) {
                        playSound(activity, R.raw.bell)
                        // The round's duration is measured from clickTime to now.
                        activity.timeTakenToClick += (System.currentTimeMillis() - activity.clickTime)
                        if (activity.iterationsDone >= activity.iterations) {
                            Log.d("TIME_TAKEN", (activity.timeTakenToClick / activity.iterations).toInt().toString())
                            val intent = Intent(activity, ResultActivity::class.java)
                            // Averages over iterations, e.g. 12000 ms across 4 iterations gives
                            // 3000.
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
                    // No pair is open yet, so this card becomes the one the next tap is compared
                    // against.
                    activity.currentImageView = activity.findViewById(R.id.imageView34)
                    activity.currentImage = activity.findViewById<ImageView>(R.id.imageView34).tag as Int
                }
            }
        }
    }
}
