/*
 * Draws a list of cells where only entries equal to Color.YELLOW are filled yellow. Every other
 * entry shows the empty_rectangle_bg drawable. A tap reports the stored color int to onItemClick,
 * so the receiver can tell a yellow cell from any other. clearAll overwrites every entry with a
 * non-yellow value and rebinds. Each view creation and bind is logged, and binds log the adapter
 * position.
 */
package tech.alrator.reaction.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FastClickActivity

class FastClickAdapter(
    var colorsList: ArrayList<Int>,
    var itemWidth: Int,
    var onItemClick: FastClickActivity.OnItemClick
) : RecyclerView.Adapter<FastClickAdapter.FastClickViewHolder>() {
    class FastClickViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: AppCompatTextView = itemView.findViewById(R.id.view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastClickViewHolder {
        Log.d("TAG", "onCreateViewHolder: ")
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fast_click, parent, false)
        return FastClickViewHolder(view)
    }

    override fun onBindViewHolder(holder: FastClickViewHolder, position: Int) {
        Log.d("TAG", "onBindViewHolder: ")
        Log.d("TAG", "onBindViewHolder: ${holder.adapterPosition}")
        // Both branches set a background, so a recycled view that was yellow is reset to the
        // drawable when its new entry is not yellow.
        if (colorsList[holder.adapterPosition] == Color.YELLOW) holder.view.setBackgroundColor(
            Color.YELLOW
        ) else holder.view.setBackgroundResource(R.drawable.empty_rectangle_bg)

        holder.itemView.setOnClickListener {
            // The value is read at tap time, so after clearAll a tap on any cell sends -1.
            onItemClick.onClick(colorsList[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return colorsList.size
    }

    /**
     * Writes -1 to every entry of colorsList, and -1 never equals Color.YELLOW.
     * notifyDataSetChanged then rebinds every item.
     */
    fun clearAll() {
        // colorsList is the same ArrayList object the adapter was given, so the caller's list is
        // overwritten too. On an empty list the loop is skipped but notifyDataSetChanged still
        // runs.
        for (i in colorsList.indices) {
            colorsList[i] = -1
        }
        notifyDataSetChanged()
    }
}
