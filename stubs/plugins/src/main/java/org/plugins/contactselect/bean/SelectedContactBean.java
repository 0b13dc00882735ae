// Stand-in for the hybrid plug-in library's SelectedContactBean (org.plugins.contactselect.bean):
// a contact the caller had already picked, known by name and phone number. Written from this
// project's callers (005 contact picker).
package org.plugins.contactselect.bean;

import java.io.Serializable;

public class SelectedContactBean implements Serializable {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
