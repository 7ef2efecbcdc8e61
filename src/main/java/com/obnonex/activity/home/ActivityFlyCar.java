/*
 * Shows a banner carousel above a FragmentHomeFly placed in frameContents, with btnExt opening
 * ActivityMineServeManager. The banner starts hidden. On each onStart, loadBanners fetches banner
 * entries through ServiceApi only while the carousel has no pages, and the result is posted to the
 * handler, where showBanners fills or hides it. Pages turn every 6 seconds from the start until
 * onStop. onWindowFocusChanged sizes the carousel to the screen width, and tapping a page wraps
 * its URL in a BaseItem and posts a HomeItemJumper.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.adapter.BannerItemViewHolder;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.app.LiveIntent;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;

import java.util.List;

public class ActivityFlyCar extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnExt)
    Button btnExt = null;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fly_car);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {

            setPageClass(this.getClass());

        } else {

            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        btnExt.setOnClickListener(this);

        // Hidden until showBanners receives a non-empty list, so a failed or empty fetch leaves no
        // blank space.
        convenientBanner.setVisibility(View.GONE);

        // The fragment gets position 2, "is-show" false and "value" true as fixed arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 2);
        bundle.putBoolean("is-show", false);
        bundle.putBoolean("value", true);

        switchFragment(FragmentHomeFly.newInstance(bundle), frameContents);

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){

            Point size = StringUtils.getScreenSize(this);

            // Banner spans the screen width with a 3:1 aspect ratio
            ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
            layoutParams.width = size.x;
            // Example: a screen width of 1080 gives 1080 × 0.33333334 ≈ 360.0000072, truncated to
            // 360 px. This runs on each focus gain, so the height follows the current width.
            layoutParams.height = (int)((float)layoutParams.width * 0.33333334f);
            convenientBanner.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadBanners();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Turning is stopped only once pages were set; loadBanners resumes it on the next onStart.
        if (convenientBanner != null && convenientBanner.getDataList() != null) {

            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick()) {

            return;
        }

        switch (v.getId()) {

            case R.id.imgBack:
                goBack();
                break;

            case R.id.btnExt:
                openServeManager();
                break;
        }
    }

    public void goBack() {

        finish();
    }

    public void openServeManager() {

        startActivity(new Intent(App.getInstance(), ActivityMineServeManager.class));
    }

    protected void loadBanners() {

        if (convenientBanner == null) {

            return;
        }

        // The fetch runs only while the carousel is empty, so returning to the screen reuses the
        // pages already set.
        if (convenientBanner.getDataList() == null || convenientBanner.getDataList().size() <= 0) {

            ResultListener listener = new ResultListener() {
                @Override
                public void onResult(final boolean success, final Object data) {

                    // The result is handled on the handler, where the views are touched.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            if (success && data != null) {

                                // Unchecked cast: data must be a List of LiveIntent.
                                showBanners((List<LiveIntent>) data);

                                if (convenientBanner.getDataList() != null) {

                                    // Started only once setPages has given the carousel a data
                                    // list.
                                    convenientBanner.startTurning(6 * 1000);
                                }

                            } else {

                                // A failed or empty fetch hides the carousel through the else
                                // branch of showBanners.
                                showBanners((List<LiveIntent>) null);
                            }
                        }
                    });
                }
            };
            ServiceApi.getActivities(listener, 1);
        }

        // Covers a repeat onStart: pages set by an earlier fetch start turning again at once.
        if (convenientBanner.getDataList() != null) {

            convenientBanner.startTurning(6 * 1000);
        }
    }

    protected void showBanners(List<LiveIntent> list) {

        if (convenientBanner == null) {

            return;
        }

        if (list != null && list.size() > 0) {

            convenientBanner.setVisibility(View.VISIBLE);
            // Each page uses the banner_item layout through a BannerItemViewHolder. The two
            // drawables are the indicator's normal and focused dots.
            convenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return createViewHolder(itemView);
                        }

                        public BannerItemViewHolder createViewHolder(View itemView) {
                            return new BannerItemViewHolder(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.banner_item;
                        }
                    }, list)
                    .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focused})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                            // position indexes the list handed to setPages, read back through
                            // getDataList.
                            String url = ((LiveIntent)convenientBanner.getDataList().get(position)).getUrl();

                            BaseItem baseItem = new BaseItem();
                            baseItem.setUrl(url);

                            // Posting the jumper runs it on the handler after this click returns,
                            // with this activity passed in.
                            getHandler().post(new HomeItemJumper(
                                    baseItem, ActivityFlyCar.this, getHandler()
                            ));
                        }
                    });

        } else {

            convenientBanner.setVisibility(View.GONE);
        }
    }
}
