/*
 * Runs the Windows, macOS and Linux scanners, the native loader and the hex parser against the
 * fixture tree, comparing DeviceInfo fields or captured output. Programs that print are run
 * through printed, which swaps System.out for a buffer and restores it afterwards.
 */
package com.et.device.comm.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.et.device.comm.DeviceInfo;
import com.et.device.comm.INativeDeviceLib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs the scanners on the device tree in src/test/resources/usb-devices: 1-1 and 1-2 are vendor
 * 0x0483, only 1-1 with a port (COM7) and only 1-2 without a serial; 1-3 is vendor 0x10C4; 1-4,
 * a bare descriptor, is vendor 0xFFEE, past the vendor table.
 */
public class DeviceScannersTest {

	@Test
	public void windowsScanReadsEachDevice() {
		List<DeviceInfo> devices = WindowsDeviceScanner.getAllAvailableDevice();
		// All four fixture devices are kept, 1-4 included.
		assertEquals(4, devices.size());
		DeviceInfo first = devices.get(0);
		// 18 is the standard device descriptor length; 0x200 is bcdUSB for USB 2.0.
		assertEquals(18, first.getbLength());
		assertEquals(0x200, first.getBcdUSB());
		assertEquals(0x483, first.getIdVendor());
		assertEquals(0x5740, first.getIdProduct());
		assertEquals(3, first.getiSerialNumber());
		assertEquals(1, first.getbNumConfigurations());
		assertEquals("STMicroelectronics", first.getVendorName());
		assertEquals("Virtual COM Port", first.getiProductName());
		assertEquals("206B3A8F5548", first.getSerialNumberName());
		assertEquals("COM7", first.getComPortName());
		assertNull(devices.get(1).getSerialNumberName());
		assertNull(devices.get(1).getComPortName());
		assertEquals("Silicon Labs", devices.get(2).getVendorName());
		assertEquals("CP2102 USB to UART Bridge Controller (ttyUSB0)", devices.get(2).getFriendlyName());
		// A vendor past the table gives a null name, not an error.
		assertEquals(0xFFEE, devices.get(3).getIdVendor());
		assertNull(devices.get(3).getVendorName());
	}

	@Test
	public void hexToLongRules() {
		// Null, empty, placeholder and non-numeric text all give 0.
		for (String blank : new String[] {null, "", "?", "-", "not a number"}) {
			assertEquals(0, WindowsDeviceScanner.hexToLong(blank));
		}
		assertEquals(26, WindowsDeviceScanner.hexToLong("0x1A"));
		// With 0x the text is hex (0x1A gives 26); without it, "10" gives 10, so it is read as
		// decimal.
		assertEquals(10, WindowsDeviceScanner.hexToLong("10"));
	}

	@Test
	public void nativeTestRunPrintsJsonTwice() {
		String out = printed(() -> NativeDeviceLibLoader.main(new String[0]));
		String[] lines = out.split("\\R");
		int run0 = out.indexOf("Finished Test Run #0");
		assertTrue(run0 > 0 && out.indexOf("Finished Test Run #1") > run0);
		// Splitting with limit -1 keeps trailing empty parts, so parts minus one counts exactly
		// the JSON arrays, one per run; out is the failure message.
		assertEquals(2, out.split("\\[\\{\"bLength\"", -1).length - 1, out);
		// split without a limit drops the empty string after the final newline, so this is the
		// next-to-last printed line.
		String last = lines[lines.length - 2];
		assertTrue(last.contains("\"friendlyName\":\"CP2102 USB to UART Bridge Controller (ttyUSB0)\"},{"));
		// The bare descriptor 1-4 ends the array, every field a zero-padded hex string.
		assertTrue(last.endsWith("\"idVendor\":\"0xFFEE\",\"idProduct\":\"0x0001\",\"bcdDevice\":\"0x0100\",\"iManufacturer\":\"0x00\",\"iProduct\":\"0x00\",\"iSerialNumber\":\"0x00\",\"bNumConfigurations\":\"0x01\"}]"));
	}

	@Test
	public void scanIntoCallersBuffer() throws Exception {
		INativeDeviceLib lib = NativeDeviceLibLoader.getNativeDeviceScannerInstance();
		String json = lib.CScanAllDevicesAsJson();
		// Comparing json.length() with a byte count assumes ASCII-only JSON; a zero byte follows
		// the copy.
		byte[] big = new byte[4096];
		assertEquals(json.length(), lib.CScanAllDevicesAsJsonOut(big, big.length));
		assertEquals(json, new String(big, 0, json.length(), "UTF-8"));
		assertEquals(0, big[json.length()]);
		// A 10-byte buffer still returns the full length but holds only 9 bytes plus the zero, so
		// callers can detect truncation by comparing the return with their size.
		byte[] small = new byte[10];
		assertEquals(json.length(), lib.CScanAllDevicesAsJsonOut(small, small.length));
		assertEquals(json.substring(0, 9), new String(small, 0, 9, "UTF-8"));
		assertEquals(0, small[9]);
	}

	@Test
	public void macScanListsVendorDevicesWithPort() {
		List<DeviceInfo> devices = MacOSDeviceScanner.getAllAvailableDevice();
		// Only 1-1 qualifies; 1-2 shares vendor 0x0483 but has no port.
		assertEquals(1, devices.size());
		DeviceInfo device = devices.get(0);
		assertEquals(0x483, device.getIdVendor());
		assertEquals(0x5740, device.getIdProduct());
		assertEquals("206B3A8F5548", device.getSerialNumberName());
		assertEquals("STMicroelectronics", device.getiManufacturerName());
		assertEquals("Virtual COM Port", device.getiProductName());
		// Ports here are /dev paths, unlike the bare COM7 of the Windows scan.
		assertEquals("/dev/COM7", device.getComPortName());
	}

	@Test
	public void linuxScanPrintsDevices() {
		String out = printed(() -> LinuxDeviceScanner.main(new String[0]));
		assertEquals(1, out.split("DeviceInfo \\[", -1).length - 1, out);
		// Decimal values: 1155 is 0x483 and 22336 is 0x5740.
		assertTrue(out.contains("idVendor=1155, idProduct=22336,"));
		assertTrue(out.contains("serialNumberName=206B3A8F5548, friendlyName=null, comPortName=/dev/COM7]"));
	}

	private static String printed(Runnable program) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer at once.
		System.setOut(new PrintStream(out, true));
		try {
			program.run();
		} finally {
			System.setOut(stdout);
		}
		return out.toString();
	}
}
