// Stand-in for the PermissionGen library (kr.co.namee.permissiongen).
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks an Activity for permissions and calls its method annotated @PermissionSuccess or @PermissionFail with the
 * matching request code.
 */
public class PermissionGen {
	private final Activity activity;
	private int requestCode;
	private String[] permissions;

	private PermissionGen(Activity activity) {
		this.activity = activity;
	}

	public static PermissionGen with(Activity activity) {
		return new PermissionGen(activity);
	}

	public PermissionGen addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public PermissionGen permissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/** Asks only for what is not yet granted; when everything is, the success method runs at once. */
	public void request() {
		List<String> denied = new ArrayList<String>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
		}
		if (denied.isEmpty()) invoke(activity, PermissionSuccess.class, requestCode);
		else ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults (a cancelled request) counts as refused here, unlike
		// PermissionGen, which then finds no denial and calls the success method.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) granted = false;
		invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
	}

	private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Annotation a = m.getAnnotation(type);
				if (a == null) continue;
				int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode() : ((PermissionFail) a).requestCode();
				if (code != requestCode) continue;
				try {
					m.setAccessible(true);
					m.invoke(target);
				} catch (Exception e) {
					// Errors are rethrown here, while PermissionGen only prints their stack trace.
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}
}
