/*
 * String keys for the extras the contact-selection screens pass through intents and bundles.
 * PluginAddSearchActivity reads ADDCONTAINER and MAX_SELECT_COUNT from its intent and returns
 * ISCONFIRM, CHOOSEPEOPLE and ADDCONTAINER in its result.
 */
package com.garnedor.mp.pluginkit.constant;

public class PluginConst {


    public static final String TITLE = "title";

    /**
     * Holds the same string as SELECTED_PEOPLE_PARAM_BEAN below, so either constant addresses the
     * same extra.
     */
    public static final String SELECTEDPEOPLEPARAMBEAN = "selectedpeopleparambean";

    public static final String ADDCONTAINER = "addContainer";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String ISCONFIRM = "isConfirm";
    public static final String CHOOSEPEOPLE = "choosePeople";

    public static final String PUBPLAT_TYPE_INDEX = "index";


    public static final String ISADD = "isAdd";

    public static final String FRIENDINFO = "FRIENDINFO";
    //群聊主键
    public static final String ROOMID = "roomID";
    //群聊名字
    public static final String ROOMNAME = "roomName";

    public static final String CHOOSEGROUP = "chooseGroup";

    public static final String GROUPTYPENORMAL = "groupType";

    public static final String CHATMESSAGE = "chatmessage";
    public static final String GROUPCHATMESSAGE = "groupchatmessage";
    // selectedPeopleParamBean
    public static final String SELECTED_PEOPLE_PARAM_BEAN = "selectedpeopleparambean";

    public static final String ADD_CONTACT = "addContact";

    public static final String ORGANISEBEAN  ="organiseBean";
    public static final String SHOWCHOOSEALL = "showChooseAll";
    public static final String TYPE = "type";
    public static final String ISSHARE = "isShare";
    public static final String FILEPATH = "filePath";

}
