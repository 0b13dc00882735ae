/*
 * Carries a contact's full details by extending UserStaffVo, so the inherited staff and contact
 * fields and these profile fields travel as one object. It adds the position name, post, work id,
 * address, the owning department by id and name, a list of departments, education and origin
 * details, program flags, a head image id, a change time, and friend and top flags. It holds no
 * logic, and every value is stored as set.
 */
package com.garnedor.mp.organization.model.mobileuser;

import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;

import java.util.List;

/**
 * 联系人详情
 */
public class UserVO extends UserStaffVo {
    /**
     * 职位名称
     */
    private String staffPositionName;

    /**
     * 岗位
     */
    private String post;

    /**
     * 工号
     */
    private String workId;

    /**
     * 地址
     */
    private String address;

    /**
     * 所属部门id
     */
    private Long parentId;

    /**
     * 所属部门名称
     */
    private String parentOrganName;

    /**
     * 所属部门
     */
    private List<OrganVo> organList;

    /**
     * 学历
     */
    private String education;

    /**
     * 毕业专业
     */
    private String graMajor;

    /**
     * 毕业学校
     */
    private String graduateSchool;

    /**
     * 毕业时间
     */
    private String graduateDate;

    /**
     * 籍贯
     */
    private String nativePlace;

    /**
     * 金桥工程期次
     */
    private String jqgcqc;

    /**
     * 是否参加金桥工程，1：是，0：否
     */
    private String ispxxx;

    /**
     * 是否高管，1：是
     */
    private Integer topManager;

    /**
     * 头像id
     */
    private String headImgId;

    /**
     * 修改时间
     */
    private String modifyTime;

    /**
     * 是否好友
     */
    private Boolean friends;

    /**
     * 是否置顶
     */
    private Boolean top;

    public String getStaffPositionName() {
        return staffPositionName;
    }

    /**
     * The inherited staffPosition and this name are set separately; nothing ties one to the other.
     */
    public void setStaffPositionName(String staffPositionName) {
        this.staffPositionName = staffPositionName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * parentId names one department, while organList holds a list; the class keeps the two
     * independent.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentOrganName() {
        return parentOrganName;
    }

    public void setParentOrganName(String parentOrganName) {
        this.parentOrganName = parentOrganName;
    }

    public List<OrganVo> getOrganList() {
        return organList;
    }

    /**
     * The list reference is kept as given, without a copy, and may be null.
     */
    public void setOrganList(List<OrganVo> organList) {
        this.organList = organList;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraMajor() {
        return graMajor;
    }

    public void setGraMajor(String graMajor) {
        this.graMajor = graMajor;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getGraduateDate() {
        return graduateDate;
    }

    public void setGraduateDate(String graduateDate) {
        this.graduateDate = graduateDate;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getJqgcqc() {
        return jqgcqc;
    }

    public void setJqgcqc(String jqgcqc) {
        this.jqgcqc = jqgcqc;
    }

    public String getIspxxx() {
        return ispxxx;
    }

    /**
     * This flag is a String, while topManager below is an Integer, so compare each with its own
     * type: "1" here and 1 there.
     */
    public void setIspxxx(String ispxxx) {
        this.ispxxx = ispxxx;
    }

    public Integer getTopManager() {
        return topManager;
    }

    public void setTopManager(Integer topManager) {
        this.topManager = topManager;
    }

    public String getHeadImgId() {
        return headImgId;
    }

    /**
     * MobileUserVO also has this field, but UserStaffVo does not, so this is the only head image
     * field on this object.
     */
    public void setHeadImgId(String headImgId) {
        this.headImgId = headImgId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    /**
     * The change time is a plain string, not parsed or compared here.
     */
    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Boolean getFriends() {
        return friends;
    }

    /**
     * Boxed Boolean: null, the default, is distinct from false, so code testing it must guard
     * against null.
     */
    public void setFriends(Boolean friends) {
        this.friends = friends;
    }

    public Boolean getTop() {
        return top;
    }

    /**
     * Boolean here, whereas ApplicationExtendVo keeps its top flag as an Integer.
     */
    public void setTop(Boolean top) {
        this.top = top;
    }
}
