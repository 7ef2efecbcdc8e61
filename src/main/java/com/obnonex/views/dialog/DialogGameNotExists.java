/*
 * Tells the user that a game is not available, showing the game's name and icon and a hint naming
 * the app's channel store. The constructor binds the views, attaches the close click, and fills
 * the content once. Tapping the close icon only calls the listener's onClose, so dismissing the
 * dialog is up to the caller.
 */
package com.obnonex.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.ChannelUtils;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;

public class DialogGameNotExists extends Dialog implements View.OnClickListener
{
    /* ************************************************************************************************** */
    
    @BindView(R.id.imgClose)
    ImageView imgClose = null;
    @BindView(R.id.imgIcon)
    ImageView imgIcon = null;
    @BindView(R.id.txtName)
    TextView txtName = null;
    @BindView(R.id.txtDownload)
    TextView txtDownload = null;
    
    // private var
    Activity activity = null;
    /**
     * Must be non-null, because setupContent reads its name and icon while the constructor runs.
     */
    Game game = null;
  
    /* ************************************************************************************************** */
  
    // 构造函数
    public DialogGameNotExists(Activity activity, Game game, Listener listener)
    {
        // Field initializers, including listener = null, run after this super call and before the
        // assignments below, so the passed listener is kept.
        super(activity, R.style.DialogThemeTransparent);
        
        this.activity = activity;
        this.listener = listener;
        this.game = game;
        
        setContentView(R.layout.dialog_game_not_exists);
        ButterKnife.bind(this);
        // setupListeners always returns true here, so the toast is shown only if a subclass
        // overrides it.
        if(setupListeners()){
            setupContent();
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
    
    protected boolean setupListeners()
    {
        imgClose.setOnClickListener(this);
        return true;
    }
    
    // on window created
    protected boolean setupContent()
    {
        String channel = ChannelUtils.getChannelName();
        // When the channel name is empty, the download text keeps whatever the layout defines.
        if(!StringUtils.isEmpty(channel))
        {
            txtDownload.setText(String.format("请从 %s 应用商店获取", channel));
        }
        
        txtName.setText(game.getName());
        DataUtils.loadImage(imgIcon, game.getIcon(), 1, null);
        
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
        /**
         * The dialog's only callback.
         */
        void onClose(Dialog dialog);
    }
  
    /* ************************************************************************************************** */
    
    // on(Xxx) Event
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.imgClose:
                // A null listener makes the close icon do nothing.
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
