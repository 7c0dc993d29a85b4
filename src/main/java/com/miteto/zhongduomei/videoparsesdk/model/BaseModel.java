/*
 * Empty Serializable base type for models; it adds no fields.
 */
package com.miteto.zhongduomei.videoparsesdk.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
