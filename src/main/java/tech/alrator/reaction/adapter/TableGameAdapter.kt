/*
 * Shows each Int in numberList as a square cell in a RecyclerView and passes the tapped cell's
 * number to onItemClick. The adapter reads numberList in place and has no method to replace it, so
 * a caller that changes the list must notify the adapter itself.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import tech.alrator.reaction.R
import tech.alrator.reaction.activity.TableGameActivity
import tech.alrator.reaction.utils.getPx

class TableGameAdapter(var numberList:ArrayList<Int>,var itemWidth:Int,var onItemClick: TableGameActivity.OnItemCLick) : RecyclerView.Adapter<TableGameAdapter.GameViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val v=LayoutInflater.from(parent.context).inflate(R.layout.item_number,parent,false)
        return GameViewHolder(v)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // Each side is itemWidth less getPx(5) and every margin is getPx(5); if getPx(5) gave 10
        // and itemWidth were 100, the cell would be 90 square with 10 around it.
        val params = LinearLayout.LayoutParams(
            itemWidth - getPx(5),
            itemWidth - getPx(5)
        )
        params.setMargins(getPx(5),getPx(5),getPx(5),getPx(5))
        holder.tvNumber.setLayoutParams(params)
        holder.tvNumber.text=numberList[holder.adapterPosition].toString()
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // The number is looked up when the tap happens, through adapterPosition, so it
                // follows the holder if items moved after binding.
                onItemClick.onItemCLick(numberList[holder.adapterPosition])
            }
        })
    }

    override fun getItemCount(): Int {
        return numberList.size
    }
    class GameViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val tvNumber:AppCompatTextView=itemView.findViewById(R.id.tvNumber)
    }
}
