/*
 * Holds the user profile returned by account calls; every field is a string with a getter only,
 * including the id.
 */
package com.velvalin.qjtv.bean;

/**
 * 登录、注册、修改资料返回的用户信息
 */
public class UserBean {
    private String id;
    private String username;
    private String password;
    private String phone;
    private String head_portrait;
    private String sex;
    /**
     * sex and memberlevel are strings, so any numeric meaning must be parsed by the caller.
     */
    private String memberlevel;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getMemberlevel() {
        return memberlevel;
    }
}
