/*
 * Shows avatar images from the drawable resource ids in avatarList, each drawn as a square sized
 * from itemWidth. onCreateViewHolder inflates item_avatar. onBindViewHolder sizes the image and
 * loads the resource at the holder's position. A tap then reports that position, not the resource
 * id, to onItemClick.
 */
package tech.alrator.reaction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SettingsActivity
import tech.alrator.reaction.utils.getPx

class AvatarAdapter(
    var avatarList: ArrayList<Int>,
    var itemWidth: Int,
    var onItemClick: SettingsActivity.OnItemClick
    ) : RecyclerView.Adapter<AvatarAdapter.GameViewHolder>() {
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: AppCompatImageView = itemView.findViewById(R.id.ivAvatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_avatar, parent, false)
        return GameViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // Each side is itemWidth minus getPx(10). With getPx(5) margins on all four sides, the
        // image sits inset inside its cell.
        val paramsLL = LinearLayout.LayoutParams(
            itemWidth - getPx(10),
            itemWidth - getPx(10)
        )
        paramsLL.setMargins(getPx(5), getPx(5), getPx(5), getPx(5))
        holder.ivAvatar.layoutParams = paramsLL
        holder.ivAvatar.setImageResource(avatarList[holder.adapterPosition])

        // The position is read when the tap happens, not at bind time, so a recycled holder
        // reports the item it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick.onClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return avatarList.size
    }
}
