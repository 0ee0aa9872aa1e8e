/*
 * Supplies the factory that the component container calls to build the remote config instance,
 * passing the container straight to RemoteConfigRegistrar.a.
 */
package app.popup;

import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import app.components.InstanceContainer;
import app.components.InstanceFactory;

public final class RemoteConfigComponent implements InstanceFactory {
    public static final RemoteConfigComponent INSTANCE = new RemoteConfigComponent();

    @Override // app.components.InstanceFactory
    public Object create(InstanceContainer container) {
        return RemoteConfigRegistrar.a(container);
    }
}
