// Stand-in for the hybrid plug-in library's PhoneBean (org.plugins.contactselect.bean): one phone
// number of a phone-book contact. Written from this project's callers (005 contact picker).
package org.plugins.contactselect.bean;

import java.io.Serializable;

public class PhoneBean implements Serializable {

    /** the number, spaces and quotes removed */
    private String number;
    /** Home, Mobile, Work or Other */
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
