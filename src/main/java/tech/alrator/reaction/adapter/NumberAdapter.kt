/*
 * Shows a list of numbers as square cells sized from itemWidth and reports the tapped number
 * through onItemClick.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FindNumberActivity
import tech.alrator.reaction.utils.getPx

class NumberAdapter(
    var numberList: ArrayList<Int>,
    var itemWidth: Int,
    var onItemClick: FindNumberActivity.OnItemClick
) : RecyclerView.Adapter<NumberAdapter.GameViewHolder>() {

    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: AppCompatTextView = itemView.findViewById(R.id.tvNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        return GameViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_number,
                    parent,
                    false
                )
        )
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        holder.tvNumber.apply {
            // Each cell is itemWidth minus getPx(5) wide and high, with getPx(5) of margin on all
            // four sides. If itemWidth is 100 and getPx(5) gives 10, the cell is 90 by 90 with 10
            // around it. The params type requires the text view's parent in item_number to be a
            // LinearLayout.
            layoutParams =
                LinearLayout.LayoutParams(itemWidth - getPx(5), itemWidth - getPx(5)).apply {
                    val margin = getPx(5)
                    setMargins(margin, margin, margin, margin)
                }
        }
        holder.tvNumber.text = numberList[holder.adapterPosition].toString()
        // The click passes the number's value, not its position, and reads the position at tap
        // time so it follows later moves.
        holder.itemView.setOnClickListener {
            onItemClick.onClick(numberList[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return numberList.size
    }
}
