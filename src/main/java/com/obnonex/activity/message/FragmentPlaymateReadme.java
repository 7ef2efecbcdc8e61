/*
 * Shows a static readme page whose one tappable view copies a fixed string to the clipboard.
 * onCreateView inflates the layout and binds txtCopy. initViews always returns true, so
 * setPageClass then attaches this fragment as that view's click listener. onClick ignores rapid
 * repeat taps through ClickGuard and shows a toast only when the copy reports success.
 */
package com.obnonex.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.tools.ClickGuard;

public class FragmentPlaymateReadme extends BaseFragment implements View.OnClickListener {

    private Unbinder binding = null;
    @BindView(R.id.txtCopy) View txtCopy = null;

    public FragmentPlaymateReadme() {
    }

    public static FragmentPlaymateReadme newInstance(Bundle arguments)
    {
        FragmentPlaymateReadme f = new FragmentPlaymateReadme();
        f.setArguments(arguments);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.view_playmate_readme,container, false);
        this.binding = ButterKnife.bind(this, rootView);

        if(initViews(rootView))
        {
            setPageClass(this.getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clears txtCopy through the binding; unbinding twice throws IllegalStateException.
        this.binding.unbind();
    }

    @Override
    protected boolean setPageClass(Class _this)
    {
        super.setPageClass(_this);
        // txtCopy is already bound at this point, because onCreateView binds before calling
        // setPageClass.
        txtCopy.setOnClickListener(this);
        return true;
    }

    @Override
    protected boolean initViews(View target) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick())
            return;

        int id = v.getId();
        if(id == R.id.txtCopy)
        {
            String dataStr = "example_wechat";
            // When copyToClipboard returns false, no toast appears and the tap is silently
            // ignored.
            if(DataUtils.copyToClipboard(App.getInstance(), dataStr))
            {
                Toast.makeText(App.getInstance(), "复制微信号成功！", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }
}
