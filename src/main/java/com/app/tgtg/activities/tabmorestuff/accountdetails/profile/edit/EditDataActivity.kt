package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.base.BaseActivity
import app.profile.country.BaseEditPresenter
import app.profile.country.CountryDataSourceImpl
import app.profile.country.EditCountryPresenter
import app.profile.country.EditDataView
import app.profile.country.EditEmailPresenter
import app.profile.country.EditNamePresenter
import app.profile.country.EditPhonePresenter
import com.app.tgtg.R

/**
 * Edits one profile field, named by the "DATA" extra: NAME, EMAIL, PHONE or COUNTRY. A successful
 * save ends the screen with result code 1004.
 */
class EditDataActivity : BaseActivity() {

    lateinit var editView: EditDataView
    lateinit var presenter: BaseEditPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editView = EditDataView(this)
        setContentView(editView)
        val dataSource = CountryDataSourceImpl()
        presenter = when (intent.getStringExtra("DATA")) {
            "EMAIL" -> EditEmailPresenter(editView, dataSource, this)
            "PHONE" -> EditPhonePresenter(editView, dataSource, this)
            "COUNTRY" -> EditCountryPresenter(editView, dataSource, this)
            else -> EditNamePresenter(editView, dataSource, this)
        }
        presenter.start()
    }

    /** The field is filled in: it takes focus with the keyboard shown. */
    fun onViewReady() {
        transitionPair(findViewById<View>(R.id.toolbar), findViewById<View>(R.id.clTextInput))
        val field = findViewById<EditText>(R.id.etTextField)
        if (field.isShown && field.isEnabled) {
            field.requestFocus()
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
