/*
 * Creates an empty ArrayList whose element type is inferred from the caller.
 */
package com.elsavia.giftdaily.database;

import java.util.ArrayList;

/**
 * 简单工厂
 */
public class ListFactory {
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
