/*
 * Fills annotated view fields by reflection, matching each field name to a view id name in the
 * app's package.
 */
package com.alsavo.ui.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class Injection {

    public static void init(Activity activity) {
        // Uses the decor view, so call it after setContentView.
        init(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fills each @InjectByName field of target with the view under root whose id has the field's name.
     */
    public static void init(Object target, View root) {
        // getDeclaredFields covers the target class's own fields, private ones included, but not
        // inherited ones.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectByName.class)) {
                // getIdentifier returns 0 when no id has that name.
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
