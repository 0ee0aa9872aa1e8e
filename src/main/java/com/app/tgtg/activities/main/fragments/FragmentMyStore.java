/*
 * Shows a web page, given as a URL argument, in a WebView with its own progress view, and starts
 * file downloads from that page through the system DownloadManager. newInstance stores the URL in
 * the arguments, and onCreateView reads and loads it. onResume reloads the page once more than ten
 * minutes have passed since the last load. Under MainActivity the WebView also gets margins for
 * the status bar and the bottom navigation, kept current by a subscription that onDestroyView
 * disposes.
 */
package com.app.tgtg.activities.main.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import app.tracking.Analytics;
import app.tracking.AnalyticsEvent;

import app.support.Destination;
import app.support.ViewUtilsKt;

import app.discover.ui.BaseFragment;
import app.discover.ui.DownloadStarter;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FragmentMyStore extends BaseFragment {
    public static final int DEFAULT_STATE = 0;

    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.loadingAnimation)
    public TGTGLoadingView loadingAnimation;



    /**
     * Stays null unless onCreateView finds a non-null MY_STORE_URL argument; loadUrl receives it
     * either way.
     */
    public String myStoreUrl;

    /**
     * Holds the wall-clock time of the last load or reload, not of the last user activity;
     * onResume measures from it.
     */
    public long lastActiveTime;

    private Disposable marginDisposable;

    public static FragmentMyStore newInstance(String url) {
        FragmentMyStore fragmentMyStore = new FragmentMyStore();
        Bundle b = new Bundle();
        b.putString("MY_STORE_URL", url);
        fragmentMyStore.setArguments(b);
        return fragmentMyStore;
    }

    @Override
    public Destination getDestination() {
        return Destination.MY_STORE;
    }


    /**
     * Call download manager to download file
     */
    public final void downloadFile(String downloadUrl, String contentDisposition, String mimetype) {
        // When ViewUtilsKt.isEmptyOrNull reports the URL as empty, the three inputs are logged and
        // nothing is enqueued.
        if (ViewUtilsKt.isEmptyOrNull(downloadUrl)) {
            Log.d("FragmentWebview", "downloadFile: \nDownloadUrl -> " + downloadUrl + "\nContentDiposition -> " + contentDisposition + "\nMimeType -> " + mimetype);
            return;
        }

        Toast.makeText(getActivity(), R.string.mystore_download_toast, Toast.LENGTH_SHORT).show();
        // The name is guessed from the URL, the Content-Disposition value and the MIME type, and
        // becomes the file name in the public Downloads directory.
        String fileName = URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype);
        // Removing the "blob:" text gives the URL the DownloadManager fetches, while the cookie
        // and file-name lookups still use the unchanged downloadUrl.
        String requestUrl = downloadUrl.replace("blob:", "");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(requestUrl));
        // The request carries the WebView's cookies for that URL, so the download is made with the
        // page's session.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(downloadUrl));
        String fileNameDownload = URLUtil.guessFileName(downloadUrl, contentDisposition, mimetype);
        // The MIME type set on the request comes from the guessed file name's extension, not from
        // the mimetype argument. An unknown extension gives null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileNameDownload)));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    /**
     * These hold the arguments of a download that waits for a permission result.
     * onRequestPermissionsResult reads them and resets them to empty after the retry.
     */
    public String pendingDownloadUrl = "";
    public String pendingContentDisposition = "";
    public String pendingMimeType = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.webview_container_template, null);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this, view);
        if (getArguments() != null && getArguments().getString("MY_STORE_URL") != null) {
            myStoreUrl = getArguments().getString("MY_STORE_URL");
        }

        loadingAnimation.setVisibility(View.GONE);
        webView.setProgressView(loadingAnimation);
        webView.loadUrl(myStoreUrl);
        lastActiveTime = System.currentTimeMillis();

        webView.setDownloadListener(new DownloadStarter(this));

        if (getActivity() instanceof MainActivity){
            // The platform's status_bar_height dimension is looked up by name. When it is absent
            // the id is 0 and the top margin stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            MainActivity activity = ((MainActivity) getActivity());
            ViewUtilsKt.addBottomMargin(webView, activity.getMainView().getBottomNavViewHeight());
            ViewUtilsKt.addTopMargin(webView, statusBarHeight);
            // Applies the bottom margin again on each margin event, because the bottom navigation
            // height can change. The subscription ends with this view (onDestroyView).
            marginDisposable = activity.getMarginEmmitter().subscribe((event) -> {
                ViewUtilsKt.addBottomMargin(webView, activity.getMainView().getBottomNavViewHeight());
            });
        }


        Analytics.INSTANCE.track(AnalyticsEvent.SCREEN_MYSTORE);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for request code 235 retries the download. A denial or an empty result
        // array leaves the pending values in place.
        if (requestCode == 235 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(pendingDownloadUrl, pendingContentDisposition, pendingMimeType);
            pendingDownloadUrl = "";
            pendingContentDisposition = "";
            pendingMimeType = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a page loaded at time t and resumed at t plus 10 minutes 1 second is
        // reloaded and the timer restarts. Resumed at t plus 9 minutes 59 seconds, it is left as
        // is.
        if ((System.currentTimeMillis() - lastActiveTime) > TimeUnit.MINUTES.toMillis(10)) {
            webView.reload();
            lastActiveTime = System.currentTimeMillis();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        webView.setActivity(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Disposing before super stops margin events from reaching a webView whose view is being
        // torn down. The field is null when the host was not a MainActivity.
        if (marginDisposable != null) {
            marginDisposable.dispose();
            marginDisposable = null;
        }
        super.onDestroyView();
    }

}
