package com.cyvirix.kzhuobusiness.utils;

import android.hardware.Camera;

import java.util.List;

/** What a camera offers. */
public class CameraUtils {

	public static List<Camera.Size> getSupportedPreviewSizes(Camera camera) {
		return camera.getParameters().getSupportedPreviewSizes();
	}
}
