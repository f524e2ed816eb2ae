/*
 * Bound service that returns a new RemoteServiceImp as its binder on each onBind call.
 */
package com.elnorix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 绑定时返回RemoteServiceImp
 */
public class RemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteServiceImp();
    }
}
