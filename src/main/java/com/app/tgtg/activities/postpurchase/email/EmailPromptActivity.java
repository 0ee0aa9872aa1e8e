/*
 * Hosts the post-purchase email prompt. It builds an EmailPromptView and wires it to an
 * EmailPromptPresenterImpl with a router, a receipt callback, and the receipt id and destinations
 * from the intent. The presenter starts again on each resume, and EntryUserHolder's entryUser is
 * saved with the instance state.
 */
package com.app.tgtg.activities.postpurchase.email;

import android.os.Bundle;

import com.app.tgtg.R;
import com.app.tgtg.model.local.EntryUser;

import a5.EmailPromptPresenter;
import a5.EmailPromptPresenterImpl;
import a5.EmailPromptRouter;
import a5.EmailReceiptCallback;

import app.base.BaseActivity;

import app.gateway.local.EntryUserHolder;

public class EmailPromptActivity extends BaseActivity {

    public EmailPromptPresenter presenter;
    public EmailPromptView promptView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super so that the slide animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        promptView = new EmailPromptView(this);
        // Restoring into the static holder matters after the process is recreated, when the holder
        // no longer has its value. A null saved value leaves the holder untouched.
        if (savedInstanceState != null) {
            EntryUser entryUser = savedInstanceState.getParcelable("entryUser");
            if (entryUser != null) {
                EntryUserHolder.entryUser = entryUser;
            }
        }
        presenter = new EmailPromptPresenterImpl(promptView,
                        new EmailPromptRouter(this),
                        new EmailReceiptCallback(this, getIntent().getStringExtra("RECEIPT_ID")),
                        getIntent().getStringExtra("RECEIPT_ID"),
                        getIntent().getStringArrayListExtra("DESTINATIONS"),
                        this);

        promptView.setPresenter(presenter);
        setContentView(promptView);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onSaveInstanceState(final Bundle outSate) {
        outSate.putParcelable("entryUser", EntryUserHolder.entryUser);
        super.onSaveInstanceState(outSate);
    }
}
