/*
 * Console entry point that prints each device the macOS scanner returns.
 */
package com.et.device.comm.impl;

public class LinuxDeviceScanner {
	public static void main(String[] args) {
		MacOSDeviceScanner.getAllAvailableDevice().forEach(System.out::println);
	}
}
