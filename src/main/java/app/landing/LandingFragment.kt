package app.landing

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.support.setStatusBarColor
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.app.tgtg.R
import com.app.tgtg.databinding.LandingTestingCFragmentBinding
import javax.inject.Inject

/** Landing screen: looping intro video with sign-up and sign-in buttons. */
class LandingFragment : HiltBaseFragment() {
  @JvmField var binding: LandingTestingCFragmentBinding? = null
  @Inject lateinit var eventTrackingManager: Analytics

  /** Stops and releases the intro video player. */
  fun releasePlayer() {
    // Does nothing when there is no player. Nulling the field makes repeated calls no-ops.
    mediaPlayer?.stop()
    mediaPlayer?.release()
    mediaPlayer = null
  }

  @Suppress("NewApi")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = LandingTestingCFragmentBinding.inflate(inflater, container, false)
    this.binding = binding
    return binding.root
  }

  /**
   * The player is released before binding is cleared, because its surface belongs to the view
   * being torn down.
   */
  @Suppress("NewApi") override fun onDestroyView() { super.onDestroyView(); releasePlayer(); binding = null }

  @Suppress("NewApi")
  override fun onResume() {
    super.onResume()
    // The listener is set again on every resume, so a surface recreated after pause gets a fresh
    // player.
    binding!!.introVideoTextureView.surfaceTextureListener = IntroVideoSurfaceListener(this)
  }

  @Suppress("NewApi")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireActivity().window.setStatusBarColor(requireActivity(), R.color.background_beige)
    // Null when the activity, intent or extras are missing. If extras exist without the key,
    // getBoolean gives false.
    fromDeepLink = activity?.intent?.extras?.getBoolean("FROM_DEEP_LINK")
    // Start intro video preview via TextureView
    binding!!.introVideoTextureView.surfaceTextureListener = IntroVideoSurfaceListener(this)
    // Start uses ViewClickHandler action 0, which is separate from LandingClickListener action 0.
    binding!!.btnStart.setOnClickListener(ViewClickHandler(this, 0))
    // Sign in: skips straight on when cookies are settled, else shows the cookies dialog first
    binding!!.btnHaveAccount.setOnClickListener(LandingClickListener(this, 0))
  }

  companion object {
    /** Tracks the landing screen and which button was used: "Sign_Up" or "Sign_In". */
    fun trackLanding(fragment: LandingFragment, isSignUp: Boolean) {
      // The presented event is logged on each button press, not when the screen is shown.
      fragment.eventTrackingManager.track(AnalyticsEvent.CORE_LANDING_PRESENTED)
      fragment.eventTrackingManager.track(AnalyticsEvent.ACTION_TRACKING_LANDING_BUTTONS, "Type", if (isSignUp) "Sign_Up" else "Sign_In")
    }
  }
  var fromDeepLink: Boolean? = null  // from the "FROM_DEEP_LINK" extra of the hosting activity's intent
  var mediaPlayer: MediaPlayer? = null  // intro video player
}
