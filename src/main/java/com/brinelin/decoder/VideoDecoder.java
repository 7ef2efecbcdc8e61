/*
 * Trims MP4 files, replaces a video's audio, saves frame snapshots and builds an animated WebP,
 * all through the Android media APIs, with outputs under the /xwvideoedit folder of external
 * storage. Trimming and merging copy compressed samples from MediaExtractor into MediaMuxer
 * without decoding. Output timestamps are rebuilt from a fixed step measured between two early
 * samples, not copied from the source. Merging runs in a fixed order: decode the audio to a PCM
 * file, encode it with AudioEncoder, mux it with the video, then delete both temporary files.
 * InitVideoDecoder should run first, since the writing methods assume the folder exists.
 */
package com.brinelin.decoder;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.brinelin.entry.AudioEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VideoDecoder {
	private static final String TAG = "VideoDecoder";
	/**
	 * Owned by cutMp4File, which creates it, releases it and sets it back to null before
	 * returning.
	 */
	private MediaExtractor mediaExtractor;//提取数据
	private MediaCodec mediaDecoder;
	/**
	 * Overwritten with each track's format during the track scan in cutMp4File.
	 */
	private MediaFormat mediaFormat;
	/**
	 * The output of cutMp4File only; muxerVideo declares a local muxer with the same name that
	 * hides this field.
	 */
	private MediaMuxer mediaMuxer;

	/**
	 * Takes five encoded frames and returns the bytes that GetKeyFrames writes as output.webp;
	 * GetKeyFrames passes null for any frame file that does not exist.
	 */
	public native byte[] GenerateWebp(byte[] frame1,byte[] frame2,byte[] frame3,byte[] frame4,byte[] frame5);

	static {
		// Runs once when the class is initialized, so the native GenerateWebp is bound before any
		// instance can call it.
		System.loadLibrary("webpmux");
	}

	/**
	 * Folder under the external storage root; cutMp4File spells the same folder name out literally
	 * instead of using this constant.
	 */
	private static final String VideoPath="/xwvideoedit";
	/**
	 * mkdirs also creates missing parent folders; the other methods open files in this folder
	 * without creating it.
	 */
	public void InitVideoDecoder() {
		File File_Path = new File(Environment.getExternalStorageDirectory()+VideoPath);
		if(!File_Path.exists()) File_Path.mkdirs();
	}

	/**
	 * Set by cutMp4File for each track; muxerVideo uses its own local variable of the same name.
	 */
	private String mime = null;

	/**
	 * type 1 selects audio tracks and any other value selects video; KEY_DURATION is in
	 * microseconds and is returned in milliseconds, e.g. 12,345,678 us gives 12345. With several
	 * matching tracks the last one wins; with none, or on an error, the result is 0 or whatever
	 * was found before the error.
	 */
	public long GetDurationFromFile(String url, int type) {
		long duration = 0;
		MediaExtractor mediaExtractor = new MediaExtractor();
		String mimePrefix = "video/";
		if(type == 1) {
			mimePrefix = "audio/";
		}
		try {
			mediaExtractor.setDataSource(url);
			for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
				MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
				if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
					duration = trackFormat.getLong(MediaFormat.KEY_DURATION);
					duration /= 1000;
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "error path" + ex.getMessage());
		}

		// Runs after the try, so the extractor is released on the error path as well.
		mediaExtractor.release();
		return duration;
	}

	/**
	 *
	 * @param mp4Path 源视频文件
	 * @param startTime 时间单位us
	 * @param endTime  时间单位us
	 * @return 剪辑生成文件的路径
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public String cutMp4File(String mp4Path, long startTime, long endTime) {
		// These stay 0 if no track of that kind is found, so the later selectTrack calls fall back
		// to track 0.
		int videoExtractorIndex = 0;
		int audioExtractorIndex = 0;

		// An audio muxer index of -1 means no audio track was added, and the audio copy below is
		// skipped.
		int videoMuxerTrackIndex = -1;
		int audioMuxerTrackIndex = -1;

		mediaExtractor = new MediaExtractor();
		String createPath= "";
		try {
			mediaExtractor.setDataSource(mp4Path);
			long timestamp=System.currentTimeMillis();
			//create mp4 file
			createPath=Environment.getExternalStorageDirectory().getPath()+"/xwvideoedit/"+Long.toString(timestamp)+".mp4";
			mediaMuxer = new MediaMuxer(createPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

		}
		catch (Exception ex) {
			Log.e(TAG, "error path" + ex.getMessage());
			mediaExtractor.release();
			mediaExtractor = null;
			return "";
		}
		int videoMaxInputSize = 0;
		long videoDuration = 0,audioDuration = 0;
		int width = 0, height = 0, audioChannelCount = 0, audioMaxInputSize = 0, audioSampleRate = 0;
		// Adds every video and audio track to the muxer; all addTrack calls must come before
		// mediaMuxer.start().
		for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
			try {
				mediaFormat = mediaExtractor.getTrackFormat(i);
				mime = mediaFormat.getString(MediaFormat.KEY_MIME);//解码的类型
				if (mime.startsWith("video/")) {
					videoExtractorIndex = i;
					//get video width and height
					width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
					height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
					//获取最大的buffer
					videoMaxInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
					videoDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
					// endTime is treated as a clip length, not an end point. With start 2,000,000
					// us and end 3,000,000 us on a 10,000,000 us video, the clip passes these
					// checks and stops near 5,000,000 us. An endTime of 0 means copy to the end.
					if(startTime >= videoDuration) {
						Log.e(TAG, "clip point is error!");
						return "";
					}
					else if((endTime != 0) && ((endTime + startTime) >= videoDuration)) {
						Log.e(TAG, "clip duration is error!");
						return "";
					}
					Log.d(TAG, "width and height is " + width +" "+ height + ";maxInputSize is " + videoMaxInputSize + ";duration is " + videoDuration);
					//add video track
					videoMuxerTrackIndex = mediaMuxer.addTrack(mediaFormat);
				}
				else if (mime.startsWith("audio/")) {
					audioExtractorIndex = i;
					//get audio sample rate
					audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					//get audio channel count
					audioChannelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					audioMaxInputSize = mediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
					audioDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);

					Log.d(TAG, "sampleRate is " + audioSampleRate + ";channelCount is " + audioChannelCount + ";audioMaxInputSize is " + audioMaxInputSize + ";audioDuration is " + audioDuration);
					//add audio muxer track
					audioMuxerTrackIndex = mediaMuxer.addTrack(mediaFormat);
				}
				Log.d(TAG, "file mime is " + mime);
			}
			catch (Exception ex) {
				Log.e(TAG, " read error " + ex.getMessage());
			}

		}
		// The same buffer is reused for the audio samples later on.
		ByteBuffer byteBuffer = ByteBuffer.allocate(videoMaxInputSize);//一次读取数据的大小
		mediaMuxer.start();
		//设置从哪一个轨解码数据
		mediaExtractor.selectTrack(videoExtractorIndex);
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		// Output times start at 0 and are advanced by a fixed step after each write.
		bufferInfo.presentationTimeUs = 0;
		//get video frame rate
		mediaExtractor.readSampleData(byteBuffer, 0);
		//skip first I frame
		if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
			mediaExtractor.advance();
		mediaExtractor.readSampleData(byteBuffer, 0);
		long firstVideoPTS = mediaExtractor.getSampleTime();
		mediaExtractor.advance();
		mediaExtractor.readSampleData(byteBuffer, 0);
		long secondVideoPTS = mediaExtractor.getSampleTime();
		long videoSampleTime = Math.abs(secondVideoPTS - firstVideoPTS);
		Log.d(TAG, "videoSampleTime is " + videoSampleTime);
		//跳转到剪辑起点
		mediaExtractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		while (true) {
			//读取视频数据
			int readVideoSampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
			if (readVideoSampleSize < 0) {
				//取消该通道，执行下一个通道
				mediaExtractor.unselectTrack(videoExtractorIndex);
				break;
			}
			//获取编码视频信息
			int videoTrackIndex = mediaExtractor.getSampleTrackIndex(); //当前
			long presentationTimeUs = mediaExtractor.getSampleTime();  //Timestamp
			int videoSampleFlag = mediaExtractor.getSampleFlags();  //Flag
			Log.d(TAG, "trackIndex is " + videoTrackIndex + ";presentationTimeUs is " + presentationTimeUs + ";sampleFlag is "
					+  videoSampleFlag + ";sampleSize is " + readVideoSampleSize);

			//check if clip to the end time
			if ((endTime !=0) && ((presentationTimeUs) > (startTime + endTime))) {
				mediaExtractor.unselectTrack(videoExtractorIndex);
				break;
			}
			// Advancing before the write is fine, because the current sample is already in
			// byteBuffer.
			mediaExtractor.advance();
			bufferInfo.offset = 0;
			bufferInfo.size = readVideoSampleSize;
			bufferInfo.flags = videoSampleFlag;
			mediaMuxer.writeSampleData(videoMuxerTrackIndex, byteBuffer, bufferInfo);
			bufferInfo.presentationTimeUs += videoSampleTime;
		}


		// The video track is already deselected at this point, so only audio samples are read from
		// here on.
		if (audioMuxerTrackIndex >= 0) {
		mediaExtractor.selectTrack(audioExtractorIndex);
		MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
		audioBufferInfo.presentationTimeUs = 0;
		//get audio frame rate
		mediaExtractor.readSampleData(byteBuffer, 0);

		// Same step measurement as for video, except that the first sample is skipped only when
		// its time is 0. AAC frames of 1024 samples at 44,100 Hz give about 23,219 us.
		if (mediaExtractor.getSampleTime() == 0)
			mediaExtractor.advance();
		mediaExtractor.readSampleData(byteBuffer, 0);
		long firstAudioPTS = mediaExtractor.getSampleTime();
		mediaExtractor.advance();
		mediaExtractor.readSampleData(byteBuffer, 0);
		long secondAudioPTS = mediaExtractor.getSampleTime();
		long audioSampleTime = Math.abs(secondAudioPTS - firstAudioPTS);
		Log.d(TAG, "AudioSampleTime is " + audioSampleTime);
		// Audio seeks to the sync sample closest to startTime, while video seeks to the previous
		// one, so the two tracks can start at slightly different source times.
		mediaExtractor.seekTo(startTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		while (true) {
			//读取音频数据
			int readAudioSampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
			if (readAudioSampleSize < 0) {
				//取消该通道，执行下一个通道
				mediaExtractor.unselectTrack(audioExtractorIndex);
				break;
			}
			//获取编码音频信息
			int audioTrackIndex = mediaExtractor.getSampleTrackIndex(); //当前
			long audioPresentationTimeUs = mediaExtractor.getSampleTime();  //Timestamp
			Log.d(TAG, "trackIndex is " + audioTrackIndex + ";presentationTimeUs is " + audioPresentationTimeUs);

			//check if clip to the end time
			if ((endTime != 0) && ((audioPresentationTimeUs) > (startTime + endTime))) {
				mediaExtractor.unselectTrack(audioExtractorIndex);
				break;
			}
			mediaExtractor.advance();
			audioBufferInfo.offset = 0;
			audioBufferInfo.size = readAudioSampleSize;
			mediaMuxer.writeSampleData(audioMuxerTrackIndex, byteBuffer, audioBufferInfo);
			audioBufferInfo.presentationTimeUs += audioSampleTime;
		}
		}

		// stop() finalizes the file and must follow the writes for every track. Every track was
		// added before start(), as the muxer requires.
		mediaMuxer.stop();
		// Only the field is set back to null; the muxer field still refers to the released muxer.
		mediaMuxer.release();
		mediaExtractor.release();
		mediaExtractor = null;
		return createPath;
	}

	/**
	 * 音频剪辑
	 * @param url 源音频文件
	 * @param startTime 剪辑起点
	 * @param endTime 剪辑时长
	 */
	public String CutMp3File(String url,long startTime,long endTime) {

		// Returns "" when any stage fails. The stages run in order: CustomAudioDecoder.fenLiData
		// writes a temporary file, initMP3Frame builds the frame list from it, and CutingMp3 cuts
		// it.
		String outPutPath = "";
		int qieBegin = (int) startTime;
		// endTime is a length added to the start, e.g. 5000 and 3000 give an end of 8000; both
		// casts truncate values beyond the int range.
		int qieOver = (int) endTime + qieBegin;

		String path_linshi = null;
		try {
			path_linshi = CustomAudioDecoder.fenLiData(url);


		} catch (IOException e) {
			e.printStackTrace();
		}

		List fenliMp3 = null;
		if(path_linshi!=null){
			//	返回数组初始化
			fenliMp3 = CustomAudioDecoder.initMP3Frame(path_linshi);
		}

		if(fenliMp3!=null){
			try {
				outPutPath = CustomAudioDecoder.CutingMp3(path_linshi,"分离",fenliMp3,qieBegin,qieOver);
				Log.e("lzf_music","分离路径" + outPutPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The temporary file is deleted whether or not CutingMp3 threw.
			new File(path_linshi).delete();
		}else{
			Log.e("lzf_music","分离失败");
		}

		return outPutPath;

	}


	/**
	 * 视频合成
	 * @param mp4Path 视频文件
	 * @param audioUrl 合成音频文件路径
	 * @return 合成生成文件的路径
	 */
	public String MergeVideoAndAudio(String mp4Path, String audioUrl) {
		// The audio duration is passed as milliseconds, truncated to int.
		int audioDuration = (int) GetDurationFromFile(audioUrl, 1);
		String pcmFileUrl = TransAudioFile(audioUrl, audioDuration);
		// doAudioTrans returns the literal "" on failure, and string literals are interned, so
		// this reference comparison catches those returns.
		if(pcmFileUrl == "") {
			return "";
		}
		// Encodes the PCM file into a fixed-name file in the work folder, which muxerVideo then
		// reads as the audio source.
		AudioEncoder audioEncoder = AudioEncoder.createAccEncoder(pcmFileUrl);
		String accFileUrl = Environment.getExternalStorageDirectory().getPath() + VideoPath  + "/videoEdit_MixAudioTest.acc";
		audioEncoder.encodeToFile(accFileUrl);

		String createPath=muxerVideo(mp4Path, accFileUrl);

		//delete the temporary file
		File transFile = new File(pcmFileUrl);
		if (transFile.exists()) {
			transFile.delete();
		}
		File accFile = new File(accFileUrl);
		if (accFile.exists()) {
			accFile.delete();
		}

		return createPath;
	}

	/**
	 * 生成视频缩略图片
	 * @param strVideoPath 视频文件
	 * @param milliseconds 截图间隔
	 * @param strPicPath 保存生成图片的路径
	 */
	public void GetVideoSnapshot(String strVideoPath,int milliseconds,ArrayList<String> strPicPath) {
		// Frames are taken from 10,000 us onward, every milliseconds ms, up to the video length. A
		// 3000 ms video with a 1000 ms interval gives frames at 10,000, 1,010,000 and 2,010,000
		// us. milliseconds must be positive for the loop to advance.
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(strVideoPath);
		media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		long duration = GetDurationFromFile(strVideoPath,0);

		// 返回的是第微秒的图片
		for (int i = 10000; i < (int) duration * 1000; i += milliseconds * 1000) {
			// OPTION_CLOSEST picks the frame nearest the time, not just the nearest sync frame.
			Bitmap bitmap = media.getFrameAtTime(i,
					MediaMetadataRetriever.OPTION_CLOSEST);
			if (bitmap != null) {
				// Named by the microsecond offset, so a repeated call with the same interval
				// overwrites the earlier images.
				String path = Environment.getExternalStorageDirectory() + VideoPath + "/" + i + ".png";
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					// PNG is lossless, and Android ignores the quality argument for it.
					bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
					// A path is added only after compress returns without throwing; failed frames
					// are logged and left out of the list.
					strPicPath.add(path);
				} catch (Exception e) {
					Log.i(TAG, "Error: " + (i / 1000) + "   "
							+ e.getMessage());
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				bitmap.recycle();
			} else {
				Log.i(TAG, "Error: " + (i / 1000) + "获取bitmap失败");
			}
		}
	}

	/**
	 * Removes the file if it exists and ignores the result.
	 */
	private void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns null for a missing file; otherwise fills an array sized by available() with one read
	 * call.
	 */
	private byte[] readFile(String filePath) throws IOException{
		File file = new File(filePath);
		if(!file.exists()) {
			return null;
		}
		FileInputStream fis = new FileInputStream(file);
		byte[] readBytes = new byte[fis.available()];
		fis.read(readBytes);
		return readBytes;
	}

	/**
	 * 生成关键帧动态图
	 * @param strVideoPath 视频文件
	 * @param picCount 最多截取的图片数
	 * @return 动态图文件的路径
	 */
	public String GetKeyFrames(String strVideoPath,int picCount) {
		// Saves up to picCount frames, one per second starting at 1 s, while the time is below the
		// video length. A 3500 ms video with picCount 10 yields frames at 1, 2 and 3 s; with
		// picCount 2 the check below stops the loop after two frames.
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		media.setDataSource(strVideoPath);
		media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		long duration = GetDurationFromFile(strVideoPath,0);

		int intervalInSec = 1;
		// 返回间隔为1秒的图片
		int time = intervalInSec * 1000000;
		int i = 0;
		int count = 0;
		for (i = time ; i < duration * 1000; i += time) {
			if(count++ >= picCount) {
				break;
			}
			Bitmap bitmap = media.getFrameAtTime(i,
					MediaMetadataRetriever.OPTION_CLOSEST);
			if (bitmap != null) {
				String path = Environment.getExternalStorageDirectory() + VideoPath + "/" + i + ".webp";
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.WEBP, 60, fos);
				} catch (Exception e) {
					Log.i(TAG, "Error: " + (i / 1000) + "   "
							+ e.getMessage());
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				bitmap.recycle();
			} else {
				Log.i(TAG, "Error: " + (i / 1000) + "获取bitmap失败");
			}
		}

		// The merge always reads the files for seconds 1 to 5, whatever picCount was; a missing
		// one becomes null through readFile.
		String strFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + (1 * 1000000) + ".webp";
		String destFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + (2 * 1000000) + ".webp";
		String thirdFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + (3 * 1000000) + ".webp";
		String fourthFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + (4 * 1000000) + ".webp";
		String fifthFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + (5 * 1000000) + ".webp";

		String dstFramePath="";
		try {
			byte []dstBuffer = GenerateWebp(readFile(strFramePath),readFile(destFramePath), readFile(thirdFramePath),readFile(fourthFramePath),readFile(fifthFramePath));
			int dstLen = dstBuffer.length;
			// Fixed name, so each successful call replaces the previous output.webp.
			dstFramePath = Environment.getExternalStorageDirectory() + VideoPath + "/" + "output.webp";
			FileOutputStream fos = new FileOutputStream(dstFramePath);
			fos.write(dstBuffer);
			fos.close();

			// The frame files are deleted only after the output was written; an IOException leaves
			// them in place and returns "".
			deleteFile(strFramePath);
			deleteFile(destFramePath);
			deleteFile(thirdFramePath);
			deleteFile(fourthFramePath);
			deleteFile(fifthFramePath);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return dstFramePath;
	}

	/**
	 * Copies the first video track of the MP4 and the first audio track of audioPath into a new
	 * file named by the current time. Audio copying stops shortly after the video length.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private String muxerVideo(String originalMp4Path, String audioPath) {
		String createPath = "";
		MediaExtractor videoExtractor = null;
		MediaMuxer mediaMuxer = null;
		MediaExtractor audioExtractor = null;

		try {
			videoExtractor = new MediaExtractor();
			videoExtractor.setDataSource(originalMp4Path);
			long videoDur = GetDurationFromFile(originalMp4Path,0);

			int videoTrackIndex = -1;
			int videoTrackCount = videoExtractor.getTrackCount();
			MediaFormat videoTrackFormat = null;
			for (int i = 0; i < videoTrackCount; i++) {
				MediaFormat format = videoExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/")) {
					videoTrackFormat = format;
					videoTrackIndex = i;
					break;
				}
			}

			audioExtractor = new MediaExtractor();
			audioExtractor.setDataSource(audioPath);

			int audioTrackCount = audioExtractor.getTrackCount();
			MediaFormat audioTrackFormat = null;
			int audioTrackIndex = -1;
			for (int i = 0; i < audioTrackCount; i++) {
				MediaFormat format = audioExtractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("audio/")) {
					audioTrackFormat = format;
					audioTrackIndex = i;
					break;
				}
			}

			videoExtractor.selectTrack(videoTrackIndex);
			audioExtractor.selectTrack(audioTrackIndex);

			MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
			MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

			createPath=Environment.getExternalStorageDirectory()+VideoPath+"/"+System.currentTimeMillis()+"output.mp4";
			//create mp4 file
			mediaMuxer =new MediaMuxer(createPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			int writeVideoTrackIndex = mediaMuxer.addTrack(videoTrackFormat);
			int writeAudioTrackIndex = mediaMuxer.addTrack(audioTrackFormat);
			Log.e("lzf_index",writeVideoTrackIndex+"  "+writeAudioTrackIndex);
			mediaMuxer.start();

			long sampleTime = 0,audioPresentationTimeUs=0;
			// A fixed 512,000-byte buffer is shared by both tracks; every sample read must fit in
			// it.
			ByteBuffer  byteBuffer = ByteBuffer.allocate(512000);
			{
				// Measures the video step the same way as cutMp4File: skip a leading sync frame,
				// then subtract the times of the next two samples.
				videoExtractor.readSampleData(byteBuffer, 0);
				if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
					videoExtractor.advance();
				}
				videoExtractor.readSampleData(byteBuffer, 0);
				long firstVideoPTS = videoExtractor.getSampleTime();
				videoExtractor.advance();
				long secondVideoPTS = videoExtractor.getSampleTime();
				sampleTime = Math.abs(secondVideoPTS - firstVideoPTS);

				videoExtractor.unselectTrack(videoTrackIndex);
				videoExtractor.selectTrack(videoTrackIndex);
			}

			while (true) {
				int videoReadSize = videoExtractor.readSampleData(byteBuffer, 0);

				if (videoReadSize < 0) {
					break;
				}

				videoBufferInfo.size = videoReadSize;
				// The step is added before the write, so the first video sample is stamped at one
				// step, e.g. 33,333 us, not at 0 as in cutMp4File.
				videoBufferInfo.presentationTimeUs += sampleTime;
				videoBufferInfo.offset = 0 ;
				videoBufferInfo.flags=videoExtractor.getSampleFlags();
				mediaMuxer.writeSampleData(writeVideoTrackIndex, byteBuffer, videoBufferInfo);
				videoExtractor.advance();
			}


			{
				// Audio step measurement; the result replaces the video step in sampleTime, which
				// video no longer needs.
				audioExtractor.readSampleData(byteBuffer, 0);
				if (audioExtractor.getSampleTime() == 0) {
					audioExtractor.advance();
				}
				audioExtractor.readSampleData(byteBuffer, 0);
				long firstAudioPTS = audioExtractor.getSampleTime();
				audioExtractor.advance();
				audioExtractor.readSampleData(byteBuffer, 0);
				long secondAudioPTS = audioExtractor.getSampleTime();
				sampleTime = Math.abs(secondAudioPTS - firstAudioPTS);
				Log.d(TAG, "AudioSampleTime is " + sampleTime);
			}
			while (true) {
				int audioReadSize = audioExtractor.readSampleData(byteBuffer, 0);

				if (audioReadSize < 0) {
					break;
				}

				audioExtractor.getSampleTrackIndex();
				// Keeps the source time for the stop test below. videoDur is in milliseconds, so
				// it is scaled to microseconds: a 10,000 ms video stops after the first audio
				// sample past 10,000,000 us, and that sample is still written.
				audioPresentationTimeUs = audioExtractor.getSampleTime();

				audioBufferInfo.size = audioReadSize;
				audioBufferInfo.presentationTimeUs += sampleTime;
				audioBufferInfo.offset = 0 ;

				mediaMuxer.writeSampleData(writeAudioTrackIndex, byteBuffer, audioBufferInfo);
				audioExtractor.advance();

				// stop once the audio has passed the end of the video
				if (audioPresentationTimeUs > 1000 * videoDur) {
					break;
				}
			}

			mediaMuxer.stop();
			mediaMuxer.release();
			videoExtractor.release();
			audioExtractor.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return createPath;

	}

	/**
	 * Set by DecodeAudioTask when it finishes with success.
	 */
	private AudioEntry audioEntry;
	/**
	 * The mime placeholder never contains "x-ms-wma", so doAudioTrans always takes the
	 * AudioDecoder branch for calls made from here.
	 */
	private String TransAudioFile(String url, int duration) {
		AudioEntry mAudioInfo = new AudioEntry();
		mAudioInfo.fileName = "分离";
		mAudioInfo.fileUrl = url;
		mAudioInfo.duration = duration;
		mAudioInfo.album = "album";
		mAudioInfo.mime = "mime_type";
		return doAudioTrans(mAudioInfo);
	}

	private String doAudioTrans(AudioEntry decAudio) {
		// A single fixed output file in the work folder, reused by every call.
		String outputDir = Environment.getExternalStorageDirectory().getPath() +  VideoPath + "/abcde12345";
		File file = new File(outputDir);
		// An existing file is deleted and recreated empty; if recreating fails, "" is returned.
		if(file.exists()){
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		// The WMA branch drops the first 44 bytes and copies the rest in 1024-byte chunks as raw
		// PCM.
		if (decAudio.mime.contains("x-ms-wma")) {//wma转pcm
			FileInputStream in = null;
			FileOutputStream out = null;
			/**
			 * 去除wma文件前的44字节数据，其余数据写入pcm文件
			 */
			try {
				//打开wma文件
				File wamFile = new File(decAudio.fileUrl);
				wamFile.length();
				in = new FileInputStream(wamFile);
				//输出的pcm文件
				out = new FileOutputStream(file);

				//先去除前面的44字节数据
				byte[] buffer = new byte[44];
				in.read(buffer);
				buffer = new byte[1024];
				int count;

				//循环读入wma数据
				while ((count = in.read(buffer)) != -1) {
					//将wma数据写入pcm文件
					out.write(buffer, 0, count);
				}
				return outputDir;
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {//AAC和MP3
			// Decodes the whole file to outputDir. The empty listener discards progress, and
			// decAudio.fileUrl is repointed so the entry now describes the PCM output.
			AudioDecoder decoder = AudioDecoder.createDefualtDecoder(decAudio.fileUrl);
			try {
				decAudio.fileUrl = outputDir;
				decoder.setOnAudioDecoderListener(new AudioDecoder.OnAudioDecoderListener() {
					@Override
					public void onDecode(byte[] audio, double percent) throws IOException {
					}
				});
				decoder.decodeToFile(outputDir);
				return outputDir;
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Runs the same conversion as doAudioTrans on a background thread with progress reports. Its
	 * output file sits at the storage root, not in the work folder.
	 */
	class DecodeAudioTask extends AsyncTask<Void, Double, Boolean> {

		/**
		 * Its fileUrl is rewritten to the output path during doInBackground.
		 */
		AudioEntry decAudio;

		DecodeAudioTask(AudioEntry audio) {
			decAudio = audio;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String outputDir = Environment.getExternalStorageDirectory().getPath() + "/abcde12345";
			File file = new File(outputDir);
			// An existing output is reused without decoding: progress jumps to 1.0 and the task
			// reports success.
			if (file.exists()) {
				publishProgress(1.0);
				decAudio.fileUrl = outputDir;
				return true;
			}

			if (decAudio.mime.contains("x-ms-wma")) {//wma转pcm
				FileOutputStream out = null;
				FileInputStream in = null;
				/**
				 * 去除wma文件前的44字节数据，其余数据写入pcm文件
				 */
				try {
					//打开wma文件
					File wamFile = new File(decAudio.fileUrl);
					long length = wamFile.length();
					in = new FileInputStream(wamFile);
					//输出的pcm文件
					out = new FileOutputStream(file);

					//先去除前面的44字节数据
					byte[] buffer = new byte[44];
					in.read(buffer);
					buffer = new byte[1024];
					// Starts at 44 so the skipped header counts toward progress. For a 10,044-byte
					// file the first 1024-byte chunk gives 1068/10044, about 0.106.
					double read = 44;
					int count;

					//循环读入wma数据
					while ((count = in.read(buffer)) != -1) {
						//将wma数据写入pcm文件
						out.write(buffer, 0, count);
						read += count;
						double percent = (double) (read / length);
						publishProgress(percent);
					}
					publishProgress(1.0);//进度设置为100%
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {//AAC和MP3
				AudioDecoder decoder = AudioDecoder.createDefualtDecoder(decAudio.fileUrl);
				try {
					decAudio.fileUrl = outputDir;
					decoder.setOnAudioDecoderListener(new AudioDecoder.OnAudioDecoderListener() {
						@Override
						public void onDecode(byte[] audio, double percent) throws IOException {
							publishProgress(percent);
						}
					});
					decoder.decodeToFile(outputDir);
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		@Override
		protected void onProgressUpdate(Double... values) {
			super.onProgressUpdate(values);
			Log.e("lzf_进度", values+" ");
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);

			// onPostExecute runs on the main thread, so the outer field is updated there and not
			// from the background thread.
			if (success) {
				addMusicTrack(decAudio);
			}
		}

		private void addMusicTrack(AudioEntry audioInfo){
			audioEntry = audioInfo;

		}
	}




}
