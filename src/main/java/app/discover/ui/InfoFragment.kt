package app.discover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.callbacks2.ResultConsumer
import app.popup.LoadingPopup
import com.app.tgtg.R

/**
 * An info page with a link to the blog (argument "blog_url"). Tapping the link opens the blog in
 * the in-app web view when online, else shows the offline error.
 */
class InfoFragment : Fragment() {

    /** The loading overlay while the page works, if one was shown. */
    @JvmField
    var loadingPopup: LoadingPopup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val link = ResultConsumer(this, arguments?.getString("blog_url"), 2)
        view.findViewById<TextView>(R.id.tvBlogLink).setOnClickListener { link.accept(it) }
    }

    fun showError(messageRes: Int) {
        Toast.makeText(requireContext(), messageRes, Toast.LENGTH_LONG).show()
    }
}
