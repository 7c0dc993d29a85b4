// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.basebean;

import java.io.Serializable;

/** 接口返回的外层：只读 data */
public class BaseRespose<T> implements Serializable {
    public T data;
}
