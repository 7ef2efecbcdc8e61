// Stand-in for dmcbig MediaPicker's Media: one picked file (path; obfuscated a = path, f = size in bytes).
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
	public String path;
	public String a;
	public long f;

	public Media(String path, long size) {
		this.path = path;
		this.a = path;
		this.f = size;
	}

	protected Media(Parcel in) {
		path = in.readString();
		a = in.readString();
		f = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(a);
		dest.writeLong(f);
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
