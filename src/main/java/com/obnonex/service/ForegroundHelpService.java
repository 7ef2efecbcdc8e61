package com.obnonex.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cm.common.util.Logger;

import com.obnonex.App;
import com.obnonex.R;

public class ForegroundHelpService extends Service
{
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.log(getClass().getSimpleName(),"onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        Logger.log(getClass().getSimpleName(),"onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.log(getClass().getSimpleName(),"onStartCommand");

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText("游豆角的世界，欢迎您！");
        // Uses the app's launcher icon from App's application info.
        builder.setSmallIcon(App.getInstance().getApplicationInfo().icon);
        builder.setOngoing(true);
        Notification notification = builder.build();
        
        try
        {
            // If startForeground throws, the error is only printed, so stopForeground and stopSelf
            // below still run.
            startForeground(1,notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Leaves the foreground state straight away and removes the notification (true), so it is
        // shown only briefly for each start.
        stopForeground(true);
        
        // Stops itself after every start command, so the service does not stay running.
        stopSelf();
        
        return super.onStartCommand(intent,flags,startId);
    }
}
