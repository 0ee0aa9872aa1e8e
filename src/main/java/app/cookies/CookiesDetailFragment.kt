/*
 * Shows one tracking consent category, read from the arguments under "Details", as a dialog
 * listing its title, its description, then each scope entry's heading followed by one bullet row
 * per bullet point. onCreateView inflates the binding, onViewCreated fills it, and onStart sizes
 * the window. With no arguments, an error toast is shown and the dialog dismisses.
 */
package app.cookies

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.databinding.CookiesDetailFragmentBinding
import app.support.dpToPx
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory

class CookiesDetailFragment : DialogFragment() {
    private var binding: CookiesDetailFragmentBinding? = null

    /**
     * Returns display metrics dimensions
     **/
    private fun getScreenMetrics(context: Context): DisplayMetrics {
        // The metrics are filled from the default display on each call, and onStart calls this
        // twice, once per dimension.
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    private fun createDetailTextView(@StringRes id: Int): TextView {
        val detailsTextView = TextView(requireActivity())
        detailsTextView.setText(id)

        TextViewCompat.setTextAppearance(detailsTextView, R.style.body_bold_green)

        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Margins of 16 on the sides, 8 above and 6 below, converted with dpToPx, space the texts
        // apart inside the container.
        params.setMargins(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 6.dpToPx())
        detailsTextView.layoutParams = params
        return detailsTextView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CookiesDetailFragmentBinding.inflate(inflater, container, false)
        val view = binding!!.root
        return view
    }

    override fun onStart() {
        super.onStart()
        // Each dimension is 90% of the screen's, truncated: a 1080 by 2340 screen gives a 972 by
        // 2106 window.
        val height = (getScreenMetrics(requireContext()).heightPixels * 0.9).toInt()
        val width = (getScreenMetrics(requireContext()).widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(
            width,
            height
        )

        // A transparent window background leaves visible only what the inflated layout draws.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { bundle ->
            val details = bundle.getParcelable<TrackingConsentCategory>("Details")
            binding!!.let { binding ->
                binding.detailsContainer.removeAllViews()

                if (details != null) {
                    binding.titleText.setText(details.title)

                    binding.detailsContainer.addView(createDetailTextView(details.description))

                    // For two scope entries with three and one bullet points, the container ends
                    // with seven children: the description, two headings and four bullet rows.
                    details.scope.forEach { detail ->
                        binding.detailsContainer.addView(createDetailTextView(detail.descriptionRes))
                        detail.bulletPoints.forEach { id ->
                            val bulletTextView = BulletTextView(requireActivity())
                            bulletTextView.setTitle(id)
                            binding.detailsContainer.addView(bulletTextView)
                        }
                    }

                    binding.detailsContainer.requestLayout()
                }
            }
        } ?: run {
            // This is reached only when arguments is null, since the let block ends in a
            // Unit-valued statement and so never yields null.
            Toast.makeText(requireContext(), getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            dismiss()
        }

        binding!!.closeButton.setOnClickListener { dismiss() }
    }

    companion object {
        const val defaultInt = 0
    }
}
