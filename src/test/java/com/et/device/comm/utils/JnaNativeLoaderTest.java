/*
 * Checks JnaNativeLoader against the /natives resource folder: a present library loads and answers
 * a scan with JSON, a missing one fails.
 */
package com.et.device.comm.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.et.device.comm.INativeDeviceLib;

import java.io.IOException;

import org.junit.jupiter.api.Test;

public class JnaNativeLoaderTest {

	private final JnaNativeLoader<INativeDeviceLib> loader = new JnaNativeLoader<INativeDeviceLib>(INativeDeviceLib.class);

	@Test
	public void extractsLibraryFromResources() throws IOException {
		INativeDeviceLib lib = loader.loadLibrary("ETWinUsbLib.dll", "/natives");
		assertTrue(lib.CScanAllDevicesAsJson().startsWith("[{\"bLength\":\"0x12\""));
	}

	@Test
	public void missingLibraryThrows() {
		// A missing file surfaces as a RuntimeException whose cause is an IOException, not as the
		// IOException itself.
		RuntimeException e = assertThrows(RuntimeException.class, () -> loader.loadLibrary("Missing.dll", "/natives"));
		assertTrue(e.getCause() instanceof IOException);
	}
}
