/*
 * JNA binding to native functions that report scanned devices as JSON.
 */
package com.et.device.comm;

import com.sun.jna.Library;

public interface INativeDeviceLib extends Library {
	String CScanAllDevicesAsJson();
	int CScanAllDevicesAsJsonOut(byte[] outBuffer,int outBufferSize);
}
