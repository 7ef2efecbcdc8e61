/*
 * Base service that is its own Handler.Callback. The handler is created in onCreate, so getHandler
 * returns null before then, and showToast and showToastWithLength throw NullPointerException.
 * Toasts are posted as what 0, with arg1 choosing the duration. updateFloatWindow attaches or
 * detaches a BaseFloatWindow on the system window manager.
 */
package com.obnonex.base;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cm.common.util.Logger;

public abstract class BaseService extends Service implements Handler.Callback
{
    private Service service=null;
    private Handler handler=null;
    protected Handler getHandler() { return handler; }

    @Override
    public void onCreate()
    {
        super.onCreate();

        service=this;
        // Handler(this) binds to the looper of the thread running onCreate and sends every message
        // to handleMessage below.
        handler=new Handler(this);
    }

    @Override
    public void onDestroy()
    {
        service=null;
        // Pending toasts are discarded before super.onDestroy; the service field is also nulled so
        // any message already dispatching is skipped.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }


    protected void updateFloatWindow(BaseFloatWindow floatView, boolean isAdd)
    {
        if(floatView==null)
        {
            return;
        }
        try
        {
            WindowManager windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
            // When adding, any existing attachment is removed first, with failure ignored, so
            // adding a view that is already attached does not fail. When removing, the view is
            // hidden and then detached. Any other failure is printed and swallowed.
            if(isAdd)
            {
                try
                {
                    windowManager.removeView(floatView);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                windowManager.addView(floatView,floatView.getWindowParams());
                floatView.setVisibility(View.VISIBLE);
                Logger.d(floatView.getClass().getSimpleName(),"add");
            }
            else
            {
                floatView.setVisibility(View.GONE);
                windowManager.removeView(floatView);
                Logger.d(floatView.getClass().getSimpleName(),"del");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void showToast(String text)
    {
        showToastWithLength(text,false);
    }
    protected void showToastWithLength(String text, boolean isLong)
    {
        // arg1 carries the length: showToastWithLength("x", true) sends arg1 1, which
        // handleMessage turns into Toast.LENGTH_LONG; false sends 0 for LENGTH_SHORT.
        handler.obtainMessage(0, isLong ? 1 : 0, 0, text).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0: //提示
                // Skipped once onDestroy has nulled service; the toast is anchored at the bottom
                // and any failure to show it is printed.
                if(service!=null)
                {
                    try
                    {
                        Toast toast=Toast.makeText(getApplicationContext(),msg.obj+"",1==msg.arg1? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM,0,0);
                        toast.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }
}
