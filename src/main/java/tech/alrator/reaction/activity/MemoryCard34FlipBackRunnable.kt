package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both cards of an unmatched pair face down again
class MemoryCard34FlipBackRunnable(private val listener: MemoryCard34ClickListener) : Runnable {
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView34)
            .setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
