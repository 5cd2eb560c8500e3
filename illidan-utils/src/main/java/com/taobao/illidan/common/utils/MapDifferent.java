/*
 * Splits two maps into four views: keys only on the left, keys only on the right, shared keys with
 * equal values, and shared keys with different values. All work happens in the constructor, and
 * callers read the public final fields. When one side is null, the other map is stored as given
 * and each remaining view is empty. Otherwise each view is a new collection wrapped as
 * unmodifiable.
 */
package com.taobao.illidan.common.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapDifferent<K, V> {
    // 左侧Map有，右侧Map没有的
    public final Map<K, V> onlyInLeft;
    // 右侧Map有，左侧Map没有的
    public final Map<K, V> onlyInRight;
    // Map都有的
    public final Map<K, V> inCommon;
    // Map有Key，但Value不同的
    public final Set<K> differentInLeftAndRight;

    public MapDifferent(final Map<K, V> left, final Map<K, V> right) {
        if (null == left && null == right) {
            onlyInLeft = Collections.emptyMap();
            onlyInRight = Collections.emptyMap();
            inCommon = Collections.emptyMap();
            differentInLeftAndRight = Collections.emptySet();
        } else if (null == left) {
            onlyInLeft = Collections.emptyMap();
            onlyInRight = right;
            inCommon = Collections.emptyMap();
            differentInLeftAndRight = Collections.emptySet();
        } else if (null == right) {
            onlyInLeft = left;
            onlyInRight = Collections.emptyMap();
            inCommon = Collections.emptyMap();
            differentInLeftAndRight = Collections.emptySet();
        } else {
            final Map<K, V> onlyInL = new HashMap<K, V>();
            // onlyInR starts as a copy of the whole right map and loses each key matched from the
            // left, so whatever remains never appeared on the left.
            final Map<K, V> onlyInR = new HashMap<K, V>(right);
            final Map<K, V> inC = new HashMap<K, V>();
            final Set<K> diffLR = new HashSet<K>();
            for (java.util.Map.Entry<K, V> entry : left.entrySet()) {
                final K leftKey = entry.getKey();
                final V leftValue = entry.getValue();
                final V rightValue = right.get(leftKey);
                if (null != rightValue) {
                    // Values are compared with the right value's equals. For a shared key,
                    // inCommon keeps the left value and diffLR keeps only the key. Example: left
                    // {a=1,b=2} and right {a=1,b=3,c=4} give inCommon {a=1}, different {b} and
                    // onlyInRight {c=4}.
                    if (rightValue.equals(leftValue)) {
                        inC.put(leftKey, leftValue);
                    } else {
                        diffLR.add(leftKey);
                    }
                    onlyInR.remove(leftKey);
                } else {
                    // left Key不在right里面
                    onlyInL.put(leftKey, leftValue);
                }
            }
            onlyInLeft = Collections.unmodifiableMap(onlyInL);
            onlyInRight = Collections.unmodifiableMap(onlyInR);
            inCommon = Collections.unmodifiableMap(inC);
            differentInLeftAndRight = Collections.unmodifiableSet(diffLR);
        }
    }
}
