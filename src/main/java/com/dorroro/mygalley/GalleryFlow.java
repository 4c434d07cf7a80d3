/*
 * A Gallery that tilts each child through a static transformation applied when the child is drawn.
 * The rotation grows with the child's horizontal distance from the gallery's content center,
 * measured in child widths, and is clamped to mMaxRotationAngle. The depth offset grows with the
 * size of the angle.
 */
package com.dorroro.mygalley;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D 画廊：中间的图片正对屏幕，两侧的图片按离中心的距离绕 Y 轴转开并推远。
 */
public class GalleryFlow extends Gallery {

	private Camera mCamera = new Camera();
	// 两侧图片最多转过的角度
	private int mMaxRotationAngle = 60;
	// 正中图片拉近的距离
	private int mMaxZoom = -120;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, the framework does not ask getChildStaticTransformation for a child, and
		// no tilt would be drawn.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int rotationAngle = 0;
		if (child.getWidth() > 0) {
			// Example: a child 240 px wide whose center lies 120 px left of the content center
			// gives 120 / 240 * 60 = 30 degrees. A child one full width or more away is clamped to
			// 60 degrees.
			rotationAngle = (int) ((float) (center - childCenter) / child.getWidth() * mMaxRotationAngle);
			rotationAngle = Math.max(-mMaxRotationAngle, Math.min(mMaxRotationAngle, rotationAngle));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		Matrix matrix = t.getMatrix();
		mCamera.save();
		// 越靠近中心越近
		mCamera.translate(0.0f, 0.0f, 100.0f + mMaxZoom + Math.abs(rotationAngle) * 1.5f);
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(matrix);
		// The pre-translate and post-translate move the pivot of the rotation to the child's
		// middle instead of its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		mCamera.restore();
		return true;
	}
}
