/*
 * Holds one USB device's descriptor values as longs that start at 0, plus descriptor strings, a
 * vendor name, a friendly name and a COM port name that start as null. The scanners fill it
 * through setters. Setting the friendly name normally also derives the COM port name from a
 * "(COM...)" part of it, so a caller that sets both should set the port name last or turn
 * extraction off. toString lists every field for console output.
 */
package com.et.device.comm;

public class DeviceInfo {
	/**
	 * A 0 here can mean the scanner never set the field, or that the source value was empty, a
	 * placeholder or unparsable, since hexToLong returns 0 for all of those.
	 */
	private long bLength = 0;
	private long bDescriptorType = 0;
	private long bcdUSB = 0;
	private long bDeviceClass = 0;
	private long bDeviceSubClass = 0;
	private long bDeviceProtocol = 0;
	private long bMaxPacketSize0 = 0;
	private long idVendor = 0;
	private long idProduct = 0;
	private long bcdDevice = 0;
	private long iManufacturer = 0;
	private long iProduct = 0;
	private long iSerialNumber = 0;
	private long bNumConfigurations = 0;
	
	private String iManufacturerName;
	private String iProductName;
	private String vendorName;
	private String serialNumberName;
	private String friendlyName;
	private	String comPortName;
	
	public long getbLength() {
		return bLength;
	}
	public void setbLength(long bLength) {
		this.bLength = bLength;
	}
	public long getbDescriptorType() {
		return bDescriptorType;
	}
	public void setbDescriptorType(long bDescriptorType) {
		this.bDescriptorType = bDescriptorType;
	}
	public long getBcdUSB() {
		return bcdUSB;
	}
	public void setBcdUSB(long bcdUSB) {
		this.bcdUSB = bcdUSB;
	}
	public long getbDeviceClass() {
		return bDeviceClass;
	}
	public void setbDeviceClass(long bDeviceClass) {
		this.bDeviceClass = bDeviceClass;
	}
	public long getbDeviceSubClass() {
		return bDeviceSubClass;
	}
	public void setbDeviceSubClass(long bDeviceSubClass) {
		this.bDeviceSubClass = bDeviceSubClass;
	}
	public long getbDeviceProtocol() {
		return bDeviceProtocol;
	}
	public void setbDeviceProtocol(long bDeviceProtocol) {
		this.bDeviceProtocol = bDeviceProtocol;
	}
	public long getbMaxPacketSize0() {
		return bMaxPacketSize0;
	}
	public void setbMaxPacketSize0(long bMaxPacketSize0) {
		this.bMaxPacketSize0 = bMaxPacketSize0;
	}
	public long getIdVendor() {
		return idVendor;
	}
	public void setIdVendor(long idVendor) {
		this.idVendor = idVendor;
	}
	public long getIdProduct() {
		return idProduct;
	}
	public void setIdProduct(long idProduct) {
		this.idProduct = idProduct;
	}
	public long getBcdDevice() {
		return bcdDevice;
	}
	public void setBcdDevice(long bcdDevice) {
		this.bcdDevice = bcdDevice;
	}
	public long getiManufacturer() {
		return iManufacturer;
	}
	public void setiManufacturer(long iManufacturer) {
		this.iManufacturer = iManufacturer;
	}
	public long getiProduct() {
		return iProduct;
	}
	public void setiProduct(long iProduct) {
		this.iProduct = iProduct;
	}
	public long getiSerialNumber() {
		return iSerialNumber;
	}
	public void setiSerialNumber(long iSerialNumber) {
		this.iSerialNumber = iSerialNumber;
	}
	public long getbNumConfigurations() {
		return bNumConfigurations;
	}
	public void setbNumConfigurations(long bNumConfigurations) {
		this.bNumConfigurations = bNumConfigurations;
	}
	
	/**
	 * An int argument picks this overload rather than the long one; the value is widened, so the
	 * stored result is the same.
	 */
	public void setbNumConfigurations(int bNumConfigurations) {
		this.bNumConfigurations = bNumConfigurations;
	}
	
	public String getiManufacturerName() {
		return iManufacturerName;
	}
	public void setiManufacturerName(String iManufacturerName) {
		this.iManufacturerName = iManufacturerName;
	}
	public String getiProductName() {
		return iProductName;
	}
	public void setiProductName(String iProductName) {
		this.iProductName = iProductName;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public String getSerialNumberName() {
		return serialNumberName;
	}
	public void setSerialNumberName(String serialNumberName) {
		this.serialNumberName = serialNumberName;
	}
	public String getFriendlyName() {
		return friendlyName;
	}
	
	/**
	 * Extraction is on here, so this call can replace a port name set earlier.
	 */
	public void setFriendlyName(String friendlyName) {
		this.setFriendlyName(friendlyName, true);
	}
	
	/**
	 * With extraction off, a null or empty name, or no match, comPortName keeps its previous value
	 * rather than being cleared.
	 */
	public void setFriendlyName(String friendlyName,boolean extractComPortName) {
		this.friendlyName = friendlyName;
		
		if(extractComPortName && friendlyName != null && friendlyName.length()>0) {
			//Example Friendly Name : USB (Composite Device): portName (COM7)
			
			int	index = friendlyName.indexOf("(COM");
			// indexOf is case-sensitive, so in the example "(Composite" does not match and index
			// lands on "(COM7)". When index is -1, the search for ")" starts from the beginning
			// and can still succeed, which is why both values are checked below.
			int indexEnd = friendlyName.indexOf(")",index);
			if(index >= 0 && indexEnd > 0) {
				// Starting at index+1 drops the opening parenthesis and the end bound drops the
				// closing one, giving "COM7" for the example.
				String comPortName = friendlyName.substring(index+1, indexEnd);
				this.setComPortName(comPortName);
			}
		}
		
	}
	
	public String getComPortName() {
		return comPortName;
	}
	public void setComPortName(String comPortName) {
		this.comPortName = comPortName;
	}
	@Override
	public String toString() {
		return "DeviceInfo [bLength=" + bLength + ", bDescriptorType=" + bDescriptorType + ", bcdUSB=" + bcdUSB
				+ ", bDeviceClass=" + bDeviceClass + ", bDeviceSubClass=" + bDeviceSubClass + ", bDeviceProtocol="
				+ bDeviceProtocol + ", bMaxPacketSize0=" + bMaxPacketSize0 + ", idVendor=" + idVendor + ", idProduct="
				+ idProduct + ", bcdDevice=" + bcdDevice + ", iManufacturer=" + iManufacturer + ", iProduct="
				+ iProduct + ", iSerialNumber=" + iSerialNumber + ", bNumConfigurations=" + bNumConfigurations
				+ ", iManufacturerName=" + iManufacturerName + ", iProductName=" + iProductName + ", vendorName="
				+ vendorName + ", serialNumberName=" + serialNumberName + ", friendlyName=" + friendlyName
				+ ", comPortName=" + comPortName + "]";
	}
	
	
	
	
	
	
	
}
