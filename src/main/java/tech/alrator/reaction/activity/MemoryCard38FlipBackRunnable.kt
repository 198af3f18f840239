package tech.alrator.reaction.activity

import android.widget.ImageView
import tech.alrator.reaction.R

// Turns both cards of a mismatched pair face down again and re-enables input.
internal class MemoryCard38FlipBackRunnable(private val listener: MemoryCard38ClickListener) : Runnable {
    /**
     * currentImageView still holds the first card, because canFlip blocked every click between
     * posting and running.
     */
    override fun run() {
        listener.activity.currentImageView!!.setImageResource(R.drawable.rectangle)
        listener.activity.findViewById<ImageView>(R.id.imageView38)
            .setImageResource(R.drawable.rectangle)
        listener.activity.canFlip = true
    }
}
