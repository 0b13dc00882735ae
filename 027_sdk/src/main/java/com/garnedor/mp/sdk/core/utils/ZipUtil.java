/*
 * Extracts a zip file into a folder, creating that folder and any entry folders, and reports the
 * outcome as a boolean instead of throwing.
 */
package com.garnedor.mp.sdk.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip
 */
public class ZipUtil {

    /**
     * @return 解压成功为 true
     */
    public static boolean decompress(String zipPath, String destDir) {
        File dest = new File(destDir);
        dest.mkdirs();
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(in)) {
            // The canonical root ends with a separator, so a sibling folder such as /data/app2
            // does not pass a prefix test for /data/app.
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // An entry that resolves outside the destination, such as ../x, stops extraction
                // with false; files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries can arrive without their own directory entries, so the parent folder is
                // created first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
