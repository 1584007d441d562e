/*
 * Lists USB devices with one fixed vendor ID through SerialComUSB. It copies each device's vendor
 * and product IDs and its serial, manufacturer and product strings into a DeviceInfo, then looks
 * up the device's serial port from its vendor ID, product ID and serial number. A failure on one
 * device skips only that device. scanPluggedSerialPorts separately runs ls -l through bash on
 * /dev/tty*Chrono* and turns each output line into a path with parseUnixPortName.
 */
package com.et.device.comm.impl;

import com.et.device.comm.DeviceInfo;
import com.serialpundit.usb.SerialComUSB;
import com.serialpundit.usb.SerialComUSBdevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MacOSDeviceScanner {
	
	/**
	 * Only devices whose vendor ID equals this value are listed.
	 */
	private static final int VENDORID_ALVORA = 0x483;
	
	public static List<DeviceInfo> getAllAvailableDevice() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		
		try {
			SerialComUSB scusb = new SerialComUSB(null,null);
			SerialComUSBdevice[] usbDevices = scusb.listUSBdevicesWithInfo(VENDORID_ALVORA);
			for(int i=0;i < usbDevices.length; i++) {
				try {
					DeviceInfo device = new DeviceInfo();
					device.setIdVendor(usbDevices[i].getVendorID());
					device.setIdProduct(usbDevices[i].getProductID());
					
					device.setSerialNumberName(usbDevices[i].getSerialNumber());
					device.setiManufacturerName(usbDevices[i].getManufacturerString());
					
					
					device.setiProductName(usbDevices[i].getProductString());
					
					
				
					
					
					
					// Only the first port found is used; an empty result throws here, and the
					// catch below drops just this device.
					String comPortName = scusb.findComPortFromUSBAttributes(usbDevices[i].getVendorID(), usbDevices[i].getProductID(), usbDevices[i].getSerialNumber())[0];
					device.setComPortName(comPortName);
					
					devices.add(device);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// A failure creating the library object or listing devices ends the scan, and no
			// devices have been added by then.
			e.printStackTrace();
		}
		
		return devices;
	}
	
	
	public static void main(String[] args) {
		getAllAvailableDevice().forEach(System.out::println);
	}
	
	private static List<String> scanPluggedSerialPorts() {
		List<String> serialPortNames = new ArrayList<String>();
		
		Runtime rt = Runtime.getRuntime();
		String[] commands = {"/bin/bash", "-c", "ls -l /dev/tty*Chrono*"};
		Process proc = null;
		try {
			proc = rt.exec(commands);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (proc == null) {
			return serialPortNames;
		}

		BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

		String s = null;
		
		try {
			while ((s = stdInput.readLine()) != null) {
				String portName = parseUnixPortName(s);
				serialPortNames.add(portName);
			}
			return serialPortNames;
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		return serialPortNames;
	}
	
	private static String parseUnixPortName(String portInfo) {
		//Example: crw-rw-rw- 1 root wheel 10, 126 Oct 22 10:00 /dev/cu.usbmodem1411
		try {
			String[] arr = portInfo.split(" ");
			// The path is the last space-separated token, /dev/cu.usbmodem1411 in the example; a
			// null line throws and gives a null result.
			return arr[arr.length - 1];
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	
}
