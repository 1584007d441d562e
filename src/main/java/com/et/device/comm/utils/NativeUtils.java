/*
 * Finds native libraries: joinPaths builds resource paths, guessLibraryFolder names JNA's
 * per-platform subfolder, and deployLibraryInJar copies a classpath resource to a fresh temporary
 * folder and returns its absolute path, since a native library cannot load from inside a JAR.
 */
package com.et.device.comm.utils;

import com.sun.jna.Platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Path helpers for finding the native library on disk or inside the JAR.
 */
public class NativeUtils {

	/**
	 * Joins two parts with one "/" between them, also when the second part starts with "/". A
	 * leading "/" of the first part, as in the resource path "/natives", is kept.
	 */
	public static String joinPaths(String first, String second) {
		// Every trailing run of / or \ on first and leading run on second is dropped, so
		// joinPaths("/natives/", "/linux-x86-64") gives /natives/linux-x86-64.
		return first.replaceAll("[/\\\\]+$", "") + "/" + second.replaceAll("^[/\\\\]+", "");
	}

	/**
	 * The platform subfolder for this OS and architecture, as JNA names it, for example
	 * linux-x86-64 or win32-x86-64.
	 */
	public static String guessLibraryFolder() {
		return Platform.RESOURCE_PREFIX;
	}

	/**
	 * Copies the JAR resource at path to a temporary file of the same name and returns its
	 * absolute path. A missing resource throws FileNotFoundException.
	 */
	public static String deployLibraryInJar(String path) throws IOException {
		// A path without a leading / resolves relative to this class's package.
		InputStream in = NativeUtils.class.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException("Library " + path + " is not inside the JAR.");
		}
		File folder = Files.createTempDirectory("natives").toFile();
		File lib = new File(folder, new File(path).getName());
		// Shutdown deletion runs in reverse order of registration, so lib goes before its folder.
		folder.deleteOnExit();
		lib.deleteOnExit();
		try {
			Files.copy(in, lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
		return lib.getAbsolutePath();
	}
}
