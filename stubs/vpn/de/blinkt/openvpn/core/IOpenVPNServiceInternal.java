package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VPN engine library (no registry serves it): the interface of the bound VPN
 * service. The service runs in the app's process, so the binder is the interface itself.
 */
public interface IOpenVPNServiceInternal extends IInterface {

    /** Stops the VPN. */
    void stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            // Other binders give null, not a proxy.
            return binder instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) binder : null;
        }
    }
}
