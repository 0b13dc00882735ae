/*
 * Copies instant-messaging data from the MongoDB behind mongoTemplateSecondary into the MongoDB
 * behind mongoTemplate, rewriting identifier fields on the way. One GET endpoint runs up to five
 * independent sections, chosen by the digits in its param: message, messageOffline,
 * messageArticle, messagefile and userTime. Each section reads the source 50 documents at a time
 * and copies each raw document onto a model object. Except for messagefile, every section replaces
 * codes with the userId that Contact2Mapper returns for them, or with StringUtil.getUniqueId of
 * the code. Documents whose _id already exists in the destination are dropped and the rest are
 * bulk-inserted; sections 1 to 3 page with a cursor on sort keys, sections 4 and 5 with skip
 * offsets.
 */
package com.garnedor.mp.im.controller;

import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.dao.group.Contact2Mapper;
import com.garnedor.mp.im.model.single.MessageArticleDO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.im.model.single.MessageFileDO;
import com.garnedor.mp.im.model.single.MessageOffline;
import com.garnedor.mp.im.model.single.TimeDO;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Has no per-request state of its own. Every run reads from the secondary template and writes to
 * the first one, so the same endpoint can be called again and skips what earlier runs already
 * inserted.
 */
@RestController
@RequestMapping("/v1/dataTransfer")
public class DataTransferController {

    /**
     * Destination side: it is used only to look up ids that already exist and to insertAll the
     * converted pages.
     */
    @Resource
    @Qualifier("mongoTemplate")
    private MongoTemplate mongoTemplateFirst;

    /**
     * Source side: it is used only for counts and for the paged aggregations that read the old
     * collections.
     */
    @Resource
    @Qualifier("mongoTemplateSecondary")
    private MongoTemplate mongoTemplateSecondary;

    /**
     * Supplies the rows that every section except messagefile turns into a code-to-userId lookup
     * for one page at a time.
     */
    @Resource
    private Contact2Mapper contact2Mapper;

    /**
     * Runs the selected sections one after another in the fixed order 1 to 5, whatever order the
     * digits have in param; for example "531" and "135" both run message, messageArticle and
     * userTime in that order. A missing param is rejected by Spring because the request parameter
     * is required. The method returns true whenever it finishes; an uncaught exception in any
     * section ends the request, and sections that already ran keep what they inserted.
     */
    @ApiOperation(value="刷消息数据脚本")

    @GetMapping("/mongoMessageTransfer")
    public Boolean dataTransfer(@RequestParam(value = "param") String param) {

        // Five buckets, one per section in order (0 for message up to 4 for userTime), that
        // collect the raw source maps whose per-item bean copy failed in that section.
        List<List<Object>> unSuccessIndexList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            List<Object> temp = new ArrayList<>();
            unSuccessIndexList.add(temp);
        }

        // Holds the first page that a section reads only to find its starting cursor; sections 1,
        // 2 and 3 each overwrite it.
        List<Map> firstPage = new ArrayList<>();

        // 迁移 message 集合
        if (param.contains("1")) {
            // Only documents that have msgTime take part, because the cursor below compares on
            // msgTime.
            MatchOperation matchOperation = Aggregation.match(new Criteria().andOperator(Criteria.where("msgTime").exists(true)));
            // This first query exists only to find the smallest msgTime, which seeds the cursor
            // for the real paging query.
            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照msgTime 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"))),
                    // 取50条数据
                    Aggregation.limit(50)
            );

            // getMappedResults returns the raw documents as maps, so the source fields can be read
            // and converted by name before they are copied onto MessageDO.
            firstPage = mongoTemplateSecondary.aggregate(aggregation, "message", Map.class).getMappedResults();
            // The first element has the smallest msgTime because of the ascending sort. The cast
            // expects msgTime to be stored as a 64-bit integer. An empty result leaves the cursor
            // null and makes oldCount 0 below, so the loop never runs.
            Long lastMsgTime = firstPage.isEmpty() ? null : (Long)firstPage.get(0).get("msgTime");

            // Each pass reads one page of 50 documents; index counts documents by whole pages and
            // is compared with oldCount to stop the loop.
            int pageSize = 50;
            Integer index = 0;

            // 通过游标msgTime，进行下一页查找
            aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照msgTime 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"), Sort.Order.asc("_id"))),
                    Aggregation.match(Criteria.where("msgTime").gte(lastMsgTime)),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // oldCount is the number of documents in MessageDO's collection, taken with an empty
            // query. Example: 120 documents give passes at index 0, 50 and 100, so three pages are
            // read before index reaches 150.
            int oldCount = firstPage.isEmpty() ? 0 : (int) mongoTemplateSecondary.count(new Query(new Criteria()), MessageDO.class);
            Object lastId = null;

            // The loop stops on the page count alone, not on an empty page. Each pass reads the
            // page that the current aggregation describes, then rebuilds the aggregation from the
            // last document it saw.
            while (index < oldCount) {
                // 执行分页查询
                List<Map> oldMessageList = mongoTemplateSecondary.aggregate(aggregation, "message", Map.class).getMappedResults();

                // 新的数据对象
                List<MessageDO> newMessageList = new ArrayList<>();

                // 收集char1
                List char1List;
                List<String> pubplatReceiverCodeList;


                // 复制字段，有存在字段类型改变
                try {
                    // The bulk copy is tried first; if it throws for any element, the whole page
                    // is copied again one map at a time.
                    newMessageList = BeanUtil.copyToList(oldMessageList, MessageDO.class);
                } catch (Exception e) {
                    // When a single copy fails, an empty MessageDO is put in its place so that
                    // newMessageList stays index-aligned with oldMessageList. The loop below
                    // relies on this when it pairs them with get(i). The raw map is kept in bucket
                    // 0.
                    newMessageList = new ArrayList<>();
                    for (Map map : oldMessageList) {
                        MessageDO temp = new MessageDO();
                        try {
                            BeanUtil.copy(map, temp);
                            newMessageList.add(temp);
                        } catch (Exception e1) {
                            newMessageList.add(new MessageDO());
                            unSuccessIndexList.get(0).add(map);
                        }
                    }
                }

                // char1List is raw so that it can mix the Object field values with the strings
                // from splitting. Absent sender, receiver or msgReceiver codes add nulls to it.
                char1List = oldMessageList.stream().map(map -> map.get("senderCode")).collect(Collectors.toList());
                char1List.addAll(oldMessageList.stream().map(map -> map.get("receiverCode")).collect(Collectors.toList()));
                char1List.addAll(oldMessageList.stream().map(map -> map.get("msgReceiverCode")).collect(Collectors.toList()));
                pubplatReceiverCodeList = new ArrayList<>();
                for (Map map : oldMessageList) {
                    // A document without pubplatReceiverCode contributes "", because "".split(",")
                    // yields one empty string. A value such as "a,b" contributes the two codes "a"
                    // and "b".
                    String pubplatReceiverCode = "";
                    if (map.containsKey("pubplatReceiverCode")) {
                        pubplatReceiverCode = (String) map.get("pubplatReceiverCode");
                    }
                    List<String> pubplatReceiverCodeList1 = Arrays.asList(pubplatReceiverCode.split(","));
                    char1List.addAll(pubplatReceiverCodeList1);
                }

                List<Map<String, String>> tempMap = new ArrayList<>();
                // The lookup is skipped only when the list is empty; with at least one document on
                // the page, the pubplatReceiverCode step always adds an entry.
                if (ToolUtil.isNotEmpty(char1List)) {
                    try{
                        tempMap = contact2Mapper.getChar1ToUserIdMap(char1List);
                    } catch (Exception e) {
                        // In this section alone, a lookup failure is rethrown as
                        // IllegalStateException, which ends the request after the pages already
                        // inserted.
                        throw new IllegalStateException("char1", e);
                    }
                    
                }

                // Built fresh for each page. Each row's char1 value becomes a key and
                // String.valueOf turns its userId into the mapped string, whatever type the mapper
                // put in the row. With duplicate char1 rows, the last one wins.
                Map<String, String> char1ToLongIdMap = new HashMap<>();
                for (Map<String, String> map : tempMap) {
                    char1ToLongIdMap.put(map.get("char1"), String.valueOf(map.get("userId")));
                }

                // 复制数据
                for (int i = 0; i < oldMessageList.size(); i++) {
                    Map<String, Object> oldMessage = oldMessageList.get(i);
                    try{
                        // The cursor advances on every document, so after the loop it points at
                        // the last document of the page. If msgTime is not a Long, the cast throws
                        // before lastId is assigned, and both keep their values from the previous
                        // document.
                        lastMsgTime = (Long)oldMessage.get("msgTime");
                        lastId = oldMessage.get("_id");
                    } catch (Exception e) {
                        System.out.println(lastMsgTime);
                    }
                    // get(i) is safe only because the copy step keeps one entry per source map,
                    // placeholders included.
                    MessageDO newMessage = newMessageList.get(i);

                    // The destination id is the string form of the source _id, for example the hex
                    // text of an ObjectId. The duplicate check below compares on this value.
                    newMessage.setId(String.valueOf(oldMessage.get("_id")));

                    // 处理ID 映射
                    if (ToolUtil.isEmpty(newMessage.getMsgID())) {
                        try {
                            // Only a msgID that the copy left empty is filled, from the source's
                            // lower-case msgId field. Any failure is dropped, and the field stays
                            // empty.
                            newMessage.setMsgID(String.valueOf(StringUtil.getUniqueId((String) oldMessage.get("msgId"))));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    // Messages whose senderCode is "admin" or whose senderName is "系统" keep the
                    // senderCode that the bean copy set. Every other sender is mapped.
                    if (!"admin".equals(oldMessage.get("senderCode")) && ! "系统".equals(oldMessage.get("senderName"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("senderCode"))){
                            newMessage.setSenderCode(char1ToLongIdMap.get((String)oldMessage.get("senderCode")));
                        } else {
                            newMessage.setSenderCode(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("senderCode"))));
                        }
                    }
                    // The same rule is used for every code below: if the lookup map has the code,
                    // its userId string is used; otherwise StringUtil.getUniqueId of the raw code
                    // is used. A null code is never a key here, so it goes to getUniqueId.
                    if (char1ToLongIdMap.containsKey((String)oldMessage.get("receiverCode"))){
                        newMessage.setReceiverCode(char1ToLongIdMap.get((String)oldMessage.get("receiverCode")));
                    } else {
                        newMessage.setReceiverCode(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("receiverCode"))));
                    }

                    try {
                        // compID is always rewritten through getUniqueId, with no lookup; a
                        // failure keeps the copied value.
                        newMessage.setCompID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("compID"))));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    // Each comma-separated code is mapped on its own and the results are joined
                    // again in the same order. For example, "a,b", where only "a" is in the
                    // lookup, becomes "<userId of a>,<getUniqueId of b>".
                    if (oldMessage.containsKey("pubplatReceiverCode") && ToolUtil.isNotEmpty((String)oldMessage.get("pubplatReceiverCode"))) {
                        List<String> pubplatReceiverCodeList1 = Arrays.asList(((String) oldMessage.get("pubplatReceiverCode")).split(","));
                        // pubplatReceiverCode转long
                        List<String> resultCodeList = new ArrayList<>();
                        for(String s : pubplatReceiverCodeList1) {
                            if (char1ToLongIdMap.containsKey(s)){
                                resultCodeList.add(char1ToLongIdMap.get(s));
                            } else {
                                resultCodeList.add(String.valueOf(StringUtil.getUniqueId(s)));
                            }
                        }
                        newMessage.setPubplatReceiverCode(String.join(",", resultCodeList));
                    }

                    // msgReceiverCode takes a long, so a mapped userId is parsed with
                    // Long.parseLong; a non-numeric userId throws NumberFormatException here,
                    // which is not caught and ends the request.
                    if (oldMessage.containsKey("msgReceiverCode") && ToolUtil.isNotEmpty((String)oldMessage.get("msgReceiverCode"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("msgReceiverCode"))){
                            newMessage.setMsgReceiverCode(Long.parseLong(char1ToLongIdMap.get((String)oldMessage.get("msgReceiverCode"))));
                        } else {
                            newMessage.setMsgReceiverCode(StringUtil.getUniqueId((String)oldMessage.get("msgReceiverCode")));
                        }
                    }

                    // inputer is stored as a string, so the mapped userId is used as it is,
                    // without parsing.
                    if (oldMessage.containsKey("inputer") && ToolUtil.isNotEmpty((String)oldMessage.get("inputer"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("inputer"))){
                            newMessage.setInputer(char1ToLongIdMap.get((String)oldMessage.get("inputer")));
                        } else {
                            newMessage.setInputer(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("inputer"))));
                        }
                    }

                    // originatorID takes a long, like msgReceiverCode; parsing the mapped userId
                    // follows the same rule.
                    if (oldMessage.containsKey("originatorID") && ToolUtil.isNotEmpty((String)oldMessage.get("originatorID"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("originatorID"))){
                            newMessage.setOriginatorID(Long.parseLong(char1ToLongIdMap.get((String)oldMessage.get("originatorID"))));
                        } else {
                            newMessage.setOriginatorID(StringUtil.getUniqueId((String)oldMessage.get("originatorID")));
                        }
                    }

                    // The source thumbnailPaId is written to the thumbnailId field.
                    if (oldMessage.containsKey("thumbnailPaId") && ToolUtil.isNotEmpty((String)oldMessage.get("thumbnailPaId"))) {
                        try{
                            try{
                                // A value that parses as a long is kept in its canonical decimal
                                // form, for example "00123" becomes "123". Only a non-numeric
                                // value falls through to getUniqueId.
                                newMessage.setThumbnailId(String.valueOf(Long.parseLong((String)oldMessage.get("thumbnailPaId"))));
                            } catch (Exception e) {
                                newMessage.setThumbnailId(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("thumbnailPaId"))));
                            }
                        } catch (Exception e) {
                            // The outer catch takes any failure of the getUniqueId fallback.
                            // getStackTrace only returns the trace, so nothing is printed and
                            // thumbnailId keeps its copied value.
                            e.getStackTrace();
                        }
                    }

                    // objMsgID follows the same numeric-first rule as thumbnailPaId.
                    if (oldMessage.containsKey("objMsgID") && ToolUtil.isNotEmpty((String)oldMessage.get("objMsgID"))) {
                        try{
                            try{
                                newMessage.setObjMsgID(String.valueOf(Long.parseLong((String)oldMessage.get("objMsgID"))));
                            } catch (Exception e) {
                                newMessage.setObjMsgID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("objMsgID"))));
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }


                }

                // 去除以及插入的数据
                List<String> idList = newMessageList.stream().map(MessageDO::getId).collect(Collectors.toList());
                // Asks the destination which ids of this page already exist, which lets an
                // interrupted or repeated run go over the same documents without inserting
                // duplicates.
                List<MessageDO> tempMessageList = mongoTemplateFirst.find(new Query(Criteria.where("_id").in(idList)),MessageDO.class);
                List<String> excludeIdList = tempMessageList.stream().map(MessageDO::getId).collect(Collectors.toList());
                // contains is a linear search, which is acceptable because a page has at most 50
                // ids.
                newMessageList = newMessageList.stream()
                        .filter(message -> !excludeIdList.contains(message.getId()))
                        .collect(Collectors.toList());

                // Only the documents not yet present are inserted, so the size printed below can
                // be smaller than the page.
                mongoTemplateFirst.insertAll(newMessageList);
                // index grows by the page size even when fewer documents were inserted. The next
                // aggregation then resumes strictly after (lastMsgTime, lastId): a later msgTime,
                // or the same msgTime with a larger _id. This matches the (msgTime, _id) sort, so
                // documents that share a msgTime are neither skipped nor read twice across page
                // boundaries.
                index += 50;

                // 通过游标msgTime，进行下一页查找
                aggregation = Aggregation.newAggregation(
                        matchOperation,
                        // 按照msgTime 升序
                        Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"), Sort.Order.asc("_id"))),
                        Aggregation.match(new Criteria().orOperator(Criteria.where("msgTime").gt(lastMsgTime),
                                Criteria.where("msgTime").is(lastMsgTime).and("_id").gt(lastId))),
                        // 取50条数据
                        Aggregation.limit(pageSize)
                );

                // Progress is capped at 100%: with 120 documents, the passes print 51/120 =
                // 42.5000%, then 101/120 = 84.1667%, then min(151,120)/120 = 100.0000%. oldCount
                // is never 0 here because the loop only runs when it is positive.
                System.out.printf("插入%d条，转换message 进度: %.4f%%\n",newMessageList.size(), (double) Math.min(index + 1, oldCount) / oldCount * 100);
            }
        }

        // The messageOffline section repeats the message flow: the same cursor paging, the same
        // code mapping and the same duplicate filter. It differs in three ways: it uses
        // MessageOffline, lookup failures are not wrapped, and there is no thumbnail step.
        if (param.contains("2")){
            MatchOperation matchOperation = Aggregation.match(new Criteria().andOperator(Criteria.where("msgTime").exists(true)));
            int pageSize = 50;
            Integer index = 0;

            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照msgTime 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"))),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // Reads the first page only to take the smallest msgTime as the starting cursor.
            firstPage = mongoTemplateSecondary.aggregate(aggregation, "messageOffline", Map.class).getMappedResults();
            for(Map map : firstPage) {
                try{
                    Long lastMsgTime = (Long)map.get("msgTime");
                    break;
                } catch(Exception e) {
                    continue;
                }
            }
            // The starting cursor comes from the first element of the msgTime-ordered page; an
            // empty source leaves it null, and oldCount becomes 0.
            Long lastMsgTime = firstPage.isEmpty() ? null : (Long)firstPage.get(0).get("msgTime");

            // The page count is the size of MessageOffline's collection, taken with an empty
            // query, not the number of documents that have msgTime.
            int oldCount = firstPage.isEmpty() ? 0 : (int) mongoTemplateSecondary.count(new Query(new Criteria()), MessageOffline.class);
            Object lastId = null;
            // 通过游标msgTime，进行下一页查找
            aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照msgTime 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"), Sort.Order.asc("_id"))),
                    // msgTime >= 上一条
                    Aggregation.match(Criteria.where("msgTime").gte(lastMsgTime)),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // Each pass converts one page, inserts the documents not yet present and moves the
            // (msgTime, _id) cursor past the last document read.
            while (index < oldCount){
                // 执行分页查询
                List<Map> oldMessageList = mongoTemplateSecondary.aggregate(aggregation, "messageOffline", Map.class).getMappedResults();

                // 新的数据对象
                List<MessageOffline> newMessageList = new ArrayList<>();

                List char1List;
                List<String> pubplatReceiverCodeList;
                // 复制字段，有存在字段类型改变
                try {
                    newMessageList = BeanUtil.copyToList(oldMessageList, MessageOffline.class);
                } catch (Exception e) {
                    // As in the message section, failed items become empty placeholders so that
                    // the indexes still line up, and their raw maps go to bucket 1.
                    newMessageList = new ArrayList<>();
                    for (Map map : oldMessageList) {
                        MessageOffline temp = new MessageOffline();
                        try {
                            BeanUtil.copy(map, temp);
                            newMessageList.add(temp);
                        } catch (Exception e1) {
                            newMessageList.add(new MessageOffline());
                            unSuccessIndexList.get(1).add(map);
                        }
                    }
                }

                // Gathers every code that may need mapping on this page: sender, receiver,
                // msgReceiver and each comma part of pubplatReceiverCode.
                char1List = oldMessageList.stream().map(map -> map.get("senderCode")).collect(Collectors.toList());
                char1List.addAll(oldMessageList.stream().map(map -> map.get("receiverCode")).collect(Collectors.toList()));
                char1List.addAll(oldMessageList.stream().map(map -> map.get("msgReceiverCode")).collect(Collectors.toList()));

                pubplatReceiverCodeList = new ArrayList<>();
                for (Map map : oldMessageList) {
                    String pubplatReceiverCode = "";
                    if (map.containsKey("pubplatReceiverCode")) {
                        pubplatReceiverCode = (String) map.get("pubplatReceiverCode");
                    }
                    List<String> pubplatReceiverCodeList1 = Arrays.asList(pubplatReceiverCode.split(","));
                    char1List.addAll(pubplatReceiverCodeList1);
                }

                List<Map<String, String>> tempMap = new ArrayList<>();
                if (ToolUtil.isNotEmpty(char1List)) {
                    // Unlike the message section, a failure of this lookup propagates unwrapped
                    // and ends the request.
                    tempMap = contact2Mapper.getChar1ToUserIdMap(char1List);
                }
                
                Map<String, String> char1ToLongIdMap = new HashMap<>();
                for (Map<String, String> map : tempMap) {
                    char1ToLongIdMap.put(map.get("char1"), String.valueOf(map.get("userId")));
                }

                // 复制数据
                for (int i = 0; i < oldMessageList.size(); i++) {
                    Map<String, Object> oldMessage = oldMessageList.get(i);
                    MessageOffline newMessage = newMessageList.get(i);

                    // On a msgTime that is not a Long, the cast fails before lastId changes, so
                    // the cursor keeps the previous document's values.
                    try{
                        lastMsgTime = (Long)oldMessage.get("msgTime");
                        lastId = oldMessage.get("_id");
                    } catch (Exception e) {
                        System.out.println(lastMsgTime);
                    }

                    newMessage.setId(String.valueOf(oldMessage.get("_id")));

                    // 处理ID 映射
                    if (ToolUtil.isEmpty(newMessage.getMsgID())) {
                        try {
                            newMessage.setMsgID(String.valueOf(StringUtil.getUniqueId((String) oldMessage.get("msgId"))));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    // System and admin senders keep their copied senderCode; all others are mapped
                    // or passed through getUniqueId.
                    if (!"admin".equals(oldMessage.get("senderCode")) && ! "系统".equals(oldMessage.get("senderName"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("senderCode"))){
                            newMessage.setSenderCode(char1ToLongIdMap.get((String)oldMessage.get("senderCode")));
                        } else {
                            newMessage.setSenderCode(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("senderCode"))));
                        }
                    }
                    if (char1ToLongIdMap.containsKey((String)oldMessage.get("receiverCode"))){
                        newMessage.setReceiverCode(char1ToLongIdMap.get((String)oldMessage.get("receiverCode")));
                    } else {
                        newMessage.setReceiverCode(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("receiverCode"))));
                    }

                    try {
                        newMessage.setCompID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("compID"))));
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    // Each comma-separated receiver is rewritten on its own, and the join keeps
                    // the original order and count.
                    if (oldMessage.containsKey("pubplatReceiverCode") && ToolUtil.isNotEmpty((String)oldMessage.get("pubplatReceiverCode"))) {
                        List<String> pubplatReceiverCodeList1 = Arrays.asList(((String) oldMessage.get("pubplatReceiverCode")).split(","));
                        // pubplatReceiverCode转long
                        List<String> resultCodeList = new ArrayList<>();
                        for(String s : pubplatReceiverCodeList1) {
                            if (char1ToLongIdMap.containsKey(s)){
                                resultCodeList.add(char1ToLongIdMap.get(s));
                            } else {
                                resultCodeList.add(String.valueOf(StringUtil.getUniqueId(s)));
                            }
                        }
                        newMessage.setPubplatReceiverCode(String.join(",", resultCodeList));
                    }

                    if (oldMessage.containsKey("msgReceiverCode") && ToolUtil.isNotEmpty((String)oldMessage.get("msgReceiverCode"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("msgReceiverCode"))){
                            // A userId from the lookup must parse as a long, or the
                            // NumberFormatException ends the request.
                            newMessage.setMsgReceiverCode(Long.parseLong(char1ToLongIdMap.get((String)oldMessage.get("msgReceiverCode"))));
                        } else {
                            newMessage.setMsgReceiverCode(StringUtil.getUniqueId((String)oldMessage.get("msgReceiverCode")));
                        }
                    }

                    if (oldMessage.containsKey("inputer") && ToolUtil.isNotEmpty((String)oldMessage.get("inputer"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("inputer"))){
                            newMessage.setInputer(char1ToLongIdMap.get((String)oldMessage.get("inputer")));
                        } else {
                            newMessage.setInputer(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("inputer"))));
                        }
                    }

                    if (oldMessage.containsKey("originatorID") && ToolUtil.isNotEmpty((String)oldMessage.get("originatorID"))) {
                        if (char1ToLongIdMap.containsKey((String)oldMessage.get("originatorID"))){
                            newMessage.setOriginatorID(Long.parseLong(char1ToLongIdMap.get((String)oldMessage.get("originatorID"))));
                        } else {
                            newMessage.setOriginatorID(StringUtil.getUniqueId((String)oldMessage.get("originatorID")));
                        }
                    }
                    // A numeric objMsgID is normalised by Long.parseLong; any other value goes
                    // through getUniqueId, and a failure there keeps the copied value.
                    if (oldMessage.containsKey("objMsgID") && ToolUtil.isNotEmpty((String)oldMessage.get("objMsgID"))) {
                        try{
                            try{
                                newMessage.setObjMsgID(String.valueOf(Long.parseLong((String)oldMessage.get("objMsgID"))));
                            } catch (Exception e) {
                                newMessage.setObjMsgID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("objMsgID"))));
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                }

                // 去除以及插入的数据
                List<String> idList = newMessageList.stream().map(MessageDO::getId).collect(Collectors.toList());

                // The duplicate check runs against MessageOffline's collection in the destination.
                List<MessageOffline> tempMessageList = mongoTemplateFirst.find(new Query(Criteria.where("_id").in(idList)),MessageOffline.class);
                List<String> excludeIdList = tempMessageList.stream().map(MessageDO::getId).collect(Collectors.toList());
                newMessageList = newMessageList.stream()
                        .filter(message -> !excludeIdList.contains(message.getId()))
                        .collect(Collectors.toList());

                mongoTemplateFirst.insertAll(newMessageList);
                // Moves the page counter; the cursor itself is rebuilt from lastMsgTime and lastId
                // just below.
                index += 50;

                // 通过游标msgTime，进行下一页查找
                aggregation = Aggregation.newAggregation(
                        matchOperation,
                        // 按照msgTime 升序
                        Aggregation.sort(Sort.by(Sort.Order.asc("msgTime"), Sort.Order.asc("_id"))),
                        Aggregation.match(new Criteria().orOperator(Criteria.where("msgTime").gt(lastMsgTime),
                                Criteria.where("msgTime").is(lastMsgTime).and("_id").gt(lastId))),
                        // 取50条数据
                        Aggregation.limit(pageSize)
                );

                // The percentage is counted by pages read, not by rows inserted.
                System.out.printf("插入%d条，转换messageOffline 进度: %.4f%%\n", newMessageList.size(), (double) Math.min(index + 1, oldCount) / oldCount * 100);
            }
        }

        // The messageArticle section pages by _id alone. It converts several id fields in the raw
        // map before copying and maps only pubplatReceiverCode through the lookup.
        if (param.contains("3")){
            // An empty Criteria matches every document, so no document is filtered out before
            // sorting.
            MatchOperation matchOperation = Aggregation.match(new Criteria());
            int pageSize = 50;
            Integer index = 0;

            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照id 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // The first page is read only to take the smallest _id as the starting point.
            firstPage = mongoTemplateSecondary.aggregate(aggregation, "messageArticle", Map.class).getMappedResults();

            // The first element of the _id-ordered page is the smallest _id. The cast expects
            // ObjectId ids, and an empty first page leaves the cursor null.
            ObjectId _id = firstPage.isEmpty() ? null : (ObjectId)firstPage.get(0).get("_id");
            // The first real page uses gte, so the smallest document itself is included; later
            // pages switch to gt.
            aggregation = Aggregation.newAggregation(
                    matchOperation,
                    // 按照id 升序
                    Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                    // _id >= 上一条
                    Aggregation.match(Criteria.where("_id").gte(_id)),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // This count is taken even when the first page was empty; the loop runs only while the
            // page counter is below it.
            int oldCount = (int) mongoTemplateSecondary.count(new Query(new Criteria()), MessageArticleDO.class);
            while (index < oldCount){
                // 执行分页查询
                List<Map> oldMessageList = mongoTemplateSecondary.aggregate(aggregation, "messageArticle", Map.class).getMappedResults();

                // 类型转换
                for(Map oldMessage : oldMessageList) {
                    // The cursor is taken from every document before its conversions, so a failed
                    // conversion never holds the cursor back.
                    _id = (ObjectId) oldMessage.get("_id");
                    if (oldMessage.containsKey("articleMsgId")) {
                        try {
                            // These four fields are replaced in the raw map with getUniqueId
                            // results, so that the bean copy below sees the converted values. When
                            // a conversion throws, the original value stays in the map.
                            oldMessage.put("articleMsgId",StringUtil.getUniqueId((String)oldMessage.get("articleMsgId")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    // fileID, bid and objID are converted only when present and not empty;
                    // articleMsgId is converted whenever its key exists.
                    if (oldMessage.containsKey("fileID") && ToolUtil.isNotEmpty(oldMessage.get("fileID"))) {
                        try {
                            oldMessage.put("fileID",StringUtil.getUniqueId((String)oldMessage.get("fileID")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    if (oldMessage.containsKey("bid") && ToolUtil.isNotEmpty(oldMessage.get("bid"))) {
                        try {
                            oldMessage.put("bid",StringUtil.getUniqueId((String)oldMessage.get("bid")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    if (oldMessage.containsKey("objID") && ToolUtil.isNotEmpty(oldMessage.get("objID"))) {
                        try {
                            oldMessage.put("objID",StringUtil.getUniqueId((String)oldMessage.get("objID")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                }

                // 数据转换
                List<MessageArticleDO> newMessageList = new ArrayList<>();
                // Copy failures leave an empty MessageArticleDO in the same position and put the
                // raw map in bucket 2.
                try {
                    newMessageList = BeanUtil.copyToList(oldMessageList, MessageArticleDO.class);
                } catch (Exception e) {
                    newMessageList = new ArrayList<>();
                    for (Map map : oldMessageList) {
                        MessageArticleDO temp = new MessageArticleDO();
                        try {
                            BeanUtil.copy(map, temp);
                            newMessageList.add(temp);
                        } catch (Exception e1) {
                            newMessageList.add(new MessageArticleDO());
                            unSuccessIndexList.get(2).add(map);
                        }
                    }
                }

                // Only pubplatReceiverCode values are looked up in this section. A missing field
                // adds "", so the list is never empty when the page has documents.
                List<String> char1List = new ArrayList<>();
                List<String> pubplatReceiverCodeList = new ArrayList<>();
                for (Map map : oldMessageList) {
                    String pubplatReceiverCode = "";
                    if (map.containsKey("pubplatReceiverCode")) {
                        pubplatReceiverCode = (String) map.get("pubplatReceiverCode");
                    }
                    List<String> pubplatReceiverCodeList1 = Arrays.asList(pubplatReceiverCode.split(","));
                    char1List.addAll(pubplatReceiverCodeList1);
                }
                // Unlike the message section, the lookup here is not guarded by an emptiness
                // check.
                List<Map<String, String>> tempMap = contact2Mapper.getChar1ToUserIdMap(char1List);
                Map<String, String> char1ToLongIdMap = new HashMap<>();
                for (Map<String, String> map : tempMap) {
                    char1ToLongIdMap.put(map.get("char1"), String.valueOf(map.get("userId")));
                }

                // 新的数据对象
                for (int i = 0; i < oldMessageList.size(); i++) {
                    Map<String, Object> oldMessage = oldMessageList.get(i);
                    MessageArticleDO newMessage = newMessageList.get(i);

                    // The destination id is the string form of the source ObjectId, the key that
                    // the duplicate check below compares.
                    newMessage.setId(String.valueOf(oldMessage.get("_id")));

                    // Each comma-separated code maps to its userId when the lookup has it, and
                    // otherwise to getUniqueId of the code; the join keeps the original order.
                    if (oldMessage.containsKey("pubplatReceiverCode") && ToolUtil.isNotEmpty((String)oldMessage.get("pubplatReceiverCode"))) {
                        List<String> pubplatReceiverCodeList1 = Arrays.asList(((String) oldMessage.get("pubplatReceiverCode")).split(","));
                        // pubplatReceiverCode转long
                        List<String> resultCodeList = new ArrayList<>();
                        for(String s : pubplatReceiverCodeList1) {
                            if (char1ToLongIdMap.containsKey(s)){
                                resultCodeList.add(char1ToLongIdMap.get(s));
                            } else {
                                resultCodeList.add(String.valueOf(StringUtil.getUniqueId(s)));
                            }
                        }
                        newMessage.setPubplatReceiverCode(String.join(",", resultCodeList));
                    }

                }

                // 去除以及插入的数据
                List<String> idList = newMessageList.stream().map(MessageArticleDO::getId).collect(Collectors.toList());
                // Asks the destination which ids of this page already exist, so that reruns insert
                // only the missing articles.
                List<MessageArticleDO> tempMessageList = mongoTemplateFirst.find(new Query(Criteria.where("_id").in(idList)),MessageArticleDO.class);
                List<String> excludeIdList = tempMessageList.stream().map(MessageArticleDO::getId).collect(Collectors.toList());
                newMessageList = newMessageList.stream()
                        .filter(message -> !excludeIdList.contains(message.getId()))
                        .collect(Collectors.toList());
                mongoTemplateFirst.insertAll(newMessageList);
                // The next aggregation asks for _id strictly greater than the last document of
                // this page; since _id is unique, no tie-break key is needed.
                index += 50;

                // 通过上面的游标_id，进行下一页查找
                aggregation = Aggregation.newAggregation(
                        matchOperation,
                        // 按照id 升序
                        Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                        Aggregation.match(Criteria.where("_id").gt(_id)),
                        // 取50条数据
                        Aggregation.limit(pageSize)
                );

                // Prints how many articles this page actually inserted and the share of pages
                // processed, capped at 100%.
                System.out.printf("转换%d条 messageArticle 进度: %.4f%%\n", newMessageList.size(), (double) Math.min(index + 1, oldCount) / oldCount * 100);
            }
        }

        // The messagefile section pages by offset over the _id order. It rewrites only msgId and
        // fileId, with no user lookup.
        if (param.contains("4")){
            // Matches every document; the sort on _id gives skip a stable order to count from.
            MatchOperation matchOperation = Aggregation.match(new Criteria());
            int pageSize = 50;
            Integer index = 0;

            // With index at 0, the first page is the 50 smallest ids; each later pass skips one
            // more page.
            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                    Aggregation.skip(index),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // The number of pages comes from MessageFileDO's collection, and the loop ends once
            // index reaches it.
            int oldCount = (int) mongoTemplateSecondary.count(new Query(new Criteria()), MessageFileDO.class);
            while (index < oldCount){
                // 执行分页查询
                List<Map> oldMessageList = mongoTemplateSecondary.aggregate(aggregation, "messagefile", Map.class).getMappedResults();

                // 数据转换
                List<MessageFileDO> newMessageList = new ArrayList<>();
                try {
                    newMessageList = BeanUtil.copyToList(oldMessageList, MessageFileDO.class);
                } catch (Exception e) {
                    // Copy failures leave an empty MessageFileDO as a placeholder and put the raw
                    // map in bucket 3.
                    newMessageList = new ArrayList<>();
                    for (Map map : oldMessageList) {
                        MessageFileDO temp = new MessageFileDO();
                        try {
                            BeanUtil.copy(map, temp);
                            newMessageList.add(temp);
                        } catch (Exception e1) {
                            newMessageList.add(new MessageFileDO());
                            unSuccessIndexList.get(3).add(map);
                        }
                    }
                }

                // 新的数据对象
                for (int i = 0; i < oldMessageList.size(); i++) {
                    Map<String, Object> oldMessage = oldMessageList.get(i);
                    MessageFileDO newMessage = newMessageList.get(i);

                    // The destination id is the string form of the source _id, used by the
                    // duplicate check below.
                    newMessage.setId(String.valueOf(oldMessage.get("_id")));
                    // The source's msgId and fileId go into msgID and fileID through getUniqueId
                    // whenever the key exists; a failed conversion keeps whatever the copy set.
                    if (oldMessage.containsKey("msgId")) {
                        try{
                            newMessage.setMsgID(StringUtil.getUniqueId((String)oldMessage.get("msgId")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    if (oldMessage.containsKey("fileId")) {
                        try{
                            newMessage.setFileID(StringUtil.getUniqueId((String)oldMessage.get("fileId")));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }

                }

                // 去除以及插入的数据
                List<String> idList = newMessageList.stream().map(MessageFileDO::getId).collect(Collectors.toList());
                // Ids already present in the destination are dropped before insertAll, so a rerun
                // adds only missing files.
                List<MessageFileDO> tempMessageList = mongoTemplateFirst.find(new Query(Criteria.where("_id").in(idList)),MessageFileDO.class);
                List<String> excludeIdList = tempMessageList.stream().map(MessageFileDO::getId).collect(Collectors.toList());
                newMessageList = newMessageList.stream()
                        .filter(message -> !excludeIdList.contains(message.getId()))
                        .collect(Collectors.toList());
                mongoTemplateFirst.insertAll(newMessageList);
                // The offset grows by one page, so pass n reads documents from n*50 to n*50+49 in
                // _id order. This holds only while the source keeps the same documents during the
                // run.
                index += 50;

                // 跳过已处理的数据，进行下一页查找
                aggregation = Aggregation.newAggregation(
                        matchOperation,
                        Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                        // 分页，50条数据
                        Aggregation.skip(index),
                        Aggregation.limit(pageSize)
                );

                // Prints only the page-based share, capped at 100%, because this section does not
                // report inserted counts.
                System.out.printf("转换messageFile 进度: %.4f%%\n", (double) Math.min(index + 1, oldCount) / oldCount * 100);
            }
        }

        // The userTime section uses offset paging like messagefile. It maps userID through the
        // lookup and objID through getUniqueId.
        if (param.contains("5")){
            MatchOperation matchOperation = Aggregation.match(new Criteria());
            int pageSize = 50;
            Integer index = 0;

            // The first page starts at offset 0 in _id order; later pages are rebuilt with the
            // grown offset.
            Aggregation aggregation = Aggregation.newAggregation(
                    matchOperation,
                    Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                    Aggregation.skip(index),
                    // 取50条数据
                    Aggregation.limit(pageSize)
            );

            // The pass count comes from TimeDO's collection, taken with an empty query.
            int oldCount = (int) mongoTemplateSecondary.count(new Query(new Criteria()), TimeDO.class);
            while (index < oldCount){
                // 执行分页查询
                List<Map> oldMessageList = mongoTemplateSecondary.aggregate(aggregation, "userTime", Map.class).getMappedResults();

                // 数据转换
                List<TimeDO> newMessageList = new ArrayList<>();
                try {
                    newMessageList = BeanUtil.copyToList(oldMessageList, TimeDO.class);
                } catch (Exception e) {
                    // Copy failures leave an empty TimeDO as a placeholder and put the raw map in
                    // bucket 4.
                    newMessageList = new ArrayList<>();
                    for (Map map : oldMessageList) {
                        TimeDO temp = new TimeDO();
                        try {
                            BeanUtil.copy(map, temp);
                            newMessageList.add(temp);
                        } catch (Exception e1) {
                            newMessageList.add(new TimeDO());
                            unSuccessIndexList.get(4).add(map);
                        }
                    }
                }

                // Only userID values are sent to the lookup; documents without one contribute
                // null.
                List char1List = oldMessageList.stream().map(map -> map.get("userID")).collect(Collectors.toList());

                // The lookup is called for every page without an emptiness check.
                List<Map<String, String>> tempMap = contact2Mapper.getChar1ToUserIdMap(char1List);
                Map<String, String> char1ToLongIdMap = new HashMap<>();
                for (Map<String, String> map : tempMap) {
                    char1ToLongIdMap.put(map.get("char1"), String.valueOf(map.get("userId")));
                }

                // 新的数据对象
                for (int i = 0; i < oldMessageList.size(); i++) {
                    Map<String, Object> oldMessage = oldMessageList.get(i);
                    TimeDO newMessage = newMessageList.get(i);

                    newMessage.setId(String.valueOf(oldMessage.get("_id")));
                    // A non-empty objID is replaced through getUniqueId; a failure keeps the
                    // copied value.
                    if (oldMessage.containsKey("objID") && ToolUtil.isNotEmpty((String)oldMessage.get("objID"))) {
                        try{
                            newMessage.setObjID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("objID"))));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                    if (oldMessage.containsKey("userID")) {
                        // Unlike the other sections, this one tests whether the mapped value is
                        // non-empty rather than whether the key exists. A code that maps to an
                        // empty userId therefore falls back to getUniqueId of the raw userID.
                        if (ToolUtil.isNotEmpty(char1ToLongIdMap.get((String)oldMessage.get("userID")))) {
                            newMessage.setUserID(char1ToLongIdMap.get((String)oldMessage.get("userID")));
                        } else {
                            newMessage.setUserID(String.valueOf(StringUtil.getUniqueId((String)oldMessage.get("userID"))));
                        }

                    }

                }

                // 去除以及插入的数据
                List<String> idList = newMessageList.stream().map(TimeDO::getId).collect(Collectors.toList());
                // The ids of this page already in the destination are collected so that they can
                // be filtered out before insertAll.
                List<TimeDO> tempMessageList = mongoTemplateFirst.find(new Query(Criteria.where("_id").in(idList)),TimeDO.class);
                List<String> excludeIdList = tempMessageList.stream().map(TimeDO::getId).collect(Collectors.toList());
                newMessageList = newMessageList.stream()
                        .filter(message -> !excludeIdList.contains(message.getId()))
                        .collect(Collectors.toList());
                mongoTemplateFirst.insertAll(newMessageList);
                // Advances the offset by one page for the next skip-based aggregation built below.
                index += 50;

                // 跳过已处理的数据，进行下一页查找
                aggregation = Aggregation.newAggregation(
                        matchOperation,
                        Aggregation.sort(Sort.by(Sort.Order.asc("_id"))),
                        // 分页，50条数据
                        Aggregation.skip(index),
                        Aggregation.limit(pageSize)
                );

                // The percentage is page-based and capped at 100%, as in the other sections.
                System.out.printf("转换userTime 进度: %.4f%%\n", (double) Math.min(index + 1, oldCount) / oldCount * 100);
            }
        }

        // Returns true even when some items could only be copied as empty placeholders; those raw
        // maps are only held in unSuccessIndexList.
        return true;
    }
}
