// Stand-in for Play services Maps' com.google.android.gms.maps.model.RuntimeRemoteException: a
// failed call into the maps runtime.
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(Exception cause) {
        super(cause);
    }
}
