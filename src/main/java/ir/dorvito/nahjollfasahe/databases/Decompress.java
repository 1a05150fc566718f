/*
 * Streams each entry of zipFile to a file of the same relative path under location, copying 4 KB
 * at a time; the input stream is closed whether or not a step fails.
 */
package ir.dorvito.nahjollfasahe.databases;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Writes every entry of a zip file into the folder location, keeping the entries' paths.
 */
public class Decompress {
	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				File f = new File(location, ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Creates missing parent folders, since an archive need not list a directory entry
				// before its files.
				f.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(f);
				byte[] buffer = new byte[4096];
				int length;
				// read stops at the end of the current entry, so each file gets only its own
				// bytes.
				while ((length = zin.read(buffer)) > 0) {
					fout.write(buffer, 0, length);
				}
				fout.close();
			}
		} finally {
			zin.close();
		}
	}
}
