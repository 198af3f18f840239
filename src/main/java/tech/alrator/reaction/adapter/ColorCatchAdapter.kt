/*
 * Shows colorsList as colored squares inflated from item_color_catch. The layout parameters go on
 * the llRoot container rather than on the text view. Binding makes llRoot a square of itemWidth
 * minus getPx(5) with getPx(5) margins, clears tvNumber's text and paints tvNumber with the color
 * at the holder's position. A tap reports both that color and its index to onItemClick.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.CatchColorActivity
import tech.alrator.reaction.utils.getPx

class ColorCatchAdapter(
    var colorsList: ArrayList<Int>,
    var itemWidth: Int,
    var onItemClick: CatchColorActivity.OnItemClick
) : RecyclerView.Adapter<ColorCatchAdapter.GameViewHolder>() {
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: AppCompatTextView = itemView.findViewById(R.id.tvNumber)
        val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_color_catch, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val paramsLL = LinearLayout.LayoutParams(itemWidth - getPx(5), itemWidth - getPx(5))
        paramsLL.setMargins(getPx(5), getPx(5), getPx(5), getPx(5))
        // Sizing llRoot rather than tvNumber makes the whole container the square.
        holder.llRoot.layoutParams = paramsLL

        holder.tvNumber.text = ""

        holder.tvNumber.setBackgroundColor(colorsList[holder.adapterPosition])

        holder.itemView.setOnClickListener {
            // Both values come from the same adapterPosition read at tap time, so the color and
            // the index refer to the same current entry.
            onItemClick.onClick(colorsList[holder.adapterPosition], holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return colorsList.size
    }
}
