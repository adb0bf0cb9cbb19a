/*
 * Checks that RequestQueue.add gives requests rising sequence numbers, which appear at the end of
 * toString, and that sorting orders requests by priority first and by sequence number second.
 */
package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /**
     * An anonymous subclass fixes the priority; method 0 and a null listener are enough, because
     * the request is only queued and sorted, never sent.
     */
    private static Request<Object> request(String url, final Request.Priority priority) {
        return new Request<Object>(0, url, null) {
            @Override
            public Priority getPriority() {
                return priority;
            }
        };
    }

    @Test
    public void queueNumbersRequestsAndTheySortByPriorityThenArrival() {
        RequestQueue queue = new RequestQueue();
        // The queue numbers requests in the order they are added: first gets 1, second 2 and
        // urgent 3.
        Request<Object> first = queue.add(request("http://localhost/a", Request.Priority.NORMAL));
        Request<Object> second = queue.add(request("http://localhost/b", Request.Priority.NORMAL));
        Request<Object> urgent = queue.add(request("http://localhost/c", Request.Priority.HIGH));
        assertTrue(first.toString().endsWith(" NORMAL 1"));
        assertTrue(second.toString().endsWith(" NORMAL 2"));

        List<Request<Object>> order = new ArrayList<>();
        // The list starts out of order, so the sort must put HIGH ahead of both NORMAL requests
        // and then order those two by sequence number, 1 before 2.
        Collections.addAll(order, second, first, urgent);
        Collections.sort(order);
        assertEquals(urgent, order.get(0));
        assertEquals(first, order.get(1));
        assertEquals(second, order.get(2));
    }
}
