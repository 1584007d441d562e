/*
 * Stand-in for SerialPundit's SerialComUSBdevice, which no registry serves. One USB device folder
 * of the tree SerialComUSB reads, with the getters MacOSDeviceScanner calls.
 */
package com.serialpundit.usb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SerialComUSBdevice {

	private final File folder;
	private final int vendorID;
	private final int productID;
	private final String serialNumber;
	private final String manufacturer;
	private final String product;

	private SerialComUSBdevice(File folder) throws IOException {
		this.folder = folder;
		vendorID = Integer.parseInt(read(folder, "idVendor"), 16);
		productID = Integer.parseInt(read(folder, "idProduct"), 16);
		serialNumber = read(folder, "serial");
		manufacturer = read(folder, "manufacturer");
		product = read(folder, "product");
	}

	public int getVendorID() {
		return vendorID;
	}

	public int getProductID() {
		return productID;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getManufacturerString() {
		return manufacturer;
	}

	public String getProductString() {
		return product;
	}

	/**
	 * Every subfolder, in name order, holding idVendor and idProduct.
	 */
	static List<SerialComUSBdevice> listAll() throws IOException {
		String root = System.getenv("USB_DEVICES_DIR");
		root = root == null ? "/sys/bus/usb/devices" : root;
		File[] folders = new File(root).listFiles();
		if (folders == null) {
			throw new IOException("Cannot list the USB devices in " + root);
		}
		Arrays.sort(folders);
		List<SerialComUSBdevice> devices = new ArrayList<SerialComUSBdevice>();
		for (File folder : folders) {
			if (new File(folder, "idVendor").isFile() && new File(folder, "idProduct").isFile()) {
				devices.add(new SerialComUSBdevice(folder));
			}
		}
		return devices;
	}

	/**
	 * The ports named by the tty/name folders one level under this device, as /dev/name.
	 */
	List<String> ports() {
		List<String> ports = new ArrayList<String>();
		for (File child : sorted(folder)) {
			for (File tty : sorted(new File(child, "tty"))) {
				ports.add("/dev/" + tty.getName());
			}
		}
		return ports;
	}

	private static File[] sorted(File folder) {
		File[] files = folder.listFiles();
		files = files == null ? new File[0] : files;
		Arrays.sort(files);
		return files;
	}

	private static String read(File folder, String name) throws IOException {
		File file = new File(folder, name);
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
	}
}
