/*
 * Lets the user pick a category for a new post and hosts a FragmentAddDynamic below the choices.
 * setPageClass reads the intent extras and builds the category list from the "user-role" extra. It
 * fills a four-column grid through DynamicTypeAdapter and creates the fragment with the intent's
 * data. Picking type 3 first requires choosing a game that matches one of the user's own game
 * entries; otherwise a prompt offers the verification screen. Other picks pass the type straight
 * to the fragment. onNewIntent replaces the intent and rebuilds everything, so the latest extras
 * always win.
 */
package com.obnonex.activity.near;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.mine.logger.ActivityKaiheiLoger;
import com.obnonex.adapter.DynamicTypeAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogGameChoose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ActivityDynamicTypeSelect extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.frameDynamic)
    View frameDynamic = null;
    /**
     * Replaced by a new instance on every setPageClass call. The type callbacks read this field
     * only when a type is clicked, so they always reach the current fragment.
     */
    FragmentAddDynamic dynamicFragment = null;
    DynamicTypeAdapter typeAdapter = null;
    boolean isTask = false;
    /**
     * Read from the "user-role" extra, with -1 when the extra is absent. Value 2 and value 32 each
     * select their own category list; any other value gets the default list.
     */
    int userRole = -1;
    /**
     * Holds only the per-game prompt, so it can be dismissed before a replacement is shown and
     * again in onDestroy. The prompt for having no games at all is a local dialog and is not kept
     * here.
     */
    DialogCommonTips tipsDialog = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dynamic_type_select);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.tipsDialog != null) {
            this.tipsDialog.dismiss();
            this.tipsDialog = null;
        }
    }

    /**
     * setIntent must come before setPageClass, because setPageClass reads everything through
     * getIntent. Without it, the extras of the first launch would be read again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setPageClass(getClass());
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        this.imgBack.setOnClickListener(this);
        this.isTask = getIntent().getBooleanExtra("is-task", false);
        this.userRole = getIntent().getIntExtra("user-role", -1);
        // Used only in the default role branch. For roles 2 and 32, dynamicType stays -1 whatever
        // this extra holds.
        int intExtra = getIntent().getIntExtra("type", 0);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("list");
        String stringExtra = getIntent().getStringExtra("content");
        List<TypeData> arrayList = new ArrayList<>();
        // Only the default role keeps the type passed in the intent
        int dynamicType = -1;
        // Every entry uses the same icon string resource and passes true as the third argument;
        // only the type number and the label differ. Role 2 gets types 6 to 10, role 32 gets types
        // 11 to 15, and other roles get a single type 0.
        if (2 == this.userRole) {
            arrayList.add(new TypeData(6, Pair.create(Integer.valueOf(R.string.icon_dynamic), "导师"), true));
            arrayList.add(new TypeData(7, Pair.create(Integer.valueOf(R.string.icon_dynamic), "大使"), true));
            arrayList.add(new TypeData(8, Pair.create(Integer.valueOf(R.string.icon_dynamic), "豆播"), true));
            arrayList.add(new TypeData(9, Pair.create(Integer.valueOf(R.string.icon_dynamic), "星探"), true));
            arrayList.add(new TypeData(10, Pair.create(Integer.valueOf(R.string.icon_dynamic), "军团"), true));
        } else if (32 == this.userRole) {
            arrayList.add(new TypeData(11, Pair.create(Integer.valueOf(R.string.icon_dynamic), "殿堂"), true));
            arrayList.add(new TypeData(12, Pair.create(Integer.valueOf(R.string.icon_dynamic), "比赛"), true));
            arrayList.add(new TypeData(13, Pair.create(Integer.valueOf(R.string.icon_dynamic), "城市赛"), true));
            arrayList.add(new TypeData(14, Pair.create(Integer.valueOf(R.string.icon_dynamic), "战队赛"), true));
            arrayList.add(new TypeData(15, Pair.create(Integer.valueOf(R.string.icon_dynamic), "主播赛"), true));
        } else {
            arrayList.add(new TypeData(0, Pair.create(Integer.valueOf(R.string.icon_dynamic), "动态"), true));
            dynamicType = intExtra;
        }
        // Reachable only in the default role with an intent type of 16, since the other branches
        // keep dynamicType at -1.
        if (16 == dynamicType) {
            this.txtTitle.setText("每日一秀");
        }
        // Four columns; orientation value 1 is vertical, so rows grow downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity2(), 4);
        gridLayoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The assignment inside the argument stores the adapter in typeAdapter, which the
        // callbacks below use to change the selection. The adapter also receives dynamicType
        // alongside the list.
        this.recyclerView.setAdapter(this.typeAdapter = new DynamicTypeAdapter(getActivity2(), dynamicType, arrayList, new DynamicTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(final TypeData typeData) {
                final int type = typeData.getType();
                if (3 == type) {
                    User user = PrefStore.getUser();
                    List<Game> listKaiheiGames = CacheData.getInstance().getListKaiheiGames();
                    // With no stored user or no cached game list, the click is ignored and the
                    // selection does not change.
                    if (user == null || listKaiheiGames == null) {
                        return;
                    }
                    // Collects the cached games whose id equals one of the user's game ids, in the
                    // order of the user's games. The inner loop stops at the first match. For
                    // example, user ids {5, 9} and cached ids [3, 5, 7] give [game 5]. A repeated
                    // user game id adds the same game twice.
                    final List arrayList2 = new ArrayList();
                    Collection<UserGame> userGames = user.getUserGames();
                    if (userGames != null && userGames.size() > 0) {
                        for (UserGame userGame : userGames) {
                            Iterator<Game> iterator2 = listKaiheiGames.iterator();
                            while (true) {
                                if (iterator2.hasNext()) {
                                    Game next = iterator2.next();
                                    if (next.getId() == userGame.getGameId()) {
                                        arrayList2.add(next);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // With no matching game, only the prompt is shown and the method returns
                    // without selecting type 3.
                    if (arrayList2.size() <= 0) {
                        DialogCommonTips dialogCommonTips = new DialogCommonTips(ActivityDynamicTypeSelect.this.getActivity2(), "温馨提示", "您还没有游戏认证！\n是否前往认证游戏？");
                        dialogCommonTips.setListener(new DialogCommonTips.CommonTipsListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onOk(Dialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                                intent.putExtra("key", FragmentVerifyGame.class.getName());
                                ActivityDynamicTypeSelect.this.startActivity(intent);
                            }
                        });
                        dialogCommonTips.show();
                        return;
                    }
                    // The chooser receives the full cached list, not the matching subset, so an
                    // unmatched game can be picked. onGameSelected checks the pick against
                    // arrayList2.
                    DialogGameChoose dialogGameChoose = new DialogGameChoose(ActivityDynamicTypeSelect.this.getActivity2(), listKaiheiGames, new DialogGameChoose.Listener() {
                        @Override
                        public void onGameSelected(Dialog dialog, Game game) {
                            dialog.dismiss();
                            // Looks up the picked id among the matching games. A null result means
                            // the user has no entry for that game.
                            Game game2 = null;
                            Iterator it = arrayList2.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    Game game3 = (Game) it.next();
                                    if (game.getId() == game3.getId()) {
                                        game2 = game3;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (game2 == null) {
                                // Dismissing and replacing the held dialog keeps at most one
                                // per-game prompt open when the user picks unmatched games in a
                                // row.
                                if (ActivityDynamicTypeSelect.this.tipsDialog != null) {
                                    ActivityDynamicTypeSelect.this.tipsDialog.dismiss();
                                    ActivityDynamicTypeSelect.this.tipsDialog = null;
                                }
                                ActivityDynamicTypeSelect.this.tipsDialog = new DialogCommonTips(ActivityDynamicTypeSelect.this.getActivity2(), "温馨提示", String.format("您还没有认证【%s】！\n是否前往认证游戏？", game.getName()));
                                ActivityDynamicTypeSelect.this.tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                                    @Override
                                    public void onCancel(Dialog dialog2) {
                                        if (ActivityDynamicTypeSelect.this.tipsDialog != null) {
                                            ActivityDynamicTypeSelect.this.tipsDialog.dismiss();
                                            ActivityDynamicTypeSelect.this.tipsDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onOk(Dialog dialog2) {
                                        if (ActivityDynamicTypeSelect.this.tipsDialog != null) {
                                            ActivityDynamicTypeSelect.this.tipsDialog.dismiss();
                                            ActivityDynamicTypeSelect.this.tipsDialog = null;
                                        }
                                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                                        intent.putExtra("key", FragmentVerifyGame.class.getName());
                                        ActivityDynamicTypeSelect.this.startActivity(intent);
                                    }
                                });
                                // Touches outside the prompt do not close it, while
                                // setCancelable(true) still lets the back key close it.
                                ActivityDynamicTypeSelect.this.tipsDialog.setCanceledOnTouchOutside(false);
                                ActivityDynamicTypeSelect.this.tipsDialog.setCancelable(true);
                                ActivityDynamicTypeSelect.this.tipsDialog.show();
                                return;
                            }
                            // Only a matching game selects type 3. The game id is passed as a
                            // decimal string, so id 42 becomes "42", and the second argument is
                            // null.
                            ActivityDynamicTypeSelect.this.typeAdapter.setSelectedType(typeData);
                            if (ActivityDynamicTypeSelect.this.dynamicFragment != null) {
                                ActivityDynamicTypeSelect.this.dynamicFragment.setParams(type, null, game.getId() + "");
                            }
                        }

                        @Override
                        public void onClose(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogGameChoose.setCancelable(true);
                    dialogGameChoose.setCanceledOnTouchOutside(true);
                    dialogGameChoose.show();
                    return;
                }
                // Every type except 3 is selected at once and passed to the fragment with a null
                // image argument.
                ActivityDynamicTypeSelect.this.typeAdapter.setSelectedType(typeData);
                if (ActivityDynamicTypeSelect.this.dynamicFragment != null) {
                    ActivityDynamicTypeSelect.this.dynamicFragment.setTypeAndImages(type, null);
                }
            }

            @Override
            public void onTypeUnselected(TypeData typeData) {
                if (2 == typeData.getType()) {
                    Intent intent = new Intent(App.getInstance(), ActivityKaiheiLoger.class);
                    ActivityDynamicTypeSelect.this.startActivity(intent);
                }
            }
        }));
        // The fragment gets dynamicType, which is -1 for roles 2 and 32, together with the "list",
        // "content" and "is-task" values from the intent. switchFragment places it in
        // frameDynamic.
        Bundle bundle = new Bundle();
        bundle.putInt("type", dynamicType);
        bundle.putStringArrayList("list", stringArrayListExtra);
        bundle.putString("content", stringExtra);
        bundle.putBoolean("is-task", this.isTask);
        this.dynamicFragment = FragmentAddDynamic.newInstance(bundle);
        switchFragment(this.dynamicFragment, this.frameDynamic);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled here, and taps that ClickGuard reports as too fast are
        // ignored.
        if (ClickGuard.isFastClick() || view.getId() != R.id.imgBack) {
            return;
        }
        finishPage();
    }

    public void finishPage() {
        finish();
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
