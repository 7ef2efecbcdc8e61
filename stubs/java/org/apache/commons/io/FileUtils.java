// Stand-in for commons-io FileUtils (obfuscated b = copyFile, d = forceDelete or deleteQuietly: a missing file is no error, as ActivityNewsWeb deletes the old cover before copying the new).
package org.apache.commons.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
	public static void copyFile(File srcFile, File destFile) throws IOException {
		if (!srcFile.exists()) throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
		if (srcFile.isDirectory()) throw new IOException("Source '" + srcFile + "' exists but is a directory");
		File parent = destFile.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) throw new IOException("Destination '" + parent + "' directory cannot be created");
		Files.copy(srcFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}

	public static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) for (File c : children) forceDelete(c);
		}
		if (!file.delete()) {
			if (!file.exists()) throw new FileNotFoundException("File does not exist: " + file);
			throw new IOException("Unable to delete file: " + file);
		}
	}

	public static void b(File srcFile, File destFile) throws IOException { copyFile(srcFile, destFile); }

	public static void d(File file) throws IOException { if (file.exists()) forceDelete(file); }
}
