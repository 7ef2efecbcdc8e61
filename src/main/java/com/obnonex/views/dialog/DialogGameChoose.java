/*
 * Shows a dialog with a three-column grid of games and reports the user's choice to a Listener.
 * The constructor binds the views, attaches the close click, then fills the grid by wrapping each
 * Game for ChooseAdapter. Tapping a grid item calls onGameSelected with the Game behind it, and
 * tapping the close icon calls onClose. The shown code never dismisses the dialog, so closing it
 * is left to the listener.
 */
package com.obnonex.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.adapter.ChooseAdapter;
import com.obnonex.entity.app.Game;
import com.obnonex.struct.TypeData;

import java.util.ArrayList;
import java.util.List;

public class DialogGameChoose extends Dialog implements View.OnClickListener
{
    /* ************************************************************************************************** */
    
    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    
    // private var
    Activity activity = null;
    /**
     * Must be non-null, since setupRecyclerView iterates over it while the constructor runs.
     */
    List<Game> games = null;
    
    /* ************************************************************************************************** */
    
    // 构造函数
    public DialogGameChoose(Activity activity, List<Game> games, Listener listener)
    {
        // Field initializers, including listener = null, run after this super call and before the
        // assignments below, so the listener passed in is the one kept.
        super(activity, R.style.DialogThemeTransparent);
        
        this.activity = activity;
        this.listener = listener;
        this.games = games;
        
        setContentView(R.layout.dialog_game_choose);
        ButterKnife.bind(this);
        // setupListeners returns true here, so the toast branch runs only if a subclass overrides
        // it to return false.
        if(setupListeners()){
            setupRecyclerView();
        }else {
            Toast.makeText(this.activity, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }
    
    /* ************************************************************************************************** */
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
    
    /* ************************************************************************************************** */
    
    // event init
    protected boolean setupListeners()
    {
        imgClose.setOnClickListener(this);
        return true;
    }
    
    // on window created
    protected boolean setupRecyclerView()
    {
        // 游戏列表
        GridLayoutManager llManager = new GridLayoutManager(activity, 3);
        // Three columns: for example, 7 games fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(llManager);
    
        ChooseAdapter adapter = new ChooseAdapter(activity, false, new ChooseAdapter.ChooseListener(){
            @Override
            public void onItemClick(TypeData typeData) {
                // The cast relies on every item being built with a Game as its data, as the loop
                // below does.
                Game game = (Game)typeData.getData();
                if(listener != null){
                    listener.onGameSelected(DialogGameChoose.this, game);
                }
            }
        });
    
        List<TypeData> items = new ArrayList<>();
        for (Game game : games) {
            // Each game is wrapped with the fixed type value 2 and itself as data, and is added in
            // list order.
            items.add(new TypeData(2, game, null));
        }
        adapter.addItems(items);
        recyclerView.setAdapter(adapter);
        
        // 隐藏软键盘，窗口平移
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        return true;
    }
  
    /* ************************************************************************************************** */
  
    // interface
    public interface Listener
    {
        // on choose
        void onGameSelected(Dialog dialog, Game game);
      
        // on cancel
        void onClose(Dialog dialog);
    }
  
    /* ************************************************************************************************** */
    
    // on(Xxx) Event
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.imgClose:
                // Only the close icon is routed here. Grid taps go through the adapter's listener
                // instead.
                if(listener != null){
                    listener.onClose(this);
                }
                break;
        }
    }
    
    /* ************************************************************************************************** */
    
    // listener
    Listener listener = null;
}
