// Stand-in for the com.jaydenxiao.common MVP base library (not served on Maven Central): only the members this app calls.
package com.jaydenxiao.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** 按子类声明的泛型参数创建 Presenter / Model；裸类型时返回 null */
class TUtil {
    @SuppressWarnings("unchecked")
    static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
        if (!(arg instanceof Class)) return null;
        try {
            return ((Class<T>) arg).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + arg, e);
        }
    }
}
