// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.base;

/** MVP 的 Model 标记接口 */
public interface BaseModel {
}
