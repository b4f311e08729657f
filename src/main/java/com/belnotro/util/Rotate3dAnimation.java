/*
 * Builds each frame's matrix with a Camera: the Y rotation moves linearly from fromDegrees to
 * toDegrees while the Z offset moves between depthZ and 0, and the result is shifted to turn about
 * the given centre.
 */
package com.belnotro.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** 绕过中心点的竖直轴做 3D 翻转，同时沿 Z 轴推远（reverse 为 true）或拉近。 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera exists only after initialize, which the framework calls before applying
		// frames; applyTransformation depends on that order.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		Matrix matrix = trans.getMatrix();
		camera.save();
		// With reverse true, Z goes from 0 at t=0 out to depthZ at t=1; with false, it starts at
		// depthZ and comes back to 0.
		camera.translate(0, 0, depthZ * (reverse ? t : 1 - t));
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after makes the turn
		// happen about (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
