package com.zalrezo.mobileanjian.ipc;

/**
 * Plain stand-in for the script engine's IPC agent: the engine is a host program that doesn't run
 * here, so a rotation is only counted.
 */
public class MqAgent {

	private static MqAgent instance;
	private int rotations;

	public static synchronized MqAgent getInstance() {
		if (instance == null) {
			instance = new MqAgent();
		}
		return instance;
	}

	public void notifyRotationStatus() {
		rotations++;
	}

	public int getRotations() {
		return rotations;
	}
}
