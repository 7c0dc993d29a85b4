/*
 * Adds the returned UserBean to the inherited code and message.
 */
package com.velvalin.qjtv.bean;

/**
 * 登录及修改用户资料的返回
 */
public class LoginBean extends BaseBean {
    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
