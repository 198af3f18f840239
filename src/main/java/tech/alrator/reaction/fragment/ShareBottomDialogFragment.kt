/*
 * Bottom sheet that shares a link, either through the system chooser or straight to one of several
 * apps chosen by package name via shareTextToApp, and shows referral progress out of 5.
 * newInstance stores link and referralCount in the arguments, and onCreate reads them back, so
 * both survive recreation. onViewCreated then builds one plain-text ACTION_SEND intent for the
 * chooser button and wires each share button to dismiss the sheet before sharing.
 */
package tech.alrator.reaction.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import tech.alrator.reaction.R
import tech.alrator.reaction.utils.shareTextToApp

class ShareBottomDialogFragment : BottomSheetDialogFragment() {
    /**
     * Stays empty when the sheet has no arguments or no link key, so sharing would send empty
     * text.
     */
    private var link: String = ""
    private var referralCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        link = arguments?.getString("link") ?: ""
        // A missing Bundle or missing key both leave the count at 0.
        referralCount = arguments?.getInt("referralCount") ?: 0
    }

    /**
     * Returns a new sheet holding link and referralCount in its arguments, which a recreated sheet
     * gets back.
     */
    fun newInstance(arg: Int, link: String, referralCount: Int): ShareBottomDialogFragment {
        val loadingFragment = ShareBottomDialogFragment()
        val args = Bundle()
        args.putString("link", link)
        args.putInt("referralCount", referralCount)
        loadingFragment.setArguments(args)
        return loadingFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_share_custom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One intent built per view creation and used only by the chooser button; the other
        // buttons hand link to shareTextToApp instead.
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, link)
        // Progress is drawn against a maximum of 5, so a count of 3 fills three fifths of the
        // ring.
        view.findViewById<CircularProgressIndicator>(R.id.circular_progress).setProgress(referralCount, 5);


        view.findViewById<AppCompatImageView>(R.id.ivShareExternal).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                dismiss()
                // The chooser lists every app that accepts text/plain, not only the apps with
                // their own buttons.
                startActivity(Intent.createChooser(share, "Share via"))
            }
        })

        view.findViewById<AppCompatImageView>(R.id.ivInstagram).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                dismiss()
                // The package name picks the target app, Instagram here, and each button below
                // differs only in that name.
                shareTextToApp(requireActivity(), "com.instagram.android", link)
            }
        })

        view.findViewById<AppCompatImageView>(R.id.ivTelegram).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                dismiss()
                shareTextToApp(requireActivity(), "org.telegram.messenger", link)
            }
        })
        view.findViewById<AppCompatImageView>(R.id.ivTwitter).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                dismiss()
                shareTextToApp(requireActivity(), "com.twitter.android", link)
            }
        })

        view.findViewById<AppCompatTextView>(R.id.tvWhatsApp).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                dismiss()
                shareTextToApp(requireActivity(), "com.whatsapp", link)
            }
        })
        // The safe call skips this when the layout has no tvReferrals; otherwise the text is the
        // string resource, a dash, then the count over 5, so a count of 3 ends in " - 3/5".
        view.findViewById<AppCompatTextView>(R.id.tvReferrals)?.setText(getString(R.string.successfully_referred_0_10) + " - " + referralCount+"/5")
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogThemeShare
    }
}
