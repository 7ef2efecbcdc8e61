/*
 * Lists the cached platforms for platform verification and attaches the user's own platform
 * records to them. setPageClass fills the adapter from CacheData, and each onStart asks the server
 * for the user's platform records. A posted PlatformAuthUpdater then hands those records to the
 * adapter as a map keyed by platform id. Tapping a platform opens ActivityPlatformAuth with its
 * id, tapping an icon opens ActivityImages with that single image, and both pull-to-refresh
 * layouts are set up but left disabled.
 */
package com.obnonex.activity.mine.identify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityPlatformAuth;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.AdapterIdentifyGame;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentVerifyPlatform extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    public static FragmentVerifyPlatform newInstance(Bundle params) {

        FragmentVerifyPlatform fg = new FragmentVerifyPlatform();
        fg.setArguments(params);
        return fg;
    }

    private Unbinder unbinder = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Created only when the layout contains frame_parent; it stays null otherwise.
     */
    StatusViewHelper parentFrameHelper = null;
    /**
     * Read by refreshData, whose two branches both reload.
     */
    boolean loaded = false;

    /**
     * Created in setPageClass; PlatformAuthUpdater later gives it the user's platform map.
     */
    AdapterIdentifyGame adapter = null;

    DialogCommonTips tipsDialog = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, v);
        if (!initViews(v))
        {
            showToast("Init UI Error !");
        }
        else setPageClass(getClass());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (null != tipsDialog)
        {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View rootView) {
        // A missing frame_parent is allowed and still returns true. The method fails only when the
        // frame exists but StatusViewHelper.create returns null, and then setPageClass is skipped.
        ViewGroup parentFrame = (ViewGroup) rootView.findViewById(R.id.frame_parent);
        if (null != parentFrame)
        {
            parentFrameHelper = StatusViewHelper.create(getActivity(), FragmentVerifyPlatform.this, parentFrame);
            if (null == parentFrameHelper)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        Bundle arguments = getArguments();
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterIdentifyGame(App.getInstance());
        adapter.setItemListener(
            new AdapterIdentifyGame.ItemListener() {
                @Override
                public void onItemClick(TypeData typeData) {
                    // Only type 2 items react, and setPageClass adds only type 2 items, each
                    // holding a Platform as its data.
                    if (2 == typeData.getType())
                    {
                        Platform platform = (Platform) typeData.getData();
                        UserPlatform userPlatform = (UserPlatform) typeData.getTag();
                        Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
                        // The screen being opened receives only the platform id, under
                        // "target-id".
                        intent.putExtra("target-id", platform.getId());
                        startActivity(intent);
                    }
                }

                @Override
                public void onIconClick(String imageUrl) {
                    // An empty or null URL is ignored; otherwise ActivityImages gets a one-element
                    // list under "list".
                    if (StringUtils.isEmpty(imageUrl))
                    {
                        return;
                    }
                    List<String> listImages = new ArrayList<String>();
                    listImages.add(imageUrl);
                    Intent intent = new Intent(App.getInstance(), ActivityImages.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>)listImages);
                    startActivity(intent);
                }
            }
        );

        List<TypeData> listData = new ArrayList<TypeData>();
        List<Platform> listPlatforms = CacheData.getInstance().getListPlatforms();
        // If the cache has no platform list, the adapter starts with an empty list.
        if (null != listPlatforms)
        {
            for (Platform platform : listPlatforms)
            {
                listData.add(new TypeData(2, platform, null));
            }
        }
        adapter.addItems(listData);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        recyclerView.setAdapter(adapter);
        setupSwipeRefresh();
        setupRefreshLayout();
        return true;
    }



    @Override
    public void refreshData() {
        if (!loaded)
        {
            loadPlatformAuths();
        }
        else loadPlatformAuths();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }

    /**
     * The swipe layout is styled but disabled, and its refresh callback does nothing.
     */
    protected void setupSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                }
            }
        );
    }

    protected void setupRefreshLayout()
    {
        // Refresh and load-more are both off, and both listeners are empty, so the footer never
        // triggers a load.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }







    /**
     * No view in this fragment registers this listener, and a click past the fast-click guard does
     * nothing further.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
        {
            return;
        }
    }






    /**
     * A null or empty response posts nothing, so the adapter keeps whatever platform map it
     * already had. A failure is only logged.
     */
    protected void loadPlatformAuths()
    {
        ApiClient.getInstance().listUserPlatforms(
            new ResponseCallback() {
                @Override
                public void onResponse(Object o) {
                    final List<UserPlatform> listUserPlatforms = (List<UserPlatform>) o;
                    if (null != listUserPlatforms && listUserPlatforms.size() > 0)
                    {
                        Handler mHandler = getHandler();
                        mHandler.post(new PlatformAuthUpdater(listUserPlatforms));
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.log("查询平台认证", "错误 -> " + throwable);
                }
            }
        );
    }

    /**
     * Runs on the fragment's handler. It indexes the user's platform records by platform id and
     * hands the map to the adapter.
     */
    class PlatformAuthUpdater implements Runnable
    {
        List<UserPlatform> platforms = null;

        public PlatformAuthUpdater(List<UserPlatform> _platforms)
        {
            platforms = _platforms;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
            {
                return;
            }
            if (null == platforms)
            {
                return;
            }
            Map<Integer, UserPlatform> mapTags = new HashMap<Integer, UserPlatform>();
            for (UserPlatform item : platforms)
            {
                // When two records share a platform id, the later one replaces the earlier. For
                // example, ids [3, 5, 3] give two keys, with the third record stored under 3.
                mapTags.put(item.getPlatformId(), item);
            }
            adapter.setPlatformTags(mapTags);
        }
    }




}
