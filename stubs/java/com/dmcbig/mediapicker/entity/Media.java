// Stand-in for dmcbig MediaPicker's Media: one picked file (path, size in bytes).
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only path and size; MediaPicker's Media adds name, time, type and id.
 */
public class Media implements Parcelable {
	public String path;
	public long size;

	public Media(String path, long size) {
		this.path = path;
		this.size = size;
	}

	protected Media(Parcel in) {
		path = in.readString();
		size = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeLong(size);
	}

	@Override
	public int describeContents() { return 0; }

	public static final Creator<Media> CREATOR = new Creator<Media>() {
		@Override
		public Media createFromParcel(Parcel in) { return new Media(in); }

		@Override
		public Media[] newArray(int size) { return new Media[size]; }
	};
}
