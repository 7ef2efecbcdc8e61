/*
 * Downloads a file through the system DownloadManager and opens it when ready. downloadFile either
 * opens an existing copy in the public Downloads directory or enqueues a download and saves its id
 * under the "download-id" preference. onReceive reacts to a completion broadcast only when its id
 * matches that saved id, then resolves the file and passes it to openFile. From Android N,
 * openFile launches a viewer through a FileProvider URI. Failures show a short toast.
 */
package com.obnonex.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cm.common.util.StringUtils;

import com.obnonex.data.PrefStore;

import java.io.File;

public class UpdataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long lastDownloadId = Long.valueOf(PrefStore.getString2("download-id", "-1"));
			// Only the download last enqueued by downloadFile continues; completions of any other
			// download return here.
			if(lastDownloadId != downloadId){
				return;
			}
			
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri contentUri = downloadManager.getUriForDownloadedFile(downloadId);
			openDownloadedFile(context, contentUri);
		}
	}
	
	public static void downloadFile(Context context, String downloadUrl){
		if(StringUtils.isEmpty(downloadUrl)){
			return;
		}
		File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The name is everything after the last slash, so a URL ending in /files/app.apk gives
		// app.apk. The same name is used for the existence check and the download destination, so
		// a later call with the same URL opens the saved file again.
		String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		String localUrl = directory.getAbsolutePath()+"/"+fileName;
		File file = new File(localUrl);
		// An existing file is opened directly, so no new id is stored and no completion broadcast
		// follows.
		if (file.exists()) {
			Uri contentUri = Uri.fromFile(file);
			openDownloadedFile(context, contentUri);
			return;
		}

		try {
			Uri dosUri = Uri.parse(downloadUrl);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(dosUri);
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(true);
			request.setAllowedOverRoaming(false);
			// getMimeTypeFromExtension returns null for an unknown extension, so the request may
			// carry no MIME type.
			String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
			request.setMimeType(mimeString);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			int DOWNLOAD_NETWORK_WIFI = DownloadManager.Request.NETWORK_WIFI;
			int DOWNLOAD_NETWORK_MOBILE = DownloadManager.Request.NETWORK_MOBILE;
			request.setAllowedNetworkTypes(DOWNLOAD_NETWORK_WIFI | DOWNLOAD_NETWORK_MOBILE);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			long downloadId = downloadManager.enqueue(request);
			// Stored as a string because onReceive and getLastDownloadedFile read it back with
			// Long.valueOf.
			PrefStore.saveString("download-id", downloadId + "");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "更新失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private static void openDownloadedFile(Context context, Uri contentUri){
		File file = null;
		// A null or empty path, including the "" returned on an exception, leaves file null. The
		// lookup then falls back to the local URI of the saved download id.
		String filePath = getFilePathFromUri(context, contentUri);
		if(!StringUtils.isEmpty(filePath)){
			file = new File(filePath);
		}

		if(file == null){
			file = getLastDownloadedFile(context);
		}
		
		if (file == null || !file.exists()) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		UpdataBroadcastReceiver.openFile(file, context);
	}
	
	/**
	 * Returns null for a null URI and the URI path for file or scheme-less URIs. For content URIs
	 * it returns the DATA column of the first row, or null when the query gives no row or no such
	 * column. It returns "" if anything throws.
	 */
	public static String getFilePathFromUri(Context context, Uri uri){
		if(uri == null){
			return null;
		}
		try {
			String scheme = uri.getScheme();
			String data = null;
			if (scheme == null){
				data = uri.getPath();
			}else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				data = uri.getPath();
			}else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							data = cursor.getString(index);
						}
					}
					cursor.close();
				}
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static File getLastDownloadedFile(Context context){
		try
		{
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			long lastDownloadId = Long.valueOf(PrefStore.getString2("download-id", "-1"));
			if (lastDownloadId != -1) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(lastDownloadId);
				// Because of the status filter, a pending or failed download gives a cursor with
				// no rows, so null is returned.
				query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
				Cursor cur = downloadManager.query(query);
				if (cur != null) {
					File file = null;
					if (cur.moveToFirst()) {
						String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if(!StringUtils.isEmpty(uriString)){
							Uri uri = Uri.parse(uriString);
							file = new File(uri.getPath());
						}
					}
					cur.close();
					return file;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static void openFile(File file, Context context) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			
			/*
			 * Android 7.0禁止在应用外部公开file://URI,否则调用相机等会失败。
			 * 我们要做的就是将file://URI替换为FileProvider提供的content://URI
			 * */
			
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
				// The authority is the package name plus ".provider" and must match a FileProvider
				// the app declares. The read grant lets the viewing app open the content URI.
				Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri,context.getContentResolver().getType(apkUri));
			}else{
				intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
			}
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static String getMimeType(File file){
		try {
			String name = file.getName();
			// The suffix is the text after the last dot, lowercased; "App.APK" gives "apk". A name
			// with no dot makes lastIndexOf return -1, so the whole name is used: "README" gives
			// "readme".
			String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
			String typeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
			return typeString;
		}catch(Exception e){
			e.printStackTrace();
		}
		return  "";
	}
}
