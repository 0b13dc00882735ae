/*
 * Exposes the sensitive-word administration endpoints under v1/sensitiveword. They cover paged
 * listing, adding, editing, deleting, bulk import from a file, a manual notice, and reading or
 * saving the sensitive-word configuration. Each method hands its request data straight to
 * SensitiveWordService or SensitiveWordConfigService and returns their Result unchanged, and the
 * controller keeps no state of its own.
 */
package com.garnedor.mp.im.controller;

import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.sensitive.SensitiveWordConfigDO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordDO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordVO;
import com.garnedor.mp.im.service.SensitiveWordConfigService;
import com.garnedor.mp.im.service.SensitiveWordService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description 敏感词controller
 */
@Api(tags = "敏感词controller")
@ApiVersion
@RestController
@RequestMapping("v1/sensitiveword")
public class SensitiveWordController {

    private static final Logger log = LoggerFactory.getLogger(SensitiveWordController.class);

    @Resource
    private SensitiveWordService sensitiveWordService;

    @Resource
    private SensitiveWordConfigService sensitiveWordConfigService;


    @ApiOperation(value = "分页查询敏感词列表")
    @GetMapping("list")
    public Result<PageDTO<SensitiveWordVO>> querySensitiveWordsByContent(@RequestParam(required = false) @ApiParam("敏感词") String content,
                                                               @RequestParam(required = false, defaultValue = "20") @ApiParam("分页大小") int pageSize,
                                                               @RequestParam(required = false, defaultValue = "1") @ApiParam("当前页数") int pageNum) {
        // The service receives pageSize before pageNum; this is the reverse of the request
        // parameter order. A bare request gets 20 rows of page 1, and a null content is passed
        // through as null.
        return sensitiveWordService.querySensitiveWordsByContent(content, pageSize, pageNum);
    }

    @ApiOperation(value = "新增敏感词")
    @PostMapping("add")
    public Result<Boolean> saveSensitiveWords(@RequestBody @ApiParam("敏感词内容，多个敏感词用逗号隔开") String content) {
        // The whole request body is bound as one raw string. The parameter description says
        // several words are separated by commas, and that splitting is left to the service.
        return sensitiveWordService.saveSensitiveWordsFromText(content);
    }

    @ApiOperation(value = "修改敏感词")
    @PostMapping("update")
    public Result<Boolean> updateSensitiveWordById(@RequestBody @ApiParam("敏感词DO") SensitiveWordDO sensitiveWordDO) {
        // The DO in the body identifies the row to change by its id.
        return sensitiveWordService.updateSensitiveWordById(sensitiveWordDO);
    }

    @ApiOperation(value = "删除敏感词")
    @PostMapping("delete")
    public Result<Boolean> deleteSensitiveWordsByIds(@RequestBody @ApiParam("敏感词主键id") List<String> idList) {
        // Expects a JSON array of primary-key strings in the body.
        return sensitiveWordService.deleteSensitiveWordsByIds(idList);
    }

    @ApiOperation(value = "批量导入")
    @PostMapping("batchimport")
    public Result<Boolean> saveSensitiveWordsFromFile(@ApiParam("文件") MultipartFile file) throws IOException {
        // Spring binds the multipart part named "file"; any IOException from reading it propagates
        // to the caller.
        return sensitiveWordService.saveSensitiveWordsFromFile(file);
    }

    @ApiOperation(value = "手动通知OF更新词库")
    @GetMapping("notice")
    public Result<Boolean> notice(@LoginUser CurrentLoginUser currentLoginUser){
        // Passes the current login user so the service can issue the notice for that user.
        return sensitiveWordService.notice(currentLoginUser);
    }

    @ApiOperation(value = "查询敏感词配置")
    @GetMapping("config/query")
    public Result<SensitiveWordConfigDO> queryConfig(){
        return sensitiveWordConfigService.queryConfig();
    }

    @ApiOperation(value = "新增/修改敏感词配置")
    @PostMapping("config/save")
    public Result<Boolean> saveConfig(@RequestBody @ApiParam("敏感词DTO") SensitiveWordConfigDO sensitiveWordConfigDO,
                                                  @LoginUser CurrentLoginUser currentLoginUser){
        // The same endpoint handles both insert and update, and the login user goes along with the
        // config.
        return sensitiveWordConfigService.saveConfig(sensitiveWordConfigDO, currentLoginUser);
    }
}
