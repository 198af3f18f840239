/*
 * Fills a list of plain colored squares from colorsList, which holds color ints. Each bind sizes
 * tvNumber to itemWidth minus getPx(5), adds getPx(5) margins on every side, blanks the text and
 * paints the background with the color at the holder's position. A tap hands the color value
 * itself to onItemClick.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FindColorActivity
import tech.alrator.reaction.utils.getPx

class ColorAdapter(
    var colorsList: ArrayList<Int>,
    var itemWidth: Int,
    var onItemClick: FindColorActivity.OnItemClick
) : RecyclerView.Adapter<ColorAdapter.GameViewHolder>() {
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: AppCompatTextView = itemView.findViewById(R.id.tvNumber)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_number, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val paramsLL = LinearLayout.LayoutParams(itemWidth - getPx(5), itemWidth - getPx(5))
        paramsLL.setMargins(getPx(5), getPx(5), getPx(5), getPx(5))
        holder.tvNumber.layoutParams = paramsLL
        // The text is blanked on every bind, so text left in a recycled item_number view never
        // shows over the color.
        holder.tvNumber.text = ""

        holder.tvNumber.setBackgroundColor(colorsList[holder.adapterPosition])

        // The color is read at tap time from the holder's current position. For example, tapping a
        // square painted Color.RED sends Color.RED, not its index.
        holder.itemView.setOnClickListener {
            onItemClick.onClick(colorsList[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return colorsList.size
    }
}
