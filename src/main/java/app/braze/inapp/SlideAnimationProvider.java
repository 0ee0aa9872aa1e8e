/*
 * Supplies opening and closing animations for in-app messages. Slide-up messages slide vertically
 * in from, and out toward, the edge they are anchored to; every other message fades in or out. All
 * of these animations use the system's short animation duration.
 */
package app.braze.inapp;

import android.content.res.Resources;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.braze.ui.inappmessage.IInAppMessageAnimationFactory;
import com.braze.ui.support.AnimationUtils;

import com.braze.enums.inappmessage.SlideFrom;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageSlideup;

public class SlideAnimationProvider implements IInAppMessageAnimationFactory {
    /**
     * Read once per instance from the system resources, so durations follow the platform's short
     * animation time.
     */
    public final int shortAnimDuration = Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime);

    @Override
    public Animation getOpeningAnimation(IInAppMessage inAppMessage) {
        Animation animation;
        int duration = this.shortAnimDuration;
        // Any message that is not a slide-up fades from transparent to opaque.
        if (!(inAppMessage instanceof InAppMessageSlideup)) {
            return AnimationUtils.setAnimationParams(new AlphaAnimation(0.0f, 1.0f), duration, true);
        }
        // A TOP message moves from -1 to 0; any other slide-up moves from 1 to 0, so each enters
        // from its own edge.
        if (((InAppMessageSlideup) inAppMessage).getSlideFrom() == SlideFrom.TOP) {
            animation = AnimationUtils.createVerticalAnimation(-1.0f, 0.0f, duration, false);
        } else {
            animation = AnimationUtils.createVerticalAnimation(1.0f, 0.0f, duration, false);
        }
        return animation;
    }

    @Override
    public Animation getClosingAnimation(IInAppMessage inAppMessage) {
        Animation animation;
        int duration = this.shortAnimDuration;
        // Closing mirrors opening: a TOP message moves from 0 to -1 and any other slide-up from 0
        // to 1.
        if (inAppMessage instanceof InAppMessageSlideup) {
            SlideFrom slideFrom = ((InAppMessageSlideup) inAppMessage).getSlideFrom();
            SlideFrom slideFrom2 = SlideFrom.TOP;
            if (slideFrom == slideFrom2) {
                animation = AnimationUtils.createVerticalAnimation(0.0f, -1.0f, duration, false);
            } else {
                animation = AnimationUtils.createVerticalAnimation(0.0f, 1.0f, duration, false);
            }
            return animation;
        }
        // Messages that are not slide-ups fade from opaque to transparent.
        return AnimationUtils.setAnimationParams(new AlphaAnimation(1.0f, 0.0f), duration, false);
    }
}
