/*
 * Replaces a file with a new empty one: it deletes any existing file, creates missing parent
 * directories, then creates the file.
 */
package com.garnedor.mp.uicore.customview.photo;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具.
 */
public class FileUtils {

    /**
     * 删除旧文件后新建一个空文件（父目录不存在时一并创建）
     *
     * @return 是否创建成功
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        // Each failing step returns false, as does a null file or an IOException. createNewFile
        // also returns false if the file reappears in between.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
