/*
 * Implements the remote service binder by passing the eight initService strings, in the same
 * order, to the native init method from the ninetwoone library, which is loaded when the class is
 * first used.
 */
package com.elnorix.service;

import android.os.RemoteException;

public class RemoteServiceImp extends IRemoteService.Stub {
    public native void init(String pkgname,String gameid,String version,String packageName, String keysSource, String keyResource, String keysCfgSource, String keysCfgRecource);

    static {
        System.loadLibrary("ninetwoone");
    }

    @Override
    public void initService(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7,String arg8) throws RemoteException {
        init(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8);
    }

}
