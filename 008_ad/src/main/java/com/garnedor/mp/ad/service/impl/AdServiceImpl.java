/*
 * Serves ad data by position: it selects the ads that are live now for a position, builds the
 * display fields for one ad's link, pages ad lists with their position names filled in, and
 * reorders ads by rewriting SHOW_ORDER. Reads go through AdMapper's own queries and through
 * AdPositionService for position rows. Liveness is a status check plus a window test of
 * DateUtil.now() against START_TIME and END_TIME. moveAD first calls judge, then getAdByIDs, which
 * returns ads sorted by ascending SHOW_ORDER across all ad rows, and then writes the new orders
 * inside one transaction.
 */
package com.garnedor.mp.ad.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.ad.dao.AdMapper;
import com.garnedor.mp.ad.model.ad.AdInfoDO;
import com.garnedor.mp.ad.model.ad.AdVO;
import com.garnedor.mp.ad.model.position.AdPositionInfoDO;
import com.garnedor.mp.ad.service.AdPositionService;
import com.garnedor.mp.ad.service.AdService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.model.material.ArticleDO;
import com.garnedor.mp.im.model.material.ArticleVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 广告基本信息 服务实现类
 * </p>
 */
@Service
@HussarTokenDs
public class AdServiceImpl extends ServiceImpl<AdMapper, AdInfoDO> implements AdService {


    /**
     * Supplies position rows, both to decide whether a position is enabled and to resolve position
     * names for display.
     */
    @Resource
    private AdPositionService adPositionService;

    @Resource
    private AdMapper adMapper;

    @Resource
    private ISysApplicationService sysApplicationService;

    /** 网页广告位 ID（mp.multi-tenant.WEBADPOSITION） */
    @Value("${mp.multi-tenant.WEBADPOSITION}")
    private String webAdPosition;

    /**
     * Returns an empty list when the position is missing or not enabled. Otherwise it returns up
     * to showCount live ads (1 when showCount is null), newest LAST_TIME first; for example, with
     * showCount 3 and 5 matches, the first 3 are returned.
     */
    @Override
    public List<AdVO> getAdInfoByPositionId(String positionId) {
        AdPositionInfoDO adPositionInfoDO = adPositionService.getById(positionId);
        if(adPositionInfoDO == null) //广告位不存在
            return new ArrayList<AdVO>();
        // Only an exact "1" counts as enabled here, so a null status also yields an empty list;
        // getAdInfo instead rejects only "0".
        if(!"1".equals(adPositionInfoDO.getDataStatus())) //广告位停用
            return new ArrayList<AdVO>();
        Integer showCount = adPositionInfoDO.getShowCount();
        if(showCount == null)
            showCount =1;
        // Hutool formats the time as "yyyy-MM-dd HH:mm:ss", and the database compares it with the
        // time columns.
        String currentTime =  DateUtil.now();//当前时间
        // FIND_IN_SET matches positionId as one whole element of the comma-separated POSITION_ID,
        // with {0} bound as a parameter. The and(...) groups the status OR so it does not loosen
        // the time conditions.
        QueryWrapper<AdInfoDO> queryWrapper = new QueryWrapper<>();
        //1、查看"广告"列表表数据，限定条件为：“广告位”存在，“开启投放”为“是”或者为空，“结束时间”大于“当前时间”，“开始时间”小于“当前时间”
        queryWrapper.apply("FIND_IN_SET({0}, POSITION_ID)", positionId)
                .and(wrapper -> wrapper.eq("DATA_STATUS", 1).or().isNull("DATA_STATUS"))
                .ge("END_TIME",currentTime)
                .le("START_TIME",currentTime).orderByDesc("LAST_TIME");
        // The limit runs in memory after every match is fetched, and a showCount of 0 gives an
        // empty list.
        return adMapper.getAdInfoByPositionId(queryWrapper).stream().limit(showCount).collect(Collectors.toList());

    }

    /**
     * Finds the article whose MSG_ID equals objId and copies same-named properties into a new
     * ArticleVO. If no article is found, Spring's copyProperties rejects the null source.
     */
    public ArticleVO getAdInfoByObjId(String objId) {
        QueryWrapper<ArticleDO> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("MSG_ID", objId);
        ArticleDO articleDO=adMapper.getAdInfoByObjId(queryWrapper);
        ArticleVO articleVO=new ArticleVO();
        BeanUtils.copyProperties(articleDO,articleVO);

        return articleVO;
    }

    /**
     * Always returns a one-element list: the newest live ad with LINK_TYPE "1" in the configured
     * web position, or a blank AdVO when nothing qualifies.
     */
    @Override
    public List<AdVO> getAdInfo() {
        // The web position is matched on the POSITION_ID column, not on the primary key as getById
        // does in getAdInfoByPositionId.
        QueryWrapper<AdPositionInfoDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("POSITION_ID", webAdPosition);
        List<AdPositionInfoDO> adPositionInfos = adPositionService.list(queryWrapper);
        List<AdVO> adBeanList = new ArrayList<AdVO>();
        // If several position rows share that POSITION_ID, only the first one returned is used.
        if (adPositionInfos != null && adPositionInfos.size() > 0) {
            AdPositionInfoDO adPositionInfo = adPositionInfos.get(0);//广告位
            Object dataStatus = adPositionInfo.getDataStatus();//开启投放
            // A null status or any value other than "0" counts as enabled.
            if (!"0".equals(dataStatus)) {
                String currentTime = DateUtil.now();//当前时间
                Integer showCount = adPositionInfo.getShowCount();
                QueryWrapper<AdInfoDO> queryWrapper2 = new QueryWrapper<>();
                //1、查看"广告"列表表数据，限定条件为：“广告位”存在，“开启投放”为“是”或者为空，“结束时间”大于“当前时间”，“开始时间”小于“当前时间”
                queryWrapper2.apply("FIND_IN_SET({0}, POSITION_ID)", webAdPosition).and(wrapper -> wrapper.eq("DATA_STATUS", 1).or().isNull("DATA_STATUS")
                ).ge("END_TIME", currentTime).le("START_TIME", currentTime).eq("LINK_TYPE", "1").orderByDesc("LAST_TIME").last("limit 1");
                // last("limit 1") appends raw SQL, so the database returns at most the single
                // newest ad.
                adBeanList = adMapper.getAdInfoByPositionId(queryWrapper2);
            }
        }
        // Callers receive an empty AdVO, never an empty list, when no ad is found.
        AdVO adBean = new AdVO();
        if (adBeanList != null && adBeanList.size() > 0) {
            adBean = adBeanList.get(0);//广告
        }
        List<AdVO> list = new ArrayList<AdVO>();
        list.add(adBean);
        return list;
    }

    /**
     * Returns the file path column for the ad as the mapper reads it.
     */
    @Override
    public String getAdFilePathById(String adID) {
        return adMapper.getAdFilePath(adID);
    }

    /**
     * 广告实体链接的处理
     * @param adID 广告ID
     * @param outUrl 政务服务跳转的地址
     * @return 广告信息
     */
    @Override
    public AdVO getAdInfoByadId(String adID, String outUrl) {
        // Returns null for an unknown ad, and nothing else is computed.
        AdVO adVO = adMapper.getAdInfoByadId(adID);
        if (adVO == null) {
            return null;
        }
        // urlShow defaults to the raw link; only a resolved internal resource link replaces it
        // below.
        adVO.setUrlShow(adVO.getAdLinkUrl());
        // POSITION_ID holds comma-separated position objIds. Their names are joined with commas in
        // the order the query returns them.
        List<String> positions= Arrays.asList(adVO.getPositionId().split(","));

        List<AdPositionInfoDO> adPositionInfoDOList=adPositionService.list(new LambdaQueryWrapper<AdPositionInfoDO>()
                .in(AdPositionInfoDO::getObjId,positions));
        adVO.setPositionName(adPositionInfoDOList.stream().map(AdPositionInfoDO::getPositionName)
                .collect(Collectors.joining(",")));

        String linkUrl=adVO.getAdLinkUrl();

        // For a hybrid link, adLinkUrl is the key used to look up a public-platform name; a null
        // or empty name yields the placeholder text.
        if (AdVO.LinkType.ADHYBRIDLINK.equals(adVO.getAdLinkType())){
            //获取公众号名称
            String pubName=adMapper.getPubplatName(adVO.getAdLinkUrl());
            if(pubName != null && !pubName.isEmpty()){
                adVO.setLinkName(pubName);
            }else{
                adVO.setLinkName("此广告不存在");
            }
        }
        if(AdVO.LinkType.ADWEBLINK.equals(adVO.getAdLinkType())){//广告地址为网页类型
            // Plain substring containment of outUrl decides the link kind: linkOut 1 marks an
            // external link, and 0 marks a government-service link.
            if(!linkUrl.contains(outUrl)){
                //证明广告实为外部链接
                adVO.setLinkOut(1);
            }else {//为政务服务链接

                adVO.setLinkOut(0);

                if (linkUrl.contains("objId=")) {//链接中带有objId参数
                    // Parsing starts after the first "=" in the whole URL, so it assumes objId is
                    // the first parameter carrying an "=".
                    int strStartIndex = linkUrl.indexOf("=");
                    int strEndIndex = linkUrl.length();
                    // The id runs to the first "&" (e.g. "&companyId" added on save), or to the end of the URL.
                    if(linkUrl.contains("&")){
                        // For example, in "h?objId=R1&x=2" the id ends before the first "&",
                        // giving "R1".
                        strEndIndex = linkUrl.indexOf("&");
                    }
                    //获取事项后面的resourceID
                    String objId=linkUrl.substring(strStartIndex + 1, strEndIndex);

                    //获取去掉公众号ID的URL
                    String linkUrlid;
                    // With "&companyId" present, the kept URL part ends before the last "&":
                    // "h?objId=R1&companyId=C9" gives "R1". Without it, everything after "=" is
                    // kept: "h?objId=R1&x=2" gives "R1&x=2".
                    if(linkUrl.contains("&companyId")){
                        linkUrlid = linkUrl.substring(strStartIndex + 1, linkUrl.lastIndexOf("&"));
                    }else{
                        linkUrlid = linkUrl.substring(strStartIndex + 1);
                    }
                    if (HussarUtils.isNotEmpty(objId)) {
                        String name=adMapper.getResourceName(objId);
                        // A found name replaces urlShow and trims adLinkUrl to the id part.
                        // Otherwise urlShow shows the placeholder and adLinkUrl stays unchanged.
                        if(!"".equals(name)&&name!=null){
                            adVO.setUrlShow(name);
                            adVO.setAdLinkUrl(linkUrlid);
                        } else {
                            adVO.setUrlShow("此资源不存在");
                        }
                    }
                }

            }
        }
        return adVO;
    }

    /**
     * A blank positionId means no position filter, because the list stays empty. The title has
     * special characters replaced by StringUtil before paging. After paging, each row costs one
     * more position query, matched on the POSITION_ID column, to fill in positionName.
     */
    @Override
    public PageDTO<AdVO> getAdInfoPage(PageDTO pageDTO, String title,String linkType,String positionId) {
        //将逗号分隔的广告位ID转为列表
        List<String> positionIdList=new ArrayList<>();
        if(HussarUtils.isNotEmpty(positionId)){
            positionIdList= Arrays.asList(positionId.split(","));
        }
        PageDTO<AdVO> adInfoPage = adMapper.getAdInfoPage(pageDTO, StringUtil.replaceSpecialChar(title),linkType,positionIdList);
        adInfoPage.getList().forEach(n->{
            QueryWrapper queryWrapper = new QueryWrapper<>();
            queryWrapper.in("POSITION_ID", Arrays.asList(n.getPositionId().split(",")));
            List<AdPositionInfoDO> adPositionInfoDOList=adPositionService.list(queryWrapper);
            n.setPositionName(adPositionInfoDOList.stream().map(m->m.getPositionName())
                    .collect(Collectors.joining(",")));
        });
        return adInfoPage;
    }

    @Override
    @Transactional
    public Result<Boolean> moveAD(String adID, String flag, String adID2) {
        if (StrUtil.isEmpty(adID2)) {
            //检查是否到顶部或底部
            if (judge(adID, flag)) {
                if ("up".equals(flag)) {
                    return Result.succeed(false, "已经到顶了");
                } else {
                    return Result.succeed(false, "已经到底了");
                }
            }
            List<AdInfoDO> list = getAdByIDs(adID, flag, "");
            AdInfoDO adInfoDO;//要移动的ad
            AdInfoDO adInfoDO1;//与之交换位置的

            // For "up", the list holds orders at or below the ad's own, ascending, so the last
            // entry is the ad itself and the one before is its neighbour; for "down" the first is
            // the ad and the second the neighbour. This relies on SHOW_ORDER values being
            // distinct.
            if ("up".equals(flag)) {
                adInfoDO = list.get(list.size() - 1);
                adInfoDO1 = list.get(list.size() - 2);
            } else {
                adInfoDO = list.get(0);
                adInfoDO1 = list.get(1);
            }
            //交换顺序
            int order1 = adInfoDO.getShowOrder();
            int order2 = adInfoDO1.getShowOrder();
            // Both old orders are read before either setter runs. For example, moving the ad at
            // order 3 up past the one at 2 gives them 2 and 3.
            adInfoDO.setShowOrder(order2);
            adInfoDO1.setShowOrder(order1);
            // The rows carry ids, so saveOrUpdate updates them instead of inserting.
            super.saveOrUpdate(adInfoDO);
            super.saveOrUpdate(adInfoDO1);
            return Result.succeed(true);

        } else {

            //修改顺序
            List<AdInfoDO> list = getAdByIDs(adID, flag, adID2);
            if ("up".equals(flag)) {//上移
                AdInfoDO adInfoDO;//要移动的ad
                AdInfoDO adInfoDO1;//目标位置的ad
                // An empty range means the target lies on the other side of the moved ad. Both ads
                // are then fetched by id, and only the moved ad takes the target's order.
                if (list.isEmpty()) {
                    adInfoDO = super.getById(adID);
                    adInfoDO1 = super.getById(adID2);
                } else {
                    adInfoDO = list.get(list.size() - 1);
                    adInfoDO1 = list.get(0);
                }
                // Example: with orders 2,3,4,5, moving the ad at 5 up to the ad at 2 sets it to 2.
                // The loop skips the moved ad as the last entry and turns 2,3,4 into 3,4,5.
                adInfoDO.setShowOrder(adInfoDO1.getShowOrder());
                super.saveOrUpdate(adInfoDO);
                for (int i = 0; i < list.size() - 1; i++) {
                    AdInfoDO adInfoItem = list.get(i);//区间内需顺移的ad
                    adInfoItem.setShowOrder(adInfoItem.getShowOrder() + 1);
                    super.saveOrUpdate(adInfoItem);
                }


            } else {//下移

                AdInfoDO adInfoDO;//要移动的ad
                AdInfoDO adInfoDO1;//目标位置的ad
                if (list.isEmpty()) {
                    adInfoDO = super.getById(adID);
                    adInfoDO1 = super.getById(adID2);
                } else {
                    adInfoDO = list.get(0);
                    adInfoDO1 = list.get(list.size() - 1);
                }
                // Example: with orders 2,3,4,5, moving the ad at 2 down to the ad at 5 sets it to
                // 5. The loop starts at index 1 to skip the moved ad and turns 3,4,5 into 2,3,4.
                adInfoDO.setShowOrder(adInfoDO1.getShowOrder());
                super.saveOrUpdate(adInfoDO);
                for (int i = 1; i < list.size(); i++) {
                    AdInfoDO adInfoItem = list.get(i);//区间内需顺移的ad
                    adInfoItem.setShowOrder(adInfoItem.getShowOrder() - 1);
                    super.saveOrUpdate(adInfoItem);
                }

            }
        }
        return Result.succeed(true);
    }

    /**
     * Builds an inclusive SHOW_ORDER range from the moved ad toward the target, or open-ended in
     * the move direction when adID2 is empty. It returns the range in ascending order and does not
     * filter by position.
     */
    public List<AdInfoDO> getAdByIDs(String adID, String flag, String adID2) {
        AdInfoDO adInfoDO = super.getById(adID);
        // A blank instance fills the slot when adID2 is empty; its order is never read in that
        // case.
        AdInfoDO adInfoDO1 = new AdInfoDO();
        if (StrUtil.isNotEmpty(adID2)) {
            adInfoDO1 = super.getById(adID2);
        }
        QueryWrapper<AdInfoDO> queryWrapper = new QueryWrapper<>();
        if ("up".equals(flag)) {
            queryWrapper.le("SHOW_ORDER", adInfoDO.getShowOrder());
            if (StrUtil.isNotEmpty(adID2)) {
                queryWrapper.ge("SHOW_ORDER", adInfoDO1.getShowOrder());
            }
        } else {
            queryWrapper.ge("SHOW_ORDER", adInfoDO.getShowOrder());
            if (StrUtil.isNotEmpty(adID2)) {
                queryWrapper.le("SHOW_ORDER", adInfoDO1.getShowOrder());
            }
        }
        queryWrapper.orderByAsc("SHOW_ORDER");
        return super.list(queryWrapper);
    }

    /**
     * 检查是否到顶部或底部
     *
     * @param adID 广告ID
     * @param flag 移动方向，up为上移
     * @return 已到顶部或底部时为true
     */
    private boolean judge(String adID, String flag) {
        // The ad is at the edge when no ad has a strictly smaller order (for up) or a strictly
        // larger order (for down).
        AdInfoDO adInfoDO = super.getById(adID);
        int showOrder = adInfoDO.getShowOrder();
        QueryWrapper<AdInfoDO> queryWrapper = new QueryWrapper<>();
        if ("up".equals(flag)) {
            queryWrapper.lt("SHOW_ORDER", showOrder);
        } else {
            queryWrapper.gt("SHOW_ORDER", showOrder);
        }
        return super.count(queryWrapper) <= 0;
    }


    /**
     * Narrows the inherited mapper to AdMapper. The overrides below only pass each call on to
     * ServiceImpl unchanged.
     */
    @Override
    public AdMapper getBaseMapper() {
        return (AdMapper)super.getBaseMapper();
    }

    @Override
    protected boolean retBool(Integer result) {
        return super.retBool(result);
    }

    @Override
    protected Class<AdInfoDO> currentModelClass() {
        return super.currentModelClass();
    }

    @Override
    protected SqlSession sqlSessionBatch() {
        return super.sqlSessionBatch();
    }

    @Override
    protected void closeSqlSession(SqlSession sqlSession) {
        super.closeSqlSession(sqlSession);
    }

    @Override
    protected String sqlStatement(SqlMethod sqlMethod) {
        return super.sqlStatement(sqlMethod);
    }

    /**
     * Plain delegation, so each insert and update behaves exactly as in ServiceImpl.
     */
    @Override
    public boolean save(AdInfoDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean saveBatch(Collection<AdInfoDO> entityList, int batchSize) {
        return super.saveBatch(entityList, batchSize);
    }

    @Override
    public boolean saveOrUpdate(AdInfoDO entity) {
        return super.saveOrUpdate(entity);
    }

    @Override
    public boolean saveOrUpdateBatch(Collection<AdInfoDO> entityList, int batchSize) {
        return super.saveOrUpdateBatch(entityList, batchSize);
    }

    @Override
    public boolean removeById(Serializable id) {
        return super.removeById(id);
    }

    @Override
    public boolean removeByMap(Map<String, Object> columnMap) {
        return super.removeByMap(columnMap);
    }

    @Override
    public boolean remove(Wrapper<AdInfoDO> wrapper) {
        return super.remove(wrapper);
    }

    @Override
    public boolean removeByIds(Collection<?> idList) {
        return super.removeByIds(idList);
    }

    @Override
    public boolean updateById(AdInfoDO entity) {
        return super.updateById(entity);
    }

    @Override
    public boolean update(AdInfoDO entity, Wrapper<AdInfoDO> updateWrapper) {
        return super.update(entity, updateWrapper);
    }

    @Override
    public boolean updateBatchById(Collection<AdInfoDO> entityList, int batchSize) {
        return super.updateBatchById(entityList, batchSize);
    }

    @Override
    public AdInfoDO getById(Serializable id) {
        return super.getById(id);
    }

    @Override
    public List<AdInfoDO> listByIds(Collection<? extends Serializable> idList) {
        return super.listByIds(idList);
    }

    @Override
    public List<AdInfoDO> listByMap(Map<String, Object> columnMap) {
        return super.listByMap(columnMap);
    }

    @Override
    public AdInfoDO getOne(Wrapper<AdInfoDO> queryWrapper, boolean throwEx) {
        return super.getOne(queryWrapper, throwEx);
    }

    @Override
    public Map<String, Object> getMap(Wrapper<AdInfoDO> queryWrapper) {
        return super.getMap(queryWrapper);
    }

    /**
     * judge reaches this same count through super, applying the wrapper's SHOW_ORDER condition.
     */
    @Override
    public long count(Wrapper<AdInfoDO> queryWrapper) {
        return super.count(queryWrapper);
    }

    @Override
    public List<AdInfoDO> list(Wrapper<AdInfoDO> queryWrapper) {
        return super.list(queryWrapper);
    }

    @Override
    public  <E extends IPage<AdInfoDO>> E page(E page, Wrapper<AdInfoDO> queryWrapper) {
        return super.page(page, queryWrapper);
    }

    @Override
    public List<Map<String, Object>> listMaps(Wrapper<AdInfoDO> queryWrapper) {
        return super.listMaps(queryWrapper);
    }

    @Override
    public  <V> List<V> listObjs(Wrapper<AdInfoDO> queryWrapper, Function<? super Object, V> mapper) {
        return super.listObjs(queryWrapper, mapper);
    }

    @Override
    public  <E extends IPage<Map<String, Object>>> E pageMaps(E page, Wrapper<AdInfoDO> queryWrapper) {
        return super.pageMaps(page, queryWrapper);
    }

    /**
     * Delegates unchanged: ServiceImpl applies the mapper function to a value from the first row.
     */
    @Override
    public  <V> V getObj(Wrapper<AdInfoDO> queryWrapper, Function<? super Object, V> mapper) {
        return super.getObj(queryWrapper, mapper);
    }

}
