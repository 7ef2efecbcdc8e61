// Stand-in for commons-io FileUtils under its obfuscated name org.apache.a.a.b_2 (b = copyFile).
package org.apache.a.a;

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

public class b_2 {
	public static void b(File srcFile, File destFile) throws IOException { FileUtils.copyFile(srcFile, destFile); }
}
