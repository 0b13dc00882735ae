// Stand-in for the platform framework's stored file record: table sys_attachment (the file itself lies under
// the configured local folder, at FILE_PATH).
package com.garnedor.hussar.support.oss.core.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@TableName("sys_attachment")
public class AttachmentManagerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("FILE_NAME")
    private String fileName;

    @TableField("FILE_PATH")
    private String filePath;

    @TableField("FILE_SIZE")
    private Long fileSize;

    @TableField("CONTENT_TYPE")
    private String contentType;

    @TableField("CREATE_TIME")
    private LocalDateTime createTime;
}
