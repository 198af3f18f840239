package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both cards of an unmatched pair face down again
class MemoryCard36FlipBackRunnable(private val listener: MemoryCard36ClickListener) : Runnable {
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView36)
            .setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
