/*
 * When run, writes one stored string into the shared user data: kind 0 saves it as the country and
 * any other kind saves it as the name.
 */
package app.profile.country;

import app.gateway.local.AppConfig;
import kotlin.jvm.internal.Intrinsics;

public final class NameUpdateTask implements Runnable {

    public final int kind;

    public final String value;

    public NameUpdateTask(String str, int kind) {
        this.kind = kind;
        this.value = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                String country = this.value;
                AppConfig.getInstance().getUserData().setCountry(country);
                return;
            default:
                String oldName = this.value;
                // Only the name path rejects null here; kind 0 passes its value to setCountry
                // unchecked.
                Intrinsics.checkNotNullParameter(oldName, "$oldName");
                AppConfig.getInstance().getUserData().setName(oldName);
                return;
        }
    }
}
