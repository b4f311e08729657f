// Stand-in for the vincent file picker library's BaseFile: one picked media file (MediaStore id, name, path).
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseFile implements Parcelable {
	private long id;
	private String name;
	private String path;

	protected BaseFile(long id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}

	protected BaseFile(Parcel in) {
		id = in.readLong();
		name = in.readString();
		path = in.readString();
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Keeps only id, name and path, while the library's BaseFile adds size and date.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(path);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
