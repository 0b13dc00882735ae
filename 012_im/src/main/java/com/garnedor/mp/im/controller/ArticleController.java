/*
 * Serves the REST endpoints under /v1/article for rich-text articles: detail lookup, create, edit,
 * delete, paged listing, likes, reads and image download. Writes go through ArticleService. Edit
 * and delete let holders of the JS0000 role act on any article and others only on rows whose
 * CREATOR is their own id. The list endpoint branches: sourceType "1" reads news rows through
 * ArticleService.getNewsList and converts them to ArticleVO, anything else pages ArticleDO
 * directly. Likes and reads share one table of ArticlePraiseDO rows keyed by MSG_ID and B_ID (the
 * user id), told apart by TYPE 0 for a like and TYPE 1 for a read.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.oss.api.service.OssService;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.common.utils.JqxSpringUtil;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.dao.material.ArticlePraiseMapper;
import com.garnedor.mp.im.model.material.ArticleDO;
import com.garnedor.mp.im.model.material.ArticlePraiseDO;
import com.garnedor.mp.im.model.material.ArticleVO;
import com.garnedor.mp.im.model.material.NewsDO;
import com.garnedor.mp.im.service.ArticlePraiseService;
import com.garnedor.mp.im.service.ArticleService;
import com.garnedor.mp.im.util.NewsUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.core.env.Environment;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 图文资源相关控制器
 */
@Api(tags = "图文资源相关控制器,已测")
@RestController
@ApiVersion
@RequestMapping("/v1/article")
public class ArticleController {

    /**
     * Handles article CRUD and paging, plus the news query used when the list endpoint gets
     * sourceType "1".
     */
    @Resource
    private ArticleService articleService;

    /**
     * Counts, saves and removes like and read rows through the service layer.
     */
    @Resource
    private ArticlePraiseService articlePraiseService;

    /**
     * Only getReadPraiseInfo uses it, counting rows with the mapper's selectCount.
     */
    @Resource
    private ArticlePraiseMapper articlePraiseMapper;

    /**
     * Supplies the mp.role.sysAdmin property that decides whether the news list is limited to the
     * caller's own rows.
     */
    @Resource
    private Environment environment;

    /**
     * Fetches stored file bytes for the showImg endpoint.
     */
    @Resource
    private OssService ossService;

    /**
     * 获取图文详情
     *
     * @param objID article_ID
     * @return {@link ArticleDO} {@link Result}
     */
    @ApiOperation("获取article图文详情,已测")
    @GetMapping("/detail")
    public Result<ArticleDO> queryWebMsg(@RequestParam String objID) {
        // A missing id yields a null article, which skips the cleanup and is returned inside a
        // successful Result.
        ArticleDO articleDO = articleService.getById(objID);
        if (articleDO != null && StringUtils.isNotEmpty(articleDO.getHtmlBody())) {
            // Code-block wrappers are stripped first and the entities unescaped afterwards, so
            // "<code class=\"language-xml\">&lt;p&gt;</code>" becomes "<p>". Because removal runs
            // first, an escaped "&lt;/code&gt;" in the text survives as a literal "</code>".
            articleDO.setHtmlBody((articleDO.getHtmlBody().
                    replaceAll("<code class=\"language-xml\">", "")
                                      .replaceAll("</code>", "")
                    .replaceAll("&gt;", ">")
                                      .replaceAll("&lt;", "<")));
        }
        return Result.succeed(articleDO);
    }

    /**
     * 新增图文
     *
     * @param articleDO 图文DO
     * @return {@link Result}
     */
    @ApiOperation("新增article图文,已测")
    @PostMapping("/add")
    public Result<Boolean> addArticle(@RequestBody ArticleDO articleDO,
                                      @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // 只有作者能修改、删除（按 CREATOR），列表按 CREATE_TIME 排序，新增时记下
        articleDO.setCreator(loginUser.getId());
        // The timestamp is set on the server, so a client value for createTime is overwritten and
        // the list's CREATE_TIME ordering follows insertion.
        articleDO.setCreateTime(LocalDateTime.now());
        return Result.succeed(articleService.save(articleDO));
    }

    /**
     * 修改图文
     *
     * @param articleDO 图文DO
     * @return {@link Result}
     */
    @ApiOperation("修改article图文,已测")
    @PostMapping("/edit")
    public Result<Boolean> editArticle(@RequestBody ArticleDO articleDO,
                                       @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser loginUser) {
        // Requires a full login user, since role codes are only read when isFull is true.
        List<String> codes = loginUser.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toList());
        if (!codes.contains("JS0000")) {
            // Ownership is checked against the stored row, not the request body, so a client
            // cannot pass the check by sending its own id as creator.
            ArticleDO stored = getStoredArticle(articleDO);
            if (stored != null && loginUser.getId().equals(stored.getCreator())) {
                return Result.succeed(articleService.updateById(articleDO));
            }
            // A refused edit still returns a successful Result carrying false and a message, not
            // an error status.
            return Result.succeed(false, "只能修改自己维护的图文资源");
        }
        return Result.succeed(articleService.updateById(articleDO));
    }

    private ArticleDO getStoredArticle(ArticleDO articleDO) {
        // Reads whichever property MyBatis-Plus maps as ArticleDO's primary key, so the lookup
        // does not depend on that property's name. A null or non-Serializable key gives null, and
        // the caller then treats the edit as not owned.
        Object key = ReflectionKit.getFieldValue(articleDO, TableInfoHelper.getTableInfo(ArticleDO.class).getKeyProperty());
        return key instanceof Serializable ? articleService.getById((Serializable) key) : null;
    }

    /**
     * 删除图文
     *
     * @param objID        主键id
     * @param createUserID 作者ID,多个用,分隔
     * @return {@link Boolean} {@link Result}
     */
    @ApiOperation("删除article图文,已测")
    @GetMapping("/delete")
    public Result<Boolean> deleteArticle(@RequestParam(value = "objID") String objID,
                                         @RequestParam(value = "creator") @ApiParam("作者,多个用,分隔") String createUserID,
                                         @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser loginUser) {
        // Each comma-separated creator must parse as a long, so input such as "5,x" fails with
        // NumberFormatException before any query is built.
        List<Long> createUserIDS = CollUtil.toList(createUserID.split(",")).stream().map(Long::parseLong).collect(Collectors.toList());
        QueryWrapper<ArticleDO> wrapper = new QueryWrapper<>();
        // Both IN filters apply together. A row is deleted only if its MSG_ID is listed and its
        // CREATOR is listed, so ids whose creator is not in the list are silently kept.
        wrapper.in("MSG_ID", CollUtil.toList(objID.split(",")));
        wrapper.in("CREATOR", createUserIDS);
        List<String> codes = loginUser.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toList());
        // 没有JS0000角色时只能删除自己创建的图文
        if (!codes.contains("JS0000")) {
            // The flag stays true only if every listed creator equals the caller. For caller 5,
            // "5,5" passes and "5,7" is refused without deleting anything.
            boolean flag = true;
            for (Long userID : createUserIDS) {
                if (!loginUser.getId().equals(userID)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                articleService.remove(wrapper);
            } else {
                return Result.succeed(false, "存在图文不是您创建的");
            }
        } else {
            articleService.remove(wrapper);
        }
        // Returns true whatever remove reports, including when no row matched.
        return Result.succeed(true);
    }

    /**
     * 获取图文列表
     *
     * @param sourceType 1为新闻，其他为图文
     * @param isShare    是否能分享
     * @param searchKey  过滤标题
     * @param pageSize   页大小
     * @param pageNum    页码
     * @return {@link ArticleVO}
     */
    @ApiOperation("获取article图文列表,已测")
    @GetMapping("/list")
    public Result<PageVO<ArticleVO>> getArticleList(@ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser,
                                                    @RequestParam(required = false) @ApiParam("图文或新闻") String sourceType,
                                                    @RequestParam(required = false) @ApiParam("能否分享") Integer isShare,
                                                    @RequestParam(required = false) @ApiParam("标题") String searchKey,
                                                    @RequestParam(required = false, defaultValue = "20") @ApiParam(value = "分页大小") int pageSize,
                                                    @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "当前页数") int pageNum) {
        PageVO<ArticleVO> pageVO = new PageVO<>();
        // Only the exact string "1" selects the news path, and null or any other value falls
        // through to plain articles.
        if ("1".equals(sourceType)) {
            PageDTO<ArticleVO> newsVOPageDTO = new PageDTO<>();
            newsVOPageDTO.setPageNum(pageNum);
            newsVOPageDTO.setPageSize(pageSize);
            QueryWrapper<NewsDO> queryWrapper = new QueryWrapper<>();
            // Role ids are compared with the configured sysAdmin id. Users without it see only
            // news they created.
            if (!NewsUtil.getRoleIDs(currentLoginUser.getRoles()).contains(environment.getProperty("mp.role.sysAdmin"))) {
                queryWrapper.eq("EN.CREATEUSERID", currentLoginUser.getId());
            }
            // The like condition is added only for a non-empty searchKey, and special characters
            // are passed through StringUtil.replaceSpecialChar before matching.
            queryWrapper.like(StrUtil.isNotEmpty(searchKey), "EN.TITLE", StringUtil.replaceSpecialChar(searchKey));
            // Restricts results to news rows whose NEWSTYPE is 0.
            queryWrapper.eq("EN.NEWSTYPE", 0);
            queryWrapper.orderByDesc("EN.CREATETIME");
            PageDTO<NewsVO> newsPageDTO = articleService.getNewsList(newsVOPageDTO, queryWrapper);
            List<ArticleVO> articleVOS = new ArrayList<>();
            // 字段转换
            newsPageDTO.getList().forEach(newsVO -> {
                ArticleVO articleVO = new ArticleVO();
                // editLink is 1 when the news item has a URL and 0 otherwise. It is set on the
                // source before the bean copy so a same-named field on the result can pick it up.
                if (StrUtil.isNotEmpty(newsVO.getUrl())) {
                    newsVO.setEditLink(1);
                } else {
                    newsVO.setEditLink(0);
                }
                // These fields have different names on the two classes, so they are mapped by
                // hand. The bean copy that follows fills in the same-named ones.
                articleVO.setObjId(newsVO.getNewsID());
                articleVO.setAuthor(newsVO.getCreateUserName());
                articleVO.setIsShare(newsVO.getShare());
                articleVO.setMsgTitle(newsVO.getTitle());
                BeanUtil.copyProperties(newsVO, articleVO);
                // Times are set after the bean copy, so the NewsUtil.subDateTime form replaces
                // whatever the copy put in these fields.
                articleVO.setCreateTime(NewsUtil.subDateTime(newsVO.getCreateTime()));
                articleVO.setModifyTime(NewsUtil.subDateTime(newsVO.getModifyTime()));
                articleVOS.add(articleVO);
            });
            // The converted rows and the page count from the news query are carried in the request
            // DTO, which is then copied into the response page.
            newsVOPageDTO.setList(articleVOS);
            newsVOPageDTO.setPageCount(newsPageDTO.getPageCount());
            BeanUtil.copyProperties(newsVOPageDTO, pageVO);
            return Result.succeed(pageVO);
        } else {
            PageDTO<ArticleDO> pageDTO = new PageDTO<>();
            pageDTO.setPageNum(pageNum);
            pageDTO.setPageSize(pageSize);
            QueryWrapper<ArticleDO> queryWrapper = new QueryWrapper<>();
            // The IS_SHARE filter applies only when isShare is given. Unlike the news path, this
            // branch does not limit rows by creator or role.
            queryWrapper.eq(isShare != null, "IS_SHARE", isShare);
            if (!StrUtil.isEmpty(searchKey)) {
                queryWrapper.like("MSG_TITLE", JqxSpringUtil.replaceSpecialChar(searchKey));
            }
            queryWrapper.orderByDesc("CREATE_TIME");
            // The paged result is copied property by property into PageVO, so only fields with
            // matching names and types are returned.
            BeanUtils.copyProperties(articleService.page(pageDTO, queryWrapper), pageVO);
            return Result.succeed(pageVO);
        }
    }

    /**
     * 获取个人是否点赞
     *
     * @param msgID 图文消息ID
     * @return 是否点赞
     */
    @ApiOperation("获取个人是否点赞")
    @GetMapping(value = "/{msgID}/praise")
    public Result<ArticlePraiseDO> getReadPraiseInfo(@PathVariable @ApiParam("图文资源的ID") Long msgID,
                                                     @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        QueryWrapper<ArticlePraiseDO> queryWrapper = new QueryWrapper<>();
        // Matches only the caller's like rows (TYPE 0) for this message.
        queryWrapper.eq("MSG_ID", msgID).eq("B_ID", currentLoginUser.getId()).eq("TYPE", 0);
        ArticlePraiseDO articlePraiseDO = new ArticlePraiseDO();
        long count = articlePraiseMapper.selectCount(queryWrapper);
        // thumbState is "0" for no like and "1" for one or more, so duplicate rows still report
        // "1".
        if (count == 0) {
            articlePraiseDO.setThumbState("0");
        } else {
            articlePraiseDO.setThumbState("1");
        }
        return Result.succeed(articlePraiseDO);
    }

    /**
     * 获取点赞数目
     *
     * @param msgID 图文消息ID
     * @return 点赞数目
     */
    @ApiOperation("获取点赞数目,已测")
    @GetMapping(value = "/{msgID}/praiseNum")
    public Result<Long> getReadPraiseCount(@PathVariable @ApiParam("图文资源的ID") Long msgID) {
        QueryWrapper<ArticlePraiseDO> queryWrapper = new QueryWrapper<>();
        // Counts every user's like rows for the message. An unknown msgID gives 0.
        queryWrapper.eq("MSG_ID", msgID).eq("TYPE", 0);
        return Result.succeed(articlePraiseService.count(queryWrapper));
    }

    /**
     * 点赞或取消点赞
     *
     * @param msgID 图文消息ID
     * @param praise 是否点赞
     * @return 是否成功
     */
    @ApiOperation("点赞,已测")
    @PostMapping(value = "/{msgID}/praise")
    public Result<Boolean> insertReadPraiseInfo(@PathVariable @ApiParam("图文资源的ID") Long msgID,
                                                @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser,
                                                @RequestParam("praise") @ApiParam("是否点赞") String praise) {
        // Only praise "1" adds a like, and any other value, including "0", removes the caller's
        // like rows.
        if("1".equals(praise)){
            // 点赞
            QueryWrapper<ArticlePraiseDO> praisedWrapper = new QueryWrapper<>();
            praisedWrapper.eq("MSG_ID", msgID).eq("B_ID", currentLoginUser.getId()).eq("TYPE", 0);
            // An existing like returns true without inserting, which keeps repeated clicks from
            // adding more TYPE 0 rows. Two concurrent requests can both pass this check.
            if (articlePraiseService.count(praisedWrapper) > 0) {
                return Result.succeed(true);
            }
            ArticlePraiseDO articlePraiseDO = new ArticlePraiseDO();
            articlePraiseDO.setMsgID(msgID);
            articlePraiseDO.setBID(currentLoginUser.getId());
            articlePraiseDO.setBName(currentLoginUser.getUserName());
            articlePraiseDO.setType(0);
            // New like and read rows are stored with data status "1".
            articlePraiseDO.setDataStatus("1");
            return Result.succeed(articlePraiseService.save(articlePraiseDO));
        } else {
            // 取消点赞
            QueryWrapper<ArticlePraiseDO> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("MSG_ID", msgID).eq("B_ID", currentLoginUser.getId()).eq("TYPE", 0);
            // Removes every matching TYPE 0 row, so any duplicates are cleared in one call.
            return Result.succeed(articlePraiseService.remove(queryWrapper));
        }
    }

    /**
     * 获取阅读数
     *
     * @param msgID 图文消息ID
     * @return 阅读数
     */
    @ApiOperation("获取阅读数,已测")
    @GetMapping(value = "/{msgID}/read")
    public Result<Long> getReadCount(@PathVariable @ApiParam("图文资源的ID") Long msgID) {
        QueryWrapper<ArticlePraiseDO> queryWrapper = new QueryWrapper<>();
        // Counts read rows (TYPE 1) from all users, so each user adds at most one through
        // readArticle.
        queryWrapper.eq("MSG_ID", msgID).eq("TYPE", 1);
        return Result.succeed(articlePraiseService.count(queryWrapper));
    }

    /**
     * 阅读图文，首次阅读时记录阅读
     *
     * @param msgID 图文消息ID
     * @return 图文详情
     */
    @ApiOperation("阅读,已测")
    @PostMapping(value = "/{msgID}/read")
    public Result<ArticleDO> readArticle(@PathVariable @ApiParam("图文资源的ID") Long msgID,
                                         @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser currentLoginUser) {
        QueryWrapper<ArticlePraiseDO> queryWrapper = new QueryWrapper<>();
        // The caller's own read rows for this message decide whether a first read must be
        // recorded.
        queryWrapper.eq("MSG_ID", msgID).eq("TYPE", 1).eq("B_ID", currentLoginUser.getId());
        // 校验是否是已经阅读
        if (articlePraiseService.count(queryWrapper) > 0) {
            return Result.succeed(articleService.getById(msgID));
        } else {
            // A first read inserts one TYPE 1 row, and the article is loaded afterwards in both
            // branches. An unknown msgID still gets a read row and returns a null article.
            ArticlePraiseDO articlePraiseDO = new ArticlePraiseDO();
            articlePraiseDO.setMsgID(msgID);
            articlePraiseDO.setBID(currentLoginUser.getId());
            articlePraiseDO.setBName(currentLoginUser.getUserName());
            articlePraiseDO.setType(1);
            articlePraiseDO.setDataStatus("1");
            Result.succeed(articlePraiseService.save(articlePraiseDO));
            return Result.succeed(articleService.getById(msgID));
        }
    }

    @ApiOperation("显示图片")
    @GetMapping(value = "/showImg")
    public ResponseEntity<byte[]> backgroundDownload(@RequestParam("fileId") String id, HttpServletResponse response) {
        try {
            // A non-numeric fileId fails in parseLong. Like any failure from the download or the
            // byte[] cast, it is caught and rethrown as HussarException, so the client only sees
            // the generic image-load message.
            byte[] fileBytes = (byte[]) ossService.backgroundDownload(Long.parseLong(id)).getData();
            return ResponseEntity.ok().body(fileBytes);
        } catch (Exception ex) {
            throw new HussarException("获取图片失败");
        }
    }
}
