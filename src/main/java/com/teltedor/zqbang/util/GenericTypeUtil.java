package com.teltedor.zqbang.util;

import java.lang.reflect.ParameterizedType;

public class GenericTypeUtil {

    /**
     * Creates an instance of the owner's superclass type argument at the given index, or returns
     * null when the superclass is not parameterized or the type cannot be created.
     */
    public static <T> T newInstance(Object owner, int index) {
        try {
            // Only the direct superclass is read. A class one level further down gets null unless
            // its own superclass is parameterized.
            ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
            // The type needs an accessible no-argument constructor, or null is returned.
            return ((Class<T>) type.getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
