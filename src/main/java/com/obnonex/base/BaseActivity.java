/*
 * Base activity for the app's screens. It registers a broadcast receiver for the
 * "action.im.msg.notify" action and hands it the shared Handler. That Handler shows toasts for
 * what 0 and, while the window has focus, a floating message view for what 29. setContentView
 * applies status-bar immersion when the layout contains a title view, picking colours by the
 * concrete subclass. onResume and onPause publish and withdraw an optional page class name through
 * ProviderKeys. onDestroy undoes what onCreate and the immersion setup created.
 */
package com.obnonex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.obnonex.LoginActivity;
import com.obnonex.R;
import com.obnonex.activity.home.ActivityHomeVideos;
import com.obnonex.activity.mine.edit.ActivityMineEditPicture;
import com.obnonex.activity.near.ActivityDynamicDetail;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.activity.room.ActivityRoom;
import com.obnonex.data.CacheData;
import com.obnonex.data.ProviderKeys;
import com.obnonex.entity.chat.ImContent;
import com.obnonex.receiver.ServiceBroadcastReceiver;
import com.obnonex.views.floatview.FloatCommonMsgview;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Set in onCreate and cleared in onDestroy; the toast case of the handler checks it, so a
     * delayed toast that arrives after destruction is dropped.
     */
    private Activity activity=null;
    /**
     * Stays null unless a subclass calls setPageClass; only then do onResume and onPause touch
     * ProviderKeys.
     */
    private Class pageClass=null;
    /**
     * At most one floating message view is attached at a time: showFloatMessage detaches the old
     * one before adding a new one, and hideFloatMessage detaches it and nulls the field.
     */
    FloatCommonMsgview floatView=null;
    /**
     * Updated by onWindowFocusChanged and read by the handler's case 29, so floating messages
     * appear only while this window has focus.
     */
    private boolean hasWindowFocus =false;
    private ServiceBroadcastReceiver serviceReceiver=null;

    private ImmersionBar immersionBar = null;//沉浸式
    private boolean statusBarDarkFont=true;//是否需要深色字体
    private int titleBarColor=0;//标题背景色


    //是否需要沉浸式栏
    protected abstract boolean isNeedImmersion();

    /**
     * Returns null once onDestroy has run, which is what hasActivity reports on.
     */
    public Activity getActivity2()
    {
        return this.activity;
    }
    public boolean hasActivity()
    {
        return (getActivity2()!=null);
    }

    /**
     * The fragment last shown by switchFragment, or null before the first switch.
     */
    private Fragment currentFragment=null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity=this;

        //注册消息服务广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.im.msg.notify");
        // The receiver is given this activity's handler; the handler is a field initializer, so it
        // already exists when onCreate runs.
        serviceReceiver = new ServiceBroadcastReceiver(handler);
        registerReceiver(serviceReceiver, intentFilter);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        activity=null;
        // Drops pending and delayed messages so no toast or floating view is produced after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        destroyImmersionBar();

        //解绑监听
        unregisterReceiver(serviceReceiver);
        // Removes any floating view from this activity's window manager so it does not outlive the
        // activity's window.
        hideFloatMessage();
    }




    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Recorded for the handler's case 29, which shows floating messages only while focus is
        // held.
        this.hasWindowFocus=hasFocus;
    }



    @Override
    public void setContentView(int layoutResID)
    {
        // If this activity was started by a launcher MAIN intent but is not the root of its task,
        // for example when the launcher icon is tapped while the task already exists, it finishes
        // and returns without inflating any layout.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        super.setContentView(layoutResID);

        //如果有标题栏就自动执行沉浸式
        ViewGroup viewTitle=(ViewGroup) findViewById(R.id.viewTitle);
        // Immersion runs automatically only for layouts containing R.id.viewTitle; other screens
        // must call initImmersionBar themselves.
        if(viewTitle!=null)
        {
            initImmersionBar(null);
        }
    }




    //沉浸式
    public void initImmersionBar(Boolean isDarkFont)
    {
        // Any exception during setup is printed and swallowed, so the screen keeps the default
        // bars and immersionBar may hold an uninitialised builder.
        try
        {
            immersionBar=ImmersionBar.with(this).keyboardEnable(true);

            //vivo 和 LG 需要单独设置
            if("vivo".equalsIgnoreCase(Build.MANUFACTURER)||"LGE".equalsIgnoreCase(Build.MANUFACTURER))
            {
                //单独设置为黑色
                immersionBar.barColor(R.color.black);
            }


            //背景色
            if(this instanceof ActivityMineEditPicture
                    || this instanceof ActivityImages
                    || this instanceof ActivityDynamicDetail
                    || this instanceof ActivityRoom)
            {
                // These four screen types get a black title bar with light status-bar text; all
                // others use title_bg and keep the default dark text.
                titleBarColor=R.color.black;
                statusBarDarkFont=false;
            }
            else
            {
                titleBarColor=R.color.title_bg;
            }



            //登录页处理
            if(this instanceof LoginActivity)
            {
                immersionBar.fitsSystemWindows(false,R.color.transparent);
            }

            //主页视频处理
            if(this instanceof ActivityHomeVideos)
            {
                immersionBar.fitsSystemWindows(false,R.color.transparent);
            }
            else
            {
                //默认
                immersionBar.fitsSystemWindows(true,titleBarColor);
                immersionBar.statusBarDarkFont(statusBarDarkFont);
            }

            //正式生效
            immersionBar.init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void destroyImmersionBar()
    {
        if(immersionBar!=null)
        {
            immersionBar.destroy();
            // Nulling the field makes a second call do nothing and lets resetImmersionBar start
            // from a fresh builder.
            immersionBar=null;
        }
    }
    public void resetImmersionBar(Boolean isDarkFont)
    {
        // Destroys the old bar first so the new init does not stack on top of the previous
        // configuration.
        destroyImmersionBar();
        initImmersionBar(isDarkFont);
    }



    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume of any subclass clears the game-start flag in CacheData.
        CacheData.getInstance().setGameStart(false);
        if (pageClass != null)
        {
            // Publishes the simple name, so a page class of ActivityRoom registers the key
            // "ActivityRoom" while the screen is resumed.
            ProviderKeys.setProviderKey(pageClass.getSimpleName());
        }
    }

    @Override
    protected void onPause()
    {
        if (pageClass != null)
        {
            ProviderKeys.removeProviderKey(pageClass.getSimpleName());
        }
        // The floating message is removed on pause as well, so it does not stay on screen over
        // other activities.
        hideFloatMessage();
        super.onPause();
    }

    protected boolean setPageClass(Class pageClass)
    {
        this.pageClass = pageClass;
        // Always returns true.
        return true;
    }

    public void showToast(String text)
    {
        if(this.handler!=null)
        {
            // Routed as what 0 through the handler, which runs on the looper of the thread that
            // built the activity, so this can be called from background threads.
            handler.obtainMessage(0, text).sendToTarget();
        }
    }
    public void showToastDelayed(String text,int delayTime)
    {
        if(this.handler!=null)
        {
            Message msg=new Message();
            msg.what = 0;
            msg.obj = text;
            // delayTime is in milliseconds; a toast still pending at onDestroy is discarded.
            handler.sendMessageDelayed(msg, delayTime);
        }
    }


    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                // The toast uses msg.obj+"", so a null text is shown as "null".
                case 0: //提示
                    if(activity!=null)
                    {
                        Toast.makeText(activity,msg.obj+"", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 29: //收到消息
                    // what 29 must carry an ImContent; any other object type throws
                    // ClassCastException here.
                    ImContent imContent = (ImContent) msg.obj;
                    if (imContent != null)
                    {
                        //仅在窗口有焦点时显示
                        if(hasWindowFocus)
                        {
                            showFloatMessage(imContent);
                        }
                    }
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run; it is not overridden,
            // so nothing more happens.
            return false;
        }
    });

    /**
     * Subclasses can post their own what codes, but this callback acts only on 0 and 29.
     */
    protected Handler getHandler() { return handler; }



    //切换fragment
    protected void switchFragment(Fragment fragment, View vgContent)
    {
        // Calling again with the fragment already current does nothing. Otherwise the previous
        // fragment is hidden rather than removed, keeping its state. The new one is added into
        // vgContent only on first use, then shown.
        if(currentFragment!=fragment)
        {
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(currentFragment != null)
            {
                transaction.hide(currentFragment);
            }
            if (!fragment.isAdded())
            {
                // The tag is the fragment's fully qualified class name, so two instances of one
                // class share a tag.
                transaction.add(vgContent.getId(), fragment, fragment.getClass().getName());
            }
            currentFragment = fragment;
            transaction.show(currentFragment);
            // commitAllowingStateLoss does not throw after the instance state is saved, but such a
            // switch may not be restored.
            transaction.commitAllowingStateLoss();
        }
    }
    protected void removeFragment(Fragment fragment)
    {
        if(fragment==null)
        {
            // A null fragment is ignored; currentFragment is left unchanged in every case.
            return;
        }
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }


    //显示消息悬浮窗
    protected void showFloatMessage(ImContent imContent)
    {
        //先关掉旧的
        hideFloatMessage();

        //新的
        floatView=new FloatCommonMsgview(this, getWindowManager(), new FloatCommonMsgview.CancelListener()
        {
            @Override
            public void onCancel(BaseFloatWindow view)
            {
                // Closing the view from inside goes through hideFloatMessage, so the field is
                // cleared along with the window.
                hideFloatMessage();
            }
        });

        //内容
        floatView.showContent(imContent);

        //显示
        getWindowManager().addView(floatView,floatView.getWindowParams());
    }

    //隐藏悬浮窗
    protected void hideFloatMessage()
    {
        if(floatView!=null)
        {
            // Removal goes through the activity's window manager, matching the addView in
            // showFloatMessage.
            getWindowManager().removeView(floatView);
            floatView=null;
        }
    }
}
