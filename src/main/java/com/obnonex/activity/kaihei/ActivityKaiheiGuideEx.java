/*
 * Presents a game's guide images as swipeable pages, with arrows, an "n / total" counter and, on
 * the last page, buttons to finish or open the shop. setPageClass reads a Game from the intent and
 * wraps each guide URL in an image Media. It builds one FragmentMedia per media and hands them to
 * a ViewPager through MediaPagerAdapter. currentIndex is shared by the page listener, the arrow
 * handlers and AutoScrollTask, which moves one page every three seconds after onStart. Once
 * autoPlaying is cleared, that chain stops.
 */
package com.obnonex.activity.kaihei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.App;
import com.obnonex.MainActivity;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.media.Media;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityKaiheiGuideEx extends BaseActivity
        implements View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager = null;
    @BindView(R.id.imgLeft)
    ImageView imgLeft = null;
    @BindView(R.id.imgRight)
    ImageView imgRight = null;
    @BindView(R.id.txtProgress)
    TextView txtProgress = null;
    @BindView(R.id.txtOver)
    TextView txtOver = null;
    @BindView(R.id.txtShop)
    TextView txtShop = null;

    MediaPagerAdapter adapter = null;
    List<Fragment> fragments = null;
    List<Media> medias = null;
    int currentIndex = 0;
    /**
     * Starts true and is set false in only two places: on reaching the last page in
     * updateIndicator and in AutoScrollTask. Nothing sets it back, so auto-scroll does not resume
     * on this instance once it stops.
     */
    boolean autoPlaying = true;

    Game game = null;

    //--------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaihei_guide_ex);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Always true, so setPageClass runs unconditionally after binding.
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        txtOver.setOnClickListener(this);
        txtShop.setOnClickListener(this);

        // The Game arrives as a Serializable extra keyed by its class name; if it is missing, the
        // screen closes.
        Game game = (Game) getIntent().getSerializableExtra(Game.class.getName());
        if (game == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.game = game;

        // A null list is rejected, but an empty list passes and gives zero pages. updateIndicator
        // then hides the arrows and counter because the size is 0.
        List<String> game_imgs = game.getGuideMedias();
        if (game_imgs == null) {
            showToast("参数错误！");
            finish();
            return false;
        } else {
            medias = new ArrayList<Media>();
            for (String url : game_imgs) {
                Media media = new Media();
                // Every media built here has type 0, so each URL yields exactly one page. That
                // keeps fragments aligned index for index with medias, which nextPage,
                // AutoScrollTask and the counter rely on.
                media.setType(0);
                media.setMediaUrl(url);
                medias.add(media);
            }
        }

        // only video (2) and image (0) media get a page
        fragments = new ArrayList<>();
        for (Media media : medias) {
            if (2 == media.getType()
                    || 0 == media.getType()) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(Media.class.getName(), media);
                Fragment fragment = FragmentMedia.newInstance(arguments);
                fragments.add(fragment);
            }
        }

        // The null check keeps the adapter and page listener from being attached twice if
        // setPageClass runs again on the same instance.
        if (adapter == null) {
            adapter = new MediaPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes, arrow taps and auto-scroll all end up here, so currentIndex follows
                    // the pager however the page changed.
                    currentIndex = position;
                    updateIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // updateIndicator is called directly so the arrows and counter are right for the first
            // page before any page change happens.
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex);
            updateIndicator(currentIndex);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart posts a fresh AutoScrollTask; its first run comes after 3 × 1000 ms.
        getHandler().postDelayed(new AutoScrollTask(),
                3 * DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgBack:
                closePage();
                break;
            case R.id.imgLeft:
                previousPage();
                break;
            case R.id.imgRight:
                nextPage();
                break;
            case R.id.txtOver:
                finishGuide();
                break;
            case R.id.txtShop:
                openShop();
                break;
        }
    }

    //--------------------------------------------------------------------------------
    public void closePage() {
        finish();
    }

    public void previousPage() {
        // Does nothing on the first page. Otherwise setCurrentItem triggers onPageSelected, which
        // refreshes the indicator.
        if (currentIndex > 0) {
            currentIndex--;
            viewPager.setCurrentItem(currentIndex);
        }
    }

    public void nextPage() {
        // The bound medias.size() - 1 equals the last page index because every media got a
        // fragment.
        if (currentIndex < medias.size() - 1) {
            currentIndex++;
            viewPager.setCurrentItem(currentIndex);
        }
    }

    public void finishGuide() {
        finish();
    }

    public void openShop() {
        // MainActivity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is set.
        // SINGLE_TOP lets an existing top instance receive the intent instead of a new one being
        // created. The "ation" and "key" extras are passed to it as they stand.
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ation", "main.goto.view");
        intent.putExtra("key", "ydj://fragment/shop");
        startActivity(intent);
    }

    //--------------------------------------------------------------------------------
    protected void updateIndicator(int index) {
        // With zero or one media there is nothing to page through, so the arrows and counter are
        // hidden. txtOver and txtShop are left as they are.
        if (medias == null || medias.size() <= 1) {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            txtProgress.setVisibility(View.GONE);
            return;
        }

        // Example with 4 medias: index 0 shows only the right arrow, and indexes 1 and 2 show
        // both. Index 3 shows only the left arrow, reads "4 / 4", reveals the finish and shop
        // buttons and stops auto-play.
        if (index <= 0) {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.VISIBLE);
        } else if (index >= medias.size() - 1) {
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.GONE);
            // Reaching the last page by any route ends auto-play, so a pending AutoScrollTask
            // returns without moving.
            autoPlaying = false;
        } else {
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        }

        // The counter is one-based: index 2 of 5 media reads "3 / 5".
        String progress_text = String.format("%d / %d", index + 1, medias.size());
        txtProgress.setText(progress_text);

        txtOver.setVisibility(index == (medias.size() - 1) ? View.VISIBLE : View.GONE);
        txtShop.setVisibility(index == (medias.size() - 1) ? View.VISIBLE : View.GONE);
    }

    //--------------------------------------------------------------------------------
    public class MediaPagerAdapter extends FragmentPagerAdapter {

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position i maps straight to fragments.get(i); the list is fully built before the
            // adapter is set.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Runs on the activity's handler. It returns early when hasActivity is false or auto-play is
     * off; otherwise it moves one page and reposts itself three seconds later. On the last page it
     * clears autoPlaying instead of reposting, which ends the chain.
     */
    class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            if (!hasActivity())
                return;

            if (!autoPlaying)
                return;

            if (currentIndex < medias.size() - 1) {
                currentIndex++;
                viewPager.setCurrentItem(currentIndex);
                getHandler().postDelayed(this, 3 * DateUtils.SECOND_IN_MILLIS);
            } else {
                autoPlaying = false;
            }
        }
    }
}
