/*
 * Extension properties on View for the contact-us form: topic, reason and receipt pickers, email
 * and message inputs with their error texts, attachments, helper box, toolbar and scroller. Each
 * getter runs findViewById on its receiver every time it is read, and nothing is cached. The
 * search covers the receiver and its descendants, so the receiver must be the form's view or one
 * of its ancestors.
 */
package kotlinx.android.synthetic.main.contact_us_view.view

import android.view.View
import com.app.tgtg.R

/* Views of layout contact_us_view, looked up by id. */
val View.tvSelectedTopic: android.widget.TextView get() = findViewById(R.id.tvSelectedTopic)
val View.llSelectedReceipt: android.widget.LinearLayout get() = findViewById(R.id.llSelectedReceipt)
val View.ivPickImage: android.widget.ImageView get() = findViewById(R.id.ivPickImage)
/**
 * Each property's declared type sets the class findViewById returns. If the view under that id is
 * of another class, reading the property throws ClassCastException.
 */
val View.btnSubmit: android.widget.Button get() = findViewById(R.id.btnSubmit)
val View.ivToolbarBack: android.view.View get() = findViewById(R.id.ivToolbarBack)
val View.etEmail: android.widget.EditText get() = findViewById(R.id.etEmail)
val View.etMessage: android.widget.EditText get() = findViewById(R.id.etMessage)
val View.tvMessageError: android.widget.TextView get() = findViewById(R.id.tvMessageError)
val View.scroller: android.widget.ScrollView get() = findViewById(R.id.scroller)
val View.helperBoxTitle: android.widget.TextView get() = findViewById(R.id.helperBoxTitle)
val View.helperBoxDescription: android.widget.TextView get() = findViewById(R.id.helperBoxDescription)
val View.llAttachments: android.widget.LinearLayout get() = findViewById(R.id.llAttachments)
val View.tvSelectReceiptTitle: android.widget.TextView get() = findViewById(R.id.tvSelectReceiptTitle)
val View.ivSelectedReceiptArrow: android.widget.ImageView get() = findViewById(R.id.ivSelectedReceiptArrow)
val View.tvEmailError: android.widget.TextView get() = findViewById(R.id.tvEmailError)
val View.tvAttachmentsTitle: android.widget.TextView get() = findViewById(R.id.tvAttachmentsTitle)
val View.tvContactInfoSectionTitle: android.widget.TextView get() = findViewById(R.id.tvContactInfoSectionTitle)
val View.tvEmailTitle: android.widget.TextView get() = findViewById(R.id.tvEmailTitle)
/**
 * sorryLayout and foodDateLabelInfoLayout are typed as plain View, so only View members are
 * reachable on them without a cast.
 */
val View.sorryLayout: android.view.View get() = findViewById(R.id.sorryLayout)
val View.curlyArrow: android.widget.ImageView get() = findViewById(R.id.curlyArrow)
val View.foodDateLabelInfoLayout: android.view.View get() = findViewById(R.id.foodDateLabelInfoLayout)
val View.tvMessageTitle: android.widget.TextView get() = findViewById(R.id.tvMessageTitle)
val View.tvSelectTopicTitle: android.widget.TextView get() = findViewById(R.id.tvSelectTopicTitle)
val View.ivSelectedTopicArrow: android.widget.ImageView get() = findViewById(R.id.ivSelectedTopicArrow)
val View.tvSelectReasonTitle: android.widget.TextView get() = findViewById(R.id.tvSelectReasonTitle)
val View.tvSelectedReason: android.widget.TextView get() = findViewById(R.id.tvSelectedReason)
val View.ivSelectedReasonArrow: android.widget.ImageView get() = findViewById(R.id.ivSelectedReasonArrow)
val View.tvToolbarTitle: android.widget.TextView get() = findViewById(R.id.tvToolbarTitle)
