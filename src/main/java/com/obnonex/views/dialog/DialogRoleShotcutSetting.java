/*
 * The OK button turns the adapter's checked items into an int array, stores it with
 * PrefStore.saveRolesShotcut and reports it through ShortcutCallback; Cancel only notifies the
 * callback. Each checked item's data must be a Pair whose second element is an Integer, and each
 * one becomes one array entry in adapter order.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.obnonex.R;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.data.PrefStore;
import com.obnonex.struct.TypeData;

import java.util.List;

public class DialogRoleShotcutSetting extends Dialog implements View.OnClickListener {

    public interface ShortcutCallback {
        void onCancel(Dialog dialog);
        /**
         * shortcuts holds the same values that were just saved to PrefStore, in checked-item
         * order.
         */
        void onConfirm(Dialog dialog, int[] shortcuts);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    ChooseAdapter adapter= null;
    ShortcutCallback callback =null;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                if(callback!=null){
                    callback.onCancel(this);
                }
                break;
            case R.id.btnOk:
                List<TypeData> items = adapter.getCheckedItems();
                // If nothing is checked, OK does nothing: no save and no callback.
                if(items==null || items.size()<=0)
                    return;
                int[] shortcuts = new int[items.size()];
                for(int i=0;i<items.size();++i){
                    TypeData item = items.get(i);
                    Pair pair = (Pair) item.getData();
                    Boolean checked = (Boolean) item.getTag();
                    // The cast throws if second is not an Integer. A Pair whose second element is
                    // 3 yields the entry 3.
                    shortcuts[i] = (Integer) pair.second;
                }
                PrefStore.saveRolesShotcut(shortcuts);

                if(callback!=null){
                    callback.onConfirm(this,shortcuts);
                }
                break;
        }
    }

    /**
     * Protected, so only this package or a subclass can create the dialog. Only the context is
     * passed to Dialog.
     */
    protected DialogRoleShotcutSetting(Context context) {
        super(context);
    }
}
