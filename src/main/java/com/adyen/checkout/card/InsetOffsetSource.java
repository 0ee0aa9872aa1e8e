package com.adyen.checkout.card;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.base.BaseActivity;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The app's sources, by kind. Kind 1: a BaseActivity's window-inset offsets (x = the top system
 * bar inset, y = the bottom one), each new value carrying its change from the previous.
 */
public final class InsetOffsetSource implements ObservableOnSubscribe<BaseActivity.Offset> {
    public final Object target;
    public final int kind;

    public InsetOffsetSource(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<BaseActivity.Offset> emitter) {
        if (kind == 1) {
            BaseActivity activity = (BaseActivity) target;
            BaseActivity.Offset[] last = new BaseActivity.Offset[1];
            ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                last[0] = activity.new Offset(bars.top, bars.bottom, last[0]);
                emitter.onNext(last[0]);
                return insets;
            });
            emitter.setCancellable(() -> ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), null));
            ViewCompat.requestApplyInsets(activity.getWindow().getDecorView());
        }
    }
}
