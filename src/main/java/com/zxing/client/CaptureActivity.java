/*
 * Builds a vertical layout of three buttons entirely in code, with no XML. One button closes the
 * activity. One opens a fullscreen ScanDialog and shows the decoded text as a toast. One renders a
 * 640 by 640 QR image with QrEncoder and shows it in a fullscreen dialog.
 */
package com.zxing.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.Result;
import com.zxing.client.ScanDialog.ScanResultListener;

/**
 * 二维码扫描 & 生成的示例Activity
 * 
 * 此类功能如下：
 * 
 * 1. 扫描二维码并本地解码出二维码的内容
 * 2. 根据字符串生成二维码图片并显示
 *
 */
public class CaptureActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Orientation is only logged; the layout built below is the same in both cases.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("info------", "landscape");
		} else {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				Log.e("info------", "portrait");
		}
		
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		
		Button btnExit = new Button(this);
		Button btnDecodeBarcode = new Button(this);
		Button btnCreateQr = new Button(this);
		container.addView(btnExit);
		container.addView(btnDecodeBarcode);
		container.addView(btnCreateQr);
		
		setContentView(container);
		
		btnExit.setText("Exit");
		btnExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnDecodeBarcode.setText("decode Barcode");
		btnDecodeBarcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final ScanDialog dialog = new ScanDialog(CaptureActivity.this, R.style.Dialog_Fullscreen);
				dialog.show();
				// The listener is attached after show(), and onDecodeResult reads resultListener
				// at call time. A result delivered before this line would be dropped by
				// ScanDialog's null check.
				dialog.setResultListener(new ScanResultListener() {
					@Override
					public void onResult(Result result, Bitmap barcode) {
						String str = result.getText();
						Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
						// Dismissing stops the dialog, and its onStop releases the camera and
						// quits the decoder.
						dialog.dismiss();
					}
				});
			}
		});
		
		btnCreateQr.setText("create QR image");
		btnCreateQr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is only requested. The bitmap takes the matrix's actual size, and
				// FIT_CENTER scales it into the view.
				Bitmap bitmap = QrEncoder.encodeQrCode("http://www.baidu.com", 640, 640);
				
				ImageView imageView = new ImageView(CaptureActivity.this);
				imageView.setScaleType(ScaleType.FIT_CENTER);
				imageView.setImageBitmap(bitmap);
				
				@SuppressWarnings("deprecation")
				Dialog dialog = new Dialog(CaptureActivity.this, R.style.Dialog_Fullscreen);
				dialog.setContentView(imageView);
				dialog.show();
			}
		});
	}
}
