package com.et.device.comm.utils;

import com.sun.jna.Native;

import java.io.File;
import java.io.IOException;

/**
 * Loads the native library behind the JNA interface type, trying the system search paths first,
 * then folder, the guessed platform subfolder and libName, extracting from the JAR when that file
 * is absent.
 */
public class JnaNativeLoader<T> {

	private final Class<T> type;

	public JnaNativeLoader(Class<T> type) {
		super();
		this.type = type;
	}

	public T loadLibrary(String libName, String folder) throws IOException {
		T t;
		try {
			// Load library if found in one of the system paths
			t = Native.loadLibrary(libName, type);
			System.out.println("[JnaNativeLoader] Found library: [" + libName + "] in search paths.");
		} catch (UnsatisfiedLinkError e) {
			try {
				String path = NativeUtils.joinPaths(folder, NativeUtils.guessLibraryFolder());
                path = NativeUtils.joinPaths(path, libName);
				System.out.println("[JnaNativeLoader] Loading libary: " + path);
                File fLib = new File(path);
				if(!fLib.exists() || !fLib.isFile()){
					// If the library file is not on disk, extract it from the JAR file
					String extPath = NativeUtils.deployLibraryInJar(path);
					t = Native.loadLibrary(extPath, type);	
					System.out.println("[JnaNativeLoader] Found library: [" + libName + "] in search path: " + extPath);
				}else{
					// An UnsatisfiedLinkError here or on the extracted path is not caught and
					// reaches the caller.
					t = Native.loadLibrary(path, type);
				}
			} catch (IOException ioe) {
				// IOException is rethrown unchecked, so callers never see the declared IOException
				// from this method.
				throw new RuntimeException(ioe);
			}
		}

		return t;
	}

}
