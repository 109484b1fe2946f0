/*
 * Immutable member record: id, name and phone are set once by the constructor and only read back,
 * as UserEvent does when registering the member.
 */
package com.alsavo.commons.v2.bean;

public class DDMemberBean {
    private final String id;
    private final String name;
    private final String phone;

    public DDMemberBean(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
