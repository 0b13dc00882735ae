package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PubPlatDO;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 微应用Mapper 接口
 * </p>
 */
public interface IPubPlatMapper extends BaseMapper<PubPlatDO> {

    /**
     * Rows come back as raw column maps, not typed objects. Callers read values by column key. The
     * wrapper conditions bind as "ew".
     */
    PageDTO<Map<String, Object>> queryPubMsgPush(PageDTO<Map<String, Object>> objectPageDTO,
                                           @Param(value = "ew") Wrapper<PubPlatDO> wrapper);

    /**
     * 判断新建图文单图个数是否达到max
     * @param msgId
     * @return
     */
    int isFull(@Param("msgID") String msgId);

    /**
     * 查询微应用自动回复开关
     * @param msgId
     * @return
     */
    RosterVO getState(@Param("msgID") String msgId);

    /**
     * Pages with the MyBatis-Plus Page bound as "page", not with the project's PageDTO. msgID is a
     * Long here, while the other msgID queries in this mapper take a String.
     */
    Page<String> getPubUserIDs(@Param("msgID") Long msgID, @Param("page") Page<String> page);

    /**
     * 获取自定义菜单内容
     *
     * @param msgID 菜单id
     * @return 自定义菜单内容
     */
    List<Map> getMenuAutoMsgList(String msgID);

    /**
     * 根据文字id查询文字
     *
     * @param msgID 文字id
     * @return 文字信息集合
     */
    List<Map> getArticlesByMsgId(@Param("msgId") String msgID);

    /**
     * 根据图片id查询存储的文件id
     *
     * @param fileId 图片id
     * @return 存储的文件id
     */
    List<Map> getImageByMsgId(@Param("fileId") String fileId);

    /**
     * 查询未推送的消息
     *
     * @param params 查询参数
     * @return 消息列表
     */
    List<Map<String, Object>> queryUnpushedMsgLogs(@Param("params") Map<String, Object> params);

    /**
     * 查询未推送的消息总数
     *
     * @param params 查询参数
     * @return 消息总数
     */
    long queryUnpushedMsgLogsCount(@Param("params") Map<String, Object> params);

}
