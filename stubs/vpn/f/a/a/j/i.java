package f.a.a.j;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VPN engine library (no registry serves it): the interface of the bound VPN
 * service. The service runs in the app's process, so the binder is the interface itself.
 */
public interface i extends IInterface {

    /** Stops the VPN. */
    void a(boolean replaceConnection) throws RemoteException;

    abstract class a extends Binder implements i {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public static i b(IBinder binder) {
            return binder instanceof i ? (i) binder : null;
        }
    }
}
