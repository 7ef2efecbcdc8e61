/*
 * Works on MP3 files at the byte level without decoding: one step copies the audio between the ID3
 * tags to a temporary file, another walks that data frame by frame building a table of offsets,
 * lengths and start times, and the last copies the frames whose start time falls in a range. The
 * table holds offsets into the file it was built from, so CutingMp3 must be given that same file.
 * All reads go through RandomAccessFile and the shared copy helper.
 */
package com.brinelin.decoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * MP3 cutting without re-encoding: strip the ID3 tags, index the MPEG audio Layer III frames, copy a time range.
 */
public class CustomAudioDecoder {

	/**
	 * Bitrates in kbps by the header's 4-bit index; indexes 0 and 15 are rejected before lookup,
	 * so 15 entries suffice.
	 */
	private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
	/**
	 * MPEG-1 rates by the 2-bit index; MPEG-2 and MPEG-2.5 use these halved and quartered.
	 */
	private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

	/**
	 * 分离数据：去掉ID3v2头和ID3v1尾，只留音频帧
	 * @return 临时文件路径
	 */
	public static String fenLiData(String path) throws IOException {
		RandomAccessFile in = new RandomAccessFile(path, "r");
		try {
			long start = 0;
			long end = in.length();
			byte[] head = new byte[10];
			if (end >= 10 && in.read(head) == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
				// The ID3v2 size is four 7-bit bytes and excludes the 10-byte header; bytes 0, 0,
				// 2, 1 give (2 << 7) | 1 = 257, so audio starts at 267.
				start = 10 + ((head[6] & 0x7F) << 21 | (head[7] & 0x7F) << 14 | (head[8] & 0x7F) << 7 | (head[9] & 0x7F));
			}
			byte[] tag = new byte[3];
			// A trailing 128-byte ID3v1 block beginning with TAG is cut off; it is only looked for
			// when at least 128 bytes lie past the ID3v2 data.
			if (end - start >= 128) {
				in.seek(end - 128);
				if (in.read(tag) == 3 && tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
					end -= 128;
				}
			}
			File out = File.createTempFile("fenli", ".mp3");
			FileOutputStream os = new FileOutputStream(out);
			try {
				copy(in, start, end - start, os);
			} finally {
				os.close();
			}
			return out.getAbsolutePath();
		} finally {
			in.close();
		}
	}

	/**
	 * 建立帧索引
	 * @return 每帧一个long[]{偏移, 长度, 开始时间毫秒}；不是MP3时为null
	 */
	public static List initMP3Frame(String path) {
		List<long[]> frames = new ArrayList<long[]>();
		try {
			RandomAccessFile in = new RandomAccessFile(path, "r");
			try {
				long offset = 0;
				double timeMs = 0;
				byte[] h = new byte[4];
				// Walks header to header from offset 0, so the file must begin with a frame; the
				// first bytes that fail the checks end the index and everything after them is
				// ignored.
				while (offset + 4 <= in.length()) {
					in.seek(offset);
					in.readFully(h);
					int version = (h[1] >> 3) & 3; // 3: MPEG1, 2: MPEG2, 0: MPEG2.5
					int bitrateIndex = (h[2] >> 4) & 0xF;
					int rateIndex = (h[2] >> 2) & 3;
					// Accepts only an 11-bit sync, Layer III, a defined version, and bitrate and
					// rate indexes that have table entries.
					if ((h[0] & 0xFF) != 0xFF || (h[1] & 0xE0) != 0xE0 || ((h[1] >> 1) & 3) != 1 || version == 1
							|| bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
						break;
					}
					// Example: rate index 0 is 44100 Hz in MPEG-1, 22050 in MPEG-2 and 11025 in
					// MPEG-2.5.
					int sampleRate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
					int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
					int samples = version == 3 ? 1152 : 576;
					// Frame bytes = samples / 8 × bitrate / sampleRate + padding bit; MPEG-1 at
					// 128 kbps and 44100 Hz gives 144 × 128000 / 44100 = 417, or 418 when padded.
					int length = samples / 8 * bitrate / sampleRate + ((h[2] >> 1) & 1);
					frames.add(new long[]{offset, length, (long) timeMs});
					// Each frame lasts samples / rate seconds, about 26.12 ms for 1152 samples at
					// 44100 Hz; the sum stays a double and only the stored start is truncated, so
					// rounding does not build up.
					timeMs += samples * 1000.0 / sampleRate;
					offset += length;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		// Null stands both for a read failure and for a file with no valid first frame.
		return frames.isEmpty() ? null : frames;
	}

	/**
	 * 剪切[begin, end)毫秒内的帧
	 * @return 输出文件路径
	 */
	public static String CutingMp3(String path, String name, List frames, int begin, int end) throws IOException {
		File out = new File(new File(path).getParentFile(), name + System.currentTimeMillis() + ".mp3");
		RandomAccessFile in = new RandomAccessFile(path, "r");
		FileOutputStream os = new FileOutputStream(out);
		try {
			for (Object item : frames) {
				long[] frame = (long[]) item;
				// A frame is kept when its start time lies in [begin, end), so one starting just
				// before begin is dropped even if it overlaps the range.
				if (frame[2] >= begin && frame[2] < end) {
					copy(in, frame[0], frame[1], os);
				}
			}
		} finally {
			os.close();
			in.close();
		}
		return out.getAbsolutePath();
	}

	private static void copy(RandomAccessFile in, long start, long length, FileOutputStream out) throws IOException {
		in.seek(start);
		byte[] buffer = new byte[8192];
		while (length > 0) {
			// Stops early if the file ends before length bytes are copied.
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
			if (n < 0) {
				break;
			}
			out.write(buffer, 0, n);
			length -= n;
		}
	}
}
