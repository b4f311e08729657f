// Stand-in for the vincent file picker library's ImageFile.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds no orientation, unlike the library's ImageFile.
 */
public class ImageFile extends BaseFile {
	public static final Parcelable.Creator<ImageFile> CREATOR = new Parcelable.Creator<ImageFile>() {
		@Override
		public ImageFile createFromParcel(Parcel in) {
			return new ImageFile(in);
		}

		@Override
		public ImageFile[] newArray(int size) {
			return new ImageFile[size];
		}
	};

	public ImageFile(long id, String name, String path) {
		super(id, name, path);
	}

	private ImageFile(Parcel in) {
		super(in);
	}
}
