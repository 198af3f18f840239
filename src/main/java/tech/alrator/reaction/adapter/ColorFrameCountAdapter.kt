/*
 * Shows one square per entry of arrayList, with its color picked from a small integer code, and
 * sets no click handling. Binding sizes the root container to itemWidth minus getPx(5) with
 * getPx(5) margins. It then colors tvColorFrame from the code at position.
 */
package tech.alrator.reaction.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getPx

class ColorFrameCountAdapter(
    var arrayList: ArrayList<Int>,
    var itemWidth: Int
) : RecyclerView.Adapter<ColorFrameCountAdapter.ColorViewHolder>() {
    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvColorFrame: TextView = itemView.findViewById(R.id.tvColorFrame)
        var root: LinearLayout = itemView.findViewById(R.id.root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color_frames_count, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val paramsLL = LinearLayout.LayoutParams(itemWidth - getPx(5), itemWidth - getPx(5))
        paramsLL.setMargins(getPx(5), getPx(5), getPx(5), getPx(5))
        holder.root.layoutParams = paramsLL
        // Code 1 paints red, code 2 paints green, and any other value, such as 0 or -1, paints
        // white. So the list holds codes, not color ints, and every bind sets some background on a
        // recycled view.
        if (arrayList[position] == 1) holder.tvColorFrame.setBackgroundColor(Color.RED) else if (arrayList[position] == 2) holder.tvColorFrame.setBackgroundColor(Color.GREEN) else holder.tvColorFrame.setBackgroundColor(
            Color.WHITE
        )
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
