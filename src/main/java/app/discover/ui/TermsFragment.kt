package app.discover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R

/**
 * "Terms and conditions" entry: a tap on the link opens the terms page from the app settings in
 * the web view, or says that there is no connection (UiEventConsumer kind 4).
 */
class TermsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.terms_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val open = UiEventConsumer(this, 4)
        view.findViewById<View>(R.id.termsLink).setOnClickListener { open.accept(it) }
    }

    fun showMessage(message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
