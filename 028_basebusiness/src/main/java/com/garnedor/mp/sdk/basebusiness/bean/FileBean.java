/*
 * Holds the state of one file attached to a chat message: where it lives, its ID, name, size and
 * type, its upload or download status and progress, and the message ID and sort time that tie it
 * to a message. Plain getters and setters do all the work except the static getFileType(String),
 * which classifies a path by its extension. That method returns a FileType ordinal rather than the
 * enum, and it shares a name with the instance getter that returns the stored FileType. Nothing
 * links the two: classifying a path does not set fileType.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * 文件bean
 */

public class FileBean implements Serializable {
    private String videoWidth; //视频的宽
    private String videoHeight; //视频的高
    private String filePath;//文件路径
    private FileStatus fileStatus;//文件状态
    private String fileName;//文件名字
    private String fileID;//文件ID
    private float fileSize;//文件大小
    private FileType fileType;//文件类型
    private float progress;//文件发送,下载进度
    private String msgID;//消息ID
    private String orderTime;//排序时间

    private int width;
    private int height;

    //是否刚上传完成
    private boolean isUploadedJustNow;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUploadedJustNow() {
        return isUploadedJustNow;
    }

    public void setUploadedJustNow(boolean uploadedJustNow) {
        isUploadedJustNow = uploadedJustNow;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * getFileType(String) returns ordinal() of these constants, so their order is part of its
     * result: WORD is 0, ZIP 1, VIDEO 2, and so on up to GIF at 12. Inserting or reordering
     * constants changes the numbers callers receive. IMAGE, VIDEOFILE and GIF are never returned
     * by that method.
     */
    public enum FileType {
        //Word文档，zip压缩包，mp4视频，txt文本，ppt文档，pdf文件，图片， Excel表格，音频，其他文件,图片，视频,GIF
        WORD, ZIP, VIDEO, TEXTFILE, PPT, PDF, IMAGEFILE, EXCEL, AUDIOFILE, OTHERFILE,IMAGE,VIDEOFILE,GIF
    }
    //获取文件类型
    public static int getFileType(String filePath){
        // Takes the text after the last File.separator as the name; with no separator, lastIndexOf
        // gives -1, so the whole string is used. A null path throws NullPointerException here.
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator)+1);
        String fileEnd = "";
        // The extension is everything after the last dot, so "a.tar.gz" yields "gz". A name with
        // no dot leaves fileEnd empty, which matches no branch and ends as OTHERFILE.
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex>=0){
            // Locale.ROOT keeps lower-casing independent of the device language, so "PDF" and
            // "pdf" classify alike.
            fileEnd = fileName.substring(dotIndex+1).toLowerCase(Locale.ROOT);
        }
        if(fileEnd!=null){
            // Branches test substrings of the lower-cased extension in this order and the first hit
            // wins. For example, "docx" already matches "doc".
            if (fileEnd.contains("doc")||fileEnd.contains("docx")){//Word文档
                // Example: "/sdcard/doc/Report.DOCX" gives "docx", which hits this branch and
                // returns 0.
                return FileType.WORD.ordinal();
            }else if (fileEnd.contains("zip")||fileEnd.contains("rar")||fileEnd.contains("jar")
                    ||fileEnd.contains("cab")||fileEnd.contains("iso")||fileEnd.contains("gz")){//zip压缩包
                return FileType.ZIP.ordinal();
            }else if (fileEnd.contains("avi")||fileEnd.contains("rmvb")||fileEnd.contains("rm")||fileEnd.contains("asf")
                    ||fileEnd.contains("divx")||fileEnd.contains("mpg")||fileEnd.contains("mpeg")||fileEnd.contains("mpe")
                    ||fileEnd.contains("wmv")||fileEnd.contains("mp4")||fileEnd.contains("mkv")||fileEnd.contains("vob")){//视频
                return FileType.VIDEO.ordinal();
            }else if (fileEnd.contains("txt")){//txt文本
                return FileType.TEXTFILE.ordinal();
            }else if(fileEnd.contains("ppt")||fileEnd.contains("pptx")){//ppt文档
                return FileType.PPT.ordinal();
            }else if (fileEnd.contains("pdf")){//pdf文件
                return FileType.PDF.ordinal();
            }else if (fileEnd.contains("bmp")||fileEnd.contains("pcx")||fileEnd.contains("png")||fileEnd.contains("jpeg")
                    ||fileEnd.contains("gif")||fileEnd.contains("tiff")||fileEnd.contains("jpg")){//图片
                // "gif" lands here as IMAGEFILE (6), not as GIF.
                return FileType.IMAGEFILE.ordinal();
            }else if (fileEnd.contains("xls")||fileEnd.contains("xlsx")||fileEnd.contains("xlsm")){//Excel表格
                return FileType.EXCEL.ordinal();
            }else if (fileEnd.contains("mp3")||fileEnd.contains("wav")||fileEnd.contains("cda")||fileEnd.contains("midi")
                    ||fileEnd.contains("ogg")||fileEnd.contains("amr")){// 音频
                // Example: "song.mp3" passes the earlier tests untouched, since "mp3" contains
                // none of their substrings, and returns 8.
                return FileType.AUDIOFILE.ordinal();
            }else {//其他文件
                return FileType.OTHERFILE.ordinal();
            }
        }else {
            return FileType.OTHERFILE.ordinal();
        }
    }
}
