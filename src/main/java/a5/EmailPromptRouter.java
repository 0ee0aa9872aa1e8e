package a5;

import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity;

import java.util.ArrayList;

import app.support.AppExtensions;

/** Leaves the email prompt for the next post-purchase screen in the destination list. */
public class EmailPromptRouter {
    private final EmailPromptActivity activity;

    public EmailPromptRouter(EmailPromptActivity activity) {
        this.activity = activity;
    }

    public void openNext(String receiptId, ArrayList<String> destinations) {
        AppExtensions.openDestinations(activity, receiptId, destinations != null ? destinations : new ArrayList<>());
        activity.finish();
    }
}
