/*
 * Checks how DeviceInfo derives comPortName from friendlyName: the first parenthesised COM group
 * wins, and a name without one keeps the earlier port.
 */
package com.et.device.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class DeviceInfoTest {

	@Test
	public void friendlyNameGivesPortOfFirstComGroup() {
		DeviceInfo device = new DeviceInfo();
		device.setFriendlyName("USB (Composite Device): portName (COM7) (COM8)");
		assertEquals("COM7", device.getComPortName());
		assertTrue(device.toString().endsWith("friendlyName=USB (Composite Device): portName (COM7) (COM8), comPortName=COM7]"));
	}

	@Test
	public void friendlyNameWithoutComGroupKeepsEarlierPort() {
		DeviceInfo device = new DeviceInfo();
		device.setFriendlyName("Virtual COM Port (COM3)");
		// ttyUSB0 lacks the COM prefix, "Open (COM9" lacks its closing parenthesis, and null and
		// empty have no group, yet each is stored.
		for (String name : new String[] {"Bridge (ttyUSB0)", "Open (COM9", null, ""}) {
			device.setFriendlyName(name);
			assertEquals(name, device.getFriendlyName());
			assertEquals("COM3", device.getComPortName());
		}
		// With false, the (COM4) group is ignored.
		device.setFriendlyName("Other (COM4)", false);
		assertEquals("Other (COM4)", device.getFriendlyName());
		assertEquals("COM3", device.getComPortName());
	}
}
