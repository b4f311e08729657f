// Stand-in for the April Brother beacon SDK's toString helper: builds "Name{key=value, ...}".
package com.aprilbrother.aprilbrothersdk.internal;

public class a {
	private final StringBuilder sb;
	private boolean first = true;

	private a(Object obj) {
		sb = new StringBuilder(obj.getClass().getSimpleName()).append('{');
	}

	public static a a(Object obj) {
		return new a(obj);
	}

	public a a(String name, Object value) {
		if (!first) sb.append(", ");
		first = false;
		sb.append(name).append('=').append(value);
		return this;
	}

	@Override
	public String toString() {
		return sb.toString() + "}";
	}
}
