// Stand-in for the vincent file picker library's VideoFile: a video with the path of a thumbnail image made from it.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFile extends BaseFile {
	public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
		@Override
		public VideoFile createFromParcel(Parcel in) {
			return new VideoFile(in);
		}

		@Override
		public VideoFile[] newArray(int size) {
			return new VideoFile[size];
		}
	};
	private String thumbnail;

	public VideoFile(long id, String name, String path) {
		super(id, name, path);
	}

	private VideoFile(Parcel in) {
		super(in);
		thumbnail = in.readString();
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnail);
	}
}
