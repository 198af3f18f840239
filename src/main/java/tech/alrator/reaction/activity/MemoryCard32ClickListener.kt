/*
 * Handles a tap on one card of a memory-matching game by showing the face stored as a drawable id
 * in the view's tag. It compares that face with the first pick recorded on MemoryActivity. Because
 * the click count, first card, canFlip lock, match count and timing fields are kept on that
 * activity, this listener works in step with every other card's listener. A mismatch posts
 * MemoryCard32FlipBackRunnable, and eight matches close the round.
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

class MemoryCard32ClickListener(val memoryActivity: MemoryActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        // Taps are ignored while canFlip is false, that is, while a mismatched pair waits to flip
        // back.
        if (memoryActivity.canFlip) {
            // A tap has effect only while btnStart2 is invisible.
            if (memoryActivity.findViewById<AppCompatButton>(R.id.btnStart2).visibility==View.INVISIBLE) {
                val imageView = memoryActivity.findViewById<ImageView>(R.id.imageView32)
                Log.d("TAG", "onCreate: ${imageView.tag}")
                // Once disabled, this card cannot be tapped again, so it cannot also serve as the
                // second card of the pair.
                memoryActivity.findViewById<ImageView>(R.id.imageView32).isEnabled = false
                memoryActivity.click += 1
                Log.d("TAG", "onCreate: ${memoryActivity.click}")
                // The cast needs an Int drawable id in the tag and throws otherwise; that id is
                // the displayed face and the value pairs are compared by.
                memoryActivity.findViewById<ImageView>(R.id.imageView32)
                    .setImageResource(memoryActivity.findViewById<ImageView>(R.id.imageView32).tag as Int)

                // The second tap of a pair brings the count to 2, and it is cleared to 0 so the
                // following tap begins a new pair.
                if (memoryActivity.click >= 2) {
                    memoryActivity.click = 0
                    // Identical ids mean a match: both cards remain face up and disabled.
                    // currentImageView must come from the first tap, or the !! throws.
                    if (memoryActivity.findViewById<ImageView>(R.id.imageView32).tag as Int == memoryActivity.currentImage) {
                        Log.d("TAG", "onCreate: same")
                        memoryActivity.currentImageView!!.setImageResource(memoryActivity.currentImage)
                        memoryActivity.findViewById<ImageView>(R.id.imageView32).setImageResource(memoryActivity.currentImage)
                        memoryActivity.findViewById<ImageView>(R.id.imageView32).isEnabled = false
                        memoryActivity.currentImageView!!.isEnabled = false
                        memoryActivity.totalCount++
                    } else {

                        // canFlip is false until the runnable fires 200 ms later, which keeps any
                        // other card from being revealed meanwhile.
                        memoryActivity.canFlip = false
                        Log.d("TAG", "onCreate: not same")
                        // Flip both cards back after a short delay
                        Handler(Looper.getMainLooper()).postDelayed(
                            MemoryCard32FlipBackRunnable(
                                this
                            ), 200
                        )
                        // Both cards are re-enabled straight away so they stay playable, while
                        // canFlip rejects taps until they are face down again.
                        memoryActivity.findViewById<ImageView>(R.id.imageView32).isEnabled = true
                        memoryActivity.currentImageView!!.isEnabled = true
                    }
                    if(memoryActivity.totalCount>=8){
                        playSound(memoryActivity,R.raw.bell)
                        // End time
                        memoryActivity.timeTakenToClick += System.currentTimeMillis() - memoryActivity.clickTime
                        // After this round's time since clickTime is added, reaching iterations
                        // sends the average, e.g. 12000 ms over 4 iterations gives 3000.
                        if(memoryActivity.iterationsDone>=memoryActivity.iterations) {
                            Log.d(
                                "TIME_TAKEN",
                                (memoryActivity.timeTakenToClick / memoryActivity.iterations).toInt().toString()
                            )
                            val intent = Intent(memoryActivity, ResultActivity::class.java)
                            intent.putExtra("TIME_TAKEN", (memoryActivity.timeTakenToClick / memoryActivity.iterations).toInt())
                            intent.putExtra("LEVEL", 29)
                            memoryActivity.startActivity(intent)
                            memoryActivity.finish()
                        }else{
                            memoryActivity.startAnimation()
                        }
                    }
                } else {
                    // On a pair's first tap, this card and its id are stored for the second tap's
                    // comparison and the flip-back.
                    memoryActivity.currentImageView =
                        memoryActivity.findViewById<ImageView>(R.id.imageView32)
                    memoryActivity.currentImage = memoryActivity.findViewById<ImageView>(R.id.imageView32).tag as Int
                }
            }
        }
    }
}
