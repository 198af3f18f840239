/*
 * Draws a grid of VisualMemoryItem cells, sized like the number cells, where a dot appears when an
 * item is a dot and a cover hides the cell until the item is opened. A tap reports only the cell's
 * position to onItemClick. Any change to isDot or isOpened has to reach the list, and updateList
 * swaps in a list and redraws every cell.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import tech.alrator.reaction.R
import tech.alrator.reaction.activity.VisualMemoryActivity
import tech.alrator.reaction.model.VisualMemoryItem
import tech.alrator.reaction.utils.getPx

class VisualMemoryAdapter(var list:ArrayList<VisualMemoryItem>,var itemWidth:Int,var onItemClick:VisualMemoryActivity.OnItemClick) : RecyclerView.Adapter<VisualMemoryAdapter.GameViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val v=LayoutInflater.from(parent.context).inflate(R.layout.item_visual_memory,parent,false)
        return GameViewHolder(v)
    }

    /**
     * The size is itemWidth less getPx(5) per side, with getPx(5) as every margin.
     */
    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val params = LinearLayout.LayoutParams(
            itemWidth - getPx(5),
            itemWidth - getPx(5)
        )
        params.setMargins(getPx(5),getPx(5),getPx(5),getPx(5))
        holder.rlRoot.setLayoutParams(params)
        // Both states set visibility in each branch because recycled holders keep whatever the
        // last item left behind.
        if(list[holder.adapterPosition].isDot)
        {
            holder.vDot.visibility=View.VISIBLE
        }else{
            holder.vDot.visibility=View.GONE
        }
        // An unopened dot cell keeps its cover visible, so the dot stays hidden until isOpened is
        // true.
        if(list[holder.adapterPosition].isOpened)
        {
            holder.vCover.visibility=View.GONE
        }else{
            holder.vCover.visibility=View.VISIBLE
        }
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Only the position is sent, read at tap time, so the listener must look the item
                // up in the list itself.
                onItemClick.onClick(holder.adapterPosition)
            }
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun updateList(list:ArrayList<VisualMemoryItem>)
    {
        this.list=list
        // notifyDataSetChanged rebinds every visible cell, so any number of changes in the new
        // list show at once.
        notifyDataSetChanged()
    }
    class GameViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val vDot:View=itemView.findViewById(R.id.vDot)
        val vCover:View=itemView.findViewById(R.id.vCover)
        val rlRoot:RelativeLayout=itemView.findViewById(R.id.rlRoot)
    }
}
