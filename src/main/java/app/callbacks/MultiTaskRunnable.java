/*
 * Runnable that performs one of six deferred actions chosen by kind, using two untyped objects.
 * The actions are dispatching an event to a subscriber, launching the captcha screen, starting an
 * animation on the purchase success image, removing a shareable moment row from the discover list,
 * handing a bundle to the content cards fragment, and running a view action. The captcha case
 * holds most of the logic. It reads the client's context, cookie, listener and back behaviour,
 * replaces the client's broadcast receiver, and then starts the activity.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import bo.app.b1_2;

import co.datadome.sdk.DataDomeEvent;
import co.datadome.sdk.internal.CaptchaActivity;

import com.app.tgtg.R;
import app.discover2.BaseDiscoverView;
import app.discover2.DiscoverAdapter;
import app.discover2.ShareableMomentView;
import broadcast.LocalBroadcasts;
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel;
import captcha.CaptchaClient;
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity;
import com.appboy.events.IEventSubscriber;
import com.braze.ui.contentcards.ContentCardsFragment;
import ui.ViewAction;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    /**
     * The first value goes with the second to the chosen action. Their types depend entirely on
     * kind.
     */
    public final Object firstTarget;
    public final Object secondTarget;

    public MultiTaskRunnable(Object firstTarget, Object secondTarget, int n) {
        this.kind = n;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
    }

    // Runs the task selected by kind.
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 passes the stored value, as the event, to the subscriber.
                b1_2.a((IEventSubscriber)this.firstTarget, this.secondTarget);
                return;
            }
            case 1: {
                CaptchaClient client = (CaptchaClient)this.firstTarget;
                String baseUrl = (String)this.secondTarget;
                // The context is held by reference and may already be gone. When it is null, no
                // activity can be started.
                Context context = client.contextRef.get();
                if (context == null) {
                    // Without a listener the missing context is ignored silently. With one, the
                    // event is logged and the listener gets error 504 before the method returns.
                    if (client.listener == null) return;
                    client.logEvent(new DataDomeEvent(0, "empty applicationRef", "sdk"));
                    client.listener.onError(504, "Empty application context.");
                    Log.e("DataDome", "Unexpected null context passed to the SDK");
                    return;
                }
                String cookie = client.getCookie();
                // The cookie is URI-encoded and appended as cid. Example: cookie "a b" turns a
                // base URL ending in "?x=1" into one ending in "?x=1&cid=a%20b".
                String captchaUrl = baseUrl + "&cid=" + Uri.encode(cookie);
                Intent intent = new Intent();
                intent.setClass(context, CaptchaActivity.class);
                intent.addFlags(276824064);
                intent.putExtra("cookie", cookie);
                intent.putExtra("captcha_url", captchaUrl);
                // The cookie, the full captcha URL and the back behaviour travel to
                // CaptchaActivity as extras.
                intent.putExtra("backBehaviour", client.backBehaviour);
                IntentFilter intentFilter = new IntentFilter("co.datadome.sdk.CAPTCHA_RESULT");
                // Any receiver registered earlier is unregistered first, so replacing it does not
                // leave an old one subscribed alongside the new one.
                if (client.resultReceiver != null) {
                    LocalBroadcasts.getInstance(context).unregister(client.resultReceiver);
                }
                // The new receiver captures the current listener, is stored on the client for the
                // next unregister, and is registered before the activity starts.
                CaptchaClient.CaptchaResultReceiver receiver = client.new CaptchaResultReceiver(client.listener);
                client.resultReceiver = receiver;
                LocalBroadcasts.getInstance(context).register(receiver, intentFilter);
                context.startActivity(intent);
                return;
            }
            case 2: {
                PurchaseSuccessActivity purchaseSuccessActivity = (PurchaseSuccessActivity)this.firstTarget;
                // The animation runs on the ImageView found in the activity under
                // R.id.tophalfImage.
                ScaleAnimation scaleAnimation = (ScaleAnimation)this.secondTarget;
                ((ImageView)purchaseSuccessActivity.findViewById(R.id.tophalfImage)).startAnimation(scaleAnimation);
                return;
            }
            case 3: {
                DiscoverAdapter discoverAdapter = (DiscoverAdapter)this.firstTarget;
                BaseDiscoverView baseDiscoverView = (BaseDiscoverView)this.secondTarget;
                // The second value must be a ShareableMomentView. Its row is looked up in the
                // adapter, and -1 means it is absent.
                int n = discoverAdapter.indexOfItem(((ShareableMomentView)baseDiscoverView).getBucket());
                if (n == -1) return;
                // The item is removed from items before notifyItemRemoved, so the list already
                // matches the reported change. The timestamp reset then follows only an actual
                // removal.
                discoverAdapter.items.remove(n);
                discoverAdapter.notifyItemRemoved(n);
                DiscoverViewModel.setLastUpdateMillis(0L);
                return;
            }
            case 4: {
                // Kind 4 forwards the bundle to the content cards fragment's static handler.
                ContentCardsFragment.h((ContentCardsFragment) this.firstTarget, (Bundle)this.secondTarget);
                return;
            }
            default: {
                // Every kind above 4 runs the view action on the given view.
                ViewAction.perform((ViewAction)this.firstTarget, (View)this.secondTarget);
                return;
            }
        }
    }
}
