/*
 * Shows a two-tab game screen in which two icons choose between a paper fragment for each game,
 * plus a daily card that shows the first merchant task fetched from the API. On start it requests
 * the task list and posts checkGameRunnable, which polls the cached game list each second until
 * both icons carry a Game tag, then picks a tab from the Game passed in the arguments. The icon
 * tags are shared state: bindGameTags sets them, and showWzry and showCjzc refuse to switch until
 * the tag exists. Views are bound in onCreateView and unbound in onDestroyView, which also stops
 * the polling.
 */
package com.obnonex.activity.kaihei;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.tools.ClickGuard;

import java.util.List;

public class FragmentGameManager extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder = null;

    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.imgWzry)
    ImageView imgWzry = null;
    @BindView(R.id.imgCjzc)
    ImageView imgCjzc = null;
    @BindView(R.id.txtWzry)
    TextView txtWzry = null;
    @BindView(R.id.txtCjzc)
    TextView txtCjzc = null;
    @BindView(R.id.viewWareToday)
    View viewWareToday = null;
    @BindView(R.id.imgWareIcon)
    ImageView imgWareIcon = null;
    @BindView(R.id.txtWare1)
    TextView txtWare1 = null;
    @BindView(R.id.txtWare2)
    TextView txtWare2 = null;
    @BindView(R.id.txtWareDetail)
    TextView txtWareDetail = null;

    FragmentKaiheiPaper wzryPaper = null;
    FragmentKaiheiPaper cjzcPaper = null;

    Game argGame = null;

    public FragmentGameManager(){

    }

    /**
     * A Bundle is expected here, since setPageClass reads it without a null check. It may carry a
     * Game under Game's class name, which decides the first tab.
     */
    public static FragmentGameManager newInstance(Bundle data){
        FragmentGameManager manager = new FragmentGameManager();
        manager.setArguments(data);
        return manager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_game_manager, container, false);
        // Binding must come before initViews and setPageClass, because both of them touch the
        // bound fields.
        unbinder = ButterKnife.bind(this, root);

        if(initViews(root)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback stops the one-second retry before unbind nulls the views that it
        // touches.
        getHandler().removeCallbacks(checkGameRunnable);
        unbinder.unbind();
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class page) {
        super.setPageClass(page);

        imgWzry.setOnClickListener(this);
        imgCjzc.setOnClickListener(this);

        // Kept for autoSelectGame; it stays null when the arguments hold no Game, and then the
        // wzry tab is chosen.
        argGame = (Game) getArguments().getSerializable(Game.class.getName());

        // The card stays hidden until WareTodayUpdater receives a non-empty task list.
        viewWareToday.setVisibility(View.GONE);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        loadDailyWare();

        // Removing before posting leaves exactly one pending poller when onStart runs again, for
        // example after returning from another activity.
        getHandler().removeCallbacks(checkGameRunnable);
        getHandler().post(checkGameRunnable);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too soon after the previous one, as judged by ClickGuard.
        if(ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgWzry:
                showWzry();
                break;
            case R.id.imgCjzc:
                showCjzc();
                break;
        }
    }

    public void showWzry() {
        // The tag is null until bindGameTags finds this game in the cache, so a tap before then
        // only shows a toast.
        Game wzry = (Game)imgWzry.getTag();
        if(wzry == null){
            showToast("游戏正在加载中，请稍候...");
            return;
        }

        txtWzry.setTextColor(getResources().getColor(R.color.black));
        txtCjzc.setTextColor(getResources().getColor(R.color.gray_half));
        // Only one paper sits in frameContents at a time, so the other one is removed before
        // switching. Each paper is created once, with the first Game seen, and reused on later
        // taps.
        removeFragment(cjzcPaper);

        Bundle data = new Bundle();
        data.putSerializable(Game.class.getName(), wzry);
        if(wzryPaper == null) {
            wzryPaper = FragmentKaiheiPaper.newInstance(data);
        }
        switchFragment(wzryPaper, frameContents);
    }

    public void showCjzc() {
        Game cjzc = (Game)imgCjzc.getTag();
        if(cjzc == null){
            showToast("游戏正在加载中，请稍候...");
            return;
        }

        txtWzry.setTextColor(getResources().getColor(R.color.gray_half));
        txtCjzc.setTextColor(getResources().getColor(R.color.black));
        removeFragment(wzryPaper);

        Bundle data = new Bundle();
        data.putSerializable(Game.class.getName(), cjzc);
        if(cjzcPaper == null) {
            cjzcPaper = FragmentKaiheiPaper.newInstance(data);
        }
        switchFragment(cjzcPaper, frameContents);
    }

    /**
     * Counts how many of the two icons hold a Game tag and returns true only when both do. An icon
     * that is already tagged counts without a lookup, and an untagged one is tagged only if a
     * cached game has its package name. Example: if the cache holds only the first package,
     * imgWzry gets tagged, ready becomes 1, the method returns false and the poller retries. When
     * games is null, only tags that are already set are counted.
     */
    protected boolean bindGameTags(){
        int ready = 0;

        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        Game wzry = null;
        Game cjzc = null;
        if(games != null){
            // If a package name appears more than once in the list, the last match wins.
            for(Game game : games) {
                if("com.tencent.tmgp.sgame".equals(game.getPkgName()))
                    wzry = game;
                else if("com.tencent.tmgp.pubgmhd".equals(game.getPkgName()))
                    cjzc = game;
            }
        }

        if(imgWzry.getTag() == null){
            if(wzry != null){
                DataUtils.loadImageRoundedNoCache(imgWzry, "", 1, R.drawable.icon_wzry);
                imgWzry.setTag(wzry);
                ready ++;
            }
        } else {
            ready ++;
        }

        if(imgCjzc.getTag() == null){
            if(cjzc != null){
                DataUtils.loadImageRoundedNoCache(imgCjzc, "", 1, R.drawable.icon_cjzc);
                imgCjzc.setTag(cjzc);
                ready ++;
            }
        } else {
            ready ++;
        }

        return ready == 2;
    }

    /**
     * A package name on argGame that ends with the second constant selects the cjzc tab. Any other
     * name, or no argument at all, selects wzry. getPkgName must not return null when argGame is
     * set.
     */
    protected void autoSelectGame(){
        if(argGame == null){
            showWzry();
        } else {
            if(argGame.getPkgName().endsWith("com.tencent.tmgp.pubgmhd")) {
                showCjzc();
            } else {
                showWzry();
            }
        }
    }

    // Retries every second until both game icons are bound, then selects a game
    Runnable checkGameRunnable = new Runnable() {
        @Override
        public void run() {
            // Apart from both tags being bound, the only thing that ends this loop is
            // onDestroyView removing the callback.
            if(!bindGameTags()){
                getHandler().postDelayed(checkGameRunnable, 1000);
                return;
            }

            autoSelectGame();
        }
    };

    /**
     * Applies a fetched task list to the daily card. It is posted to the handler from the network
     * callback, so the view changes go through the handler.
     */
    class WareTodayUpdater implements Runnable{
        List<MerchantTaskItem> items = null;

        public WareTodayUpdater(List<MerchantTaskItem> items){
            this.items = items;
        }

        @Override
        public void run() {
            // The response can arrive after the view has gone, so the updater checks that the
            // fragment can still take view changes.
            if(!isFragmentReady()){
                return;
            }

            if(items == null || items.size() <= 0){
                return;
            }

            viewWareToday.setVisibility(View.VISIBLE);

            // Only the first task is shown. Its item is stored as the card's tag so that the click
            // handler opens that same item.
            MerchantTaskItem item = items.get(0);
            MerchantTask task = item.getMerchantTask();

            DataUtils.loadImage(imgWareIcon, task.getIcon(), 0, R.drawable.default_image);

            txtWare1.setText(Html.fromHtml(task.getTitle()));
            txtWare2.setText(Html.fromHtml(task.getInfo()));

            viewWareToday.setTag(item);
            viewWareToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantTaskItem item = (MerchantTaskItem) v.getTag();
                    if(item != null){
                        Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                        intent.putExtra(MerchantTaskItem.class.getName(), item);
                        startActivity(intent);
                    }
                }
            });

            // Clicks on the second text line and on the detail text are forwarded to the card, so
            // all three open the same task.
            txtWare2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewWareToday.performClick();
                }
            });
            txtWareDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewWareToday.performClick();
                }
            });
        }
    }

    protected void loadDailyWare(){
        // The "game-daily" position string selects which tasks the API returns. On success the
        // list is handed to WareTodayUpdater through the handler; on failure the fragment only
        // shows a toast.
        ApiClient.getInstance().listMerchantTaskByPosition(new ResponseCallback(){
            @Override
            public void onSuccess(Object content) {
                List list = (List) content;
                getHandler().post(new WareTodayUpdater(list));
            }
            @Override
            public void onFailure(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, "game-daily");
    }
}
