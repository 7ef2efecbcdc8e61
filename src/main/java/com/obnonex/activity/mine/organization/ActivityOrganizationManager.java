/*
 * Shows an organization's members on three swipeable pages, one per membership status, and lets
 * the user view or replace the organization's QR code image. setPageClass, run from onCreate,
 * reads the Org extra for the id and type, builds the tab headers and one FragmentOrgMembers page
 * per status, and can jump to a page named by the goto-class extra. onResume refetches the cached
 * org through HttpManager. The QR flow goes from the header button to the QR dialog, the image
 * picker, the upload progress dialog and then updateOrgCodeUrl, whose answer replaces the cached
 * org and reloads the dialog's image. Tab headers and pager pages share one index, which selectTab
 * and the page listener keep in step.
 */
package com.obnonex.activity.mine.organization;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.org.Org;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogQrcode;
import com.obnonex.views.dialog.DialogUploadProgress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityOrganizationManager extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnExt)
    Button btnExt = null;

    /**
     * The layout offers six tab slots; setPageClass shows the first three, one per pager page, and
     * hides the rest.
     */
    @BindView(R.id.viewTab1)
    View viewTab1 = null;

    @BindView(R.id.viewTab2)
    View viewTab2 = null;

    @BindView(R.id.viewTab3)
    View viewTab3 = null;

    @BindView(R.id.viewTab4)
    View viewTab4 = null;

    @BindView(R.id.viewTab5)
    View viewTab5 = null;

    @BindView(R.id.viewTab6)
    View viewTab6 = null;

    @BindView(R.id.txtTab1)
    TextView txtTab1 = null;

    @BindView(R.id.txtTab2)
    TextView txtTab2 = null;

    @BindView(R.id.txtTab3)
    TextView txtTab3 = null;

    @BindView(R.id.txtTab4)
    TextView txtTab4 = null;

    @BindView(R.id.txtTab5)
    TextView txtTab5 = null;

    @BindView(R.id.txtTab6)
    TextView txtTab6 = null;

    @BindView(R.id.viewLine1)
    View viewLine1 = null;

    @BindView(R.id.viewLine2)
    View viewLine2 = null;

    @BindView(R.id.viewLine3)
    View viewLine3 = null;

    @BindView(R.id.viewLine4)
    View viewLine4 = null;

    @BindView(R.id.viewLine5)
    View viewLine5 = null;

    @BindView(R.id.viewLine6)
    View viewLine6 = null;

    @BindView(R.id.viewPager)
    ViewPager viewPager = null;

    //传递的参数
    String orgId = "";
    /**
     * orgId stays empty and orgType stays -1 until setPageClass copies them from the Org extra;
     * both network calls and every page's arguments use these two values.
     */
    int orgType = -1;

    /**
     * Latest organization returned by the server; it is null until the first successful getOrgInfo
     * or updateOrgCodeUrl, and showQrcodeDialog won't open while it is null.
     */
    Org org = null;

    /**
     * The open QR dialog, if any; it is kept so an upload result can reload its image and so
     * onDestroy can dismiss it.
     */
    DialogQrcode qrcodeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_table_manager);

        // Binding must follow setContentView so the annotated views exist; setPageClass uses them
        // right away.
        ButterKnife.bind(this);

        if(isNeedImmersion())
        {
            // Does all screen setup; its boolean result is not checked here.
            setPageClass(this.getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion()
    {
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls)
    {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        btnExt.setOnClickListener(this);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        // Only tabs 1 to 3 are shown, matching the three member pages built below.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        //标题
        {
            txtTitle.setText("公会管理");
        }

        //右边按钮
        {
            btnExt.setText("上传二维码");
            btnExt.setVisibility(View.VISIBLE);
            btnExt.setOnClickListener(this);
        }

        //参数
        {
            Intent intent = this.getIntent();
            // The Org is passed with its class name as the extra key; only its id and type are
            // kept, and the full object is fetched later by loadOrgInfo.
            Org t = (Org)intent.getSerializableExtra(Org.class.getName());
            if(t != null)
            {
                orgId = t.getId();
                orgType = t.getType();
            }
            else
            {
                showToast("参数错误！");
                // Without an Org extra, setup stops here, so no tabs, pages or adapter are
                // created.
                return false;
            }
        }

        //顶部标签按钮
        {
            // tabItems keys are page indexes: key 0 is the first fragment added below, and so on;
            // updateTabStatus and onClick rely on this match.
            tabItems.clear();

            {
                TabItemPager item = new TabItemPager(this.getActivity2(), viewTab1, txtTab1, viewLine1, "待审核");
                tabItems.put(0, item);
            }

            {
                TabItemPager item = new TabItemPager(this.getActivity2() ,viewTab2, txtTab2, viewLine2, "已通过");
                tabItems.put(1, item);
            }

            {
                TabItemPager item = new TabItemPager(this.getActivity2() ,viewTab3, txtTab3, viewLine3, "已拒绝");
                tabItems.put(2, item);
            }
        }

        //初始化ViewPager
        {
            // Each page gets the same target-id and value but a different type, 0, 1 and 2, in the
            // same order as the three tab labels.
            fragments = new ArrayList<Fragment>();

            //待审核成员
            {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("target-id", orgId);
                bundle.putInt("value", orgType);
                FragmentOrgMembers fragment = FragmentOrgMembers.newInstance(bundle);
                fragments.add(fragment);
            }

            //已通过成员
            {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("target-id", orgId);
                bundle.putInt("value", orgType);
                FragmentOrgMembers fragment = FragmentOrgMembers.newInstance(bundle);
                fragments.add(fragment);
            }

            //已拒绝成员
            {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("target-id", orgId);
                bundle.putInt("value", orgType);
                FragmentOrgMembers fragment = FragmentOrgMembers.newInstance(bundle);
                fragments.add(fragment);
            }

            // The adapter and page listener are attached only once; the adapter reads the
            // fragments field each time it is asked and keeps no copy of its own.
            if(pagerAdapter == null)
            {
                pagerAdapter = new OrgPagerAdapter(this.getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrollStateChanged(int arg0)
                    {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2)
                    {

                    }

                    @Override
                    public void onPageSelected(int arg0)
                    {
                        // Keeps the header highlight in step when the user swipes between pages.
                        updateTabStatus(arg0);
                    }
                });
            }
        }

        //跳转选项
        {
            Intent intent = this.getIntent();
            // goto-class names a fragment class; the first page whose fragment class name equals
            // it is selected, and an empty or unmatched value leaves the pager where it is.
            String gotoClass = intent.getStringExtra("goto-class");
            if(!StringUtils.isEmpty(gotoClass))
            {
                int gotoPos = -1;

                for(int i=0;i<fragments.size();++i)
                {
                    Fragment t = fragments.get(i);
                    if(gotoClass.equals(t.getClass().getName()))
                    {
                        gotoPos = i;
                        break;
                    }
                }

                if(-1 != gotoPos)
                {
                    selectTab(gotoPos);
                }
            }
        }

        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cached org, and with it the QR URL, is fetched again each time the screen comes back
        // to the foreground; the result arrives through the callback.
        loadOrgInfo();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity.
        if(qrcodeDialog != null)
        {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Taps that ClickGuard reports as too fast are dropped before any dispatch.
        if(ClickGuard.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.imgBack:
            {
                goBack();
            }
            break;

            case R.id.btnExt:
            {
                showQrcodeDialog();
            }
            break;

            default:
            {
                // Any other id is matched against the tab headers; the key of the matching entry
                // is the page index passed to selectTab.
                for(Map.Entry<Integer, TabItemPager> m : tabItems.entrySet())
                {
                    Integer k = m.getKey();
                    TabItemPager v2 = m.getValue();

                    if(v.getId() == v2.getClickId())
                    {
                        selectTab(k);
                        break;
                    }
                }
            }
        }
    }

    public void goBack()
    {
        finish();
    }

    public void showQrcodeDialog()
    {
        // The dialog does not open by itself once the load finishes; the user has to tap again
        // after loadOrgInfo has filled org.
        if(org == null)
        {
            loadOrgInfo();
            showToast("正在查询公会信息，请稍候！");
            return;
        }

        String url = org.getCodeUrl();
        // An org with no code URL yet gets a toast instead of a dialog, so the upload action
        // inside the dialog can only be reached once a code exists.
        if(StringUtils.isEmpty(url))
        {
            showToast("还未更新二维码！");
            return;
        }

        // Any earlier dialog is dismissed so only one is on screen and qrcodeDialog refers to the
        // visible one.
        if(qrcodeDialog != null)
        {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        qrcodeDialog = new DialogQrcode(this.getActivity2(), "公会二维码", "", url, true);

        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
        qrcodeDialog.setUploadListener(new DialogQrcode.UploadListener()
        {
            @Override
            public void onUpload()
            {
                // Request code 7 must match the check in onActivityResult, or the picked image is
                // ignored.
                openImageSelector(7);
            }
        });
    }

    /**
     * Insertion-ordered map from page index to tab header, filled in setPageClass.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<Integer, TabItemPager>();

    public void selectTab(final int pos)
    {
        // Headers are updated first and then the pager moves; if the page actually changes, the
        // page listener calls updateTabStatus again with the same index.
        updateTabStatus(pos);

        viewPager.setCurrentItem(pos);
    }

    public void updateTabStatus(final int pos)
    {
        // The one header whose key equals pos is marked selected. For pos 1 the second header is
        // set and the first and third are cleared; a pos with no key clears all of them.
        for(Map.Entry<Integer, TabItemPager> m : tabItems.entrySet())
        {
            Integer k = m.getKey();
            TabItemPager v = m.getValue();

            if(pos == k)
            {
                v.updateStatus(true);
            }
            else
            {
                v.updateStatus(false);
            }
        }
    }

    private void openImageSelector(int id)
    {
        // The picker allows one image, offers the camera and has no earlier picks preselected; its
        // result returns to onActivityResult under the given request code.
        MultiImageSelector config = MultiImageSelector.create(ActivityOrganizationManager.this);

        config.showCamera(true);

        //最多选择一张图片
        config.count(1);

        config.multi();

        config.origin((ArrayList<String>) null);

        config.start(ActivityOrganizationManager.this, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only completed picks under request code 7 are handled; a cancelled pick or a null or
        // empty path list does nothing.
        if (requestCode == 7 && resultCode == RESULT_OK)
        {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null)
            {
                return;
            }

            if(paths.size() <= 0)
            {
                return;
            }

            // The progress dialog takes the picked paths and reports back a list; the first entry
            // is sent to uploadQrcode as the new image URL.
            DialogUploadProgress dialog = new DialogUploadProgress(this.getActivity2(), paths, new DialogUploadProgress.UploadCallback()
            {
                @Override
                public void onFinished(Dialog dialog, List<String> paths)
                {
                    // The dialog is dismissed before the activity check, so it closes even if the
                    // screen has gone away in the meantime.
                    dialog.dismiss();

                    if(!hasActivity())
                    {
                        return;
                    }

                    if(paths == null || paths.size() <= 0)
                    {
                        showToast("上传图片失败！");
                        return;
                    }

                    String imgUrl = paths.get(0);
                    uploadQrcode(imgUrl);
                }
            });
            // Touching outside won't close it, but Back still can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Sends the new image URL for this org. On success the returned Org replaces the cached one,
     * and any open QR dialog reloads from the returned code URL, not from the URL just sent.
     */
    protected void uploadQrcode(String imgUrl)
    {
        ResponseCallback callBack = new ResponseCallback()
        {
            @Override
            public void onSuccess(Object obj)
            {
                Org t = (Org)obj;
                if(t != null)
                {
                    org = t;

                    if(qrcodeDialog != null)
                    {
                        qrcodeDialog.loadImage(t.getCodeUrl());
                    }
                }
                else
                {
                    showToast("修改失败！");
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                showToast("网络异常，请稍后重试！");
            }
        };

        HttpManager.getInstance().updateOrgCodeUrl(callBack, orgType, orgId, imgUrl, null);
    }

    /**
     * Fetches the org by orgId and orgType and caches it; a failure or a null result only shows a
     * toast and keeps any earlier org.
     */
    protected void loadOrgInfo()
    {
        ResponseCallback callback = new ResponseCallback()
        {
            @Override
            public void onSuccess(Object t)
            {
                Org obj = (Org)t;
                if(obj != null)
                {
                    org = obj;
                }
                else
                {
                    showToast("获取公会信息失败！");
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                showToast("网络异常，请稍后重试！");
            }
        };

        HttpManager.getInstance().getOrgInfo(callback, orgId, orgType);
    }

    List<Fragment> fragments = null;
    OrgPagerAdapter pagerAdapter = null;

    /**
     * Serves pages straight from the outer fragments list, so the list must be filled before the
     * pager first asks for items, and page i must line up with tab key i.
     */
    public class OrgPagerAdapter extends FragmentPagerAdapter
    {
        public OrgPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }
    }
}
