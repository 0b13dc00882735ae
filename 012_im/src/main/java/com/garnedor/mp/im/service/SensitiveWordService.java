package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.sensitive.SensitiveWordDO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordVO;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 敏感词 服务类
 * </p>
 */
public interface SensitiveWordService extends IService<SensitiveWordDO> {

    /**
     * 分页查询敏感词（内容模糊查询）
     */
    Result<PageDTO<SensitiveWordVO>> querySensitiveWordsByContent(String content, int pageSize, int pageNum);

    /**
     * 新增敏感词，多个敏感词用逗号隔开
     */
    Result<Boolean> saveSensitiveWordsFromText(String content);

    /**
     * 修改敏感词
     */
    Result<Boolean> updateSensitiveWordById(SensitiveWordDO sensitiveWordDO);

    /**
     * 删除敏感词
     */
    Result<Boolean> deleteSensitiveWordsByIds(List<String> idList);

    /**
     * 从文本文件批量导入敏感词
     */
    Result<Boolean> saveSensitiveWordsFromFile(MultipartFile file) throws IOException;

    /**
     * 通知IM服务器更新词库
     */
    Result<Boolean> notice(CurrentLoginUser currentLoginUser);
}
