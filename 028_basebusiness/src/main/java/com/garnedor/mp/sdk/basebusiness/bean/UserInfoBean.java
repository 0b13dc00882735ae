package com.garnedor.mp.sdk.basebusiness.bean;

import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean implements Serializable {
    /**
     * The type values are compared with case-sensitive equals in the parse2 methods, so an entry
     * whose type is any other string is ignored by all of them.
     */
    public static final String TYPE_USER ="user";
    public static final String TYPE_GROUP ="group";
    public static final String TYPE_ORGANISE ="organise";

    /**
     * Fields start as empty strings, but every converter overwrites them with whatever the source
     * getter returns, which may be null.
     */
    private String userid="";
    private String parentOrgId="";
    private String name="";
    private String type=TYPE_USER;
    /**
     * New entries are cancelable unless a converter that takes the flag sets it false.
     */
    private boolean cancelable=true;

    public static UserInfoBean parseFromRoomBean(RoomBean roomBean){
        UserInfoBean userInfoBean=new UserInfoBean();
        // A room becomes a group entry whose userid holds the room ID; parentOrgId stays empty,
        // and a null room throws NullPointerException.
        userInfoBean.setUserid(roomBean.getRoomID());
        userInfoBean.setType(TYPE_GROUP);
        userInfoBean.setName(roomBean.getRoomName());
        return userInfoBean;
    }

    public static UserInfoBean parseFromRosterBean(RosterBean rosterBean){
        UserInfoBean userInfoBean=new UserInfoBean();
        userInfoBean.setUserid(rosterBean.getUserID());
        userInfoBean.setType(TYPE_USER);
        // Leaves cancelable at its default of true.
        userInfoBean.setName(rosterBean.getUserName());
        return userInfoBean;
    }

    /**
     * 同 parseFromRosterBean（界面库以此名调用）
     */
    public static UserInfoBean parseFromRousterBean(RosterBean rosterBean){
        // Delegates, so both spellings give identical results.
        return parseFromRosterBean(rosterBean);
    }
    public static UserInfoBean parseFromOrganise(OrganiseBean organiseBean){
        UserInfoBean userInfoBean=new UserInfoBean();
        userInfoBean.setUserid(organiseBean.getOrgID());
        userInfoBean.setType(TYPE_ORGANISE);
        userInfoBean.setName(organiseBean.getOrgName());
        // Keeps the parent ID so parse2OrganiseBean can restore it.
        userInfoBean.setParentOrgId(organiseBean.getParentOrgID());
        return userInfoBean;
    }
    /**
     * 带是否可取消属性的转换方法
     */
    public static UserInfoBean parseFromRosterBean(RosterBean rosterBean,boolean cancelable){
        // Same as the single-argument form, except that cancelable comes from the caller.
        UserInfoBean userInfoBean=new UserInfoBean();
        userInfoBean.setUserid(rosterBean.getUserID());
        userInfoBean.setType(TYPE_USER);
        userInfoBean.setName(rosterBean.getUserName());
        userInfoBean.setCancelable(cancelable);
        return userInfoBean;
    }

    /**
     * 带是否可取消属性的转换方法
     */
    public static List<UserInfoBean> parseFromRosterBeanList(List<RosterBean> rosterBeanList,boolean cancelable){
        List<UserInfoBean> userInfoBeanList=new ArrayList<>();
        // A null list yields an empty list rather than null; a null element throws
        // NullPointerException.
        if(null==rosterBeanList) return userInfoBeanList;
        for (RosterBean rosterBean:
             rosterBeanList) {
            UserInfoBean userInfoBean=new UserInfoBean();
            userInfoBean.setUserid(rosterBean.getUserID());
            userInfoBean.setType(TYPE_USER);
            userInfoBean.setName(rosterBean.getUserName());
            userInfoBean.setCancelable(cancelable);
            userInfoBeanList.add(userInfoBean);
        }
        return userInfoBeanList;
    }
    /**
     * 带是否可取消属性的转换方法
     */
    public static List<UserInfoBean> parseFromOrganiseList(List<OrganiseBean> organiseBeans, boolean cancelable){
        List<UserInfoBean> userInfoBeanList=new ArrayList<UserInfoBean>();
        if(null==organiseBeans) return userInfoBeanList;
        for (OrganiseBean organiseBean:
                organiseBeans) {
            UserInfoBean userInfoBean=new UserInfoBean();
            userInfoBean.setUserid(organiseBean.getOrgID());
            userInfoBean.setType(TYPE_ORGANISE);
            userInfoBean.setName(organiseBean.getOrgName());
            // Each unit keeps its parent ID; the nested orgs and users of the source are not
            // converted.
            userInfoBean.setParentOrgId(organiseBean.getParentOrgID());
            userInfoBean.setCancelable(cancelable);
            userInfoBeanList.add(userInfoBean);
        }
        return userInfoBeanList;
    }

    /**
     * 转list的方法
     */
    public static List<UserInfoBean> parseFromRosterBeanList(List<RosterBean> rosterBeanList){
        // Equivalent to the two-argument overload with cancelable true.
        List<UserInfoBean> userInfoBeanList=new ArrayList<>();
        if(null==rosterBeanList) return userInfoBeanList;
        for (RosterBean rosterBean:
                rosterBeanList) {
            UserInfoBean userInfoBean=new UserInfoBean();
            userInfoBean.setUserid(rosterBean.getUserID());
            userInfoBean.setType(TYPE_USER);
            userInfoBean.setName(rosterBean.getUserName());
            userInfoBean.setCancelable(true);
            userInfoBeanList.add(userInfoBean);
        }
        return userInfoBeanList;
    }

    /**
     * TodoUserBean列表的转换
     */
    public static List<UserInfoBean> parseFromTodoUserBeanList(List<TodoUserBean> todoUserBeans){
        List<UserInfoBean> userInfoBeanList=new ArrayList<>();
        if(null==todoUserBeans) return userInfoBeanList;
        for (TodoUserBean todoUserBean:
                todoUserBeans) {
            UserInfoBean userInfoBean=new UserInfoBean();
            userInfoBean.setUserid(todoUserBean.getUserId());
            userInfoBean.setType(TYPE_USER);
            userInfoBean.setName(todoUserBean.getUserName());
            userInfoBean.setCancelable(true);
            userInfoBeanList.add(userInfoBean);
        }
        return userInfoBeanList;
    }

    public static ArrayList<RosterBean> parse2RosterBeanList(List<UserInfoBean> userInfoBeans){
        ArrayList<RosterBean> rosterBeans=new ArrayList<>();
        if(null==userInfoBeans) return rosterBeans;
        for (UserInfoBean userInfoBean:
                userInfoBeans) {
            // Skips every entry whose type is not TYPE_USER: for [user A, group G, unit O] this
            // returns one RosterBean for A, with only userID and userName set.
            if(!TYPE_USER.equals(userInfoBean.getType())) continue;
            RosterBean rosterBean =new RosterBean();
            rosterBean.setUserID(userInfoBean.getUserid());
            rosterBean.setUserName(userInfoBean.getName());
            rosterBeans.add(rosterBean);
        }
        return rosterBeans;
    }

    public static ArrayList<TodoUserBean> parse2TodoUserList(List<UserInfoBean> userInfoBeans){
        ArrayList<TodoUserBean> todoUserBeans=new ArrayList<>();
        if(null==userInfoBeans) return todoUserBeans;
        for (UserInfoBean userInfoBean:
                userInfoBeans) {
            if(!TYPE_USER.equals(userInfoBean.getType())) continue;
            TodoUserBean todoUserBean = new TodoUserBean(userInfoBean.getUserid(),userInfoBean.getName());
            todoUserBeans.add(todoUserBean);
        }
        return todoUserBeans;
    }

    /**
     * Never returns null: a null argument and a non-organisation entry both give an empty
     * OrganiseBean with a null orgID, so callers must check getOrgID to tell them apart from a
     * converted unit.
     */
    public static OrganiseBean parse2OrganiseBean(UserInfoBean userInfoBean){
        OrganiseBean organiseBean=new OrganiseBean();
        if(null==userInfoBean) return organiseBean;
        if(TYPE_ORGANISE.equals(userInfoBean.getType())){
            organiseBean.setOrgID(userInfoBean.getUserid());
            organiseBean.setOrgName(userInfoBean.getName());
            organiseBean.setParentOrgID(userInfoBean.getParentOrgId());
        }
        return organiseBean;
    }


    public String getType() {
        return type;
    }

    /**
     * Accepts any string; only the three TYPE_ constants are recognised by the converters.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }
}
