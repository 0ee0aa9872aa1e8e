package com.app.tgtg.activities.main

import android.os.Bundle
import app.base.BaseActivity
import com.app.tgtg.R

/** The main screen's host for a logged-in user. */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
