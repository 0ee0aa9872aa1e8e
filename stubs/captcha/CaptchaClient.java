// Stand-in for DataDome's SDK client (DataDome SDK, not served): holds the context, the listener, the
// cookie and the captcha result receiver. It does no bot protection.
package captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import co.datadome.sdk.DataDomeEvent;

public class CaptchaClient {
    public interface Listener {
        void onError(int code, String message);

        void onCaptchaResult(Intent result);
    }

    public final WeakReference<Context> contextRef;
    public Listener listener;
    public boolean backBehaviour;
    public BroadcastReceiver resultReceiver;
    public final List<DataDomeEvent> events = new ArrayList<>();
    private String cookie = "";

    public CaptchaClient(Context context, Listener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    public void logEvent(DataDomeEvent event) {
        events.add(event);
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie == null ? "" : cookie;
    }

    /** Takes the captcha screen's result: a new cookie, handed to the listener. */
    public class CaptchaResultReceiver extends BroadcastReceiver {
        private final Listener resultListener;

        public CaptchaResultReceiver(Listener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String newCookie = intent.getStringExtra("cookie");
            if (newCookie != null) setCookie(newCookie);
            if (resultListener != null) resultListener.onCaptchaResult(intent);
        }
    }
}
