package com.velvalin.qjtv.bean;

/**
 * 回复（评论回复的结果见 ReplyData）
 */
public class ReplyBean {
}
