/*
 * Dialog for entering a code linked to an InviteCode. The constructor inflates the layout, binds
 * views with ButterKnife, sets click handlers and the window width in initListeners, then prepares
 * the input in initViews. A clear control beside the input shows only while the trimmed text is
 * non-empty, and tapping it empties the field. OK hides the keyboard and passes the trimmed text,
 * which may be empty, to the Listener. Cancel hides the keyboard and calls onCancel. The edit row
 * stays visible only when an InviteCode with state 0 is given.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.entity.user.InviteCode;
import com.obnonex.tools.ScreenUtils;

public class DialogActorTokenAcitivies extends Dialog implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtInfo)
    TextView txtInfo = null;
    @BindView(R.id.edtCode)
    EditText edtCode = null;
    @BindView(R.id.txtCodeCtl)
    TextView txtCodeCtl = null;
    @BindView(R.id.viewEdit)
    View viewEdit = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;

    Context context = null;
    InviteCode inviteCode = null;
    Listener listener = null;

    /**
     * setContentView must run before ButterKnife.bind so that the bound ids exist in the dialog's
     * view tree.
     */
    public DialogActorTokenAcitivies(Context context, InviteCode code, Listener l)
    {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = l;
        this.inviteCode = code;

        setContentView(R.layout.dialog_actor_token_activities);
        ButterKnife.bind(this);

        // initViews runs only after the click handlers and window size are in place.
        if (initListeners())
        {
            initViews();
        }else
        {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initListeners()
    {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        txtCodeCtl.setOnClickListener(this);

        // This makes the dialog as wide as the screen, while its height follows the content.
        this.getWindow().setLayout(ScreenUtils.getScreenWidth(App.getInstance()), ViewGroup.LayoutParams.WRAP_CONTENT);

        return true;
    }

    protected boolean initViews()
    {
        // INVISIBLE, unlike GONE, keeps the clear control's space in the layout while it toggles.
        txtCodeCtl.setVisibility(View.INVISIBLE);
        txtCodeCtl.setTypeface(App.getInstance().getIconTypeface());
        // A null InviteCode or any state other than 0, for example 1, hides the whole edit row,
        // and GONE removes its space too.
        if (inviteCode == null || inviteCode.getState() != 0)
            viewEdit.setVisibility(View.GONE);
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the text is trimmed, for example "   " counts as empty and keeps the
                // clear control hidden.
                String content = editable.toString().trim();
                if (!StringUtils.isEmpty(content))
                    txtCodeCtl.setVisibility(View.VISIBLE);
                else
                    txtCodeCtl.setVisibility(View.INVISIBLE);
            }
        });

        // Setting empty text after the watcher is attached fires afterTextChanged, so the control
        // starts hidden from a known state.
        edtCode.setText("");
        // This keeps the keyboard hidden when the dialog opens, and it pans the window rather than
        // resizing it once the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                if (listener != null)
                    listener.onCancel(this);
                break;
            case R.id.txtCodeCtl:
                // Clearing the text goes through the watcher, which hides this control again.
                edtCode.setText("");
                break;
            case R.id.btnOk:
                ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                // Unlike DialogActivitiesCodeInput, this dialog does not reject empty input, so
                // the listener may receive "" and must handle it.
                String code = edtCode.getText().toString().trim();
                if (listener != null)
                    listener.onConfirm(this, code);
                break;
        }
    }


    /**
     * The second argument of onConfirm is the trimmed text from edtCode, whatever its parameter
     * name suggests.
     */
    public interface Listener {
        void onConfirm(Dialog dialog, String name);
        void onCancel(Dialog dialog);
    }
}
