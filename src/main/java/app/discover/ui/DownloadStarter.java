/*
 * Handles WebView download requests for FragmentMyStore and gates them on the
 * WRITE_EXTERNAL_STORAGE permission. On API 23 and later, a granted permission starts downloadFile
 * immediately. Without it, the request details are stored on the fragment, and then either a
 * rationale dialog is shown or the system permission prompt is requested. Below API 23 the
 * download starts with no check.
 */
package app.discover.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.FragmentMyStore;

import app.ui.OnboardingClickListener;

public final class DownloadStarter implements DownloadListener {
    public final FragmentMyStore fragment;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        FragmentMyStore $this$with = this.fragment;
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission returns 0 when the permission is granted.
            boolean isGranted = ContextCompat.checkSelfPermission($this$with.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            if (isGranted) {
                $this$with.downloadFile(url, contentDisposition, mimeType);
            } else {
                // These are written before any prompt, so they always hold the most recent denied
                // request; userAgent and contentLength are not kept.
                $this$with.pendingDownloadUrl = url;
                $this$with.pendingContentDisposition = contentDisposition;
                $this$with.pendingMimeType = mimeType;
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale($this$with.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                // True when the user has already declined this permission once, so a dialog
                // explains why it is needed instead of prompting again.
                if (shouldShowRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder($this$with.getActivity());
                    View promptView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.alert_dialog_gps_promt_to_settings, null);
                    TextView title = promptView.findViewById(R.id.title);
                    TextView description = promptView.findViewById(R.id.content);
                    Button positive = promptView.findViewById(R.id.btnPositive);
                    Button negative = promptView.findViewById(R.id.btnNegative);
                    builder.setView(promptView);
                    Dialog dialog = builder.create();
                    // A color of 0 is fully transparent, so only the inflated layout's own
                    // background is drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    title.setText(R.string.mystore_download_permission_title);
                    description.setText(R.string.mystore_download_permission_description);
                    // Action 0 dismisses this dialog and opens the app's settings page, where the
                    // user can grant the permission by hand.
                    positive.setOnClickListener(new ActionClickListener($this$with, dialog, 0));
                    negative.setOnClickListener(new OnboardingClickListener(dialog, 1));
                    dialog.show();
                } else {
                    // The result comes back through the activity's permission callback with
                    // request code 235, so any handler there must match this value.
                    ActivityCompat.requestPermissions($this$with.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 235);
                }
            }
        } else {
            // Before API 23, permissions are granted at install time, so no runtime check is
            // needed.
            $this$with.downloadFile(url, contentDisposition, mimeType);
        }
    }

    public DownloadStarter(FragmentMyStore fragment) {
        this.fragment = fragment;
    }
}
