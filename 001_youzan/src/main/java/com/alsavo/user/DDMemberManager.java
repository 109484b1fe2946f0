package com.alsavo.user;

import com.alsavo.commons.v2.bean.DDMemberBean;

/**
 * The member logged in to the app, set by its login; null when nobody is.
 */
public class DDMemberManager {
    /**
     * Static, so there is one member for the whole process, lost when the process ends.
     */
    private static DDMemberBean member;

    public static DDMemberBean getMember() {
        return member;
    }

    public static void setMember(DDMemberBean member) {
        DDMemberManager.member = member;
    }
}
