package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Runs an Intent once the in-app update state is known; kind 1 is BaseActivity's blocking server
 * message: the message screen opens for result 911 and the blocked screen closes behind it.
 */
public final class IntentCallback implements OnSuccessListener<AppUpdateInfo> {
    public final Activity activity;
    public final Intent intent;
    public final int kind;

    public IntentCallback(Activity activity, Intent intent, int kind) {
        this.activity = activity;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (kind == 1) {
            activity.startActivityForResult(intent, 911);
            activity.finish();
        }
    }
}
