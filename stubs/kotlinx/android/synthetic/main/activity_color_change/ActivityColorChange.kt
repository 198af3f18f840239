// Stands in for the removed kotlin-android-extensions synthetic view properties
// (kotlinx.android.synthetic) of layout activity_color_change, as ColorChangeActivity uses them:
// each one looks its id up in the activity's content view.
package kotlinx.android.synthetic.main.activity_color_change

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R

val Activity.ivClose: AppCompatImageView get() = findViewById(R.id.ivClose)
val Activity.tvLevel: AppCompatTextView get() = findViewById(R.id.tvLevel)
val Activity.ivRefresh: AppCompatImageView get() = findViewById(R.id.ivRefresh)
val Activity.llGameFrame: LinearLayout get() = findViewById(R.id.llGameFrame)
val Activity.tvStart: AppCompatTextView get() = findViewById(R.id.tvStart)
val Activity.viewBg2: View get() = findViewById(R.id.viewBg2)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.llAdView: LinearLayout get() = findViewById(R.id.llAdView)
val Activity.viewBg: View get() = findViewById(R.id.viewBg)
val Activity.animation_view: LottieAnimationView get() = findViewById(R.id.animation_view)
