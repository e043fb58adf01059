/*
 * Sends infrared command strings through the platform service registered as "irda". The
 * constructor looks that service up once and keeps it in a static field shared by every instance,
 * so later instances reuse it. sendIr passes the string straight to the service and lets any
 * RemoteException propagate to the caller.
 */
package com.samsung.android.sdk.irremote;

import android.app.IrdaManager;
import android.content.Context;
import android.os.RemoteException;

public class IrRemoteManager {
    private static final String IR_SERVICE = "irda";
    private static final String MESSAGE_EXCEPTION_ILLEGAL_ACCESS = "Illegal access, get IrRemoteManager first.";
    private static final String MESSAGE_EXCEPTION_NO_CREATION = "can't create IrManager";
    /**
     * Static, so one lookup serves all instances; it stays null until a constructor call succeeds.
     */
    private static IrdaManager mIrdaManager = null;

    /**
     * Throws RemoteException when the context returns no such service, so a constructed instance
     * always has the service.
     */
    public IrRemoteManager(Context context) throws RemoteException {
        if(mIrdaManager == null) {
            mIrdaManager = (IrdaManager) context.getSystemService(IR_SERVICE);
        }
        if(mIrdaManager == null) {
            throw new RemoteException(MESSAGE_EXCEPTION_NO_CREATION);
        }
    }

    public void sendIr(String commands) throws RemoteException {
        if(mIrdaManager == null) {
            throw new RemoteException(MESSAGE_EXCEPTION_ILLEGAL_ACCESS);
        } else {
            try {
                mIrdaManager.write_irsend(commands);
            } catch (RemoteException e) {
                throw e;
            }
        }
    }
}
