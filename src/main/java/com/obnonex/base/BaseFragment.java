/*
 * Base fragment holding an optional page class, published to and withdrawn from ProviderKeys on
 * resume and pause. A Handler shows toasts for what 0 through the application context, and its
 * pending messages are cleared when the view is destroyed. Child fragments are switched with the
 * child fragment manager, keeping exactly one visible by hiding the previous child instead of
 * removing it.
 */
package com.obnonex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obnonex.App;
import com.obnonex.data.ProviderKeys;

public abstract class BaseFragment extends Fragment
{
    /**
     * Stays null unless set through setPageClass or initData; only then are ProviderKeys updated.
     */
    private Class pageClass=null;


    protected abstract boolean initViews(View view);


    /**
     * The child last shown by switchFragment, or null before the first switch.
     */
    private Fragment childFragment=null;
    protected Fragment getCurrentFragment()
    {
        return this.childFragment;
    }


    public boolean isFragmentReady()
    {
        // True only while attached to an activity; isViewAlive also requires the view to exist.
        return (getActivity()!=null && isAdded());
    }

    public boolean isViewAlive()
    {
        return isFragmentReady() && getView()!=null;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears pending and delayed toasts when the view goes, even though the fragment object
        // itself may be reused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (pageClass != null)
        {
            ProviderKeys.setProviderKey(pageClass.getSimpleName());
        }
    }

    @Override
    public void onPause()
    {
        if (pageClass != null)
        {
            // The key is removed before super.onPause, the reverse of the order used in onResume.
            ProviderKeys.removeProviderKey(pageClass.getSimpleName());
        }
        super.onPause();
    }



    protected boolean setPageClass(Class pageClass)
    {
        this.pageClass = pageClass;
        // Always returns true, so initData also always returns true.
        return true;
    }

    protected boolean initData(Class pageClass)
    {
        return setPageClass(pageClass);
    }


    public void showToast(String text)
    {
        if(this.handler!=null)
        {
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
            handler.sendMessageDelayed(msg, delayTime);
        }
    }
    private Handler handler=new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                case 0: //提示
                    // Uses the application context, so a delayed toast still shows after the
                    // fragment has detached; a null text shows as "null".
                    Toast.makeText(App.getInstance(),msg.obj+"", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });
    protected Handler getHandler() {return handler;}

    //切换fragment
    protected void switchFragment(Fragment fragment, View vgContent)
    {
        // Calling again with the current child does nothing; otherwise the previous child is
        // hidden and the new one is added once, tagged with its class name, then shown.
        if(childFragment!=fragment)
        {
            FragmentManager fragmentManager=getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(childFragment != null)
            {
                transaction.hide(childFragment);
            }
            if (!fragment.isAdded())
            {
                transaction.add(vgContent.getId(), fragment, fragment.getClass().getName());
            }
            childFragment = fragment;
            transaction.show(childFragment);
            // commitAllowingStateLoss avoids an exception after state is saved, at the cost of the
            // switch possibly not being restored.
            transaction.commitAllowingStateLoss();
        }
    }
    protected void removeFragment(Fragment fragment)
    {
        if(fragment==null)
        {
            // A null fragment is ignored, and childFragment is not changed by removal.
            return;
        }
        FragmentManager fragmentManager=getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }
}
