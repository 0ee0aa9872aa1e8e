package com.app.tgtg.activities.access.onboarding

import android.os.Bundle
import app.base.BaseActivity
import app.gateway.local.LocationPrompter
import app.tracking.Analytics
import app.ui.OnboardingFragment
import com.app.tgtg.R

/**
 * Hosts the onboarding pager ([OnboardingFragment]), which shares this activity's AccessViewModel.
 * The fragment's injected members are filled here when it attaches.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is OnboardingFragment) {
                fragment.locationManager = LocationPrompter(this)
                fragment.eventTrackingManager = Analytics
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.onboardingContainer, OnboardingFragment())
                .commit()
        }
    }
}
