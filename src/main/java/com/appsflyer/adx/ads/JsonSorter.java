/*
 * Returns a new JSONArray with the input's elements in comparator order and leaves the input array
 * unchanged. When AppConfigUtils.mode is not 0, only the first element is copied and nothing is
 * sorted. An empty input gives an empty result.
 */
package com.appsflyer.adx.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class JsonSorter {
    public static JSONArray sort(JSONArray array, Comparator comparator) {
        List list = new ArrayList(array.length());
        int mode = AppConfigUtils.mode;
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
            if (mode != 0) {
                break;
            }
        }
        if (mode == 0) {
            Collections.sort(list, comparator);
        }
        JSONArray sorted = new JSONArray();
        for (Object item : list) {
            sorted.put(item);
            if (mode != 0) {
                break;
            }
        }
        return sorted;
    }
}
