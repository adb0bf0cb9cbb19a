/*
 * Checks that JsonSorter.sort returns the elements of a JSON array in comparator order as a new
 * array and leaves the input array as it was.
 */
package com.appsflyer.adx.ads;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class JsonSorterTest {

    @Test
    public void sortReturnsANewSortedArray() throws Exception {
        JSONArray numbers = new JSONArray("[3, 1, 2]");
        JSONArray sorted = JsonSorter.sort(numbers, new Comparator<Integer>() {
            @Override
            public int compare(Integer left, Integer right) {
                return left - right;
            }
        });
        assertEquals("[1,2,3]", sorted.toString());
        // The input still reads [3,1,2], which shows that the sort wrote into a separate array.
        assertEquals("[3,1,2]", numbers.toString());
    }
}
