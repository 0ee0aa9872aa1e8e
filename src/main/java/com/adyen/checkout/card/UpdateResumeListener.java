/*
 * Listener for an app update check. Only kind 1 acts: it treats target as an Activity and restarts
 * the update flow when the check reports one in progress. For any other kind or availability it
 * does nothing.
 */
package com.adyen.checkout.card;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The app's success listeners, by kind. Kind 1: on resume, an immediate update that was already
 * under way goes on in front of the activity, under request code 1268.
 */
public final class UpdateResumeListener implements OnSuccessListener<AppUpdateInfo> {
    public final Object target;
    public final int kind;

    public UpdateResumeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (kind == 1) {
            // For kind 1 the target has to be an Activity, or this cast throws.
            Activity activity = (Activity) target;
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    AppUpdateManagerFactory.create(activity).startUpdateFlowForResult(info, activity,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(), 1268);
                } catch (IntentSender.SendIntentException e) {
                    // If the flow cannot be launched, the exception is only printed and the
                    // activity stays as it is.
                    e.printStackTrace();
                }
            }
        }
    }
}
