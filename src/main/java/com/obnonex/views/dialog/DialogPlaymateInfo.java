/*
 * Collects a game choice plus nickname, hero, road and score text and passes them to a
 * PlaymateInfoListener. onClick routes the OK, Cancel and game-selection clicks. The game picker
 * stores the chosen Game as txtSelectGame's tag, and submit reads it back along with the trimmed
 * text of the four fields. Validation stops at the first missing value and shows a toast.
 */
package com.obnonex.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.data.CacheData;
import com.obnonex.entity.app.Game;

import java.util.ArrayList;
import java.util.List;

public class DialogPlaymateInfo extends Dialog implements View.OnClickListener{

	@BindView(R.id.txtSelectGame)
	TextView txtSelectGame;
	@BindView(R.id.edtNickname)
	EditText edtNickname;
	@BindView(R.id.edtHero)
	EditText edtHero;
	@BindView(R.id.edtRoad)
	EditText edtRoad;
	@BindView(R.id.edtScore)
	EditText edtScore;
	@BindView(R.id.txtTriangleGame)
	TextView txtTriangleGame;
	@BindView(R.id.btnOk)
	Button btnOk;
	@BindView(R.id.btnCancel)
	Button btnCancel;
	
	Context context;
	/**
	 * Receives the cancel and submit callbacks; both are skipped while it is null.
	 */
	PlaymateInfoListener listener;

	protected DialogPlaymateInfo(Context context) {
		super(context);
		this.context = context;
	}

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
		int id = v.getId();
		switch (id) {
		case R.id.btnOk:
			submit();
			break;
		case R.id.btnCancel:
			onCancel();
			break;
		case R.id.txtSelectGame:
			showGamePicker();
			break;
		}
	}
	
	protected void onCancel(){
		if(listener != null){
			listener.onCancel(this);
		}
	}
	
	/**
	 * Checks game, nickname, hero, road and score in that order and reports only the first empty
	 * one. Each text field's hint is used as its toast text, so the hints double as error
	 * messages.
	 */
	protected void submit(){
		Game game = (Game) txtSelectGame.getTag();
		if(game == null){
			Toast.makeText(context, "请选择游戏！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String nickname = edtNickname.getText().toString().trim();
		if(StringUtils.isEmpty(nickname)){
			// Text made only of spaces counts as empty, since the value is trimmed first.
			Toast.makeText(context, edtNickname.getHint().toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String hero = edtHero.getText().toString().trim();
		if(StringUtils.isEmpty(hero)){
			Toast.makeText(context, edtHero.getHint().toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String road = edtRoad.getText().toString().trim();
		if(StringUtils.isEmpty(road)){
			Toast.makeText(context, edtRoad.getHint().toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String score = edtScore.getText().toString().trim();
		if(StringUtils.isEmpty(score)){
			Toast.makeText(context, edtScore.getHint().toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(listener != null){
			// Only the game's name is passed on, not the Game object or its id.
			listener.onSubmit(this, game.getName(), nickname, hero, road, score);
		}
	}
	
	/**
	 * 游戏选择器
	 */
	protected void showGamePicker(){
		// Lists the cached games by name in a single-choice dialog with nothing preselected (-1).
		final List<Game> games = CacheData.getInstance().getListKaiheiGames();
		
		if(games == null){
			Toast.makeText(context, "游戏信息异常！", 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		List<String> gameNames = new ArrayList<String>();
		for(Game g : games){
			gameNames.add(g.getName());
		}
		String[] arr = gameNames.toArray(new String[gameNames.size()]);

		new AlertDialog.Builder(context)
		.setTitle("【游戏选择】")
		.setSingleChoiceItems(arr, -1,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// which indexes games directly, since arr was built from the same list in
						// the same order.
						Game game = games.get(which);
						txtSelectGame.setText("" + game.getName());
						txtSelectGame.setTag(game);
						
						// Choosing an entry closes the list at once. Tapping outside also closes
						// it and leaves the previous choice in place.
						dialog.dismiss();
					}
				}).show()
        .setCanceledOnTouchOutside(true);
	}
	
	public interface PlaymateInfoListener{
		void onCancel(Dialog dialog);
		/**
		 * 提交事件
		 * @param dialog
		 * @param gameName
		 * @param nickname
		 * @param hero
		 * @param road
		 * @param score
		 */
		void onSubmit(Dialog dialog, String gameName, String nickname, String hero, String road, String score);
	}
}
