/*
 * Displays a mixed list of game rows and ad rows in a RecyclerView, choosing each row's kind from
 * the item's itemType. getItemViewType feeds that value to onCreateViewHolder, which inflates a
 * matching holder, and to onBindViewHolder, which fills it; binding acts only on types 0 and 1.
 * Game rows open screens from the row's context, and locked rows rely on that context being a
 * MainActivity. Ad rows request a native ad and, if it fails, fall back to a card promoting one of
 * two packages not yet installed. updateList swaps the backing list and redraws every row.
 */
package tech.alrator.reaction.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.util.ArrayList
import tech.alrator.ads.google.NativeAdListener
import tech.alrator.ads.google.loadNativeAd
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.ResultActivity
import tech.alrator.reaction.model.GameItem
import tech.alrator.reaction.utils.isPackageInstalled
import tech.alrator.reaction.utils.openCustomOnPlayStore

/**
 * gamesList is indexed by position on every bind and click, so it must match what the adapter last
 * announced; replace it through updateList.
 */
class GameAdapter(
    var gamesList: ArrayList<GameItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 1 gets the ad layout; 0 and any other value get the game layout, so an unexpected type
     * still yields a GameViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_game,
                    parent,
                    false
                )
                return GameViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_adview,
                    parent,
                    false
                )
                return AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_game,
                    parent,
                    false
                )
                return GameViewHolder(view)
            }
        }
    }

    /**
     * Each item decides its own row kind, e.g. 0 for a game and 1 for an ad; onCreateViewHolder
     * and onBindViewHolder both branch on this value.
     */
    override fun getItemViewType(position: Int): Int {
        return gamesList[position].itemType
    }

    override fun getItemCount(): Int {
        return gamesList.size
    }

    override fun onBindViewHolder(mainHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val holder = mainHolder as GameViewHolder
                // The listeners set below capture this item, so a click acts on the item bound
                // here.
                val item = gamesList[holder.adapterPosition]
                holder.ivGameIcon.setImageResource(item.icon)
                // LOCKED rows show the ad icon, UNLOCKED rows the play arrow, and every other
                // status a check mark.
                holder.ivStatus.setImageResource(
                    when (item.status) {
                        AppConstants.GameStatus.LOCKED -> R.drawable.ic_ad
                        AppConstants.GameStatus.UNLOCKED -> R.drawable.ic_play_button_arrowhead
                        else -> {
                            R.drawable.ic_check_mark
                        }
                    }
                )

                // Visibility is set on every bind because a recycled holder keeps the state from
                // its previous row; only UNLOCKED rows show the leaderboard icon.
                when (item.status) {
                    AppConstants.GameStatus.LOCKED -> holder.ivLeaderBoard.visibility = View.GONE
                    AppConstants.GameStatus.UNLOCKED -> holder.ivLeaderBoard.visibility = View.VISIBLE
                    else -> {
                        holder.ivLeaderBoard.visibility = View.GONE
                    }
                }
                holder.ivLeaderBoard.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View) {
                        val intent= Intent(holder.itemView.context, ResultActivity::class.java)
                        // Levels above 2 are sent shifted by one: level 3 sends LEVEL 4, while
                        // level 2 sends LEVEL 2.
                        if(item.level > 2){
                            intent.putExtra("LEVEL", item.level+1)
                        }
                        else {
                            intent.putExtra("LEVEL", item.level)
                        }
                        holder.itemView.context.startActivity(intent)
                    }

                })
                // Level 5, for example, is shown as "5.".
                holder.tvGameNumber.text = item.level.toString() + "."
                holder.tvTitle.text = item.title
                holder.tvSubTitle.text = item.subTitle
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Unlocked rows start the item's stored intent, or show a short snackbar
                        // when it has none; any other status goes through MainActivity.showAd.
                        if (item.status == AppConstants.GameStatus.UNLOCKED) {
                            if (item.intent != null) {
                                holder.itemView.context.startActivity(item.intent)
                            } else {
                                Snackbar.make(holder.itemView, "Coming Soon!", Snackbar.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            // isGoldUser is compared as a string; when it equals "false" showAd
                            // receives the item level, otherwise the row's adapter position. The
                            // cast throws ClassCastException unless the list is hosted by a
                            // MainActivity.
                            if(AppConstants.isGoldUser == "false"){
                                (holder.itemView.context as MainActivity).showAd(item.intent, item.level)
                            }
                            else{
                                (holder.itemView.context as MainActivity).showAd(item.intent, holder.adapterPosition)
                            }
                        }
                    }

                })
            }

            1 -> {
                val holder = mainHolder as AdViewHolder
                // Both views start hidden so a recycled row shows neither a stale ad nor a stale
                // card until a load callback picks one.
                holder.cvAdView.visibility = View.GONE
                holder.adView.visibility = View.GONE
                // The listener's two callbacks set the row's final visibility, after loading
                // succeeds or fails.
                loadNativeAd("ca-app-pub-0000000000000000/0000000000", holder.itemView.context, holder.adView, object : NativeAdListener{
                    override fun onAdFailed() {
                        // Fallback order: promote the first package if it is not installed, else
                        // the second, else show nothing.
                        if(!isPackageInstalled(holder.itemView.context,"com.toolsparc.quicksave")) {
                            holder.cvAdView.visibility = View.VISIBLE
                            holder.adView.visibility = View.GONE
                            val app = AppConstants.appsMap["com.toolsparc.quicksave"]
                            // If the map has no entry, the card still appears with whatever text
                            // and icon the views already hold.
                            if(app != null) {
                                holder.ivAppIcon.setImageResource(app.logo)
                                holder.tvDescription.text = app.description
                                holder.tvTitle.text = app.appName
                            }
                            holder.btnInstall.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    holder.itemView.context.openCustomOnPlayStore("com.toolsparc.quicksave")
                                }
                            })
                        }
                        else if(!isPackageInstalled(holder.itemView.context,"tech.alrator.todo.notification.anydo")) {
                                holder.cvAdView.visibility = View.VISIBLE
                                holder.adView.visibility = View.GONE
                                val app = AppConstants.appsMap["tech.alrator.todo.notification.anydo"]
                                if(app != null) {
                                    holder.ivAppIcon.setImageResource(app.logo)
                                    holder.tvDescription.text = app.description
                                    holder.tvTitle.text = app.appName
                                }
                                holder.btnInstall.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        holder.itemView.context.openCustomOnPlayStore("tech.alrator.todo.notification.anydo")
                                    }
                                })
                            }
                        else{
                            // When both packages are installed the row stays blank, and the
                            // install button gets a listener with an empty body in place of any
                            // listener left by an earlier bind.
                            holder.cvAdView.visibility = View.GONE
                            holder.adView.visibility = View.GONE
                            holder.btnInstall.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(p0: View?) {

                                }
                            })
                        }
                    }

                    // A loaded ad replaces the promotion card.
                    override fun onAdLoaded() {
                        holder.cvAdView.visibility = View.GONE
                        holder.adView.visibility = View.VISIBLE
                    }
                })

            }
        }
    }

    /**
     * The new list is kept by reference, and notifyDataSetChanged makes RecyclerView rebind every
     * visible row.
     */
    fun updateList(gamesList: ArrayList<GameItem>) {
        this.gamesList = gamesList
        notifyDataSetChanged()
    }

    /**
     * Looks up the game row's views once per inflated layout so binds reuse them.
     */
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        val tvSubTitle: AppCompatTextView = itemView.findViewById(R.id.tvSubTitle)
        val tvGameNumber: AppCompatTextView = itemView.findViewById(R.id.tvGameNumber)
        val ivGameIcon: AppCompatImageView = itemView.findViewById(R.id.ivGameIcon)
        val ivStatus: AppCompatImageView = itemView.findViewById(R.id.ivStatus)
        val ivLeaderBoard: AppCompatImageView = itemView.findViewById(R.id.ivLeaderBoard)
    }

    /**
     * Holds both the native ad container and the promotion card; its tvTitle belongs to the ad
     * layout, not the game layout.
     */
    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adView: LinearLayout = itemView.findViewById(R.id.adView)
        val cvAdView: CardView = itemView.findViewById(R.id.cvAdView)
        val btnInstall: AppCompatButton = itemView.findViewById(R.id.btnInstall)
        val ivAppIcon: AppCompatImageView = itemView.findViewById(R.id.ivAppIcon)
        val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        val tvDescription: AppCompatTextView = itemView.findViewById(R.id.tvDescription)
    }
}
