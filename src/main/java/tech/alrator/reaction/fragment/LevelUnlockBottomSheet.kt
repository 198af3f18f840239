/*
 * Bottom sheet that offers three choices for a locked level: open PremiumActivity, ask a listener
 * to show an ad, or simply close. newInstance is called on an existing instance and returns a new
 * sheet whose arguments Bundle is empty. The listener is held only in a field, not in the
 * arguments, so a sheet the system recreates has none and its ad button then just closes.
 */
package tech.alrator.reaction.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import tech.alrator.reaction.R
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.PremiumActivity

class LevelUnlockBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set only by newInstance; stays null for sheets built any other way.
     */
    private var showAdListener:MainActivity.ShowAdListener?=null
   fun newInstance(arg: Int, showAdListener: MainActivity.ShowAdListener): LevelUnlockBottomSheet {
       val loadingFragment = LevelUnlockBottomSheet()
       val args = Bundle()
       loadingFragment.setArguments(args)
       loadingFragment.showAdListener=showAdListener
       return loadingFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_unlock_level, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btnPremium).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Every button dismisses the sheet; this one also opens PremiumActivity from the
                // hosting activity.
                dismiss()
                requireActivity().startActivity(Intent(requireActivity(),PremiumActivity::class.java))
            }
        })
        requireView().findViewById<AppCompatButton>(R.id.btnViewAd).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The ad is requested before the sheet closes; with no listener the safe call
                // makes this tap a plain close.
                showAdListener?.showAd()
                dismiss()
            }
        })
        requireView().findViewById<AppCompatButton>(R.id.btnOkay).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * The sheet takes its look from this style instead of the default bottom sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
