/*
 * Lets the user pick up to four heroes from the cached hero list and returns their ids to the
 * caller. onCreate binds the views and then runs setPageClass, which wires clicks, loads the list
 * and fills a four-column grid; seven radio buttons re-filter that grid by hero type. Tapping a
 * grid item adds the hero to selectedHeroes and to the first free of four slots, where each slot's
 * ImageView tag holds the hero id; the slot's delete icon undoes both. Submit puts the selected
 * ids into the result Intent and finishes.
 */
package com.obnonex.activity.mine.identify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.GameHero;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivitySelectGameHeros extends BaseActivity implements  View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1 = null;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2 = null;
    @BindView(R.id.radioBtn3)
    RadioButton radioBtn3 = null;
    @BindView(R.id.radioBtn4)
    RadioButton radioBtn4 = null;
    @BindView(R.id.radioBtn5)
    RadioButton radioBtn5 = null;
    @BindView(R.id.radioBtn6)
    RadioButton radioBtn6 = null;
    @BindView(R.id.radioBtn7)
    RadioButton radioBtn7 = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.imageView1)
    ImageView imageView1 = null;
    @BindView(R.id.imageView2)
    ImageView imageView2 = null;
    @BindView(R.id.imageView3)
    ImageView imageView3 = null;
    @BindView(R.id.imageView4)
    ImageView imageView4 = null;
    @BindView(R.id.txtNickname1)
    TextView txtNickname1 = null;
    @BindView(R.id.txtNickname2)
    TextView txtNickname2 = null;
    @BindView(R.id.txtNickname3)
    TextView txtNickname3 = null;
    @BindView(R.id.txtNickname4)
    TextView txtNickname4 = null;
    @BindView(R.id.imageDelete1)
    ImageView imageDelete1 = null;
    @BindView(R.id.imageDelete2)
    ImageView imageDelete2 = null;
    @BindView(R.id.imageDelete3)
    ImageView imageDelete3 = null;
    @BindView(R.id.imageDelete4)
    ImageView imageDelete4 = null;
    @BindView(R.id.txtSubmit)
    TextView txtSubmit = null;

    /**
     * Equals the number of slots, so the cap check in the item listener refuses a fifth pick
     * before any slot is searched.
     */
    final int maxSelectCount = 4;
    /**
     * Assigned from the cache in setPageClass; filterByType iterates it, so filtering must not run
     * before that assignment.
     */
    List<GameHero> heroList = null;
    /**
     * Selected heroes keyed by id, kept in step with the slot tags; insertion order is the order
     * submitSelection returns the ids in.
     */
    Map<Integer, GameHero> selectedHeroes = new LinkedHashMap<Integer, GameHero>();
    ChooseAdapter heroAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game_heros);

        // Views must be bound before setPageClass, which dereferences them straight away.
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Wires every click to onClick, loads the hero list and builds the grid; returns false and
     * finishes the activity when the cache has no list.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        radioBtn1.setOnClickListener(this);
        radioBtn2.setOnClickListener(this);
        radioBtn3.setOnClickListener(this);
        radioBtn4.setOnClickListener(this);
        radioBtn5.setOnClickListener(this);
        radioBtn6.setOnClickListener(this);
        radioBtn7.setOnClickListener(this);

        imageDelete1.setOnClickListener(this);
        imageDelete2.setOnClickListener(this);
        imageDelete3.setOnClickListener(this);
        imageDelete4.setOnClickListener(this);

        // Stays disabled until something is selected; every add and every slot clear recomputes
        // it.
        txtSubmit.setEnabled(false);

        List<GameHero> ls = CacheData.getInstance().getListGameHero();
        // Only null is rejected; an empty list passes and simply leaves the grid empty.
        if (ls == null) {
            showToast("英雄数据不存在！");
            finish();
            return false;
        }

        heroList = ls;

        // Labels follow the type codes onClick sends: the first button shows all heroes, the next
        // six map to codes 1 to 6 in order.
        radioBtn1.setText("全部");
        radioBtn2.setText("战士");
        radioBtn3.setText("法师");
        radioBtn4.setText("坦克");
        radioBtn5.setText("刺客");
        radioBtn6.setText("射手");
        radioBtn7.setText("辅助");

        heroAdapter = new ChooseAdapter(ActivitySelectGameHeros.this, false, new ChooseAdapter.ChooseListener() {
            @Override
            public void onItemClick(TypeData data) {
                // Returns early whenever ClickGuard.isFastClick reports true, the same guard
                // onClick uses.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                final GameHero hero = (GameHero) data.getData();
                // The cap is checked before the duplicate check, so with four heroes chosen,
                // tapping one of them shows the limit message rather than the already-chosen one.
                if (selectedHeroes.size() >= maxSelectCount) {
                    showToast(String.format("您最多只能选择%d个英雄！", maxSelectCount));
                    return;
                }

                // Duplicates are detected by hero id, not by object identity.
                GameHero old = selectedHeroes.get(hero.getId());
                if (old != null) {
                    showToast("已选择英雄：" + hero.getCname());
                    return;
                }

                // The map entry and a slot tag are set together here and removed together in
                // clearSlotN, so while the map held fewer than four entries one slot tag below is
                // still null.
                selectedHeroes.put(hero.getId(), hero);
                // Right after a put the size is at least one, so this enables submit.
                txtSubmit.setEnabled(selectedHeroes.size() > 0);

                // Put the hero into the first free slot
                if (imageView1.getTag() == null) {
                    fillSlot1(hero);
                } else if (imageView2.getTag() == null) {
                    fillSlot2(hero);
                } else if (imageView3.getTag() == null) {
                    fillSlot3(hero);
                } else if (imageView4.getTag() == null) {
                    fillSlot4(hero);
                }
            }
        });

        // Four heroes per row; setHasFixedSize tells RecyclerView that adapter changes do not
        // alter its own size.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(ActivitySelectGameHeros.this, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(heroAdapter);

        // Checked to match the unfiltered list loaded just below.
        radioBtn1.setChecked(true);

        filterByType(-1);
        // At setup every tag is still null, so these calls only reset the slot visuals and hide
        // the delete icons.
        clearSlot1();
        clearSlot2();
        clearSlot3();
        clearSlot4();

        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Fast taps are dropped for every control here, including filters and slot deletes.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
            }
            break;
            case R.id.txtSubmit: {
                submitSelection();
            }
            break;
            case R.id.radioBtn1: {
                // Code -1 means no filter in filterByType.
                filterByType(-1);
            }
            break;
            case R.id.radioBtn2: {
                filterByType(1);
            }
            break;
            case R.id.radioBtn3: {
                filterByType(2);
            }
            break;
            case R.id.radioBtn4: {
                filterByType(3);
            }
            break;
            case R.id.radioBtn5: {
                filterByType(4);
            }
            break;
            case R.id.radioBtn6: {
                filterByType(5);
            }
            break;
            case R.id.radioBtn7: {
                filterByType(6);
            }
            break;
            case R.id.imageDelete1: {
                clearSlot1();
            }
            break;
            case R.id.imageDelete2: {
                clearSlot2();
            }
            break;
            case R.id.imageDelete3: {
                clearSlot3();
            }
            break;
            case R.id.imageDelete4: {
                clearSlot4();
            }
            break;
            default:
                break;
        }
    }

    public void goBack()
    {
        this.finish();
    }

    public void submitSelection() {
        // Submit is disabled while nothing is chosen, but a direct call still gets a toast and
        // sets no result.
        if (selectedHeroes.size() <= 0) {
            this.showToast("请选择英雄！");
            return;
        }

        // Ids follow pick order, not slot order: pick 7, then 3, delete slot 1 (7), pick 9 into
        // slot 1, and the result is [3, 9].
        List<Integer> gameHeroIds= new ArrayList<Integer>();

        Iterator<Map.Entry<Integer, GameHero>> iter = selectedHeroes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, GameHero> entry = iter.next();
            gameHeroIds.add(entry.getKey());
        }

        Intent data = new Intent();
        // The key is the string java.util.List, and the cast holds because the list was created as
        // an ArrayList; the caller must read the extra under that same key.
        data.putIntegerArrayListExtra(List.class.getName(), (ArrayList<Integer>) gameHeroIds);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Rebuilds the grid from heroList: type -1 keeps every hero, any other value keeps heroes
     * whose getHeroType equals it. Selection state is untouched, so chosen heroes stay in their
     * slots even when a filter hides them from the grid.
     */
    public void filterByType(int type)
    {
        List<TypeData> list_a = new ArrayList<TypeData>();
        Iterator<GameHero> iter = heroList.iterator();
        while (iter.hasNext()) {
            GameHero i = (GameHero) iter.next();
            if (-1 == type) {
                list_a.add(new TypeData(9, i, null));
            } else {
                if (type == i.getHeroType()) {
                    list_a.add(new TypeData(9, i, null));
                }
            }
        }

        // Clearing first replaces the shown items instead of appending to them.
        heroAdapter.clear();
        heroAdapter.addItems(list_a);
    }

    /**
     * Empties slot 1: a non-null tag is the hero id stored by fillSlot1, which is removed from the
     * map before the slot is blanked; an already empty slot only has its visuals reset.
     */
    protected void clearSlot1() {
        Integer oldId = (Integer) imageView1.getTag();
        if (oldId != null) {
            selectedHeroes.remove(oldId);
            // Turns false when this was the last selected hero.
            txtSubmit.setEnabled(selectedHeroes.size() > 0);
        }
        imageView1.setTag(null);
        imageView1.setImageResource(R.drawable.user_null);
        txtNickname1.setText("");
        // Hidden and disabled, so an empty slot offers no delete tap.
        imageDelete1.setVisibility(View.INVISIBLE);
        imageDelete1.setEnabled(false);
    }

    /**
     * Same steps as clearSlot1, applied to slot 2's image, name and delete icon.
     */
    protected void clearSlot2() {
        Integer oldId = (Integer) imageView2.getTag();
        if (oldId != null) {
            selectedHeroes.remove(oldId);
            txtSubmit.setEnabled(selectedHeroes.size() > 0);
        }
        imageView2.setTag(null);
        imageView2.setImageResource(R.drawable.user_null);
        txtNickname2.setText("");
        imageDelete2.setVisibility(View.INVISIBLE);
        imageDelete2.setEnabled(false);
    }

    /**
     * Same steps as clearSlot1, applied to slot 3.
     */
    protected void clearSlot3() {
        Integer oldId = (Integer) imageView3.getTag();
        if (oldId != null) {
            selectedHeroes.remove(oldId);
            txtSubmit.setEnabled(selectedHeroes.size() > 0);
        }
        imageView3.setTag(null);
        imageView3.setImageResource(R.drawable.user_null);
        txtNickname3.setText("");
        imageDelete3.setVisibility(View.INVISIBLE);
        imageDelete3.setEnabled(false);
    }

    /**
     * Same steps as clearSlot1, applied to slot 4, the last slot the item listener fills.
     */
    protected void clearSlot4() {
        Integer oldId = (Integer) imageView4.getTag();
        if (oldId != null) {
            selectedHeroes.remove(oldId);
            txtSubmit.setEnabled(selectedHeroes.size() > 0);
        }
        imageView4.setTag(null);
        imageView4.setImageResource(R.drawable.user_null);
        txtNickname4.setText("");
        imageDelete4.setVisibility(View.INVISIBLE);
        imageDelete4.setEnabled(false);
    }

    /**
     * Marks slot 1 as used by storing the hero id as its tag, which clearSlot1 reads back as an
     * Integer. It then shows the hero's icon and name and reveals the delete icon.
     */
    protected void fillSlot1(GameHero hero) {
        imageView1.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView1, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname1.setText("" + hero.getCname());
        imageDelete1.setVisibility(View.VISIBLE);
        imageDelete1.setEnabled(true);
    }

    /**
     * Same as fillSlot1 for slot 2; the listener only calls it once slot 1's tag is set.
     */
    protected void fillSlot2(GameHero hero) {
        imageView2.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView2, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname2.setText("" + hero.getCname());
        imageDelete2.setVisibility(View.VISIBLE);
        imageDelete2.setEnabled(true);
    }

    /**
     * Same as fillSlot1 for slot 3.
     */
    protected void fillSlot3(GameHero hero) {
        imageView3.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView3, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname3.setText("" + hero.getCname());
        imageDelete3.setVisibility(View.VISIBLE);
        imageDelete3.setEnabled(true);
    }

    /**
     * Same as fillSlot1 for slot 4; after this all four tags are set and the map holds
     * maxSelectCount entries.
     */
    protected void fillSlot4(GameHero hero) {
        imageView4.setTag(hero.getId());
        DataUtils.loadImageRounded(imageView4, hero.getIcon(), 0, R.drawable.user_null);
        txtNickname4.setText("" + hero.getCname());
        imageDelete4.setVisibility(View.VISIBLE);
        imageDelete4.setEnabled(true);
    }
}
