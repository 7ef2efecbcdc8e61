/*
 * Shows one merchant task passed in the launching Intent and hosts a FragmentActor below it. The
 * header holds the first ware icon, the title and an HTML description that folds past 100
 * characters. onCreate binds the views with ButterKnife, then setPageClass reads the
 * MerchantTaskItem extra; if it is missing, the page shows an error toast and finishes. Otherwise
 * bindTask fills the header views it finds by id, and the fragment goes into frameContents.
 * Tapping the content panel opens ActivityCommonMerchantTask with the same item.
 */
package com.obnonex.activity.acts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgentFansPage extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.frameContents)
    View frameContents = null;

    /**
     * Holds the item read from the Intent in setPageClass; it stays null when the extra is
     * missing, and the activity then finishes.
     */
    MerchantTaskItem taskItem = null;

    @Override
    protected boolean isNeedImmersion () {
        return true;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // 初始化视图
        setContentView (R.layout.activity_agent_fans_page);
        // Must run after setContentView and before setPageClass, which uses the imgBack and
        // frameContents fields that ButterKnife assigns here.
        ButterKnife.bind (this);
        // isNeedImmersion returns true in this class, so setPageClass runs with this activity's
        // class.
        if (isNeedImmersion ()) {
            setPageClass (this.getClass ());
        } else{
            showToast ("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass (Class cls) {
        super.setPageClass (cls);
        imgBack.setOnClickListener (this);

        Intent intent = getIntent ();
        // The item is keyed by its class's full name, the same key the content-panel click uses
        // when it starts ActivityCommonMerchantTask.
        MerchantTaskItem mti = (MerchantTaskItem) intent.getSerializableExtra (MerchantTaskItem.class.getName ());
        if (mti == null) {
            showToast ("参数错误！");
            finish ();
            return false;
        } else {
            taskItem = mti;
            bindTask (taskItem);

            // Arguments for FragmentActor: a title, type 0 and the text to show by default; the
            // fragment is placed in frameContents.
            Bundle args = new Bundle ();
            args.putString ("title", "订阅豆播");
            args.putInt ("type", 0);
            args.putString ("default", "今日任务已完成，明日再来！");
            FragmentActor fragment = FragmentActor.newInstance (args);

            switchFragment (fragment,frameContents);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart ();
    }

    @Override
    public void onClick (View view) {
        // 快速点击判断
        if (ClickGuard.isFastClick ()) return;
        switch (view.getId ()) {
            case R.id.btnExt:
                onExtClick ();
                break;
            case R.id.imgBack:
                goBack ();
                break;
        }
    }

    public void goBack () {
        finish ();
    }

    public void onExtClick () {
    }

    public void bindTask (MerchantTaskItem taskItem) {
        TextView txtSubject = findViewById (R.id.txtSubject);
        TextView txtDesc = findViewById (R.id.txtDesc);
        TextView txtExp = findViewById (R.id.txtExp);
        ImageView imgWare = findViewById (R.id.imgWare);
        View view = findViewById (R.id.viewContent);

        MerchantTask mt = taskItem.getMerchantTask ();
        // Collects the icons of task wares whose merchant ware has a non-empty icon, in list
        // order; only the first one is displayed.
        List<String> wareImages = new ArrayList<> ();
        List<MerchantTaskWare> taskWares = taskItem.getTaskWares ();
        if (taskWares != null) {
            for (MerchantTaskWare w : taskWares) {
                MerchantWare mw = w.getMerchantWare ();
                if (mw != null && !StringUtils.isEmpty (mw.getIcon ())) {
                    wareImages.add (mw.getIcon ());
                }
            }
        }
        // The old image is cleared first, so a task without any icon shows none.
        imgWare.setImageBitmap (null);
        if (wareImages.size () > 0) {
            DataUtils.loadImageRounded (imgWare, wareImages.get (0), 0,null);
        }

        txtSubject.setText (mt.getTitle () + "");

        String infos = mt.getInfo ();
        // Long descriptions start folded. For example, a 250-character info shows characters 0 to
        // 99 plus "...", and txtDesc's tag holds false to mean folded.
        if (infos.length () > 100) {
            txtDesc.setText (Html.fromHtml (infos.substring (0, 100) + "..."));
            txtDesc.setTag (false);

            txtExp.setVisibility (View.VISIBLE);
            // The expand link carries the description view and the full text in its tag, so its
            // listener reads them from the clicked view.
            txtExp.setTag (Pair.create (txtDesc, infos));
            txtExp.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    final Pair<TextView, String> p = (Pair<TextView, String>) view.getTag ();
                    TextView txt = p.first;
                    String desc = p.second;
                    // Flips the flag kept in txtDesc's tag. From false, a click shows all 250
                    // characters with the collapse label; the next click returns to the
                    // 100-character cut with the expand label.
                    boolean unfold = !((boolean) txt.getTag ());
                    txt.setTag (unfold);
                    ((TextView) view).setText (unfold ? "收缩阅读" : "展开阅读");
                    txt.setText (Html.fromHtml (unfold ? desc : (desc.substring (0, 100) + "...")));
                }
            });
        } else {
            txtDesc.setText (Html.fromHtml (infos));
            txtExp.setVisibility (View.GONE);
        }

        // The panel carries the item in its tag; a click forwards it under the class-name key that
        // ActivityCommonMerchantTask reads.
        view.setTag (taskItem);
        view.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                MerchantTaskItem mti = (MerchantTaskItem) view.getTag ();
                Intent intent = new Intent (App.getInstance (), ActivityCommonMerchantTask.class);
                intent.putExtra (MerchantTaskItem.class.getName (), mti);
                startActivity (intent);
            }
        });
    }
}
