/*
 * Sorts a list in place by the value of a no-argument public method named by the caller, found by
 * reflection on each item.
 */
package com.snail.snailkeytool.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按对象某个get方法的返回值排序列表，"desc"为降序，其它为升序。返回null的排在最后
 */
public class SortList<E> {

    public void Sort(List<E> list, final String method, final String sort) {
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable valueA = getValue(a, method);
                Comparable valueB = getValue(b, method);
                // Nulls are ordered before the desc check, so they stay last in both directions:
                // for values 3, null, 1 with desc the result is 3, 1, null.
                if (valueA == null || valueB == null) {
                    return valueA == null ? (valueB == null ? 0 : 1) : -1;
                }
                int result = valueA.compareTo(valueB);
                return "desc".equals(sort) ? -result : result;
            }
        });
    }

    private Comparable getValue(E item, String method) {
        if (item == null) {
            return null;
        }
        try {
            Method getter = item.getClass().getMethod(method);
            Object value = getter.invoke(item);
            if (value == null || value instanceof Comparable) {
                return (Comparable) value;
            }
            // Values that are not Comparable are compared by their toString text.
            return value.toString();
        } catch (Exception e) {
            // A missing or failing method stops the whole sort with this exception.
            throw new IllegalArgumentException("no getter " + method + " on " + item.getClass(), e);
        }
    }
}
