/*
 * Loads the native device library through JnaNativeLoader on first request and caches it in a
 * static field for later calls. The folder passed to the loader is /natives when this class was
 * loaded from a jar or rsrc URL; otherwise it is the working directory, then src, then /natives.
 * main scans twice, 500 ms apart, and prints the JSON each time.
 */
package com.et.device.comm.impl;

import com.et.device.comm.INativeDeviceLib;
import com.et.device.comm.utils.JnaNativeLoader;
import com.et.device.comm.utils.NativeUtils;

public class NativeDeviceLibLoader {
	static final String gLibName = "ETWinUsbLib.dll";
	static final String gLibPath = "/natives";
	static INativeDeviceLib nativeDeviceLib = null;
	
	public static boolean isJarEnv() {
		boolean jarEnv = false;
		try {
			// If getResource returns null, this line throws; the catch below handles it and the
			// result stays false.
			String env = NativeDeviceLibLoader.class.getResource("NativeDeviceLibLoader.class").getProtocol();
			jarEnv = env.startsWith("jar") || env.startsWith("rsrc");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jarEnv;
	}
	
	public static String getWorkingDirectory() {
		return System.getProperty("user.dir");
	}
	
	static public INativeDeviceLib getNativeDeviceScannerInstance() throws Exception {
		// If loading throws, the field stays null and the next call tries again.
		if(nativeDeviceLib==null) {
			String libraryPath = null;
			
			if(isJarEnv())
			{
				libraryPath = gLibPath;
			}
			else
			{
				libraryPath = NativeUtils.joinPaths(getWorkingDirectory(),"src");
				libraryPath = NativeUtils.joinPaths(libraryPath, gLibPath);
			}
			
			JnaNativeLoader<INativeDeviceLib> loader = new  JnaNativeLoader<INativeDeviceLib>(INativeDeviceLib.class); 
			nativeDeviceLib = loader.loadLibrary(gLibName, libraryPath);
		}
		
		return nativeDeviceLib;
	}
	
	
	
	public static void main(String[] args) {
		try {
			INativeDeviceLib nativeLib = NativeDeviceLibLoader.getNativeDeviceScannerInstance();
			
			
			for(int i=0;i<2;i++) {
				
				String returnJson = nativeLib.CScanAllDevicesAsJson();
				
				System.out.println(returnJson);
				System.out.println("Finished Test Run #"+i);
				
				Thread.sleep(500);
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

}
