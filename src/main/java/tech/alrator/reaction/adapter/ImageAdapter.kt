/*
 * Shows ImageItem tiles as square, rotated images in a RecyclerView and reports taps to an
 * ExcessiveCellsActivity.OnItemClick callback. Every bind sizes the image from itemWidth, sets its
 * picture and rotation, and makes the row visible again. A tap hides the row and then passes the
 * tapped item and its position to the callback.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ExcessiveCellsActivity
import tech.alrator.reaction.model.ImageItem
import tech.alrator.reaction.utils.getPx

class ImageAdapter(
    var imageList: ArrayList<ImageItem>,
    var itemWidth: Int,
    var onItemClick: ExcessiveCellsActivity.OnItemClick
) : RecyclerView.Adapter<ImageAdapter.GameViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_image,
            parent,
            false
        )
        return GameViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // With itemWidth 200 and getPx(5) returning 10, the image is 190 by 190 with a 10 margin
        // on each side, taking 210 across.
        val params = LinearLayout.LayoutParams(itemWidth-getPx(5), itemWidth-getPx(5))
        params.setMargins(getPx(5), getPx(5), getPx(5), getPx(5))
        holder.ivImage.layoutParams = params
        holder.ivImage.setImageResource(imageList[holder.adapterPosition].image)
        // Rotation is applied in degrees around the view's pivot.
        holder.ivImage.rotation = imageList[holder.adapterPosition].rotation.toFloat()
        // Reset on each bind because a recycled holder may still be hidden from an earlier tap.
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The tile is hidden before the callback runs and stays hidden until it is bound
                // again.
                holder.itemView.visibility = View.INVISIBLE
                onItemClick.onClick(imageList[holder.adapterPosition], holder.adapterPosition)
            }

        })
    }

    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: AppCompatImageView = itemView.findViewById(R.id.ivImage)
    }
}
