/*
 * Resolves the caller from an access token and returns details about that user. getJobNum answers
 * with a job number that falls back to the user's id, and getUser returns roster fields as a JSON
 * string. Both read the user through BaseSecurityUtil.getUser, and only getJobNum consults
 * ContactMapper.
 */
package com.garnedor.mp.organization.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.model.RosterDTO;
import com.garnedor.mp.organization.dao.ContactMapper;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 根据token获取用户信息的接口
 * </p>
 *
 */
@ApiVersion
@Api("根据token获取用户信息")
@RestController
@RequestMapping("/checkToken")
public class CheckTokenController {

    @Resource
    private Environment environment;

    @Resource
    private IHussarBaseStaffBoService staffBoService;

    @Resource
    private ContactMapper contactMapper;

    @RequestMapping("/getjobnum")
    public JSONObject getJobNum(@RequestParam("access_token")String token, @RequestParam(value = "companyId", required = false) String companyID){
        if (StrUtil.isEmpty(companyID)) {
            companyID = environment.getProperty("mp.organization.defaultCompanyId");
        }
        SecurityUser user = BaseSecurityUtil.getUser(token);
        JSONObject jsonObject = new JSONObject();
        // success is set to true before any lookup, so every response this method returns carries
        // it.
        jsonObject.put("success", true);
        String workId = contactMapper.getWorkIdByUserId(user.getId());
        // An empty or null workId falls back to the id as text, e.g. id 42 gives jobnum "42".
        if(StrUtil.isEmpty(workId)){
            //userId
            workId = String.valueOf(user.getId());
        }
        //workId
        jsonObject.put("jobnum",workId);
        return jsonObject;
    }

    @RequestMapping("/getUser")
    public String getUser(@RequestParam("access_token")String token, @RequestParam(value = "companyId", required = false) String companyID){
        if (StrUtil.isEmpty(companyID)) {
            companyID = environment.getProperty("mp.organization.defaultCompanyId");
        }
        SecurityUser user = BaseSecurityUtil.getUser(token);
        RosterDTO rosterDTO = new RosterDTO();
        rosterDTO.setUserID(user.getUserId().toString());
        rosterDTO.setUserCode(user.getAccount());
        rosterDTO.setUserName(user.getUserName());
        // The map and its deptName entry are both null-checked before toString; without a
        // department, organiseName is left unset.
        if(user.getExtendUserMap()!=null&&user.getExtendUserMap().get("deptName")!=null){
            rosterDTO.setOrganiseName(user.getExtendUserMap().get("deptName").toString());
        }
        // Returns serialized JSON text rather than an object, so the response body is the string
        // that Hutool's JSONUtil produces.
        return JSONUtil.toJsonStr(rosterDTO);
    }
}
