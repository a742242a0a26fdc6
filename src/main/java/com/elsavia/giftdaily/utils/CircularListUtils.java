/*
 * Index arithmetic for reading a list as a ring, used to take a wrapping window of items or to
 * step an index around.
 */
package com.elsavia.giftdaily.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list read as a ring: a window that runs past the end goes on from the start.
 */
public class CircularListUtils {

    /**
     * count items from start, wrapping; never more items than the list holds (none from a list
     * not loaded yet, null).
     */
    public static <T> List<T> subListWrapped(List<T> list, int start, int count) {
        List<T> result = new ArrayList<T>();
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < count && i < size; i++) {
            // E.g. size 5, start 3, count 4 takes indices 3, 4, 0, 1, while count 7 stops at 5
            // items.
            result.add(list.get((start + i) % size));
        }
        return result;
    }

    /**
     * The index step places after index, wrapped into 0..size-1 (0 for an empty list).
     */
    public static int wrapIndex(int size, int index, int step) {
        if (size <= 0) {
            return 0;
        }
        // E.g. size 5, index 4, step 1 gives 0.
        return (index + step) % size;
    }
}
