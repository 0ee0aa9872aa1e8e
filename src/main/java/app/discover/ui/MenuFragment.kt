package app.discover.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.support.Destination
import io.reactivex.disposables.CompositeDisposable
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity

/**
 * The "More" tab: entries to the profile, food preferences and contact us. Its list keeps clear
 * of the status bar and the bottom bar (MenuPaddingListener).
 */
class MenuFragment : BaseFragment() {

    private val viewDisposables = CompositeDisposable()

    override fun destination(): Destination = Destination.MORE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.menuProfile).setOnClickListener { open(ProfileActivity::class.java) }
        view.findViewById<View>(R.id.menuPreferences).setOnClickListener {
            val intent = Intent(requireActivity(), RecommendationActivity::class.java)
            requireActivity().startActivityForResult(intent, 656)
        }
        // The help page: contact by topic, and the user's orders.
        view.findViewById<View>(R.id.menuContactUs).setOnClickListener {
            parentFragmentManager.beginTransaction().replace(id, HelpFragment()).addToBackStack(null).commit()
        }
        (activity as? MainActivity)?.let { main ->
            viewDisposables.add(main.marginEmitter.subscribe(MenuPaddingListener(this, main)))
        }
    }

    override fun onDestroyView() {
        // No inset reaches a destroyed view.
        viewDisposables.clear()
        super.onDestroyView()
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(requireContext(), screen))
    }
}
