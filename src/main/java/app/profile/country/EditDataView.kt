/*
 * Edits one profile value on a screen with a main text field, an optional dial-code field, a
 * country list and a verify-email section, and hands user actions to a presenter. The presenter
 * drives the screen through the EditCountryView methods, and the view calls back to it to save,
 * remove a phone number, resend an email and check for changes. textFieldValue and dialCode hold
 * the last loaded values, and a text watcher on both fields compares the input against them to
 * show or hide the save action. The context must be an EditDataActivity.
 */
package app.profile.country

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.popup.ConfirmPopupBuilder
import app.support.TextWatcherAdapter
import app.support.setOnClick
import androidx.core.widget.TextViewCompat
import app.ui.listeners.ClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.customview.MenuItemView
import com.app.tgtg.model.remote.Country

class EditDataView(context: Context) : ConstraintLayout(context), EditCountryView {

    private val activity: EditDataActivity
    /**
     * Null until showCountries runs; getSelectedCountryIso dereferences it with !!, so calling
     * that earlier throws.
     */
    private var countryAdapter: CountryAdapter? = null
    /**
     * Baseline from the last setDialCode call; the text watcher compares the main field against it
     * to decide whether anything changed.
     */
    private var textFieldValue: String = ""
    /**
     * Baseline from the last setEnteredText call, always stored with a leading plus, used for the
     * dial-code field's comparison.
     */
    private var dialCode: String = ""
    /**
     * Set by showCountries to the ISO the list was opened with.
     */
    @JvmField
    var initialIso: String = ""

    @JvmField
    var presenter: EditCountryPresenterContract? = null

    init {
        // The cast throws ClassCastException for any other context, so this view only works inside
        // EditDataActivity.
        activity = context as EditDataActivity
        init()
    }

    private fun init() {
        // Inflates the layout into this view itself, so every findViewById below searches its
        // children.
        inflate(activity, R.layout.edit_data_view, this)

        findViewById<ImageView>(R.id.ivClear).setOnClickListener(ClickListener {
            findViewById<EditText>(R.id.etTextField).setText("")
        })
        findViewById<ImageButton>(R.id.ibAction).setOnClickListener(ClickListener {
            presenter?.onSaveClicked()
        })
        findViewById<MenuItemView>(R.id.miRemovePhoneNumber).setOnClickListener(ClickListener {
            presenter?.removePhone()
        })
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClickListener { activity.onBackPressed() }
        findViewById<EditText>(R.id.etTextField).setOnEditorActionListener(SearchEditorActionListener(this))

        // Shows the save action only when the input differs from the original values
        val textWatcher = TextWatcherAdapter {
            // A missing presenter yields false, so the save action stays hidden until one is set.
            val changed = presenter?.hasChanges(getEnteredText(), textFieldValue, getDialCode(), dialCode) == true
            findViewById<ImageButton>(R.id.ibAction).visibility = if (changed) VISIBLE else GONE
        }

        findViewById<EditText>(R.id.etTextField).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.etTextFieldDialCode).addTextChangedListener(textWatcher)
        // Hidden at start; only an edit the presenter reports as a change makes the watcher show
        // it.
        findViewById<ImageButton>(R.id.ibAction).visibility = GONE
    }

    override fun finishLoading() {
        activity.transitionPair(findViewById<View>(R.id.toolbar), findViewById<ListView>(R.id.lvCountrySelector))
    }

    override fun showCountries(countries: ArrayList<Country>, selectedIso: String) {
        this.initialIso = selectedIso
        // countryCode mirrors the initial selection; the adapter gets its own copy as selectedIso,
        // which getSelectedCountryIso reads.
        countryCode = selectedIso
        countryAdapter = CountryAdapter(context, countries, selectedIso)
        findViewById<ListView>(R.id.lvCountrySelector).adapter = countryAdapter
    }

    override fun hideLoading() {
        findViewById<ListView>(R.id.lvCountrySelector).visibility = VISIBLE
    }

    override fun showCountryPicker() {
        activity.onViewReady()
    }

    override fun setTitle(textId: Int) {
        findViewById<TextView>(R.id.tvToolbarTitle).setText(textId)
    }

    override fun setTextFieldLabel(textId: Int) {
        findViewById<TextView>(R.id.tvTextFieldLabel).setText(textId)
    }

    /** The selected country and the text field's input type, as the field's checks read them. */
    @JvmField
    var countryCode = ""

    /**
     * Holds the last InputType passed to setTextFieldType, e.g. TYPE_CLASS_PHONE on the phone
     * screen.
     */
    @JvmField
    var validationMode = 0

    override fun setTextFieldType(type: Int) {
        validationMode = type
        findViewById<EditText>(R.id.etTextField).inputType = type
    }

    override fun setError(textId: Int) {
        findViewById<TextView>(R.id.tvError).run {
            visibility = VISIBLE
            setText(textId)
        }
    }

    override fun getEnteredText(): String {
        // A null Editable gives an empty string, so callers never receive null.
        return findViewById<EditText>(R.id.etTextField).text?.toString() ?: ""
    }

    override fun getSelectedCountryIso(): String {
        // Both the adapter and its selectedIso must be non-null here, or the !! throws
        // NullPointerException.
        return countryAdapter!!.selectedIso!!
    }

    override fun focusTextField() {
        // Does nothing once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.let {
                // Result code 1004 is set before onBackPressed so it is in place when back
                // navigation starts.
                it.setResult(1004)
                it.onBackPressed()
            }
        }
    }

    override fun clearTextField() {
        // Reveals the verify-email section and wires its button to the presenter's
        // resendVerificationEmail.
        findViewById<LinearLayout>(R.id.verifyEmailLayout).visibility = VISIBLE
        findViewById<Button>(R.id.verifyEmailBtn).setOnClick {
            presenter?.resendVerificationEmail()
        }
    }

    override fun getDialCode(): String {
        return findViewById<EditText>(R.id.etTextFieldDialCode).text?.toString() ?: ""
    }

    override fun setDialCode(text: String) {
        // The baseline is stored before setText because setText fires the text watcher; in this
        // order the watcher sees input equal to the baseline and keeps the save action hidden.
        textFieldValue = text
        findViewById<EditText>(R.id.etTextField).setText(text)
        // Puts the cursor after the last character, e.g. index 5 for "abcde".
        findViewById<EditText>(R.id.etTextField).setSelection(text.length)
    }

    override fun setEnteredText(dialCode: String) {
        // Ensures a leading plus: "45" becomes "+45" and "+45" is kept.
        val dial = if (dialCode.startsWith("+")) dialCode else "+$dialCode"
        this.dialCode = dial.toString()
        // this.dialCode was assigned first, so the watcher fired by this setText sees no change.
        findViewById<EditText>(R.id.etTextFieldDialCode).setText(dial)
    }

    fun clearInputFocus() {
        findViewById<EditText>(R.id.etTextField).clearFocus()
        // Makes the root focusable in touch mode and gives it focus, so focus leaves the text
        // field without landing on another input.
        rootView.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            requestFocus()
        }
    }

    override fun showNoCountries() {
        // Enables both inputs; enableSaveButton is the call that disables them.
        findViewById<EditText>(R.id.etTextField).isEnabled = true
        findViewById<EditText>(R.id.etTextFieldDialCode).isEnabled = true
    }

    override fun showSaveButton() {
        // Empties the main field, which also runs the text watcher.
        findViewById<EditText>(R.id.etTextField).setText("")
    }

    override fun showKeyboard() {
        // Resets the dial-code field to a bare plus sign, which also runs the text watcher.
        findViewById<EditText>(R.id.etTextFieldDialCode).setText("+")
    }

    override fun hideKeyboard() {
        // Makes the dial-code field and its label visible.
        findViewById<EditText>(R.id.etTextFieldDialCode).visibility = VISIBLE
        findViewById<TextView>(R.id.tvCountryLabel).visibility = VISIBLE
    }

    override fun showTextField() {
        // Hides the whole clTextInput container, not only the field.
        findViewById<ConstraintLayout>(R.id.clTextInput).visibility = GONE
    }

    override fun showDialCodeError() {
        // Shows the remove item, whose click calls the presenter's removePhone.
        findViewById<MenuItemView>(R.id.miRemovePhoneNumber).visibility = View.VISIBLE
    }

    override fun showMessage(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        // Casts context to Activity for the popup, then fills title, description and positive text
        // from the verify-email strings.
        val popup = ConfirmPopupBuilder(context as Activity)
        popup.setTitle(R.string.profile_verify_email_popup_title)
        popup.setDescription(R.string.profile_verify_email_popup_description)
        popup.setPositiveText(R.string.profile_verify_email_popup_btn_text)
        popup.show()
    }

    override fun enableSaveButton() {
        // Disables both inputs; showNoCountries turns them back on.
        findViewById<EditText>(R.id.etTextField).isEnabled = false
        findViewById<EditText>(R.id.etTextFieldDialCode).isEnabled = false
    }

    override fun hideProgress() {
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun setPresenter(presenter: EditCountryPresenterContract) {
        this.presenter = presenter
    }

    /**
     * Passes 0 as the layout resource because getView inflates item_country itself; selectedIso
     * decides which row is styled as chosen.
     */
    inner class CountryAdapter(context: Context, @JvmField val countries: ArrayList<Country>, @JvmField var selectedIso: String?)
        : ArrayAdapter<Country>(context, 0, countries) {

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Reuses a recycled row when the list supplies one, otherwise inflates item_country
            // without attaching it to the parent.
            val view: View = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)
            val country = countries[position]
            // Selects the row, redraws the list and shows the save action when the choice changed.
            view.setOnClickListener(ClickListener { CountryItemClickListener(this, position, this@EditDataView).accept(it) })
            view.findViewById<TextView>(R.id.tvCountry).run {
                text = country.displayName
                // The row whose iso equals selectedIso gets the bold green style and every other
                // row medium black; with selectedIso "DK" only the DK row is green.
                TextViewCompat.setTextAppearance(this, if (country.iso == selectedIso) R.style.body_bold_green else R.style.body_medium_black)
                text = country.displayName
            }

            return view
        }
    }

}
