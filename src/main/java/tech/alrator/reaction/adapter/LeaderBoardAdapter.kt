/*
 * Binds a leaderboard list where each item's type field picks between a score row and an ad slot.
 * Score rows show rank, avatar, name and a score whose unit depends on gameType. Their background
 * is chosen by list position, and rows past the top three are highlighted when their deviceId
 * matches this device's id. Ad slots start hidden and are revealed only from the native ad
 * callbacks: the loaded ad on success, otherwise a card promoting the first of two packages not
 * installed on the device. updateList swaps the list and gameType together and redraws every row.
 */
package tech.alrator.reaction.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tech.alrator.ads.google.NativeAdListener
import tech.alrator.ads.google.loadNativeAd
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.model.LeaderBoardItem
import tech.alrator.reaction.utils.getUniqueIMEIId
import tech.alrator.reaction.utils.isPackageInstalled
import tech.alrator.reaction.utils.openCustomOnPlayStore

/**
 * gameType is read on every bind, and it is private, so updateList is the only way to change the
 * unit text on rows already shown.
 */
class LeaderBoardAdapter(var leaderboardList: ArrayList<LeaderBoardItem>,private var gameType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0 inflates the score row and type 1 the ad row; any other type falls back to the score
     * row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                GameViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_leaderboard,
                            parent,
                            false
                        )
                )
            }
            1 -> {
                AdViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_adview,
                            parent,
                            false
                        )
                )
            }
            else -> {
                GameViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_leaderboard,
                            parent,
                            false
                        )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return leaderboardList.size
    }

    /**
     * Stores the given list reference and game type, then redraws all rows, because a new gameType
     * changes the unit text on every visible score row.
     */
    fun updateList(leaderboardList: ArrayList<LeaderBoardItem>, gameType: Int) {
        this.leaderboardList = leaderboardList
        this.gameType = gameType
        notifyDataSetChanged()
    }

    /**
     * The view type comes straight from each item's type field, so it must match the cases handled
     * in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return leaderboardList[position].type
    }
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlRoot: RelativeLayout = itemView.findViewById(R.id.rlRoot)
        val tvRank: AppCompatTextView = itemView.findViewById(R.id.tvRank)
        val ivAvatar: AppCompatImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        val tvTime: AppCompatTextView = itemView.findViewById(R.id.tvTime)
    }

    /**
     * cvAdView is the fallback promotion card and adView is the container the native ad is loaded
     * into; the callbacks below make at most one of them visible.
     */
    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: LinearLayout = itemView.findViewById(R.id.adView)
        val cvAdView: CardView = itemView.findViewById(R.id.cvAdView)
        val btnInstall: AppCompatButton = itemView.findViewById(R.id.btnInstall)
        val ivAppIcon: AppCompatImageView = itemView.findViewById(R.id.ivAppIcon)
        val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        val tvDescription: AppCompatTextView = itemView.findViewById(R.id.tvDescription)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(mainHolder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the same type used to create the holder, so the casts below match the
        // holder class.
        when(getItemViewType(position)){
            0 -> {
                val holder = mainHolder as GameViewHolder
                val item = leaderboardList[holder.adapterPosition]
                val itemView = holder.itemView
                // Rank is shown one-based: an item with index 4 shows "5.".
                itemView.findViewById<AppCompatTextView>(R.id.tvRank).text = "${item.index + 1}."
                // item.avatar is used as an index into avatarsArray, so it must lie within that
                // array's bounds.
                itemView.findViewById<AppCompatImageView>(R.id.ivAvatar).setImageResource(
                    AppConstants.avatarsArray[item.avatar]
                )
                itemView.findViewById<AppCompatTextView>(R.id.tvName).text = item.name
                // The unit follows gameType: with score 250, type 0 shows "250 ms", type 2 shows
                // "250 Shakes", and any other type shows "250 clicks".
                if (gameType == 0) {
                    itemView.findViewById<AppCompatTextView>(R.id.tvTime).text = "${item.score} ms"
                } else if (gameType == 2) {
                    itemView.findViewById<AppCompatTextView>(R.id.tvTime).text = "${item.score} Shakes"
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.tvTime).text = "${item.score} clicks"
                }
                // The background is chosen by list position, not by score or index: positions 0 to
                // 2 get the medal backgrounds even when the row belongs to this device.
                when (holder.adapterPosition) {
                    0 -> { //gold
                        itemView.findViewById<RelativeLayout>(R.id.rlRoot)
                            .setBackgroundResource(R.drawable.filled_rectangle_bg_gold)
                    }
                    1 -> { //silver
                        itemView.findViewById<RelativeLayout>(R.id.rlRoot)
                            .setBackgroundResource(R.drawable.filled_rectangle_bg_silver)
                    }
                    2 -> { //bronze
                        itemView.findViewById<RelativeLayout>(R.id.rlRoot)
                            .setBackgroundResource(R.drawable.filled_rectangle_bg_bronze)
                    }
                    else -> {
                        // Rows from position 3 on are highlighted when their deviceId equals this
                        // device's id. Every other row gets the default background, which also
                        // clears a highlight left by a recycled holder.
                        val deviceKey = itemView.context.getUniqueIMEIId() ?: ""
                        if (deviceKey == item.deviceId) {
                            itemView.findViewById<RelativeLayout>(R.id.rlRoot)
                                .setBackgroundResource(R.drawable.filled_rectangle_bg_self)
                        } else {
                            itemView.findViewById<RelativeLayout>(R.id.rlRoot)
                                .setBackgroundResource(R.drawable.filled_rectangle_bg_default)
                        }
                    }
                }
            }
            1 -> {
                val holder = mainHolder as AdViewHolder
                // Both views are hidden first, so a recycled holder shows nothing from an earlier
                // bind until the listener decides what to show. A new ad request is made on every
                // bind of an ad row.
                holder.cvAdView.visibility = View.GONE
                holder.adView.visibility = View.GONE
                // The listener below picks between the loaded ad and the fallback promotion card.
                loadNativeAd("ca-app-pub-0000000000000000/0000000000", holder.itemView.context, holder.adView, object : NativeAdListener {
                    override fun onAdFailed() {
                        holder.itemView.context.let {
                            // On failure the first promoted package not already installed is
                            // advertised; the second package is checked only when the first is
                            // installed.
                            if (!it.isPackageInstalled("com.toolsparc.quicksave")) {
                                //show quicksave
                                holder.cvAdView.visibility = View.VISIBLE
                                holder.adView.visibility = View.GONE
                                (AppConstants.appsMap["com.toolsparc.quicksave"])?.let { item ->
                                    holder.ivAppIcon.setImageResource(item.logo)
                                    // Title, description and icon come from the entry in appsMap
                                    // for the same package that the install button opens.
                                    holder.tvDescription.text = item.description
                                    holder.tvTitle.text = item.appName
                                }
                                // The install button opens the store page of the package this card
                                // advertises.
                                holder.btnInstall.setOnClickListener { _ ->
                                    holder.itemView.context.openCustomOnPlayStore("com.toolsparc.quicksave")
                                }
                            } else if (!it.isPackageInstalled("tech.alrator.todo.notification.anydo")) {
                                //show todo app
                                holder.cvAdView.visibility = View.VISIBLE
                                holder.adView.visibility = View.GONE
                                (AppConstants.appsMap["tech.alrator.todo.notification.anydo"])?.let { item ->
                                    holder.ivAppIcon.setImageResource(item.logo)
                                    holder.tvDescription.text = item.description
                                    holder.tvTitle.text = item.appName
                                }
                                holder.btnInstall.setOnClickListener {
                                    holder.itemView.context.openCustomOnPlayStore("tech.alrator.todo.notification.anydo")
                                }
                            } else {
                                //both installed, hide everything
                                holder.cvAdView.visibility = View.GONE
                                holder.adView.visibility = View.GONE
                                // An empty listener replaces any store link set during an earlier
                                // bind of this recycled holder.
                                holder.btnInstall.setOnClickListener {
                                }
                            }
                        }
                    }

                    // On success the native ad container is shown and the fallback card is hidden.
                    override fun onAdLoaded() {
                        holder.cvAdView.visibility = View.GONE
                        holder.adView.visibility = View.VISIBLE
                    }
                })
            }
        }
    }
}
