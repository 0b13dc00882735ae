// Stand-in for the hybrid plug-in library's ContactBean (org.plugins.contactselect.bean): one
// phone-book contact as the picker lists it. Written from this project's callers (005 contact picker).
package org.plugins.contactselect.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Serializable, Comparable<ContactBean> {

    private String id;
    private String name;
    private String namePinYin;
    private String firstLetter;
    private boolean checked;
    private List<PhoneBean> phone = new ArrayList<>();
    private String birthday;
    private String deptName;
    private String email;
    private String image;
    private byte[] imageByte;
    private String jobTitle;
    private String note;
    private String orgName;
    private String qq;

    /**
     * Order of the list: by pinyin, names filed under "#" after the letters.
     */
    @Override
    public int compareTo(ContactBean other) {
        boolean hash = "#".equals(firstLetter);
        boolean otherHash = "#".equals(other.firstLetter);
        if (hash != otherHash) {
            return hash ? 1 : -1;
        }
        return String.valueOf(namePinYin).compareToIgnoreCase(String.valueOf(other.namePinYin));
    }

    /**
     * One row per phone number: a copy of this contact holding only that number; a contact
     * without a number has no row.
     */
    public List<ContactBean> parsetoList() {
        List<ContactBean> list = new ArrayList<>();
        for (PhoneBean p : phone) {
            ContactBean copy = new ContactBean();
            copy.id = id;
            copy.name = name;
            copy.namePinYin = namePinYin;
            copy.firstLetter = firstLetter;
            copy.checked = checked;
            copy.phone.add(p);
            copy.birthday = birthday;
            copy.deptName = deptName;
            copy.email = email;
            copy.image = image;
            copy.imageByte = imageByte;
            copy.jobTitle = jobTitle;
            copy.note = note;
            copy.orgName = orgName;
            copy.qq = qq;
            list.add(copy);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<PhoneBean> getPhone() {
        return phone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
