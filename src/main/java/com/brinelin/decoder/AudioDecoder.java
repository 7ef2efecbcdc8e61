/*
 * Runs a MediaExtractor into a MediaCodec decoder and writes each decoded output buffer to a file,
 * reporting every non-empty chunk with its progress to an optional listener. One loop both feeds
 * and drains the codec: each pass offers at most one compressed sample and takes at most one
 * decoded buffer, until the decoder returns the end-of-stream flag. The listener is read on every
 * output buffer, so it must be set before decodeToFile to see the whole run.
 */
package com.brinelin.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the first audio track of a file (AAC, MP3...) to raw 16-bit PCM with MediaCodec.
 */
public class AudioDecoder {

	public interface OnAudioDecoderListener {
		/**
		 * @param audio 一段解码后的PCM数据
		 * @param percent 进度，0到1
		 */
		void onDecode(byte[] audio, double percent) throws IOException;
	}

	/**
	 * Microseconds to wait on each dequeue; a timeout gives a negative index and the loop simply
	 * tries again on the next pass.
	 */
	private static final long TIMEOUT_US = 10000;

	private final String srcPath;
	private OnAudioDecoderListener listener;

	private AudioDecoder(String srcPath) {
		this.srcPath = srcPath;
	}

	public static AudioDecoder createDefualtDecoder(String srcPath) {
		return new AudioDecoder(srcPath);
	}

	public void setOnAudioDecoderListener(OnAudioDecoderListener listener) {
		this.listener = listener;
	}

	/** 解码到PCM文件 */
	public void decodeToFile(String outPath) throws IOException {
		MediaExtractor extractor = new MediaExtractor();
		MediaCodec codec = null;
		FileOutputStream out = new FileOutputStream(outPath);
		try {
			extractor.setDataSource(srcPath);
			MediaFormat format = null;
			for (int i = 0; i < extractor.getTrackCount(); i++) {
				if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
					format = extractor.getTrackFormat(i);
					extractor.selectTrack(i);
					break;
				}
			}
			if (format == null) {
				throw new IOException("no audio track in " + srcPath);
			}
			// Duration in microseconds, or 0 when the container gives none, in which case every
			// progress value reported before the final call is 0.
			long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
			codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
			codec.configure(format, null, null, 0);
			codec.start();
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			boolean inputDone = false;
			while (true) {
				if (!inputDone) {
					int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
					if (inIndex >= 0) {
						ByteBuffer in = codec.getInputBuffer(inIndex);
						int size = extractor.readSampleData(in, 0);
						// readSampleData returns a negative size once the selected track is
						// exhausted; an empty end-of-stream buffer is queued and input stops,
						// while draining goes on until the decoder passes the flag back.
						if (size < 0) {
							codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
							extractor.advance();
						}
					}
				}
				int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
				// Negative indexes (timeout, format or buffer changes) are skipped; only a real
				// buffer is copied out.
				if (outIndex >= 0) {
					byte[] pcm = new byte[info.size];
					ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
					// Decoded bytes start at info.offset and run for info.size bytes; they are
					// copied before the buffer goes back to the codec, which may then reuse it.
					outBuffer.position(info.offset);
					outBuffer.get(pcm);
					codec.releaseOutputBuffer(outIndex, false);
					out.write(pcm);
					if (listener != null && pcm.length > 0) {
						// Progress is presentation time over duration, capped at 1; for example
						// 2,500,000 µs into a 10,000,000 µs track gives 0.25.
						listener.onDecode(pcm, duration > 0 ? Math.min(1.0, (double) info.presentationTimeUs / duration) : 0);
					}
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
			if (listener != null) {
				// A final empty chunk at 1.0 marks completion; earlier calls never carry an empty
				// array, so a zero length is only seen here.
				listener.onDecode(new byte[0], 1.0);
			}
		} finally {
			out.close();
			if (codec != null) {
				codec.stop();
				codec.release();
			}
			extractor.release();
		}
	}
}
