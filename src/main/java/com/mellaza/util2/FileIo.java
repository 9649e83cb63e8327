/*
 * Reads a whole file into a byte array, and writes a byte array to a file after creating missing
 * parent directories and removing any existing file.
 */
package com.mellaza.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIo {

	public static byte[] readBytes(File file) throws IOException {
		// The result is sized from file.length() up front; the loop then fills it in 4096-byte
		// chunks until read returns zero or -1.
		byte[] bytes = new byte[(int) file.length()];
		byte[] buffer = new byte[4096];
		int i = 0;
		FileInputStream inputStream = new FileInputStream(file);
		while (true) {
			int l = inputStream.read(buffer);
			if (l > 0) {
				System.arraycopy(buffer, 0, bytes, i, l);
				i += l;
			} else {
				inputStream.close();
				return bytes;
			}
		}
	}
	
	public static void writeBytes(File file, byte[] bytes) throws IOException {
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
		if (file.exists()) {
			file.delete();
		}
		
		file.createNewFile();
		
		FileOutputStream outputStream = new FileOutputStream(file);
		outputStream.write(bytes);
		outputStream.flush();
		outputStream.close();
	}

}
