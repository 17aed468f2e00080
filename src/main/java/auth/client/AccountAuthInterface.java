/*
 * Lets a client call a remote authorization service over binder with an integer request type and a
 * JSON string, getting a string back. asInterface returns the in-process implementation when the
 * binder has one registered under the descriptor, and otherwise wraps the binder in a proxy that
 * marshals each call.
 */
package auth.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAuthInterface extends IInterface {

    String callService(int type, String json) throws RemoteException;

    abstract class AccountAuthStub extends Binder implements AccountAuthInterface {

        public static AccountAuthInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A null result means the binder belongs to another process, so calls must go through
            // the proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.eebbk.bfc.account.auth.IAccountAuthAidlInterface");
            if (iInterface != null && iInterface instanceof AccountAuthInterface) {
                return (AccountAuthInterface) iInterface;
            }
            return new AccountAuthProxy(iBinder);
        }

        private static class AccountAuthProxy implements AccountAuthInterface {
            private IBinder remote;

            AccountAuthProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String callService(int type, String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eebbk.bfc.account.auth.IAccountAuthAidlInterface");
                    data.writeInt(type);
                    data.writeString(json);
                    // The write order (token, int, string) and transaction code 1 must match what
                    // the receiving side reads, and flag 0 blocks until the reply arrives.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
