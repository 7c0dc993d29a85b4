/*
 * Adds the returned UserBean to the inherited code and message.
 */
package com.velvalin.qjtv.bean;

/**
 * 注册返回
 */
public class RegisterBean extends BaseBean {
    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
