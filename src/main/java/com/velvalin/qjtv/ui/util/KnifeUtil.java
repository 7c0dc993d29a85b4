/*
 * Fills View fields of an object by reflection, walking its class and superclasses until it
 * reaches a class under the android. package.
 */
package com.velvalin.qjtv.ui.util;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * View 注入：目标对象中类型为 View 的字段，按字段名找同名的 R.id，在 source 中 findViewById 后赋值
 */
public class KnifeUtil {

    public static void bindTarget(Object target, View source) {
        Context context = source.getContext();
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // getIdentifier returns 0 when no id has the field's name, so such fields are left
                // unchanged, as are fields whose view is not found in source.
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                View view = id == 0 ? null : source.findViewById(id);
                if (view != null) {
                    try {
                        // setAccessible lets private fields be set.
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
