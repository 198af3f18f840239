// Stands in for the removed kotlin-android-extensions synthetic view properties
// (kotlinx.android.synthetic) of layout activity_main, as MainActivity uses them:
// each one looks its id up in the activity's content view.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R

val Activity.ivGames: AppCompatImageView get() = findViewById(R.id.ivGames)
val Activity.ivPremium: AppCompatImageView get() = findViewById(R.id.ivPremium)
val Activity.ivShare: AppCompatImageView get() = findViewById(R.id.ivShare)
val Activity.rvGames: RecyclerView get() = findViewById(R.id.rvGames)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.fbAdView: LinearLayout get() = findViewById(R.id.fbAdView)
