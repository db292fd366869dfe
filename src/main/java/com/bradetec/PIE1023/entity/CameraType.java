/*
 * Fixed integer codes that distinguish camera models, with the model label noted beside each.
 */
package com.bradetec.PIE1023.entity;

public class CameraType {
	
	public final static int CAMERA_TYPE_35 = 1;	// 3.5
	
	public final static int CAMERA_TYPE_40 = 2;	// 4.0
	
	public final static int CAMERA_TYPE_49_A = 3; // 4.9-A
	
	public final static int CAMERA_TYPE_48_CG = 4; // 4.8- CG
	
}
