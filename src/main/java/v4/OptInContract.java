package v4;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/** What a prompt presenter fills in on its screen: texts, an image or a Lottie animation, two buttons. */
public interface OptInContract {
    void setPresenter(OptInPresenter presenter);

    void setHeader(@StringRes int textResId);

    void setDescription(@StringRes int textResId);

    void setImage(@DrawableRes int drawableResId);

    /** Plays the Lottie composition stored in the app's assets under this file name. */
    void setAnimation(String animationUrl);

    void setPositiveBtnText(@StringRes int resId);

    void setNegativBtnText(@StringRes int resId);
}
