/*
 * Posted after a mismatch: it turns the first pick and card 31 back to the rectangle drawable,
 * then sets canFlip to allow taps.
 */
package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

class MemoryCard31FlipBackRunnable(private val listener: MemoryCard31ClickListener): Runnable {
    override fun run() {
        listener.memoryActivity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.memoryActivity.findViewById<ImageView>(R.id.imageView31).setImageResource(R.drawable.rectangle)
        listener.memoryActivity.canFlip = true
    }
}
