// Stands in for the removed kotlin-android-extensions synthetic view properties
// (kotlinx.android.synthetic) of layout activity_aiming, as AimingActivity uses them:
// each one looks its id up in the activity's content view.
package kotlinx.android.synthetic.main.activity_aiming

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.R

/**
 * Each property here calls findViewById again on every read and keeps no cache, unlike the
 * kotlin-android-extensions synthetics, which remember each view after the first lookup until the
 * cache is cleared. The declared non-null types also differ: an id missing from the current
 * content view throws here as soon as it is read, while the synthetics hand back null.
 */
val Activity.ivClose: AppCompatImageView get() = findViewById(R.id.ivClose)
val Activity.tvTitle: AppCompatTextView get() = findViewById(R.id.tvTitle)
val Activity.tvLevel: AppCompatTextView get() = findViewById(R.id.tvLevel)
val Activity.ivRefresh: AppCompatImageView get() = findViewById(R.id.ivRefresh)
val Activity.tvInstructions: AppCompatTextView get() = findViewById(R.id.tvInstructions)
val Activity.gameFrame: ConstraintLayout get() = findViewById(R.id.gameFrame)
/**
 * Each of the 24 aim views is a separate uncached lookup, so code that walks all of them on every
 * frame searches the view tree 24 times.
 */
val Activity.ivAim1: AppCompatImageView get() = findViewById(R.id.ivAim1)
val Activity.ivAim2: AppCompatImageView get() = findViewById(R.id.ivAim2)
val Activity.ivAim3: AppCompatImageView get() = findViewById(R.id.ivAim3)
val Activity.ivAim4: AppCompatImageView get() = findViewById(R.id.ivAim4)
val Activity.ivAim5: AppCompatImageView get() = findViewById(R.id.ivAim5)
val Activity.ivAim6: AppCompatImageView get() = findViewById(R.id.ivAim6)
val Activity.ivAim7: AppCompatImageView get() = findViewById(R.id.ivAim7)
val Activity.ivAim8: AppCompatImageView get() = findViewById(R.id.ivAim8)
val Activity.ivAim9: AppCompatImageView get() = findViewById(R.id.ivAim9)
val Activity.ivAim10: AppCompatImageView get() = findViewById(R.id.ivAim10)
val Activity.ivAim11: AppCompatImageView get() = findViewById(R.id.ivAim11)
val Activity.ivAim12: AppCompatImageView get() = findViewById(R.id.ivAim12)
val Activity.ivAim13: AppCompatImageView get() = findViewById(R.id.ivAim13)
val Activity.ivAim14: AppCompatImageView get() = findViewById(R.id.ivAim14)
val Activity.ivAim15: AppCompatImageView get() = findViewById(R.id.ivAim15)
val Activity.ivAim16: AppCompatImageView get() = findViewById(R.id.ivAim16)
val Activity.ivAim17: AppCompatImageView get() = findViewById(R.id.ivAim17)
val Activity.ivAim18: AppCompatImageView get() = findViewById(R.id.ivAim18)
val Activity.ivAim19: AppCompatImageView get() = findViewById(R.id.ivAim19)
val Activity.ivAim20: AppCompatImageView get() = findViewById(R.id.ivAim20)
val Activity.ivAim21: AppCompatImageView get() = findViewById(R.id.ivAim21)
val Activity.ivAim22: AppCompatImageView get() = findViewById(R.id.ivAim22)
val Activity.ivAim23: AppCompatImageView get() = findViewById(R.id.ivAim23)
val Activity.ivAim24: AppCompatImageView get() = findViewById(R.id.ivAim24)
val Activity.btnShowAim: AppCompatButton get() = findViewById(R.id.btnShowAim)
val Activity.btnStart: AppCompatButton get() = findViewById(R.id.btnStart)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.llAdViewTableGame: LinearLayout get() = findViewById(R.id.llAdViewTableGame)
val Activity.viewBg: View get() = findViewById(R.id.viewBg)
val Activity.animation_view: LottieAnimationView get() = findViewById(R.id.animation_view)
