/*
 * Orders contacts by their stored index letter, treating a null index as "#" and sorting "#" after
 * every other letter. When the letters are equal, it compares the pinyin of the user names from
 * CharacterParser.
 */
package com.garnedor.mp.uicore.customview.contactsidebar;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

import java.util.Comparator;

/**
 * 按首字母排序联系人，"#" 排在最后；首字母相同按名字拼音排序.
 */
public class PinyinComparator implements Comparator<RosterBean> {

    @Override
    public int compare(RosterBean o1, RosterBean o2) {
        String c1 = o1.getCharIndex() == null ? "#" : o1.getCharIndex();
        String c2 = o2.getCharIndex() == null ? "#" : o2.getCharIndex();
        if (!c1.equals(c2)) {
            // This check is reached only when the letters differ, so two "#" entries still go on
            // to the name comparison.
            if ("#".equals(c1)) {
                return 1;
            }
            if ("#".equals(c2)) {
                return -1;
            }
            return c1.compareTo(c2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getUserName()).compareTo(parser.getSelling(o2.getUserName()));
    }
}
