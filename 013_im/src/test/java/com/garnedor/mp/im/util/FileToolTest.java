package com.garnedor.mp.im.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garnedor.mp.im.model.FileMsgBean.FileType;

import org.junit.jupiter.api.Test;

class FileToolTest {

    /**
     * The type comes from the extension, first matching group wins, and its ordinal is what gets
     * stored (the Android client reads index 9 as OTHERFILE).
     */
    @Test
    void fileTypeByExtension() {
        assertEquals(FileType.WORD, FileTool.getFileType("plan.DOCX"));
        assertEquals(FileType.ZIP, FileTool.getFileType("logs.tgz"));
        assertEquals(FileType.VIDEO, FileTool.getFileType("clip.mp4"));
        assertEquals(FileType.TEXTFILE, FileTool.getFileType("a.txt"));
        assertEquals(FileType.PPT, FileTool.getFileType("talk.pptx"));
        assertEquals(FileType.PDF, FileTool.getFileType("doc.pdf"));
        assertEquals(FileType.IMAGEFILE, FileTool.getFileType("photo.jpg"));
        assertEquals(FileType.EXCEL, FileTool.getFileType("sheet.xlsx"));
        assertEquals(FileType.AUDIOFILE, FileTool.getFileType("voice.amr"));
        assertEquals(FileType.OTHERFILE, FileTool.getFileType("dir.v2/readme"));
        assertEquals(FileType.OTHERFILE, FileTool.getFileType(null));
        assertEquals(9, FileType.OTHERFILE.ordinal());
    }
}
