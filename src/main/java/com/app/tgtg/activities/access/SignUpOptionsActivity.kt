/*
 * Button taps go to AccessViewModel, Google's only when online. The view model answers through its
 * navigation events, which open the bottom sheet for ShowBottomSheet and go to navigateTo
 * otherwise, and through its login results, which hide the loader and may show an error. Activity
 * results are passed on to whichever login helpers the view model holds.
 */
package com.app.tgtg.activities.access

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.navigation.ShowBottomSheet
import app.support.isNetworkConnected
import app.support.setOnClick
import com.app.tgtg.R
import com.app.tgtg.databinding.ActivitySignUpOptionsBinding
import dallevia.AccessBottomSheet
import dallevia.AccessViewModel
import dallevia.FacebookSignUpClickListener

/**
 * Sign-up / login options: Facebook, Google or email. Facebook and Google continue in the
 * [AccessBottomSheet] (country, then the provider's login); email opens the email screen.
 */
class SignUpOptionsActivity : BaseActivity() {

    val accessViewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationPrompter(this).hasLocationPermission())
    }

    /**
     * Set in onCreate before any listener or observer can use it.
     */
    lateinit var binding: ActivitySignUpOptionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnFacebook.setOnClick(FacebookSignUpClickListener(this))
        binding.btnGoogle.setOnClick {
            if (isNetworkConnected(this)) {
                accessViewModel.selectLoginMethod("Google")
            } else {
                Toast.makeText(this, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show()
            }
        }
        // No network check here; the email screen checks when the email is submitted.
        binding.btnEmail.setOnClick { accessViewModel.selectLoginMethod("Email") }

        accessViewModel.navigationEvent.observe(this) { event ->
            binding.loading.visibility = View.GONE
            if (event is ShowBottomSheet) {
                // LiveData gives a new observer its latest value, so after a rotation the
                // ShowBottomSheet event can arrive again while the restored sheet is still shown;
                // the tag check keeps it to one sheet.
                if (supportFragmentManager.findFragmentByTag(AccessBottomSheet.TAG) == null) {
                    AccessBottomSheet().show(supportFragmentManager, AccessBottomSheet.TAG)
                }
            } else {
                // The Boolean result is ignored, so events that are not activity navigations are
                // dropped here.
                navigateTo(event)
            }
        }
        accessViewModel.loginResult.observe(this) { event ->
            val result = event.getContentIfNotHandled() ?: return@observe
            binding.loading.visibility = View.GONE
            accessErrorText(result)?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }
    }

    /** The Google and Facebook sign-in screens answer here; their helpers read the answer. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both helpers see every result; a helper the view model has not created is null and
        // skipped. The Google helper gets no result code.
        accessViewModel.googleLoginHelper?.onActivityResult(requestCode, data)
        accessViewModel.facebookLoginHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
