/*
 * Lets a user whose role 7 has a positive level look up another user by numeric ID and pick an
 * area for them, then reports both through AgentForUserListener. The constructor binds the views,
 * wires the clicks and a text watcher, and then initData fills in the ID from targetUser and
 * starts a query. Queries go through ServiceApi.getBasicUserInfo, and the results are posted back
 * through the handler, which swaps the query button for an avatar and a nickname. Area picks live
 * in view tags: txtLevelSelect holds the top pick, and for role-2 users txtLevelSelectA and
 * txtLevelSelectB hold a city and a district under it.
 */
package com.obnonex.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserRole;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ChinaAreaData;
import com.obnonex.tools.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must pass a non-null user, because showLevelPicker reads its location code without a
 * null check; the dialog never dismisses itself on cancel or confirm, so the listener must do
 * that.
 */
public class DialogAgentForUser extends Dialog implements View.OnClickListener
{
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.edtCode)
    EditText edtCode = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtContent)
    TextView txtContent = null;
    @BindView(R.id.btnQuery)
    Button btnQuery = null;
    @BindView(R.id.btnCancel)
    Button btnCancel = null;
    @BindView(R.id.btnOk)
    Button btnOk = null;
    @BindView(R.id.txtLevelSelect)
    TextView txtLevelSelect = null;
    @BindView(R.id.txtTriangle)
    TextView txtTriangle = null;
    @BindView(R.id.txtLevelSelectA)
    TextView txtLevelSelectA = null;
    @BindView(R.id.txtTriangleA)
    TextView txtTriangleA = null;
    @BindView(R.id.txtLevelSelectB)
    TextView txtLevelSelectB = null;
    @BindView(R.id.txtTriangleB)
    TextView txtTriangleB = null;
    @BindView(R.id.viewCity)
    View viewCity = null;
    @BindView(R.id.viewArea)
    View viewArea = null;

    /**
     * Used for every toast and as the parent of the picker AlertDialogs.
     */
    Context context = null;
    /**
     * Built with no arguments, so it posts to the Looper of the thread that constructed the
     * dialog; query callbacks go through it so that view updates run on that thread.
     */
    Handler handler = new Handler();

    /**
     * user drives the role checks and the picker contents; targetUser is optional and only fills
     * in the ID field.
     */
    User user = null;
    User targetUser = null;
    /**
     * The text watcher compares the trimmed input with this value, so a result stays shown only
     * while the field still matches the code that was queried.
     */
    String lastQueryCode = "";//上次查询时游豆角ID

    /**
     * Stays -1 until initData finds the role; it then becomes 5 when level % 100 is nonzero and 7
     * otherwise, and OK refuses to confirm while it is still -1.
     */
    int pickedLevel = -1;

    AgentForUserListener listener = null;
    public interface AgentForUserListener
    {
        void onCancel(Dialog dialog);
        void onConfirm(Dialog dialog, long userId, int levelCode, int level);
    }

    /**
     * The order matters: setContentView must run before ButterKnife.bind so the ids resolve, and
     * the listeners must be wired before initData, whose performClick on btnQuery needs the click
     * handler in place.
     */
    public DialogAgentForUser(Context context, User user , User targetUser, AgentForUserListener listener)
    {
        super(context, R.style.DialogThemeTransparent);
        this.context = context;
        this.listener = listener;
        this.user = user;
        this.targetUser = targetUser;
        setContentView(R.layout.dialog_agent_for_user);
        ButterKnife.bind(this);

        if (initListeners())
        {
            initData();
        }
        else
        {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes all three buttons and all three level selectors to onClick, then starts the panel in
     * its un-queried state.
     */
    protected boolean initListeners()
    {
        btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);

        txtLevelSelect.setOnClickListener(this);
        txtLevelSelectA.setOnClickListener(this);
        txtLevelSelectB.setOnClickListener(this);

        //监听字变文本变化
        edtCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Trimming means that adding only spaces keeps the shown result. Example: after
                // querying "1001", typing "10012" resets the panel, but "1001 " does not.
                if(!s.toString().trim().equals(lastQueryCode))
                {
                    resetQueryState();
                }
            }
        });
        resetQueryState();

        return true;
    }

    /**
     * Returns false and dismisses the dialog when user has no role-7 level above zero; otherwise
     * it sets the hints, pickedLevel and the visibility of the city and district rows.
     */
    protected boolean initData()
    {
        String code = "";
        if(targetUser != null)
        {
            code = targetUser.getId() + "";
        }
        if(!StringUtils.isEmpty(code))
        {
            edtCode.setText(code);
            // Puts the cursor after the filled-in ID so further typing appends to it.
            edtCode.setSelection(code.length());
        }

        txtTriangle.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleA.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleB.setTypeface(App.getInstance().getIconTypeface());

        // The lookup starts before the role check below, so it is already running even when the
        // dialog then dismisses itself.
        if(!StringUtils.isEmpty(code))
            btnQuery.performClick();

        UserRole roleOfQueen = DataUtils.getUserRole(user, 7);
        if(roleOfQueen != null && roleOfQueen.getLevel() > 0)
        {
            int level = roleOfQueen.getLevel();

            // Worked example: level 4401000 gives modArmy 0, modCity 1000 and modCityX 401000. For
            // a user without role 2 this shows the district hint and sets pickedLevel 7. Level
            // 4401023 gives modArmy 23, so it shows the role hint and sets pickedLevel 5.
            int modArmy = level%100;
            int modCity = level%10000;
            int modCityX = level%1000000;
            if(modArmy != 0)
            {
                txtLevelSelect.setHint("— 选择角色 —");
                pickedLevel = 5;
            }
            else
            {
                String hint = "— 选择城市 —";
                if (DataUtils.hasUserRole(user, 2))
                {
                    hint = "— 选择省份 —";
                }
                else if (modArmy != 0)
                {
                    hint = "— 城市猎人 —";
                }
                else if (modCity != 0)
                {
                    hint = "— 选择区 —";
                }
                else if (modCityX != 0)
                {
                    hint = "— 选择市 —";
                }
                txtLevelSelect.setHint(hint);
                pickedLevel = 7;
            }

            // Only role-2 users see the second and third selectors, and OK reads their tags only
            // for role-2 users.
            if (DataUtils.hasUserRole(user, 2))
            {
                viewCity.setVisibility(View.VISIBLE);
                viewArea.setVisibility(View.VISIBLE);
            }
            else
            {
                viewCity.setVisibility(View.GONE);
                viewArea.setVisibility(View.GONE);
            }

            //设置键盘不遮挡输入框
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        else
        {
            Toast.makeText(context, "您还不是大使！", Toast.LENGTH_SHORT).show();
            dismiss();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnCancel:
            {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the listener is told, so it does not stay open
                // over whatever the listener shows next.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if (listener != null)
                {
                    listener.onCancel(this);
                }
            }
            break;

            case R.id.btnOk:
            {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                String code = edtCode.getText().toString().trim();
                if(StringUtils.isEmpty(code))
                {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fallback is 0, so a non-numeric entry is rejected by the <= 0 check; the
                // parsed int is widened to long for onConfirm.
                int idQuery = StringUtils.toInt(code, 0);
                if(idQuery <= 0)
                {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The deepest pick wins. Example: a role-2 user picks a province, then a city, and
                // no district; levelB is null, so the city code from levelA is sent.
                Integer levelCode = (Integer) txtLevelSelect.getTag();
                if(DataUtils.hasUserRole(user, 2))
                {
                    Integer levelA = (Integer) txtLevelSelectA.getTag();
                    Integer levelB = (Integer) txtLevelSelectB.getTag();
                    if(levelB != null)
                    {
                        levelCode = levelB;
                    }
                    else if(levelA != null)
                    {
                        levelCode = levelA;
                    }
                }
                // A picker item whose code parsed to 0 also ends up here, because a tag of 0
                // counts as no selection.
                if(levelCode == null || levelCode <= 0 || -1 == pickedLevel)
                {
                    Toast.makeText(context, "请选择指派城市", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null)
                {
                    // The tags are unboxed here; the null check above guarantees that unboxing
                    // cannot fail.
                    int levelCodeZ = levelCode;
                    int pickedLevelZ = pickedLevel;
                    listener.onConfirm(this, idQuery, levelCodeZ, pickedLevelZ);
                }
            }
            break;

            case R.id.btnQuery:
            {
                String code = edtCode.getText().toString().trim();
                if(StringUtils.isEmpty(code))
                {
                    Toast.makeText(context, "请输入游豆角号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // lastQueryCode is set to the trimmed code, so the watcher does not clear the
                // "querying" panel unless the user edits the ID.
                showQuerying();

                lastQueryCode = code;
                queryUser(code);
            }
            break;

            case R.id.txtLevelSelect:
            {
                showLevelPicker();
            }
            break;

            case R.id.txtLevelSelectA:
            {
                showProvincePicker();
            }
            break;

            case R.id.txtLevelSelectB:
            {
                showCityPicker();
            }
            break;
        }
    }

    /**
     * Returns the panel to its idle state: the query button is visible, and the avatar and text
     * are hidden and emptied.
     */
    protected void resetQueryState()
    {
        btnQuery.setVisibility(View.VISIBLE);
        imgIcon.setVisibility(View.GONE);
        imgIcon.setImageBitmap(null);
        txtContent.setVisibility(View.GONE);
        txtContent.setText("");
    }

    /**
     * Shows the default avatar and a "querying" message in place of the button while the lookup
     * runs.
     */
    protected void showQuerying()
    {
        btnQuery.setVisibility(View.GONE);
        imgIcon.setVisibility(View.VISIBLE);
        Picasso.with(App.getInstance())
                .load(R.drawable.userpic)
                .into(imgIcon);
        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText("查询中，请稍后...");
    }

    /**
     * Loads the found user's avatar as a circle, with userpic as the placeholder, and shows their
     * nickname.
     */
    protected void showUser(User userQuery)
    {
        btnQuery.setVisibility(View.GONE);

        imgIcon.setVisibility(View.VISIBLE);
        String url = userQuery.getAvatar();
        DataUtils.loadImageCircle(imgIcon, url, 1, R.drawable.userpic);
        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(userQuery.getNickname());
    }

    /**
     * Runs the lookup and posts every UI change back through the handler. Results are shown only
     * if they still match what is typed.
     */
    protected void queryUser(final String code)
    {
        ServiceApi.getBasicUserInfo(code, new ResultListener()
        {
            @Override
            public void onResult(boolean isSuccessed, Object obj)
            {
                final User user = (User) obj;

                if (isSuccessed && user != null)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // This drops a stale result: if the field was edited while the request
                            // ran, the reply belongs to an older code and is ignored.
                            if (!code.equals(edtCode.getText().toString().trim()))
                            {
                                return;
                            }
                            showUser(user);
                        }
                    });
                }
                else
                {
                    Logger.log("获取用户信息", "失败");
                    try
                    {
                        // The failure path waits one second before posting the reset and the
                        // toast; an interrupt during the wait is ignored.
                        Thread.sleep(1000);
                    } catch (Exception e)
                    {
                    }

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            resetQueryState();
                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds parallel name and code lists for the top-level choice. Role-2 users get every
     * province; other users get entries derived from their own role-7 level.
     */
    public void showLevelPicker() {
        List<String> levelName = new ArrayList<String>();
        List<String> levelCode = new ArrayList<String>();

        if(DataUtils.hasUserRole(user, 2))
        {
            List<ChinaAreaData.Province> items = AreaManager.getInstance().getProvinces();
            if (items != null)
            {
                for (ChinaAreaData.Province item : items)
                {
                    levelName.add(item.getName());
                    levelCode.add(item.getCode());
                }
            }
        }
        else
        {
            String locationCode = user.getLocationCode();
            // The location must resolve to a known area before any choice is offered, even though
            // the lists below are keyed by the level.
            if (AreaManager.getInstance().findAreaByCode(locationCode) == null)
            {
                Toast.makeText(context, "您的城市信息设置异常！", Toast.LENGTH_SHORT).show();
                return;
            }

            UserRole roleOfQueen = DataUtils.getUserRole(user, 7);
            if(roleOfQueen == null || roleOfQueen.getLevel() <= 0)
            {
                Toast.makeText(context, "您还不是大使！", Toast.LENGTH_SHORT).show();
                return;
            }

            int level = roleOfQueen.getLevel();
            int modArmy = level%100;
            int modCity = level%10000;
            int modCityX = level%1000000;

            // The list has a single entry whose code is the level itself.
            if(modArmy != 0)//用户是城市猎人
            {
                levelName.add("城市猎人");
                levelCode.add(level+"");
            }
            else if(modCity != 0)
            {
                // Example: level 4401000 has modCity 1000, so this lists the districts stored
                // under "4401000".
                List<ChinaAreaData.District> districts = AreaManager.getInstance()
                        .getDistricts(level+"");
                if (districts != null)
                {
                    for (ChinaAreaData.District item : districts)
                    {
                        levelName.add(item.getName());
                        levelCode.add(item.getCode());
                    }
                }
            }
            else if(modCityX != 0)
            {
                // Example: level 4400000 has modCity 0 and modCityX 400000, so this lists the
                // cities under "4400000".
                List<ChinaAreaData.City> cities = AreaManager.getInstance()
                        .getCities(level + "");
                if (cities != null)
                {
                    for (ChinaAreaData.City item : cities)
                    {
                        levelName.add(item.getName());
                        levelCode.add(item.getCode());
                    }
                }
            }
        }

        // This also catches a level that is an exact multiple of 1000000, such as 4000000. All
        // three remainders are 0, so no branch above adds an entry.
        if(levelName.size() <= 0)
        {
            Toast.makeText(context, "城市信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        }
        // codes[i] and names[i] describe the same entry because both lists were filled in the same
        // loop.
        final String[] codes = levelCode.toArray(new String[levelCode.size()]);
        final String[] names = levelName.toArray(new String[levelName.size()]);
        new AlertDialog.Builder(context).setTitle("【大使授权】")
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        String name = names[i];
                        int code = StringUtils.toInt(codes[i], 0);
                        txtLevelSelect.setText(name);
                        txtLevelSelect.setTag(code);
                        // Changing the top pick clears the city and district picks, so sub-picks
                        // from an earlier province cannot be sent with the new one.
                        txtLevelSelectA.setText("");
                        txtLevelSelectA.setTag(null);
                        txtLevelSelectB.setText("");
                        txtLevelSelectB.setTag(null);
                        dialog.dismiss();
                    }})
                .show().setCanceledOnTouchOutside(true);
    }

    /**
     * Needs a top pick that matches a province, then offers that province's cities and stores the
     * chosen city code in txtLevelSelectA's tag.
     */
    public void showProvincePicker()
    {
        Integer code = (Integer) txtLevelSelect.getTag();
        if(code == null)
        {
            Toast.makeText(context, "请选择省", Toast.LENGTH_SHORT).show();
            return;
        }

        ChinaAreaData.Province result = null;
        List<ChinaAreaData.Province> items = AreaManager.getInstance().getProvinces();
        if (items != null)
        {
            for (ChinaAreaData.Province item : items)
            {
                // The Integer tag is compared by its string form, so a province matches only when
                // its code string is exactly that number's digits.
                if(item.getCode().equals(code+""))
                {
                    result = item;
                    break;
                }
            }
        }
        if(result == null)
        {
            Toast.makeText(context, "没有省信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new city choice makes any district picked under the previous city invalid, so the
        // district is cleared before the picker opens.
        txtLevelSelectB.setText("");
        txtLevelSelectB.setTag(null);

        List<ChinaAreaData.City> items_City = result.getCities();
        if(items_City == null)
        {
            Toast.makeText(context, "没有市信息", Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> levelName = new ArrayList<String>();
        List<String> levelCode = new ArrayList<String>();
        if (items_City != null)
        {
            for (ChinaAreaData.City item : items_City)
            {
                levelName.add(item.getName());
                levelCode.add(item.getCode());
            }
        }

        if(levelName.size() <= 0)
        {
            Toast.makeText(context, "市信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        }

        final String[] codes = levelCode.toArray(new String[levelCode.size()]);
        final String[] names = levelName.toArray(new String[levelName.size()]);
        new AlertDialog.Builder(context).setTitle("【选择市】")
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i)
                    {
                        String name = names[i];
                        int level = StringUtils.toInt(codes[i], 0);
                        txtLevelSelectA.setText(name);
                        txtLevelSelectA.setTag(level);
                        dialog.dismiss();
                    }})
                .show().setCanceledOnTouchOutside(true);
    }

    /**
     * Needs both a matching province and a matching city, then offers that city's districts and
     * stores the chosen code in txtLevelSelectB's tag.
     */
    public void showCityPicker()
    {
        Integer code = (Integer) txtLevelSelect.getTag();
        if(code == null)
        {
            Toast.makeText(context, "请选择省", Toast.LENGTH_SHORT).show();
            return;
        }

        ChinaAreaData.Province result = null;
        List<ChinaAreaData.Province> items = AreaManager.getInstance().getProvinces();
        if (items != null)
        {
            for (ChinaAreaData.Province item : items)
            {
                if(item.getCode().equals(code+""))
                {
                    result = item;
                    break;
                }
            }
        }
        if(result == null)
        {
            Toast.makeText(context, "没有省信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The city is looked up only within the province found above, so a city tag from another
        // province gives the "no city" toast.
        Integer codeB = (Integer) txtLevelSelectA.getTag();
        if(codeB == null)
        {
            Toast.makeText(context, "请选择市", Toast.LENGTH_SHORT).show();
            return;
        }

        ChinaAreaData.City city = null;
        List<ChinaAreaData.City> items_City = result.getCities();
        if (items_City != null)
        {
            for (ChinaAreaData.City item : items_City)
            {
                if(item.getCode().equals(codeB+""))
                {
                    city = item;
                    break;
                }
            }
        }
        if(city == null)
        {
            Toast.makeText(context, "没有市信息", Toast.LENGTH_SHORT).show();
            return;
        }

        List<ChinaAreaData.District> items_District = city.getDistricts();
        if(items_District == null)
        {
            Toast.makeText(context, "没有区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> levelName = new ArrayList<String>();
        List<String> levelCode = new ArrayList<String>();
        if (items_District != null)
        {
            for (ChinaAreaData.District item : items_District)
            {
                levelName.add(item.getName());
                levelCode.add(item.getCode());
            }
        }

        if(levelName.size() <= 0)
        {
            Toast.makeText(context, "区信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        }

        final String[] codes = levelCode.toArray(new String[levelCode.size()]);
        final String[] names = levelName.toArray(new String[levelName.size()]);
        new AlertDialog.Builder(context).setTitle("【选择区】")
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i)
                    {
                        String name = names[i];
                        int code = StringUtils.toInt(codes[i], 0);
                        txtLevelSelectB.setText(name);
                        txtLevelSelectB.setTag(code);
                        dialog.dismiss();
                    }})
                .show().setCanceledOnTouchOutside(true);
    }
}
