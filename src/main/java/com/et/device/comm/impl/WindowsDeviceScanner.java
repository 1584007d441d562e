/*
 * Gets a JSON array of USB device descriptors from the native library, parses it with Gson and
 * builds one DeviceInfo per entry. Numeric fields arrive as strings and go through hexToLong.
 * Absent keys read as null through getString and end up as 0 or a null name. The vendor name is
 * looked up in DeviceDataDictionary.VENDORS_MAPPING by vendor ID.
 */
package com.et.device.comm.impl;

import com.et.device.comm.DeviceInfo;
import com.et.device.comm.INativeDeviceLib;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class WindowsDeviceScanner {
	public static void main(String[] args) {
		List<DeviceInfo> devices = getAllAvailableDevice();
		for(int i=0;i<devices.size();i++) {
			System.out.println(devices.get(i));
		}
	}
	
	/**
	 * Any exception aborts the whole scan: a load failure, an entry that is not an object, a
	 * missing idVendor, or a negative vendor ID. The devices parsed before it are
	 * returned. JSON that is not an array gives an empty list.
	 */
	public static List<DeviceInfo> getAllAvailableDevice(){
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		try {
			INativeDeviceLib lib = NativeDeviceLibLoader.getNativeDeviceScannerInstance();
			String devicesInJson = lib.CScanAllDevicesAsJson();
			
			JsonParser jp = new JsonParser();
			JsonElement je = jp.parse(devicesInJson);
			
			if(je instanceof JsonArray) {
				JsonArray ja = (JsonArray)je;
				for(int i=0;i<ja.size();i++) {
					DeviceInfo di = new DeviceInfo();
					JsonObject jo = ja.get(i).getAsJsonObject();
					
					di.setbLength(hexToLong(getString(jo,"bLength")));
					di.setbDescriptorType(hexToLong(getString(jo,"bDescriptorType")));
					di.setBcdUSB(hexToLong(getString(jo,"bcdUSB")));
					di.setbDeviceClass(hexToLong(getString(jo,"bDeviceClass")));
					di.setbDeviceSubClass(hexToLong(getString(jo,"bDeviceSubClass")));
					di.setbDeviceProtocol(hexToLong(getString(jo,"bDeviceProtocol")));
					di.setbMaxPacketSize0(hexToLong(getString(jo,"bMaxPacketSize0")));
					
					di.setIdProduct(hexToLong(getString(jo,"idProduct")));
					di.setBcdDevice(hexToLong(getString(jo,"bcdDevice")));
					di.setiManufacturer(hexToLong(getString(jo,"iManufacturer")));
					di.setiProduct(hexToLong(getString(jo,"iProduct")));
					di.setiSerialNumber(hexToLong(getString(jo,"iSerialNumber")));
					di.setbNumConfigurations(hexToLong(getString(jo,"bNumConfigurations")));
					
					di.setiManufacturerName(getString(jo,"iManufacturerName"));
					di.setiProductName(getString(jo,"iProductName"));
					// The JSON key is iSerialNumberName, while the field is serialNumberName.
					di.setSerialNumberName(getString(jo,"iSerialNumberName"));
					// This also sets comPortName when the name contains a "(COM...)" part.
					di.setFriendlyName(getString(jo,"friendlyName"));
					
					long idVendor = hexToLong(jo.get("idVendor").getAsString());
					di.setIdVendor(idVendor);
					// The vendor ID indexes the table directly. An ID past the table's length has
					// no name.
					String vendorName = idVendor < DeviceDataDictionary.VENDORS_MAPPING.length
							? DeviceDataDictionary.VENDORS_MAPPING[Math.toIntExact(idVendor)] : null;
					
					di.setVendorName(vendorName);
					
					devices.add(di);
				}
				// The filled list is returned here once the loop finishes; the outer return runs
				// only for JSON that is not an array, or after an exception.
				return devices;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return devices;
	}
	
	/**
	 * Returns null for an absent key, which hexToLong then treats like a placeholder.
	 */
	static String getString(JsonObject jo,String prop) {
		JsonElement tempE = jo.get(prop);
		if(tempE!=null)
			return tempE.getAsString();
		else
			return null;
	}
	
	/**
	 * Null, empty, "?" and "-" map to 0 without parsing. NumberUtils.createNumber reads a 0x
	 * prefix as hex, so "0x1F" gives 31, but it reads "10" as decimal 10. intValue then keeps only
	 * the low 32 bits before the value is widened to long. A parse failure prints the stack trace
	 * and returns 0.
	 */
	static long hexToLong(String hex) {
		long val = 0;
		if(hex == null || hex.isEmpty() || "?".equals(hex)|| "-".equals(hex))
			return 0;
		try {
			val = NumberUtils.createNumber(hex).intValue();	
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return val;
	}
}
