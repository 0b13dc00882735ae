/*
 * Stores and edits reusable message materials of four kinds, chosen by material type: plain text
 * (0), image-text articles (8), and image or other files (1 and 3), each a main material row plus
 * article rows and file rows. Saves and updates first branch on the material type, then write or
 * replace the article and file rows before or after the main row. Every write method is
 * transactional, so a failure rolls back the material row together with its article and file rows.
 * Reads assemble a material with its articles, linked news titles and file into one detail object.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.im.dao.material.MaterialArticleMapper;
import com.garnedor.mp.im.dao.material.MaterialFileMapper;
import com.garnedor.mp.im.dao.material.MaterialMapper;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.material.FileDTO;
import com.garnedor.mp.im.model.material.FileMaterialDO;
import com.garnedor.mp.im.model.material.MaterialArticleDO;
import com.garnedor.mp.im.model.material.MaterialArticleVO;
import com.garnedor.mp.im.model.material.MaterialDO;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;
import com.garnedor.mp.im.service.MaterialArticleService;
import com.garnedor.mp.im.service.MaterialFileService;
import com.garnedor.mp.im.service.MaterialService;
import com.garnedor.mp.im.util.FileTool;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * im素材消息服务实现类
 * </p>
 */
@Service
@HussarTokenDs
public class MaterialServiceImpl extends ServiceImpl<MaterialMapper, MaterialDO> implements MaterialService {
    @Resource
    private MaterialMapper materialMapper;

    /**
     * Gives the news and article URL prefixes that setMaterialArticle puts in front of a linked
     * item's ID.
     */
    @Resource
    private Environment environment;

    @Resource
    private MaterialFileMapper materialFileMapper;

    @Resource
    private MaterialFileService materialFileService;
    @Resource
    private MaterialArticleService materialArticleService;
    @Resource
    private MaterialArticleMapper materialArticleMapper;

    @Override
    public List<String> getUserNameList(Long materialID) {
        return materialMapper.getUserNameList(materialID);
    }

    /**
     * @param materialID
     * @return PubMsgLogDTO
     * @Description 查询素材详情
     */
    @Override
    public PubMsgLogDTO getMaterial(Long materialID) {
        // Returns null when no material has this ID, so callers must handle a missing material.
        PubMsgLogDTO pubMsgLogDTO = new PubMsgLogDTO();
        MaterialDTO materialDTO = new MaterialDTO();
        MaterialDO materialDO = this.materialMapper.selectById(materialID);
        if (materialDO == null) {
            return null;
        }
        List<MaterialArticleVO> materialArticleVOS = materialMapper.getImgTextMaterial(materialID);
        // Only image-text materials (type 8) get their articles checked against news, and articles
        // without a link ID are left unmarked.
        if (HussarUtils.isNotEmpty(materialArticleVOS) && materialDO.getMessageType() == 8) {
            materialArticleVOS.forEach((materialArticleVO) -> {
                if (materialArticleVO.getMsgLinkID() != null) {
                    // A linked ID that finds a news item marks the article "news", takes the news
                    // title and sets editLink to 1 when the news has a URL and 0 when it has none.
                    // An ID that finds no news marks it "article".
                    NewsVO newsInfo = materialMapper.getNewsInfo(materialArticleVO.getMsgLinkID());
                    if (newsInfo != null) {
                        materialArticleVO.setIsNews("news");
                        materialArticleVO.setMsgTitle(newsInfo.getTitle());
                        materialArticleVO.setEditLink(Convert.toInt(StrUtil.isNotEmpty(newsInfo.getUrl())));
                    } else {
                        materialArticleVO.setIsNews("article");
                    }
                }
            });
        }
        materialDTO.setTitle(materialDO.getTitle());
        materialDTO.setContent(materialDO.getMsgBody());
        materialDTO.setMaterialArticleVOList(materialArticleVOS);
        materialDTO.setFileBean(materialMapper.getFileMaterial(materialID));
        materialDTO.setMaterialType(materialDO.getMessageType());
        materialDTO.setObjID(materialID);
        pubMsgLogDTO.setMaterialDTO(materialDTO);
        return pubMsgLogDTO;
    }

    @Override
    @Transactional
    public boolean deleteMaterial(List<Long> materialIds) {
        // The material rows are read for their file IDs before they are deleted.
        List<MaterialDO> materialDOList = materialMapper.selectBatchIds(materialIds);
        // Only after the rows are deleted are their article rows found by MSG_ID, so the lookup
        // does not depend on the deleted material rows.
        materialMapper.deleteBatchIds(materialIds);
        LambdaQueryWrapper<MaterialArticleDO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(MaterialArticleDO::getMsgID, materialIds);
        List<MaterialArticleDO> articleList = materialArticleMapper.selectList(queryWrapper);
        List<Long> articleIDList = new ArrayList<>();
        if (!articleList.isEmpty()) {
            articleList.forEach((materialArticleDO) -> articleIDList.add(materialArticleDO.getObjID()));
            // Article IDs are turned into their image file IDs here, before the article rows are
            // deleted, and those file rows are removed first.
            List<Long> fileIDList = materialMapper.selectOldImg(articleIDList);
            if (ToolUtil.isNotEmpty(fileIDList)) {
                materialFileMapper.deleteBatchIds(fileIDList);
            }
            materialArticleMapper.delete(queryWrapper);
        }

        List<Long> fileIDList = new ArrayList<>();
        if (!materialDOList.isEmpty()) {
            // Text and image-text materials have no file ID; only the file IDs there are deleted.
            materialDOList.stream().filter((material) -> material.getFileID() != null)
                    .forEach((material) -> fileIDList.add(material.getFileID()));
            if (ToolUtil.isNotEmpty(fileIDList)) {
                materialFileMapper.deleteBatchIds(fileIDList);
            }
        }
        // Returns true whether or not any of the IDs matched a row.
        return true;
    }

    @Override
    @Transactional
    public boolean saveMaterial(MaterialDTO materialDTO, CurrentLoginUser loginUser, String urlSplicing) {
        // The DTO's type picks the save path: 0 saves text, 8 saves image-text, 1 or 3 saves a
        // file. Any other value writes nothing and returns false.
        if (materialDTO.getMaterialType() == 0) {
            this.saveMaterial(materialDTO.getObjID(), materialDTO.getTitle(), materialDTO.getContent(), loginUser, BaseMsgBean.MsgType.TEXT, null);
            return true;
        } else if (materialDTO.getMaterialType() == 8) {
            this.saveImgText(materialDTO, loginUser, urlSplicing);
            return true;
        } else if (materialDTO.getMaterialType() == 3 || materialDTO.getMaterialType() == 1) {
            this.saveFile(materialDTO, loginUser);
            return true;
        } else {
            return false;
        }

    }

    @Override
    @Transactional
    public boolean updateMaterial(MaterialDTO materialDTO, CurrentLoginUser loginUser, String urlSplicing) {

        MaterialDO materialDO = new MaterialDO();
        materialDO.setObjID(materialDTO.getObjID());
        materialDO.setMsgBody(materialDTO.getContent());
        materialDO.setTitle(materialDTO.getTitle());
        materialDO.setLastEditor(loginUser.getId());
        // Updates stamp the last editor and time; inserts stamp the creator and creation time.
        materialDO.setLastTime(LocalDateTime.now());
        materialDO.setMessageType(materialDTO.getMaterialType());
        // Text needs only the main row. For the other types the child rows are rewritten before
        // the main row is updated.
        if (materialDTO.getMaterialType() == 0) {
            this.materialMapper.updateById(materialDO);
            return true;
        } else if (materialDTO.getMaterialType() == 8) {
            this.updateImgText(materialDTO, urlSplicing);
            this.materialMapper.updateById(materialDO);

            return true;
        } else if (materialDTO.getMaterialType() == 1 || materialDTO.getMaterialType() == 3) {
            // updateFile must run before updateById, because it reads the old file ID from the
            // stored material row and deletes that file. If updateById ran first, the new ID would
            // be read instead.
            materialDO.setFileID(materialDTO.getFileBean().getFileID());
            this.updateFile(materialDTO);
            this.materialMapper.updateById(materialDO);
            return true;
        }


        return false;
    }

    public PageDTO<NewsVO> getNewsListManage(PageDTO pageDTO, Wrapper wrapper) {
        return materialMapper.getNewsListManage(pageDTO, wrapper);
    }

    /**
     * Returns the material's ID after the insert, whether the caller gave it or it was generated
     * on insert. Image-text saving uses it as the MSG_ID of its article rows.
     */
    private Long saveMaterial(Long objID, String title, String msgContent, CurrentLoginUser loginUser, BaseMsgBean.MsgType msgType,
                              Long fileID) {
        MaterialDO materialDO = new MaterialDO();
        // 素材存在调用方给定的ID下（推送记录与定时任务按此ID取素材），未给定时插入时生成
        materialDO.setObjID(objID);
        materialDO.setMsgBody(msgContent);
        materialDO.setTitle(title);
        // The stored type is the enum's ordinal, not the numeric type the caller sent.
        materialDO.setMessageType(msgType.ordinal());
        materialDO.setFileID(fileID);
        materialDO.setCreateUserName(loginUser.getUserName());
        // 列表按 CREATOR 只给非管理员看自己的素材、按 CREATE_TIME 排序，插入时记下
        materialDO.setCreator(loginUser.getId());
        materialDO.setCreateTime(LocalDateTime.now());
        this.materialMapper.insert(materialDO);
        return materialDO.getObjID();
    }

    /**
     * @param fileDTO
     * @param fileType
     * @return FileMaterialDO
     * @Description 构建素材文件对象
     */
    private FileMaterialDO setMaterialFile(FileDTO fileDTO, FileMsgBean.FileType fileType) {
        FileMaterialDO fileMaterialDO = new FileMaterialDO();
        // Copies the same-named properties from the DTO, then overrides the file type with the
        // given enum's ordinal.
        BeanUtil.copyProperties(fileDTO, fileMaterialDO);
        fileMaterialDO.setFileType(fileType.ordinal());
        return fileMaterialDO;
    }

    /**
     * @param materialArticleVO
     * @param index
     * @param msgID
     * @return MaterialArticleDO
     * @Description 设置图文素材
     */
    private MaterialArticleDO setMaterialArticle(MaterialArticleVO materialArticleVO, int index, Long msgID, String urlSplicing) {
        MaterialArticleDO materialArticleDO = new MaterialArticleDO();
        // Without a link ID the article keeps its own link and gets bID "0". With one, bID is that
        // ID, and the URL is the article's own link if editLink is 1, else a configured prefix
        // plus the ID: news for linkType 1, article for linkType 0.
        if (materialArticleVO.getMsgLinkID() == null) {
            materialArticleDO.setUrl(materialArticleVO.getMsgLink());
            materialArticleDO.setbID("0");
        } else {
            if (null != materialArticleVO.getEditLink() && 1 == materialArticleVO.getEditLink()) {
                materialArticleDO.setUrl(materialArticleVO.getMsgLink());
            } else if (materialArticleVO.getLinkType() == 1) {
                materialArticleDO.setUrl(environment.getProperty("mp.web.NEWS_URL") + materialArticleVO.getMsgLinkID());
            } else if (materialArticleVO.getLinkType() == 0) {
                materialArticleDO.setUrl(environment.getProperty("mp.web.ARTICLE_URL") + materialArticleVO.getMsgLinkID());
            }
            materialArticleDO.setbID(String.valueOf(materialArticleVO.getMsgLinkID()));
        }
        // The bulk copy runs after the URL and bID are chosen; objID, showOrder and msgID are set
        // after it, so those three always come from this method.
        BeanUtil.copyProperties(materialArticleVO, materialArticleDO);
        if (materialArticleVO.getObjID() != null) {
            materialArticleDO.setObjID(materialArticleVO.getObjID());
        } else {
            // A new article gets a generated ID; an existing one keeps its ID, so later
            // saveOrUpdateBatch calls update it in place.
            materialArticleDO.setObjID(IdWorker.getId(materialArticleDO));
        }
        // showOrder is the one-based list position as a string: the first article (index 0) gets
        // "1".
        materialArticleDO.setShowOrder((index + 1) + "");
        materialArticleDO.setMsgID(msgID);
        return materialArticleDO;
    }

    /**
     * @param materialDTO
     * @param loginUser
     * @return void
     * @Description 保存图文消息
     */
    private void saveImgText(MaterialDTO materialDTO, CurrentLoginUser loginUser, String urlSplicing) {
        // The material row is saved first so its ID can be set as the MSG_ID of every article row.
        Long materialId = this.saveMaterial(materialDTO.getObjID(), materialDTO.getTitle(), "", loginUser, BaseMsgBean.MsgType.ARTICLES, null);
        List<FileMaterialDO> materialFileDOList = new ArrayList<>();
        List<MaterialArticleVO> materialArticleVOList = materialDTO.getMaterialArticleVOList();
        List<MaterialArticleDO> materialArticleDOList = new ArrayList<>();
        for (int i = 0; i < materialArticleVOList.size(); i++) {
            QueryWrapper<FileMaterialDO> wrapper = new QueryWrapper<>();
            wrapper.eq("FILE_ID", materialArticleVOList.get(i).getFileID());
            // An article's image gets a new file row only if no row with its FILE_ID exists yet,
            // so images already stored are not inserted again.
            if (materialFileMapper.selectCount(wrapper) == 0) {
                materialFileDOList.add(setMaterialFile(materialArticleVOList.get(i), FileMsgBean.FileType.IMAGEFILE));
            }
            materialArticleDOList.add(setMaterialArticle(materialArticleVOList.get(i), i, materialId, urlSplicing));
        }
        if (!materialFileDOList.isEmpty()) {
            this.materialFileService.saveBatch(materialFileDOList);
        }
        if (!materialArticleDOList.isEmpty()) {
            this.materialArticleService.saveBatch(materialArticleDOList);
        }
    }

    private void saveFile(MaterialDTO materialDTO, CurrentLoginUser loginUser) {
        FileDTO fileBean = materialDTO.getFileBean();
        if (fileBean.getFileType() == 1) {
            this.saveMaterial(materialDTO.getObjID(), materialDTO.getTitle(), "", loginUser, BaseMsgBean.MsgType.IMAGE, fileBean.getFileID());
        } else {
            this.saveMaterial(materialDTO.getObjID(), materialDTO.getTitle(), "", loginUser, BaseMsgBean.MsgType.FILETYPE, fileBean.getFileID());
        }
        // The file row is inserted only when no row with this FILE_ID exists yet; the material row
        // above is saved either way.
        if (fileBean.getFileID() != null && materialFileMapper.selectCount(new QueryWrapper<FileMaterialDO>().eq("FILE_ID", fileBean.getFileID())) > 0)
            return;
        Float fileSize = fileBean.getFileSize();
        // The size arrives in bytes and is stored in KB: 2048 becomes 2.0 and 512 becomes 0.5. A
        // size of 0 is stored as 0.1, so no file shows as empty.
        fileBean.setFileSize(fileSize / 1024 == 0 ? 0.1f : fileSize / 1024);
        FileMaterialDO materialFileDO = new FileMaterialDO();
        BeanUtil.copyProperties(fileBean, materialFileDO);
        // The stored file type comes from the file name, not from the fileType the caller sent.
        materialFileDO.setFileType(FileTool.getFileType(materialFileDO.getFileName()).ordinal());
        this.materialFileMapper.insert(materialFileDO);
    }

    private void updateImgText(MaterialDTO materialDTO, String urlSplicing) {
        List<MaterialArticleVO> materialArticleVOList = materialDTO.getMaterialArticleVOList();
        List<FileMaterialDO> materialFileAdd = new ArrayList<>();
        List<Long> materialFileDel = new ArrayList<>();
        List<MaterialArticleDO> materialArticleAdd = new ArrayList<>();
        List<Long> fileIDList = new ArrayList<>();
        // Each submitted article's file ID is collected so that articles and files left out of the
        // list can be removed after the saves.
        for (int i = 0; i < materialArticleVOList.size(); i++) {
            MaterialArticleVO materialArticleVO = materialArticleVOList.get(i);
            fileIDList.add(materialArticleVO.getFileID());
            // A new article (no objID) always gets its image added. An existing one gets a new
            // image row only when its FILE_ID has none yet, and its article ID is kept so the
            // image it held before can be found.
            if (materialArticleVO.getObjID() == null) {
                materialFileAdd.add(setMaterialFile(materialArticleVO, FileMsgBean.FileType.IMAGEFILE));
                materialArticleAdd.add(setMaterialArticle(materialArticleVO, i, materialDTO.getObjID(), urlSplicing));
            } else {
                QueryWrapper<FileMaterialDO> wrapper = new QueryWrapper<>();
                wrapper.eq("FILE_ID", materialArticleVO.getFileID());
                if (materialFileMapper.selectCount(wrapper) == 0) {
                    materialFileDel.add(materialArticleVO.getObjID());
                    materialFileAdd.add(setMaterialFile(materialArticleVO, FileMsgBean.FileType.IMAGEFILE));
                }
                materialArticleAdd.add(setMaterialArticle(materialArticleVO, i, materialDTO.getObjID(), urlSplicing));
            }
        }
        List<Long> oldFileIDS = new ArrayList<>();
        if (!materialFileDel.isEmpty()) {
            // Old image IDs are looked up from the article IDs before saveOrUpdateBatch rewrites
            // those article rows.
            oldFileIDS = materialMapper.selectOldImg(materialFileDel);
        }
        if (!materialFileAdd.isEmpty()) {
            this.materialFileService.saveOrUpdateBatch(materialFileAdd);
        }
        if (!materialArticleAdd.isEmpty()) {
            this.materialArticleService.saveOrUpdateBatch(materialArticleAdd);
        }
        if (!oldFileIDS.isEmpty()) {
            this.materialFileService.removeByIds(oldFileIDS);
        }
        // After the saves, files and articles of this material whose FILE_ID is not among the
        // submitted ones are deleted, so articles dropped from the list disappear.
        materialMapper.deleteMaterialFile(materialDTO.getObjID(), fileIDList);
        QueryWrapper<MaterialArticleDO> wrapper = new QueryWrapper<>();
        wrapper.eq("MSG_ID", materialDTO.getObjID()).notIn("FILE_ID", fileIDList);
        materialArticleMapper.delete(wrapper);
    }

    private void updateFile(MaterialDTO materialDTO) {
        // With no file in the request nothing is changed, and the old file row is kept.
        if (materialDTO.getFileBean() != null) {
            Long oldFileID = materialMapper.selectById(materialDTO.getObjID()).getFileID();
            this.materialFileMapper.deleteById(oldFileID);
            FileDTO fileBean = materialDTO.getFileBean();
            // A replacement file comes with its size in bytes: it is kept in KB, as saveFile keeps it.
            if (!Objects.equals(fileBean.getFileID(), oldFileID)) {
                fileBean.setFileSize(fileBean.getFileSize() / 1024 == 0 ? 0.1f : fileBean.getFileSize() / 1024);
            }
            // fileType 1 is stored as an image file; any other fileType takes the type worked out
            // from the file name.
            if (materialDTO.getFileBean().getFileType() == 1) {
                this.materialFileMapper.insert(this.setMaterialFile(materialDTO.getFileBean(), FileMsgBean.FileType.IMAGEFILE));
            } else {
                this.materialFileMapper.insert(this.setMaterialFile(materialDTO.getFileBean(), FileTool.getFileType(materialDTO.getFileBean().getFileName())));
            }
        }
    }

    @Override
    public <E extends IPage<MaterialDO>> E page(E page) {
        return super.page(page);
    }

    @Override
    public <E extends IPage<MaterialDO>> E page(E page, Wrapper<MaterialDO> queryWrapper) {
        return super.page(page, queryWrapper);
    }
}
