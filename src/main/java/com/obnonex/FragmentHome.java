/*
 * Builds a home screen with a fixed list of entries, a header area and a child fragment slot.
 * onCreateView binds the view fields and creates a status helper, and only then fills the list.
 * onStart fetches the supported agent and shows it in the header; if the server returns no agent,
 * it shows up to five recommended users instead. onResume fetches the user and adds or removes the
 * type-1 list row and the crowd fragment to match role 8. Network callbacks post their view work
 * to the fragment handler, and each posted block checks isFragmentReady first; taps read back the
 * User or Pair those blocks store in view tags.
 */
package com.obnonex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.beaner.ActivityAuthActor;
import com.obnonex.activity.beaner.ActivityIdentificationBeaner;
import com.obnonex.activity.beaner.ActivityOutAgentTools;
import com.obnonex.activity.home.ActivitySupportAgentAdviseList;
import com.obnonex.activity.home.ActivitySupportAgents;
import com.obnonex.activity.home.HomeItemJumper;
import com.obnonex.adapter.HomeItemAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StatusViewHelper.StatusListener so initViews can pass this fragment as the listener
 * when it creates the status helper; the actor frame and the five support icons send their taps to
 * onClick.
 */
public class FragmentHome extends BaseFragment
        implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set in onCreateView before anything else uses the bound fields; onDestroyView calls unbind
     * on it without a null check, so it relies on onCreateView having run first.
     */
    private Unbinder unbinder=null;
    @BindView(R.id.viewForStatusBar)
    View viewForStatusBar=null;

    @BindView(R.id.frameCrowd)
    View frameCrowd=null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView=null;

    @BindView(R.id.viewFrameSupportActor)
    View viewFrameSupportActor=null;
    @BindView(R.id.imgActorIcon)
    ImageView imgActorIcon=null;
    @BindView(R.id.txtActorTitle)
    TextView txtActorTitle=null;
    @BindView(R.id.txtActorDesc)
    TextView txtActorDesc=null;

    @BindView(R.id.viewFrameSupportAdvise)
    View viewFrameSupportAdvise=null;
    @BindView(R.id.imgSupportIcon1)
    ImageView imgSupportIcon1=null;
    @BindView(R.id.imgSupportIcon2)
    ImageView imgSupportIcon2=null;
    @BindView(R.id.imgSupportIcon3)
    ImageView imgSupportIcon3=null;
    @BindView(R.id.imgSupportIcon4)
    ImageView imgSupportIcon4=null;
    @BindView(R.id.imgSupportIcon5)
    ImageView imgSupportIcon5=null;

    /**
     * Non-null only while a crowd fragment sits in frameCrowd; onResume uses this null check to
     * add it at most once and to remove it for role-8 users.
     */
    FragmentSkinByCrowd crowdFragment=null;
    /**
     * Holds rows typed 0 (home entries), 1 (agent entry, added only for role 8) and 2 (a data-less
     * row that always ends the list).
     */
    HomeItemAdapter adapter=null;
    Animation scaleAnim=null;
    Animation alphaAnim=null;

    /**
     * Dismissed and cleared in onDestroyView so the dialog does not outlive the fragment's views.
     */
    DialogCommonTips tipsDialog=null;
    StatusViewHelper headerView=null;
    boolean loaded=false;

    public static FragmentHome newInstance(){
        FragmentHome fragment = new FragmentHome();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.view_home,container,false);
        // Binding must come first, since setPageClass below uses the bound frames and
        // recyclerView.
        unbinder= ButterKnife.bind(this,view);
        // The list is built only when the status helper was created; on failure the screen stays
        // empty and only a toast is shown.
        if(initViews(view)){
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this call every bound view field is null, so anything that later runs from the
        // handler must not assume the views still exist.
        unbinder.unbind();
        if(tipsDialog!=null){
            tipsDialog.dismiss();
            tipsDialog=null;
        }
    }

    @Override
    protected boolean initViews(View view){
        // The inflated root is cast to ViewGroup; if the view is null, no helper is created and
        // the method still returns true.
        ViewGroup vGroup=(ViewGroup)view;
        if(vGroup!=null){
            // A null helper makes initViews return false, which stops onCreateView from building
            // the list.
            headerView= StatusViewHelper.create(getActivity(),this,vGroup);
            if(headerView==null){
                return false;
            }
        }
        return true;
    }
    @Override
    protected boolean setPageClass(Class pageClass){
        super.setPageClass(pageClass);

        // Both header frames start hidden, and the header stays hidden until a load finishes. The
        // actor frame's listener is set here, while the advise frame gets its listener in
        // SupportAdviseRunnable.
        viewFrameSupportActor.setOnClickListener(this);
        viewFrameSupportActor.setVisibility(View.GONE);
        viewFrameSupportAdvise.setVisibility(View.GONE);

        scaleAnim= AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_scale);
        alphaAnim=AnimationUtils.loadAnimation(App.getInstance(),R.anim.anim_alpha);
        // Type-0 rows post a HomeItemJumper built from their BaseItem, and type-1 rows open the
        // agent entrance. The trailing type-2 row, like any other type, is ignored on click.
        adapter = new HomeItemAdapter(getActivity(), new HomeItemAdapter.OnHomeItemClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // type 0: home entry, type 1: agent entry
                if(item.getType()==0){
                    BaseItem baseItem=(BaseItem)item.getData();
                    // Posting moves the jump to a later turn of the handler instead of running it
                    // inside the adapter's click callback.
                    getHandler().post(new HomeItemJumper(
                            baseItem,
                            (BaseActivity)getActivity(),
                            getHandler()));
                }else if(1==item.getType()){
                    openAgentEntrance();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        List<BaseItem> items=new ArrayList<>();

        // Three fixed entries, each with a URL-style jump target and a drawable icon and with no
        // flag icon.
        items.add(buildItem("商店","豆币可免费兑换的物品","ydj://home/shop",R.drawable.icon_shop,null));
        items.add(buildItem("开黑","抽皮肤，上王者","ydj://home/game",R.drawable.icon_wzry,null));
        items.add(buildItem("军团","牛仔的粉丝团","ydj://home/army",R.drawable.icon_activity,null));

        // Always true here, since three items were just added.
        if(items.size()>0){
            List<TypeData> list=new ArrayList<>();
            for(BaseItem item : items){
                list.add(new TypeData(0,item,null));
            }

            // This data-less type-2 row always ends the list, so onResume inserts the agent row at
            // getItemCount()-1, just before it. For example, three entries plus this row give a
            // count of 4, so the agent row goes in at index 3.
            list.add(new TypeData(2,null,null));

            // Clearing first keeps the rows from doubling if setPageClass runs again.
            adapter.clear();
            adapter.addItems(list);
        }

        return true;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the header is refreshed each time the fragment becomes visible
        // again.
        loadSupportAgent();
        loadData();

    }



    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so a change in the user's roles since the last visit shows up. If
        // the lookup fails, the list and the child fragment stay as they were.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean result, Object o) {
                // The cast happens before result is checked; user is only used on the success
                // path.
                final User user=(User)o;
                if(result){
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have lost its views while the request was in
                            // flight.
                            if (!isFragmentReady()) {
                                return;
                            }

                            // agents get the agent entry, everyone else sees the crowd fragment
                            boolean isAgent= DataUtils.hasUserRole(user,8);
                            if(isAgent){
                                // The containsType guard keeps at most one agent row, even though
                                // onResume repeats on every resume.
                                if(!adapter.containsType(1)){
                                    adapter.insertItem(adapter.getItemCount()-1,
                                            new TypeData(1,null,null));
                                }
                            }else{
                                // Users without role 8 lose any agent row added on an earlier
                                // resume.
                                adapter.removeItemByType(1);
                            }

                            if(isAgent){
                                // Role-8 users get no crowd fragment, so one left from an earlier
                                // resume is removed and the field reset.
                                if(crowdFragment!=null){
                                    removeFragment(crowdFragment);
                                    crowdFragment=null;
                                }
                            }else{
                                // Created only when absent, so later resumes reuse the fragment
                                // already placed in frameCrowd.
                                if(crowdFragment==null){
                                    crowdFragment=
                                            FragmentSkinByCrowd.newInstance(new Bundle());
                                    switchFragment(crowdFragment,frameCrowd);
                                }
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void  onClick(View v){
        // Taps that come too soon after the last one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int nId = v.getId();
        // Icon taps open the user stored in that icon's tag, and the actor frame opens the agent
        // screen. The advise frame has its own listener and does not come through here.
        switch (nId) {
            case  R.id.imgSupportIcon1:
                openSupportUser1();
                break;
            case  R.id.imgSupportIcon2:
                openSupportUser2();
                break;
            case  R.id.imgSupportIcon3:
                openSupportUser3();
                break;
            case  R.id.imgSupportIcon4:
                openSupportUser4();
                break;
            case  R.id.imgSupportIcon5:
                openSupportUser5();
                break;
            case R.id.viewFrameSupportActor:
                openSupportActor();
                break;
            default:
                break;
        }

    }

    public void openSupportActor(){

        // Only SupportActorRunnable sets this tag; while it is null, because loading has not
        // finished or failed, a tap retries the load instead of opening a screen.
        Pair<UserSupportAgent,User> pair=
                (Pair<UserSupportAgent,User>)viewFrameSupportActor.getTag();
        if(pair==null){
            loadSupportAgent();
            return;
        }
        UserSupportAgent userSupportAgent=(UserSupportAgent)pair.first;
        User agentUser=(User)pair.second;

        Intent intent=new Intent(App.getInstance(),ActivitySupportAgents.class);
        // Both extras are keyed by class name and put as objects, unlike openUserProfile, which
        // serializes its User first.
        intent.putExtra(UserSupportAgent.class.getName(),userSupportAgent);
        intent.putExtra(User.class.getName(),agentUser);
        startActivity(intent);

    }

    /**
     * Applies a loaded supported agent to the header on the handler thread. It shows the actor
     * frame, hides the recommendation frame and stores the agent and user as a Pair in the frame's
     * tag for openSupportActor.
     */
    class SupportActorRunnable implements Runnable{
        UserSupportAgent agent=null;
        User user=null;
        public SupportActorRunnable(UserSupportAgent supportAgent,User agentUser){
            agent=supportAgent;
            user=agentUser;
        }
        @Override
        public void run(){

            if (!isFragmentReady()) {
                return;
            }

            // If either part is missing, the header is left unchanged.
            if(agent==null||user==null)
                return;

            String annotation=agent.getAnnotation();

            viewFrameSupportActor.setVisibility(View.VISIBLE);
            viewFrameSupportAdvise.setVisibility(View.GONE);

            viewFrameSupportActor.setTag(Pair.create(agent,user));
            DataUtils.loadImageCircle(imgActorIcon,user.getAvatar(),0,R.drawable.user_null);
            // An empty nickname keeps whatever title text the view already had.
            if(!StringUtils.isEmpty(user.getNickname()))
                txtActorTitle.setText(user.getNickname());

            // The description prefers the agent's annotation and falls back to the user's intro;
            // either one goes through ellipsizeText with a limit of 80.
            if(!StringUtils.isEmpty(annotation)){
                txtActorDesc.setText(DataUtils.ellipsizeText(annotation,80));
            }else{
                txtActorDesc.setText(DataUtils.ellipsizeText(user.getIntro(),80));
            }
        }

    }

    /**
     * The tag is set by SupportAdviseRunnable and is null for unused slots, so a tap on an empty
     * slot does nothing; the four methods below work the same way for their own icons.
     */
    public void openSupportUser1(){
        User user=(User)imgSupportIcon1.getTag();
        if(user!=null){
            openUserProfile(user);
        }
    }
    public void openSupportUser2(){
        User user=(User)imgSupportIcon2.getTag();
        if(user!=null){
            openUserProfile(user);
        }
    }
    public void openSupportUser3(){
        User user=(User)imgSupportIcon3.getTag();
        if(user!=null){
            openUserProfile(user);
        }
    }
    public void openSupportUser4(){
        User user=(User)imgSupportIcon4.getTag();
        if(user!=null){
            openUserProfile(user);
        }
    }
    public void openSupportUser5(){
        User user=(User)imgSupportIcon5.getTag();
        if(user!=null){
            openUserProfile(user);
        }
    }

    protected void openUserProfile(User user){
        Intent intent=new Intent(App.getInstance(), ActivityPersonal.class);
        // The user is passed through DataUtils.serialize and put under the User class name key.
        intent.putExtra(User.class.getName(), DataUtils.serialize(user));
        startActivity(intent);
    }

    /**
     * Reads the stored user rather than the one fetched in onResume. Role 8 opens
     * ActivityOutAgentTools, and every other user goes to ActivityAuthActor.
     */
    public void openAgentEntrance(){

        User user= PrefStore.getUser();

        boolean isAgent=DataUtils.hasUserRole(user, 8);
        DataUtils.hasUserRole(user, 33);

        if(isAgent){
            Intent intent=new Intent(App.getInstance(), ActivityOutAgentTools.class);
            startActivity(intent);
            return;
        }

        Intent intent=new Intent(App.getInstance(), ActivityAuthActor.class);
        startActivity(intent);
    }

    /**
     * On success, view changes are posted to the handler rather than made in the callback. A null
     * feed falls back to loadRecommendList, so the header shows one of the two frames.
     */
    protected void loadSupportAgent(){

        ApiClient.getInstance().getSupportAgent(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

                DataFeed<UserSupportAgent,User> dataFeed=(DataFeed<UserSupportAgent,User>)o;

                if(dataFeed!=null){
                    getHandler().post(new SupportActorRunnable(
                            (UserSupportAgent)dataFeed.getK(),
                            (User)dataFeed.getV()));
                }else{
                    // no supported agent yet: show the recommendation list instead
                    loadRecommendList();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the header keeps whatever it showed before.
                Logger.error(""+getClass().getName(),"获取支持豆播异常");
            }
        });
    }
    /**
     * Fills the recommendation header from the list, one user per icon slot in order; entries past
     * the fifth are ignored. For example, a list of 3 shows icons 1 to 3 and leaves icons 4 and 5
     * hidden with null tags.
     */
    class SupportAdviseRunnable implements Runnable{
        List<DataFeed<RecommendItem,User>> items=null;
        public SupportAdviseRunnable(List<DataFeed<RecommendItem,User>> items){
            this.items=items;
        }
        @Override
        public void run(){

            if (!isFragmentReady()) {
                return;
            }

            if(items==null)
                return;

            viewFrameSupportActor.setVisibility(View.GONE);
            viewFrameSupportAdvise.setVisibility(View.VISIBLE);

            // Every slot is reset first, so a shorter list than last time leaves no stale icon or
            // tag behind.
            imgSupportIcon1.setVisibility(View.GONE);
            imgSupportIcon2.setVisibility(View.GONE);
            imgSupportIcon3.setVisibility(View.GONE);
            imgSupportIcon4.setVisibility(View.GONE);
            imgSupportIcon5.setVisibility(View.GONE);

            imgSupportIcon1.setTag(null);
            imgSupportIcon2.setTag(null);
            imgSupportIcon3.setTag(null);
            imgSupportIcon4.setTag(null);
            imgSupportIcon5.setTag(null);

            if(items.size()>0){
                // Each entry's getV() user is used directly for its avatar and tag.
                User user=items.get(0).getV();
                DataUtils.loadImageCircle(imgSupportIcon1,user.getAvatar(),0,R.drawable.user_null);
                imgSupportIcon1.setVisibility(View.VISIBLE);
                imgSupportIcon1.setTag(user);
                imgSupportIcon1.setOnClickListener(FragmentHome.this);
            }
            if(items.size()>1){
                User user=items.get(1).getV();
                DataUtils.loadImageCircle(imgSupportIcon2,user.getAvatar(),0,R.drawable.user_null);
                imgSupportIcon2.setVisibility(View.VISIBLE);
                imgSupportIcon2.setTag(user);
                imgSupportIcon2.setOnClickListener(FragmentHome.this);
            }
            if(items.size()>2){
                User user=items.get(2).getV();
                DataUtils.loadImageCircle(imgSupportIcon3,user.getAvatar(),0,R.drawable.user_null);
                imgSupportIcon3.setVisibility(View.VISIBLE);
                imgSupportIcon3.setTag(user);
                imgSupportIcon3.setOnClickListener(FragmentHome.this);
            }
            if(items.size()>3){
                User user=items.get(3).getV();
                DataUtils.loadImageCircle(imgSupportIcon4,user.getAvatar(),0,R.drawable.user_null);
                imgSupportIcon4.setVisibility(View.VISIBLE);
                imgSupportIcon4.setTag(user);
                imgSupportIcon4.setOnClickListener(FragmentHome.this);
            }
            if(items.size()>4){
                User user=items.get(4).getV();
                DataUtils.loadImageCircle(imgSupportIcon5,user.getAvatar(),0,R.drawable.user_null);
                imgSupportIcon5.setVisibility(View.VISIBLE);
                imgSupportIcon5.setTag(user);
                imgSupportIcon5.setOnClickListener(FragmentHome.this);
            }

            // A tap on the frame outside the icons opens the full recommendation list.
            viewFrameSupportAdvise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(App.getInstance(), ActivitySupportAgentAdviseList.class);
                    startActivity(intent);
                }
            });
        }
    }
    protected void loadRecommendList(){
        // Only a non-null page with non-null data reaches the header; otherwise nothing changes
        // and the header stays as it was.
        ApiClient.getInstance().pageRecommend2(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

                PageData<DataFeed<RecommendItem, User>> pageData=(PageData<DataFeed<RecommendItem,User>>)o;
                if(pageData!=null&&pageData.getData()!=null){
                    getHandler().post(new SupportAdviseRunnable(pageData.getData()));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, leaving the header as it was.
                Logger.error(""+getClass().getName(),"获取支持豆播推荐列表异常");
            }
        },4,5,0);
    }
    /**
     * Fills a BaseItem for the home list. The icon's drawable id is stored as its decimal text, so
     * an id of 42 becomes "42", and a flag icon is set only when icon2 is non-null.
     */
    protected BaseItem buildItem(String name,String note,String jump,int icon,Integer icon2){
        BaseItem item=new BaseItem();
        item.setUrl(jump);
        item.setTitle(name);
        item.setInfo(note);
        item.setIcon(""+icon);
        if(icon2!=null)
            item.setFlagIcon(""+icon2);

        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 17 with RESULT_OK opens the identification screen; every other result
        // is ignored.
        if (17 == requestCode
                && Activity.RESULT_OK == resultCode) {
            Intent intent=new Intent(App.getInstance(), ActivityIdentificationBeaner.class);
            startActivity(intent);
        }

    }
}
