/*
 * Stand-in for SerialPundit's SerialComUSB, which no registry serves. Written from the calls
 * MacOSDeviceScanner makes, it reads the USB devices from the folder named by USB_DEVICES_DIR
 * (default /sys/bus/usb/devices), laid out as Linux sysfs.
 */
package com.serialpundit.usb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SerialComUSB {

	/**
	 * The arguments name the real library's native folder and file; the stand-in needs neither.
	 */
	public SerialComUSB(String libDirectory, String loadedLibName) {
	}

	/**
	 * The USB devices whose vendor ID equals vendorFilter.
	 */
	public SerialComUSBdevice[] listUSBdevicesWithInfo(int vendorFilter) throws IOException {
		List<SerialComUSBdevice> devices = new ArrayList<SerialComUSBdevice>();
		for (SerialComUSBdevice device : SerialComUSBdevice.listAll()) {
			if (device.getVendorID() == vendorFilter) {
				devices.add(device);
			}
		}
		return devices.toArray(new SerialComUSBdevice[0]);
	}

	/**
	 * The serial ports (/dev/name) of the devices matching all three attributes; empty when none
	 * has a port.
	 */
	public String[] findComPortFromUSBAttributes(int usbVid, int usbPid, String serialNumber) throws IOException {
		List<String> ports = new ArrayList<String>();
		for (SerialComUSBdevice device : SerialComUSBdevice.listAll()) {
			if (device.getVendorID() == usbVid && device.getProductID() == usbPid
					&& (serialNumber == null ? device.getSerialNumber() == null : serialNumber.equals(device.getSerialNumber()))) {
				ports.addAll(device.ports());
			}
		}
		return ports.toArray(new String[0]);
	}
}
