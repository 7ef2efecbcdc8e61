package com.obnonex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cm.common.util.Logger;

import com.obnonex.data.DataUtils;

public class GuardHelpService extends Service
{
    final String tag = getClass().getSimpleName();
    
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

        Logger.log(tag,"onCreate");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        Logger.log(tag,"onDestroy");

        // Drops the pending check so the checker stops rescheduling itself once the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Check period: 30*1000 = 30000 ms, i.e. 30 seconds.
     */
    final int intervalMs = 30*1000;
    
    /**
     * Created while the service is constructed, so it uses the main thread's looper and checks run
     * there.
     */
    Handler handler = new Handler();
    MainServiceChecker checkTask = new MainServiceChecker();
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.log(tag,"onStartCommand");

        // Every start command posts another self-rescheduling check on the same handler.
        handler.post(checkTask);
        
        return super.onStartCommand(intent,flags,startId);
    }

    // Restarts MainService when it is not running, then checks again after the interval
    class MainServiceChecker implements Runnable
    {
        @Override
        public void run()
        {
            try
            {                
                if(!DataUtils.isServiceRunning(getApplicationContext(),"com.obnonex.MainService"))
                {
                    Intent intent = new Intent();
                    intent.setClassName("com.obnonex","com.obnonex.MainService");
                    startService(intent);
                }
                else
                    Logger.log(tag,"MainService is live");
                
                // Rescheduling only happens when the check finishes without an exception; any
                // thrown exception ends the cycle.
                handler.postDelayed(this,intervalMs);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
