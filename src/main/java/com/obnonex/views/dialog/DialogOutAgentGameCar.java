/*
 * Lets a user set which game channel and region they play in, plus an on/off flag, and returns
 * those choices to an AgentGameCarListener. The constructor binds the views and calls initViews,
 * which resolves the Game, lays out channel buttons or a picker field, and preloads the user's
 * saved channel and region. The chosen channel id and region id live as tags on txtTitleArea and
 * txtTitleLevel. The two area buttons and the two wheel pickers write those tags, and the OK
 * handler reads them. Both pickers share one lazily built wheel layout and one BottomDialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DialogOutAgentGameCar extends Dialog implements View.OnClickListener{

	@BindView(R.id.btnCancel)
	Button btnCancel = null;

	@BindView(R.id.btnOk)
	Button btnOk = null;

	@BindView(R.id.chkOn)
	CheckBox chkOn = null;

	@BindView(R.id.txtLevelSelect)
	TextView txtLevelSelect = null;

	@BindView(R.id.viewAreaBtns)
	View viewAreaBtns = null;

	@BindView(R.id.txtArea1)
	TextView txtArea1 = null;

	@BindView(R.id.txtArea2)
	TextView txtArea2 = null;

	@BindView(R.id.txtAreaSelect)
	TextView txtAreaSelect = null;

	@BindView(R.id.txtTitleArea)
	TextView txtTitleArea = null;
	
	@BindView(R.id.txtTitleLevel)
	TextView txtTitleLevel = null;

	Context context = null;

	UserAgent userAgent = null;

	AgentGameCarListener listener = null;

	public DialogOutAgentGameCar(Context context, UserAgent userAgent,
								 AgentGameCarListener listener) {
		super(context, R.style.DialogThemeTransparent);

		this.context = context;
		this.listener = listener;
		this.userAgent = userAgent;

		// ButterKnife.bind must run after setContentView and before initViews, since the @BindView
		// fields stay null until the layout exists and is bound.
		setContentView(R.layout.dialog_out_anent_game_car);
		ButterKnife.bind(this);

		// When initViews fails it has already dismissed the dialog, so the window setup is
		// skipped.
		if (!initViews()) {
			Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
			return;
		}
		initWindow();
	}

	/**
	 * Returns false only when no Game can be resolved; every other path fills the views and
	 * returns true. Up to two channels appear as tap buttons whose tags hold channel ids; three or
	 * more hide the buttons and show the picker field instead.
	 */
	protected boolean initViews() {

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		txtArea1.setOnClickListener(this);
		txtArea2.setOnClickListener(this);
		txtAreaSelect.setOnClickListener(this);
		txtLevelSelect.setOnClickListener(this);

		Game game = null;
		// With no saved game id, falls back to the cached game whose package name equals the fixed
		// value below; otherwise looks the game up by id.
		Integer userGameId = userAgent.getGameId();
		if (userGameId == null) {
			List<Game> listGames = CacheData.getInstance().getListKaiheiGames();
			if (listGames != null) {
				for (Game g : listGames) {
					if (g.getPkgName().equals("com.tencent.tmgp.sgame")) {
						game = g;
						break;
					}
				}
			}
		} else {
			game = DataUtils.getGameById(userGameId);
		}

		if (game == null) {
			Toast.makeText(context, "游戏信息异常！", Toast.LENGTH_SHORT).show();
			dismiss();
			return false;
		}

		// The game field is read later by onClick and both pickers, so it must be set before any
		// click can arrive.
		this.game = game;
		viewAreaBtns.setVisibility(View.VISIBLE);
		txtAreaSelect.setVisibility(View.GONE);
		// If the channel list is null, the button row stays visible and neither button gets a tag
		// or text from here.
		List<GameChannel> gameChannels = game.getGameChannels();
		if (gameChannels != null) {
			txtArea1.setVisibility(View.INVISIBLE);
			txtArea2.setVisibility(View.INVISIBLE);
			if (gameChannels.size() >= 1) {
				txtArea1.setText(gameChannels.get(0).getName());
				txtArea1.setTag(gameChannels.get(0).getId());
				txtArea1.setVisibility(View.VISIBLE);
			}
			if (gameChannels.size() >= 2) {
				txtArea2.setText(gameChannels.get(1).getName());
				txtArea2.setTag(gameChannels.get(1).getId());
				txtArea2.setVisibility(View.VISIBLE);
			}
			// Example: with three channels the button row is hidden, yet txtArea1 and txtArea2
			// still carry the first two ids.
			if (gameChannels.size() >= 3) {
				viewAreaBtns.setVisibility(View.GONE);
				txtAreaSelect.setVisibility(View.VISIBLE);
			}
		}
		// Resets every choice control to the unselected gray style and clears both tags before the
		// saved values are applied.
		txtArea1.setBackgroundResource(R.drawable.bg_gray_round_edge);
		txtArea1.setTextColor(Color.BLACK);
		txtArea2.setBackgroundResource(R.drawable.bg_gray_round_edge);
		txtArea2.setTextColor(Color.BLACK);
		txtAreaSelect.setBackgroundResource(R.drawable.bg_gray_round_edge);
		txtAreaSelect.setTextColor(Color.BLACK);
		txtLevelSelect.setBackgroundResource(R.drawable.bg_gray_round_edge);
		txtLevelSelect.setTextColor(Color.BLACK);
		txtAreaSelect.setText("");
		txtTitleArea.setTag(null);
		txtLevelSelect.setText("");
		txtTitleLevel.setTag(null);

		Integer userChannelId = userAgent.getGameChannelId();
		// The saved channel id becomes the current choice even if no button or channel matches it,
		// so OK can submit it unchanged.
		txtTitleArea.setTag(userChannelId);

		// Example: channels with ids 5 and 7 and a saved id of 7 leave txtArea1 gray and turn
		// txtArea2 red.
		Integer channelId = (Integer) txtArea1.getTag();
		if (channelId != null) {
			if (channelId.equals(userChannelId)) {
				txtArea1.setBackgroundResource(R.drawable.bg_red_round_edge);
				txtArea1.setTextColor(context.getResources().getColor(R.color.red_dark));
			}
		}

		channelId = (Integer) txtArea2.getTag();
		if (channelId != null) {
			if (channelId.equals(userChannelId)) {
				txtArea2.setBackgroundResource(R.drawable.bg_red_round_edge);
				txtArea2.setTextColor(context.getResources().getColor(R.color.red_dark));
			}
		}

		Integer userRegionId = userAgent.getGameRegionId();
		// The saved region id is likewise stored as the current level choice before any name is
		// looked up.
		txtTitleLevel.setTag(userRegionId);

		// The saved channel's name is shown in the picker field, which is visible only when there
		// are three or more channels.
		String channelName = "";
		List<GameChannel> channels = game.getGameChannels();
		if (userChannelId != null && channels != null) {
			for (GameChannel c : channels) {
				if (c.getId() == userChannelId) {
					channelName = c.getName();
					break;
				}
			}
		}
		if (!StringUtils.isEmpty(channelName)) {
			txtAreaSelect.setText(channelName);
			txtAreaSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
			txtAreaSelect.setTextColor(context.getResources().getColor(R.color.red_dark));
		}

		String regionName = "";
		List<GameRegion> regions = game.getGameRegions();
		if (userRegionId != null && regions != null) {
			for (GameRegion c : regions) {
				if (c.getId() == userRegionId) {
					regionName = c.getName();
					break;
				}
			}
		}
		if (!StringUtils.isEmpty(regionName)) {
			txtLevelSelect.setText(regionName);
			txtLevelSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
			txtLevelSelect.setTextColor(context.getResources().getColor(R.color.red_dark));
		}

		// A null interactive flag leaves the box unchecked.
		boolean isOn = false;
		if (userAgent.getInteractive() != null) {
			isOn = userAgent.getInteractive().booleanValue();
		}
		chkOn.setChecked(isOn);

		return true;
	}

	/**
	 * Keeps the soft keyboard hidden when the dialog opens and pans the window instead of resizing
	 * it when the keyboard shows.
	 */
	protected boolean initWindow() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnOk: {
				// Hides the keyboard before reading the choices; the dialog is not dismissed here,
				// so closing it is up to the listener.
				InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);

				int gameId = game.getId();

				// The level (region) is checked before the area (channel), so with both missing
				// only the level prompt appears.
				Integer rId = (Integer) txtTitleLevel.getTag();
				if (rId == null) {
					Toast.makeText(context, "请选择游戏水平", Toast.LENGTH_SHORT).show();
					return;
				}
				int regionId = rId.intValue();

				Integer cId = (Integer) txtTitleArea.getTag();
				if (cId == null) {
					Toast.makeText(context, "请选择游戏区域", Toast.LENGTH_SHORT).show();
					return;
				}
				int channelId = cId.intValue();

				boolean isOn = chkOn.isChecked();

				if (listener != null) {
					listener.onConfirm(this, gameId, regionId, channelId, isOn);
				}
			}
			break;

			case R.id.btnCancel: {
				InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				if (listener != null) {
					listener.onCancel(this);
				}
			}
			break;

			case R.id.txtArea1: {
				selectArea1();
			}
			break;

			case R.id.txtArea2: {
				selectArea2();
			}
			break;

			case R.id.txtAreaSelect: {
				showChannelPicker();
			}
			break;

			case R.id.txtLevelSelect: {
				showRegionPicker();
			}
			break;
		}
	}
	
	/**
	 * Makes the first channel button the current choice by copying its channel id tag into
	 * txtTitleArea and swapping the red and gray styles of the two buttons.
	 */
	public void selectArea1(){
		txtTitleArea.setTag(txtArea1.getTag());
		txtArea1.setTextColor(context.getResources().getColor(R.color.red_dark));
		txtArea2.setTextColor(context.getResources().getColor(R.color.black));
		txtArea1.setBackgroundResource(R.drawable.bg_red_round_edge);
		txtArea2.setBackgroundResource(R.drawable.bg_gray_round_edge);
	}
	
	/**
	 * Mirror of selectArea1 for the second channel button.
	 */
	public void selectArea2(){
		txtTitleArea.setTag(txtArea2.getTag());
		txtArea1.setTextColor(context.getResources().getColor(R.color.black));
		txtArea2.setTextColor(context.getResources().getColor(R.color.red_dark));
		txtArea1.setBackgroundResource(R.drawable.bg_gray_round_edge);
		txtArea2.setBackgroundResource(R.drawable.bg_red_round_edge);
	}
	
	/**
	 * Wheel layout and bottom sheet shared by the channel and region pickers; created on first use
	 * and reused.
	 */
	BottomDialog bottomDialog = null;
	View wheelLayout = null;
	WheelView wheelView = null;
	View okView = null;
	View cancelView = null;
	Game game = null;
	/**
	 * Last channel and region confirmed through a picker. Both start null, so a picker opens on
	 * its first entry until one is confirmed there, even when the user's saved ids match an entry.
	 */
	GameRegion gameRegion = null;
	GameChannel gameChannel = null;
	
	/**
	 * 区域选择器
	 */
	public void showChannelPicker(){
		// Opens a wheel of channel names, preselecting the last confirmed channel, and on OK
		// stores that channel's id as the current area choice.
		final List<GameChannel> gameChannels = game.getGameChannels();
		
		if(gameChannels == null){
			Toast.makeText(context, "游戏配置异常", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Inflated once; the region picker reuses the same views.
		if (wheelLayout == null) {           
			wheelLayout = LayoutInflater.from(context).inflate(R.layout.dialog_whell_view, null);
			wheelView = (WheelView) wheelLayout.findViewById(R.id.wheel_view_wv);
			okView = wheelLayout.findViewById(R.id.tv_ok);
			cancelView = wheelLayout.findViewById(R.id.tv_cancel);
		}
		
		int selectIndex = 0;
		// The wheel's tag holds the name last scrolled to; with no prior choice it is preset to
		// the first name so OK without scrolling picks that entry.
		if(gameChannel != null){
			for(int i=0;i<gameChannels.size();i++){
				GameChannel rg = gameChannels.get(i);
				if(gameChannel.getId() == rg.getId()){
					selectIndex = i;
					break;
				}
			}
		}else{
			GameChannel rg = gameChannels.get(0);
			wheelView.setTag(rg.getName());
		}
		
		List<String> list = new ArrayList<>();
		for (GameChannel g : gameChannels) {
			list.add(g.getName());
		}
		
		// Items and OK/Cancel listeners are replaced on every call, so the shared buttons act for
		// whichever picker was opened last.
		wheelView.setItems(list, selectIndex);
		wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				wheelView.setTag(item);
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen entry is found by name, so with duplicate names the first match wins;
				// an empty tag falls back to the wheel's selected item.
				String selectName = (String)wheelView.getTag();
				if(StringUtils.isEmpty(selectName)){
					selectName = wheelView.getSelectedItem();
				}
				
				GameChannel gameChannel = null;
				List<GameChannel> gameChannels = game.getGameChannels();
				if(gameChannels != null){
					for(GameChannel g : gameChannels){
						if(selectName.equals(g.getName())){
							gameChannel = g;
							break;
						}
					}
				}
				
				// No name match leaves the sheet open and the choice unchanged.
				if(gameChannel == null){
					return;
				}

				DialogOutAgentGameCar.this.gameChannel = gameChannel;
				txtAreaSelect.setText(Html.fromHtml(gameChannel.getName()));
				txtAreaSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
				txtAreaSelect.setTextColor(context.getResources().getColor(R.color.red_dark));
				txtTitleArea.setTag(DialogOutAgentGameCar.this.gameChannel.getId());
				bottomDialog.dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomDialog.dismiss();
			}
		});
		
		// If the sheet is already open, the new items and listeners stay in place but show is not
		// called again.
		if (bottomDialog != null && bottomDialog.isShowing()) {
			return;
		}
		if (bottomDialog == null) {
			bottomDialog = new BottomDialog(context, R.style.ActionSheetDialogStyle);
			bottomDialog.setContentView(wheelLayout);
		}
		bottomDialog.show();
	}
	
	/**
	 * 选择水平
	 */
	public void showRegionPicker(){
		// Same flow as showChannelPicker over the game's regions, rejecting a null or empty region
		// list and writing the region id to txtTitleLevel.
		final List<GameRegion> gameRegions = game.getGameRegions();
		
		if(gameRegions == null || gameRegions.isEmpty()){
			Toast.makeText(context, "游戏配置异常", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (wheelLayout == null) {           
			wheelLayout = LayoutInflater.from(context).inflate(R.layout.dialog_whell_view, null);
			wheelView = (WheelView) wheelLayout.findViewById(R.id.wheel_view_wv);
			okView = wheelLayout.findViewById(R.id.tv_ok);
			cancelView = wheelLayout.findViewById(R.id.tv_cancel);
		}
		
		int selectIndex = 0;
		if(gameRegion != null){
			for(int i=0;i<gameRegions.size();i++){
				GameRegion rg = gameRegions.get(i);
				if(gameRegion.getId() == rg.getId()){
					selectIndex = i;
					break;
				}
			}
		}else{
			GameRegion rg = gameRegions.get(0);
			wheelView.setTag(rg.getName());
		}
		
		List<String> list = new ArrayList<>();
		for (GameRegion g : gameRegions) {
			list.add(g.getName());
		}
		
		wheelView.setItems(list, selectIndex);
		wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				wheelView.setTag(item);
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selectName = (String)wheelView.getTag();
				if(StringUtils.isEmpty(selectName)){
					selectName = wheelView.getSelectedItem();
				}
				
				GameRegion gameRegion = null;
				List<GameRegion> gameRegions = game.getGameRegions();
				if(gameRegions != null){
					for(GameRegion g : gameRegions){
						if(selectName.equals(g.getName())){
							gameRegion = g;
							break;
						}
					}
				}
				
				if(gameRegion == null){
					return;
				}

				DialogOutAgentGameCar.this.gameRegion = gameRegion;
				txtLevelSelect.setText(Html.fromHtml(gameRegion.getName()));
				txtLevelSelect.setBackgroundResource(R.drawable.bg_red_round_edge);
				txtLevelSelect.setTextColor(context.getResources().getColor(R.color.red_dark));
				txtTitleLevel.setTag(DialogOutAgentGameCar.this.gameRegion.getId());
				bottomDialog.dismiss();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomDialog.dismiss();
			}
		});
		
		if (bottomDialog != null && bottomDialog.isShowing()) {
			return;
		}
		if (bottomDialog == null) {
			bottomDialog = new BottomDialog(context, R.style.ActionSheetDialogStyle);
			bottomDialog.setContentView(wheelLayout);
		}
		bottomDialog.show();
	}

	/**
	 * Callback for the dialog's two buttons; onConfirm gets the game id plus the chosen region id,
	 * channel id and checkbox state.
	 */
	public interface AgentGameCarListener {
		void onCancel(Dialog dialog);

		void onConfirm(Dialog dialog, int gameId, int regionId, int channelId, boolean isOn);
	}
}
