/*
 * Plain public fields describing one audio file, with no behaviour or checks.
 */
package com.brinelin.entry;

public class AudioEntry {
	public String fileName;
	public String fileUrl;
	public int duration;
	public String album;
	public String mime;
}
