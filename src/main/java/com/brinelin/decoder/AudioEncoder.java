/*
 * Reads a raw PCM file in chunks into a MediaCodec AAC encoder and writes each encoded frame to
 * the output file behind a 7-byte ADTS header, giving a stream of self-describing frames. As in
 * the decoder, one poll loop feeds one input buffer and drains one output buffer per pass until
 * the encoder returns end of stream. Sample rate and channel count are fixed by the constants and
 * used for the codec format, the timestamps and the header alike, so the input is expected to
 * already be in that layout.
 */
package com.brinelin.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes a raw 16-bit PCM file (44.1 kHz stereo) to an AAC-LC file with ADTS headers.
 */
public class AudioEncoder {

	private static final String TAG = "AudioEncoder";
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNELS = 2;
	private static final int BIT_RATE = 128000;
	/**
	 * Microseconds to wait on each dequeue; a timeout just moves on to the next pass.
	 */
	private static final long TIMEOUT_US = 10000;

	private final String pcmPath;

	private AudioEncoder(String pcmPath) {
		this.pcmPath = pcmPath;
	}

	public static AudioEncoder createAccEncoder(String pcmPath) {
		return new AudioEncoder(pcmPath);
	}

	/** 编码到AAC文件；失败时只记录日志 */
	public void encodeToFile(String outPath) {
		MediaCodec codec = null;
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, CHANNELS);
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
			codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			in = new FileInputStream(pcmPath);
			out = new FileOutputStream(outPath);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			boolean inputDone = false;
			long readBytes = 0;
			while (true) {
				if (!inputDone) {
					int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
					if (inIndex >= 0) {
						ByteBuffer buffer = codec.getInputBuffer(inIndex);
						// Reads at most as many bytes as the input buffer can hold, so a chunk
						// always fits.
						byte[] chunk = new byte[buffer.remaining()];
						int size = in.read(chunk);
						// Presentation time comes from the bytes queued so far at 2 bytes per
						// sample per channel: 44100 × 2 × 2 = 176,400 bytes per second, so after
						// 352,800 bytes the next chunk is stamped 2,000,000 µs.
						long timeUs = readBytes * 1000000L / (SAMPLE_RATE * CHANNELS * 2);
						// read returns -1 at end of file; an empty end-of-stream buffer is then
						// queued, stamped at the total duration.
						if (size <= 0) {
							codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							buffer.put(chunk, 0, size);
							codec.queueInputBuffer(inIndex, 0, size, timeUs, 0);
							readBytes += size;
						}
					}
				}
				int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
				if (outIndex >= 0) {
					// Codec-config buffers are dropped because each ADTS header already carries
					// profile, rate and channels; empty buffers are dropped too.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
						ByteBuffer buffer = codec.getOutputBuffer(outIndex);
						buffer.position(info.offset);
						// The ADTS frame length counts the header itself, so it is info.size plus
						// 7.
						byte[] frame = new byte[info.size + 7];
						writeAdtsHeader(frame, frame.length);
						buffer.get(frame, 7, info.size);
						out.write(frame);
					}
					// Every dequeued buffer is returned, written or not, or the encoder would run
					// out of output buffers.
					codec.releaseOutputBuffer(outIndex, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
		} catch (IOException e) {
			// The method returns normally after logging; whatever was already written stays in the
			// output file.
			Log.e(TAG, "encode " + pcmPath + " failed", e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
			if (codec != null) {
				codec.stop();
				codec.release();
			}
		}
	}

	/** ADTS header for AAC-LC, 44.1 kHz (index 4), stereo. */
	private static void writeAdtsHeader(byte[] packet, int length) {
		int profile = 2;
		int freqIndex = 4;
		packet[0] = (byte) 0xFF;
		packet[1] = (byte) 0xF9;
		// Byte 2 packs profile minus 1 (LC is 2, stored as 1), the sampling-frequency index and
		// the high bit of the channel count; with these constants it is 64 + 16 + 0 = 80.
		packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (CHANNELS >> 2));
		// The 13-bit frame length is spread over bytes 3 to 5: its top 2 bits here, the next 8 in
		// byte 4, the low 3 in byte 5. For a 371-byte frame byte 3 is 128 + 0, byte 4 is 371 >> 3
		// = 46, byte 5 is (3 << 5) + 31 = 127.
		packet[3] = (byte) (((CHANNELS & 3) << 6) + (length >> 11));
		packet[4] = (byte) ((length & 0x7FF) >> 3);
		packet[5] = (byte) (((length & 7) << 5) + 0x1F);
		packet[6] = (byte) 0xFC;
	}
}
