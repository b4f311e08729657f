// Stand-in for the vincent file picker library's AudioFile.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds no duration, unlike the library's AudioFile.
 */
public class AudioFile extends BaseFile {
	public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
		@Override
		public AudioFile createFromParcel(Parcel in) {
			return new AudioFile(in);
		}

		@Override
		public AudioFile[] newArray(int size) {
			return new AudioFile[size];
		}
	};

	public AudioFile(long id, String name, String path) {
		super(id, name, path);
	}

	private AudioFile(Parcel in) {
		super(in);
	}
}
