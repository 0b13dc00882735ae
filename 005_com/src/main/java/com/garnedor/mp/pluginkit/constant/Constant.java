/*
 * Gathers string keys shared by the plugin screens, plus one mutable static int and a two-value
 * enum. Eleven keys (isAdd, roomID, roomName, chooseGroup, choosePeople, addContact, addContainer,
 * isConfirm, max_select_count, showChooseAll, type) hold the same strings as PluginConst, so a
 * value stored under one class's key is found under the other's.
 */
package com.garnedor.mp.pluginkit.constant;

public class Constant {

    public static final String ORGID = "orgId";
    public static final String ROOMID = "roomID";
    public static final String ROOMNAME = "roomName";
    public static final String ISADD = "isAdd";
    public static final String NUM = "num";
    public static final String SUBTITLE = "subTitle";
    public static final String ID = "id";
    public static final String KRYTYPE = "keytype";
    /**
     * Unlike most keys here this value is upper-case, and string keys are case-sensitive, so
     * readers must use exactly "USERID".
     */
    public static final String USERID = "USERID";
    public static final String PAGE = "page";
    public static final String CHOOSEGROUP = "chooseGroup";
    public static final String CHOOSEPEOPLE = "choosePeople";
    public static final String ADDCONTACT = "addContact";
    public static final String MODEFRAMEBEAN = "modeFrameBean";
    public static final String ADDCONTAINER = "addContainer";
    public static final String ISCONFIRM = "isConfirm";
    public static final String FILE = "file";
    public static final String PUBID = "pubId";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String PUBPLAT = "pubplat";
    public static final String FROMSEARCH = "fromSearch";
    public static final String ZONESENDERCODE = "zoneSendercode";
    /**
     * Not final: a process-wide value starting at 0 that every reader and writer of Constant
     * shares.
     */
    public static int LIBRARY_POSITION = 0;
    public static final String IS_LIBRARY = "isLibrary";
    public static final String TYPE = "type";
    public static final String SHOWCHOOSEALL = "showChooseAll";
    public static final String AUTOACTION = "autoAction";
    public static final String VALUE = "value";
    public static final String TEXT = "text";
    public static final String ADDGROUP = "AddGroup";
    public static final String SCANLOGIN = "ScanLogin";
    public static final String OPENDOOR = "OpenDoor";
    public static final String SHOWFILE = "ShowFile";
    public static final String SHOWUSER = "ShowUser";

    public enum MSGDIRECTION {
        LEFT, RIGHT;
    }

}
