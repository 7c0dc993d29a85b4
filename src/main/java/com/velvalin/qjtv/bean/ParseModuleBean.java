package com.velvalin.qjtv.bean;

/**
 * 解析模式列表（ApiService.getParseFile 的返回类型，字段未被读取）
 */
public class ParseModuleBean {
}
