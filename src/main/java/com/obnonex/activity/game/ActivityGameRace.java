/*
 * Race hub screen that embeds a FragmentDynamic feed in frameContents and offers three entries,
 * each opening ActivityFragment with FragmentDynamic and its own title and value. onCreate binds
 * the views first, then calls setPageClass, which wires the click listeners and installs the
 * embedded fragment. The views must be bound before setPageClass runs. onClick drops rapid taps
 * through ClickGuard and then dispatches by view id.
 */
package com.obnonex.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityGameRace extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.frameContents)
    View frameContents = null;
    @BindView(R.id.viewRaceCity)
    View viewRaceCity = null;
    @BindView(R.id.viewRaceTeam)
    View viewRaceTeam = null;
    @BindView(R.id.viewRaceActor)
    View viewRaceActor = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_race);
        ButterKnife.bind(this);
        // isNeedImmersion returns true here, so setPageClass runs right after binding and the
        // toast branch is not reached for this class.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else
            showToast("Init UI Error !");
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {

        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        viewRaceCity.setOnClickListener(this);
        viewRaceTeam.setOnClickListener(this);
        viewRaceActor.setOnClickListener(this);

        // Arguments go to FragmentDynamic.newInstance as a Bundle: type 1 with value 12 for the
        // embedded feed. The three sub-race screens also use type 1, with values 13, 14 and 15.
        Bundle bundle = new Bundle();
        bundle.putString("title", "比赛");
        bundle.putInt("type", 1);
        bundle.putInt("value", 12);
        switchFragment(FragmentDynamic.newInstance(bundle), frameContents);

        return true;
    }

    @Override
    public void onClick(View view) {

        // A tap that ClickGuard judges too soon after the previous one is ignored before the id is
        // checked.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.imgBack:
                close();
                break;
            case R.id.viewRaceCity:
                openCityRace();
                break;
            case R.id.viewRaceTeam:
                openTeamRace();
                break;
            case R.id.viewRaceActor:
                openActorRace();
                break;
            default:
                break;
        }
    }

    public void close(){

        finish();
    }

    public void openCityRace(){

        // The key extra names the fragment class to host. Title, type and value travel as separate
        // Intent extras rather than in a Bundle as in setPageClass.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("title", "城市赛");
        intent.putExtra("type", 1);
        intent.putExtra("value", 13);
        startActivity(intent);
    }

    public void openTeamRace(){

        // Same launch as openCityRace, differing only in title and value 14.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("title", "战队赛");
        intent.putExtra("type", 1);
        intent.putExtra("value", 14);
        startActivity(intent);
    }

    public void openActorRace(){

        // Same launch again, with value 15.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentDynamic.class.getName());
        intent.putExtra("title", "主播赛");
        intent.putExtra("type", 1);
        intent.putExtra("value", 15);
        startActivity(intent);
    }
}
