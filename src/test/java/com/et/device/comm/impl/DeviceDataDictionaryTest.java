/*
 * Checks that VENDORS_MAPPING, indexed directly by USB vendor ID, holds names across its parts and
 * null for an unlisted ID.
 */
package com.et.device.comm.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class DeviceDataDictionaryTest {

	@Test
	public void eachPartFillsItsRange() {
		assertEquals("STMicroelectronics", DeviceDataDictionary.VENDORS_MAPPING[0x0483]);
		assertEquals("Silicon Labs", DeviceDataDictionary.VENDORS_MAPPING[0x10C4]);
		assertEquals("Arduino SA", DeviceDataDictionary.VENDORS_MAPPING[0x2341]);
		assertNull(DeviceDataDictionary.VENDORS_MAPPING[0xFF04]);
	}
}
