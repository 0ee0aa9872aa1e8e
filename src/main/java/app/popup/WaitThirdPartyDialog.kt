/*
 * Full-screen, non-cancelable dialog shown while a third-party payment is pending. Its arguments
 * drive the content: an optional "logo" drawable id, an optional "name" string-resource id that
 * fills the description templates, and an "orderId". onCreateView binds every child view by hand
 * and throws if any is missing. onViewCreated then fills in the content through that binding. The
 * cancel button opens a confirm popup whose negative button runs CancelClickAction, which reports
 * to the listener when one is set.
 */
package app.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import app.databinding.WaitThirdPartyBinding
import app.support.setOnClick
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

class WaitThirdPartyDialog : DialogFragment() {
    /**
     * Assigned only in onCreateView, once every child view has been found. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WaitThirdPartyBinding

    /**
     * When set, CancelClickAction reports the cancellation here with the order id, and the host
     * activity gets nothing.
     */
    var listener: CancelListener? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Implemented by whoever wants to handle a cancelled payment wait directly.
     */
    interface CancelListener {
        fun onCancel(orderId: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This full-screen style, together with the MATCH_PARENT layout set in onStart, makes the
        // dialog cover the whole window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        val view = inflater.inflate(R.layout.wait_for_third_party_view, container, false)
        // Looks up every child view; the last id tried is reported if one is missing
        var missingId = R.id.animationLogo
        // Each step sets missingId before it looks up its view, so leaving any nested if keeps the
        // id of the view that was not found. For example, if btnCancel is absent, the exception
        // names btnCancel.
        val animationLogo = ViewBindings.findChildViewById<View>(view, R.id.animationLogo) as LottieAnimationView?
        if (animationLogo != null) {
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<View>(view, R.id.btnCancel) as Button?
            if (btnCancel != null) {
                missingId = R.id.description_bottom
                val descriptionBottom = ViewBindings.findChildViewById<View>(view, R.id.description_bottom) as TextView?
                if (descriptionBottom != null) {
                    missingId = R.id.description_middle
                    val descriptionMiddle = ViewBindings.findChildViewById<View>(view, R.id.description_middle) as TextView?
                    if (descriptionMiddle != null) {
                        missingId = R.id.description_top
                        val descriptionTop = ViewBindings.findChildViewById<View>(view, R.id.description_top) as TextView?
                        if (descriptionTop != null) {
                            missingId = R.id.paymentLogo
                            val paymentLogo = ViewBindings.findChildViewById<View>(view, R.id.paymentLogo) as ImageView?
                            if (paymentLogo != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                                if (title != null) {
                                    missingId = R.id.topGuideLine
                                    val topGuideLine = ViewBindings.findChildViewById<View>(view, R.id.topGuideLine) as Guideline?
                                    if (topGuideLine != null) {
                                        missingId = R.id.tvHeader
                                        val tvHeader = ViewBindings.findChildViewById<View>(view, R.id.tvHeader) as TextView?
                                        if (tvHeader != null) {
                                            // The cast throws ClassCastException if the layout's
                                            // top element is not a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            binding = WaitThirdPartyBinding(
                                                root, animationLogo, btnCancel, descriptionBottom,
                                                descriptionMiddle, descriptionTop, paymentLogo, title, topGuideLine, tvHeader
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its readable package:type/name form for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the full-size layout can be applied here. The !! throws
        // if the dialog has no window.
        dialog?.let {
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setWindowAnimations(R.style.waiting_third_party_popup_animation)
        // Back presses and outside taps cannot dismiss the dialog. It closes only through the
        // cancel flow or through code that dismisses it.
        isCancelable = false

        // Without a "logo" argument the logo is made INVISIBLE rather than GONE, so it still holds
        // its space in the layout. The card_outline default is used only if the key is present but
        // not an int. requireArguments throws if the dialog was created without arguments.
        if (requireArguments().containsKey("logo")) {
            binding.paymentLogo.setImageResource(requireArguments().getInt("logo", R.drawable.card_outline))
        } else {
            binding.paymentLogo.visibility = View.INVISIBLE
        }

        if (requireArguments().containsKey("name")) {
            // The "name" argument is a string resource id, not text. It is resolved here and
            // substituted into both description templates.
            val name = requireContext().getString(requireArguments().getInt("name"))
            val middleDescription = requireContext().getString(R.string.waiting_third_party_description_middle).format(name)
            val bottomDescription = requireContext().getString(R.string.waiting_third_party_description_bottom).format(name)

            binding.descriptionMiddle.text = middleDescription
            binding.descriptionBottom.text = bottomDescription
        } else {
            // INVISIBLE keeps the layout positions fixed when no name is given.
            binding.descriptionMiddle.visibility = View.INVISIBLE
            binding.descriptionBottom.visibility = View.INVISIBLE
        }

        // The logo animation loads asynchronously from assets, and ComposedAnimationListener
        // receives the result later.
        LottieCompositionFactory.fromAsset(context, "logo_animation.json")
            .addListener(ComposedAnimationListener(this))

        // Read once when the view is created. It is null if absent, and CancelClickAction then
        // tracks an empty id.
        val orderId = requireArguments().getString("orderId")
        binding.btnCancel.setOnClick {
            // The popup text is rebuilt on every click, and the name is substituted only when a
            // name argument was given.
            val name = if (requireArguments().containsKey("name")) {
                val nameViaIntent = requireContext().getString(requireArguments().getInt("name"))
                getString(R.string.waiting_third_party_popup_description).format(nameViaIntent)
            } else {
                getString(R.string.waiting_third_party_popup_description)
            }

            val builder = ConfirmPopupBuilder(requireActivity())
            builder.setAnchorView(requireView())
            builder.fadeAnimation = true
            builder.setTitle(R.string.waiting_third_party_popup_title)
            builder.description = name
            builder.setPositiveText(R.string.waiting_third_party_popup_positive_btn)
            // The positive button just closes the popup and keeps the wait going. The negative
            // button confirms the cancellation.
            builder.setPositiveAction(NoOpAction)
            builder.setNegativeText(R.string.waiting_third_party_popup_negative_btn)
            builder.setNegativeAction(CancelClickAction(this, orderId))
            builder.show()
        }
    }
}
