// Stand-in for Android's hidden ITelephony interface, whose endCall() API 35 no longer has; only the call CallLogReceiver makes.
package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {

    boolean endCall() throws RemoteException;
}
