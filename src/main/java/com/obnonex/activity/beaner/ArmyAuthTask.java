/*
 * Finds the army the current user belongs to and opens ActivityLivingAuth with it. run asks
 * ApiClient for the user's army. If one comes back, it goes straight to StartLivingAuth. Otherwise
 * a page of army feeds is requested, and ArmyFeedHandler takes the army of the first feed. Every
 * launch is posted through the shared handler, while failures and network errors only show a toast
 * on the owning activity.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.user.Army;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;

import java.util.List;

public class ArmyAuthTask implements Runnable
{
    /**
     * The owner is used both for toasts and as the context that starts the next screen.
     */
    Activity activity = null;
    Handler handler = null;

    public ArmyAuthTask(Activity owner, Handler h)
    {
        activity = owner;
        handler = h;
    }
    protected void showToast(String str)
    {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }
    /**
     * Runs on the handler once the army page arrives. A null or empty list does nothing, not even
     * a toast. Only the first feed counts: with three feeds, feeds.get(0).getK() is the army
     * passed on.
     */
    class ArmyFeedHandler implements Runnable
    {
        List<DataFeed<Army, User>> feeds = null;

        public ArmyFeedHandler(List<DataFeed<Army, User>> fs)
        {
            feeds = fs;
        }
        @Override
        public void run()
        {
            if (feeds != null && feeds.size() > 0)
            {
                final Army army = feeds.get(0).getK();
                handler.post(new StartLivingAuth(army));
            }
        }
    }
    /**
     * Hands the chosen army to the next screen as an Intent extra keyed by the Army class name, so
     * the receiving activity must read it under that key.
     */
    class StartLivingAuth implements Runnable
    {
        Army army = null;

        public StartLivingAuth(Army a)
        {
            army = a;
        }

        @Override
        public void run()
        {
            Intent intent = new Intent(App.getInstance(), ActivityLivingAuth.class);
            intent.putExtra(Army.class.getName(), army);
            // The start goes through the owning activity rather than the application instance, so
            // the new screen joins the activity's task.
            ArmyAuthTask.this.activity.startActivity(intent);
        }
    }
    @Override
    public void run()
    {
        ApiClient.getInstance().getUserArmy2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                UserArmy userArmy = (UserArmy)data;
                // A null result leads to the army list fallback, but a result whose army is null
                // is reported as a failure.
                if (userArmy != null)
                {
                    Army army = userArmy.getArmy();
                    if (army != null)
                    {
                        handler.post(new StartLivingAuth(army));
                    }
                    else
                    {
                        showToast("获取军团信息失败！");
                    }
                }
                else
                {
                    //获取军团列表
                    String speedAuthGroupID = null;

                    // The page argument is fixed and is sent together with a null group id.
                    final int page = 3;
                    ApiClient.getInstance().cursorArmy2(new ResponseCallback()
                    {
                        @Override
                        public void onSuccess(Object data)
                        {
                            final CursorPage<DataFeed<Army, User>> cursor = (CursorPage<DataFeed<Army, User>>)data;
                            // An empty content list still reaches ArmyFeedHandler, which then ends
                            // quietly.
                            if (cursor != null && cursor.getContent() != null)
                            {
                                handler.post(new ArmyFeedHandler(cursor.getContent()));
                            }
                            else
                            {
                                showToast("获取军团信息失败！");
                            }
                        }
                        @Override
                        public void onError(Throwable error)
                        {
                            showToast("网络异常，请稍后重试！");
                        }
                    }, page, speedAuthGroupID);
                }
            }
            // This covers only the first request; the list request has its own error handler that
            // shows the same message.
            @Override
            public void onError(Throwable error)
            {
                showToast("网络异常，请稍后重试！");
            }
        });

    }

}
