/*
 * A single LiveData observer whose kind code picks one of five reactions, with the receiver cast
 * to the type that reaction needs. Kinds 0 and 1 turn navigation events into activity starts with
 * slide animations. Kind 2 mirrors the store filter's hide-sold-out flag onto its checkbox. Kind 3
 * handles the result of an email check on the error screen. Any other kind unwraps one-shot events
 * and passes each unhandled payload once to a callback. The value passed to onChanged must match
 * the kind, or the cast throws.
 */
package dallevia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.app.tgtg.R;
import com.app.tgtg.activities.access.EmailAccessActivity;
import com.app.tgtg.activities.filter.FilterActivity;
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.model.local.StoreFilter;

import app.discover.ui.ErrorViewFragment;
import events.Event;
import app.ui.OnboardingFragment;
import app.navigation.ActivityNavigationEvent;
import app.navigation.NavigationEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchingObserver implements Observer {
    /**
     * Kinds 0 to 3 have their own cases, and every other value is the one-shot event path.
     */
    public final int kind;
    public final Object receiver;

    public DispatchingObserver(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                EmailAccessActivity emailAccessActivity = (EmailAccessActivity) this.receiver;
                NavigationEvent navigationEvent = (NavigationEvent) obj;
                Intrinsics.checkNotNullParameter(emailAccessActivity, "this$0");
                ((TGTGLoadingView) emailAccessActivity.findViewById(R.id.loading)).setVisibility(View.GONE);
                // Only activity navigation is acted on here. Other NavigationEvent subtypes are
                // dropped without effect.
                if (navigationEvent instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent activityNavigationEvent = (ActivityNavigationEvent) navigationEvent;
                    emailAccessActivity.startActivity(activityNavigationEvent.createIntent(emailAccessActivity));
                    // A reverse-animation event slides in from the left, which reads as going
                    // back. Otherwise the usual right-to-left forward slide is used.
                    if (activityNavigationEvent.reverseAnimation) {
                        emailAccessActivity.overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
                    } else {
                        emailAccessActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    }
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so the user cannot back-navigate into the access flow.
                    if (activityNavigationEvent.finishAffinity) {
                        emailAccessActivity.finishAffinity();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.receiver;
                NavigationEvent navigationEvent2 = (NavigationEvent) obj;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                // Same flow as kind 0, but from a fragment, so the activity for the intent, the
                // transition and finishAffinity comes from requireActivity(). That call throws if
                // the fragment is detached. There is no reverse-animation option and no loading
                // view to hide.
                if (navigationEvent2 instanceof ActivityNavigationEvent) {
                    ActivityNavigationEvent activityNavigationEvent2 = (ActivityNavigationEvent) navigationEvent2;
                    FragmentActivity requireActivity = onboardingFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    onboardingFragment.startActivity(activityNavigationEvent2.createIntent(requireActivity));
                    onboardingFragment.requireActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                    if (activityNavigationEvent2.finishAffinity) {
                        Activity activity = onboardingFragment.requireActivity();
                        activity.finishAffinity();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                FilterActivity filterActivity = (FilterActivity) this.receiver;
                StoreFilter filter = (StoreFilter) obj;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                // A null filter fails here with the label "filter" before the checkbox is touched.
                Intrinsics.checkNotNullExpressionValue(filter, "filter");
                ((AppCompatCheckBox) filterActivity.findViewById(R.id.cbHideSoldOut)).setChecked(filter.getHideSoldOut());
                return;
            case 3:
                ErrorViewFragment errorViewFragment = (ErrorViewFragment) this.receiver;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(errorViewFragment, "this$0");
                // A null result is ignored. False means no email is on file, so the edit screen
                // opens for the email field with request code 1. True marks the email as present
                // and shows a long toast (Toast duration 1 is LENGTH_LONG).
                if (bool != null) {
                    if (!bool.booleanValue()) {
                        Intent intent = new Intent(errorViewFragment.requireActivity(), EditDataActivity.class);
                        intent.putExtra("DATA", "EMAIL");
                        errorViewFragment.requireActivity().startActivityForResult(intent, 1);
                        errorViewFragment.requireActivity().overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                        return;
                    }
                    errorViewFragment.onEmailPresent();
                    Toast.makeText(errorViewFragment.getContext(), R.string.verify_email_title, 1).show();
                    return;
                }
                return;
            default:
                Function1 onEventUnhandled = (Function1) this.receiver;
                Event event = (Event) obj;
                Intrinsics.checkNotNullParameter(onEventUnhandled, "$onEventUnhandled");
                // Each event wrapper delivers its content at most once: for example, an event
                // observed first here and then by a second such observer reaches only the first
                // callback, because hasBeenHandled is set before the payload is forwarded. Null
                // content is also skipped.
                if (event != null) {
                    if (event.hasBeenHandled) {
                        obj = null;
                    } else {
                        event.hasBeenHandled = true;
                        obj = event.content;
                    }
                    if (obj != null) {
                        onEventUnhandled.invoke(obj);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
