/*
 * Extracts every entry of a zip file into a destination directory, which FileUtils prepares first.
 * Entries are streamed one at a time through a 4096-byte buffer. Any error is printed and the
 * method returns, so the caller gets no result and may be left with a partly filled directory.
 */
package com.gardedor.ren.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	public static void unZipFile(String zipFilePath, String destDirPath){
		FileUtils.createDir(destDirPath);
		FileUtils.clearDir(destDirPath);
	
		
		int len;
		byte[] buf = new byte[4096];
		ZipInputStream zis = null;
		try {
			
			zis = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(zipFilePath)));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
		
			// Canonical paths resolve "..", so an entry such as "../x" resolves outside and is
			// skipped. Appending the separator keeps a sibling like destDir2 from matching the
			// prefix.
			String destCanonicalPath = new File(destDirPath).getCanonicalPath();

			ZipEntry zipEntry = null;
			while ((zipEntry = zis.getNextEntry()) != null) {
				File tempFile = new File(destDirPath + 
						"/" + zipEntry.getName());

				// skip entries that would be written outside the destination directory
				if (!tempFile.getCanonicalPath().startsWith(destCanonicalPath + File.separator)) {
					zis.closeEntry();
					continue;
				}

				// directory entries are created as directories; every other entry
				// is written as a file.
				if (!zipEntry.isDirectory()) {
					// Parent directories are created here because a file entry may come before its
					// directory entry, or without one.
					if (!tempFile.getParentFile().exists())
						tempFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(tempFile);
					// read returns -1 at the end of the current entry, which ends the copy for
					// this file.
					while ((len = zis.read(buf)) > 0)
						fos.write(buf, 0, len);
					fos.close();
				} else {
					tempFile.mkdirs();
				}
				zis.closeEntry();
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}		
		
		
		return ;
	}
	

	

}
