/*
 * Classifies a file name into a FileMsgBean.FileType by its extension. getFileType asks extName
 * for the text after the last dot, lower-cases it and runs substring tests in a fixed order;
 * extName relies on containsAny, which in turn uses contains and indexOf over a small char array.
 * All methods are static and keep no state.
 */
package com.garnedor.mp.im.util;

import com.garnedor.mp.im.model.FileMsgBean;

public class FileTool {
    public FileTool() {
    }

    /**
     * Tests run in this order: WORD, ZIP, VIDEO, TEXTFILE, PPT, PDF, IMAGEFILE, EXCEL, AUDIOFILE,
     * else OTHERFILE. Matching uses contains, not equality, so the first group with any token
     * appearing anywhere in the extension wins: "docx" hits "doc", "pptx" hits "ppt", and "form"
     * hits "rm" and comes back VIDEO.
     */
    public static FileMsgBean.FileType getFileType(String fileName) {
        String fileType = extName(fileName);
        // Only a null name gets here; a name without a dot yields "", which matches no token and
        // falls through to OTHERFILE.
        if (fileType == null) {
            return FileMsgBean.FileType.OTHERFILE;
        } else {
            fileType = fileType.toLowerCase();
            if (fileType != null) {
                if (!fileType.contains("doc") && !fileType.contains("docx")) {
                    if (!fileType.contains("zip") && !fileType.contains("rar") && !fileType.contains("jar") && !fileType.contains("cab") && !fileType.contains("iso") && !fileType.contains("gz")) {
                        if (!fileType.contains("avi") && !fileType.contains("rmvb") && !fileType.contains("rm") && !fileType.contains("asf") && !fileType.contains("divx") && !fileType.contains("mpg") && !fileType.contains("mpeg") && !fileType.contains("mpe") && !fileType.contains("wmv") && !fileType.contains("mp4") && !fileType.contains("mkv") && !fileType.contains("vob")) {
                            if (fileType.contains("txt")) {
                                return FileMsgBean.FileType.TEXTFILE;
                            } else if (!fileType.contains("ppt") && !fileType.contains("pptx")) {
                                // Example: "Report.PDF" gives "PDF", lower-cased to "pdf", which
                                // matches none of the earlier tokens and returns PDF here.
                                if (fileType.contains("pdf")) {
                                    return FileMsgBean.FileType.PDF;
                                } else if (!fileType.contains("bmp") && !fileType.contains("pcx") && !fileType.contains("png") && !fileType.contains("jpeg") && !fileType.contains("gif") && !fileType.contains("tiff") && !fileType.contains("jpg")) {
                                    if (!fileType.contains("xls") && !fileType.contains("xlsx")) {
                                        return !fileType.contains("mp3") && !fileType.contains("wav") && !fileType.contains("cda") && !fileType.contains("midi") && !fileType.contains("ogg") && !fileType.contains("amr") ? FileMsgBean.FileType.OTHERFILE : FileMsgBean.FileType.AUDIOFILE;
                                    } else {
                                        return FileMsgBean.FileType.EXCEL;
                                    }
                                } else {
                                    return FileMsgBean.FileType.IMAGEFILE;
                                }
                            } else {
                                return FileMsgBean.FileType.PPT;
                            }
                        } else {
                            return FileMsgBean.FileType.VIDEO;
                        }
                    } else {
                        return FileMsgBean.FileType.ZIP;
                    }
                } else {
                    return FileMsgBean.FileType.WORD;
                }
            } else {
                return FileMsgBean.FileType.OTHERFILE;
            }
        }
    }

    /**
     * Returns null for null, "" when there is no dot, else everything after the last dot:
     * "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "file." gives "".
     */
    public static String extName(String fileName) {
        if (fileName == null) {
            return null;
        } else {
            int index = fileName.lastIndexOf(".");
            if (index == -1) {
                return "";
            } else {
                // Example: "dir.v2/readme" puts the last dot in the directory, so the tail
                // "v2/readme" holds '/' and "" is returned.
                String ext = fileName.substring(index + 1);
                // a separator after the last dot means the dot belongs to a directory name
                return containsAny(ext, new char[]{'/', '\\'}) ? "" : ext;
            }
        }
    }

    /**
     * Null or empty input returns false at once; otherwise each character is checked against the
     * set and the first hit returns true.
     */
    public static boolean containsAny(CharSequence str, char... testChars) {
        if (!isEmpty(str)) {
            int len = str.length();

            for(int i = 0; i < len; ++i) {
                if (contains(testChars, str.charAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean contains(char[] array, char value) {
        return indexOf(array, value) > -1;
    }

    /**
     * Returns the index of the first equal element, or -1 when the array is null or lacks the
     * value; contains relies on that -1.
     */
    public static int indexOf(char[] array, char value) {
        if (null != array) {
            for(int i = 0; i < array.length; ++i) {
                if (value == array[i]) {
                    return i;
                }
            }
        }

        return -1;
    }
}
