package com.android.volley;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue.
 *
 * Calling {@link #add(Request)} will enqueue the given Request for dispatch, either through the
 * cache queue or straight to the network queue.
 */
public class RequestQueue {

  /**
   * Used for generating monotonically-increasing sequence numbers for requests.
   */
  private AtomicInteger sequenceGenerator = new AtomicInteger();

  /**
   * The queue of requests that are actually going out to the network.
   */
  private PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();

  /**
   * The queue of cacheable requests.
   */
  private PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();

  /**
   * The set of all requests currently being processed by this RequestQueue.
   */
  private Set<Request<?>> currentRequests = new HashSet<Request<?>>();

  /**
   * Staging area for requests that already have a duplicate request in flight.
   */
  private Map<String, Queue<Request<?>>> waitingRequests = new HashMap<String, Queue<Request<?>>>();

  /**
   * Gets a sequence number.
   */
  public int getSequenceNumber() {
    return sequenceGenerator.incrementAndGet();
  }

  /**
   * Adds a Request to the dispatch queue.
   *
   * @param request The request to service
   * @return The passed-in request
   */
  public <T> Request<T> add(Request<T> request) {
    // Tag the request as belonging to this queue and add it to the set of current requests.
    request.setRequestQueue(this);
    synchronized (currentRequests) {
      currentRequests.add(request);
    }

    // Process requests in the order they are added.
    request.setSequence(getSequenceNumber());
    request.addMarker("add-to-queue");

    // If the request is uncacheable, skip the cache queue and go straight to the network.
    if (!request.shouldCache()) {
      networkQueue.add(request);
      return request;
    }

    // Insert request into stage if there's already a request with the same cache key in flight.
    synchronized (waitingRequests) {
      String cacheKey = request.getCacheKey();
      if (waitingRequests.containsKey(cacheKey)) {
        // There is already a request in flight. Queue up.
        Queue<Request<?>> stagedRequests = waitingRequests.get(cacheKey);
        if (stagedRequests == null) {
          stagedRequests = new LinkedList<Request<?>>();
        }
        stagedRequests.add(request);
        waitingRequests.put(cacheKey, stagedRequests);
        if (VolleyLog.DEBUG) {
          VolleyLog.v("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
        }
      } else {
        // Insert 'null' queue for this cacheKey, indicating there is now a request in
        // flight.
        waitingRequests.put(cacheKey, null);
        cacheQueue.add(request);
      }
      return request;
    }
  }
}
