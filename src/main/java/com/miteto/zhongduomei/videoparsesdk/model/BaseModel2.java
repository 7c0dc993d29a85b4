package com.miteto.zhongduomei.videoparsesdk.model;

import java.io.Serializable;

public class BaseModel2 implements Serializable {
}
