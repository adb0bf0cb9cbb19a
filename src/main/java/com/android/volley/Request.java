package com.android.volley;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

  /**
   * Priority values.  Requests will be processed from higher priorities to lower priorities, in FIFO
   * order.
   */
  public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
  }

  /**
   * An event log tracing the lifetime of this request; for debugging.
   */
  private final VolleyLog.MarkerLog eventLog =
      VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;

  /**
   * Request method of this request.
   */
  private final int method;

  /**
   * URL of this request.
   */
  private final String url;

  /** Default tag for traffic stats, derived from the URL's host. */
  private final int trafficStatsTag;

  /** Listener interface for errors. */
  private final Response.ErrorListener responseListener;

  /**
   * Sequence number of this request, used to enforce FIFO ordering.
   */
  private Integer sequence;

  /**
   * The request queue this request is associated with.
   */
  private RequestQueue requestQueue;

  /**
   * Whether or not responses to this request should be cached.
   */
  private boolean shouldCache = true;

  /**
   * Whether or not this request has been canceled.
   */
  private boolean canceled = false;

  /**
   * Whether or not a response has been delivered for this request yet.
   */
  private boolean responseDelivered = false;

  /**
   * Cache entry for this request.
   */
  private Cache.Entry cacheEntry = null;

  /**
   * The retry policy for this request.
   */
  private RetryPolicy retryPolicy;

  /**
   * Creates a new request with the given URL and error listener.
   */
  public Request(int method, String url, Response.ErrorListener responseListener) {
    this.method = method;
    this.url = url;
    this.responseListener = responseListener;
    setRetryPolicy(new DefaultRetryPolicy());

    trafficStatsTag = computeTrafficStatsTag(url);
  }

  /**
   * Returns the traffic stats tag associated with this request.
   */
  public int getTrafficStatsTag() {
    return trafficStatsTag;
  }

  /**
   * @return The hash code of the URL's host, or 0 if there is none.
   */
  private static int computeTrafficStatsTag(String url) {
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      if (uri != null) {
        String host = uri.getHost();
        if (host != null) {
          return host.hashCode();
        }
      }
    }
    return 0;
  }

  /**
   * Sets the retry policy for this request.
   */
  public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
    this.retryPolicy = retryPolicy;
    return this;
  }

  /**
   * Adds an event to this request's event log; for debugging.
   */
  public void addMarker(String tag) {
    if (VolleyLog.MarkerLog.ENABLED) {
      eventLog.add(tag, Thread.currentThread().getId());
    }
  }

  /**
   * Associates this request with the given queue.
   */
  public Request<?> setRequestQueue(RequestQueue requestQueue) {
    this.requestQueue = requestQueue;
    return this;
  }

  /**
   * Sets the sequence number of this request.  Used by {@link RequestQueue}.
   */
  public final Request<?> setSequence(int sequence) {
    this.sequence = sequence;
    return this;
  }

  /**
   * Returns the URL of this request.
   */
  public String getUrl() {
    return url;
  }

  /**
   * Returns the cache key for this request.  By default, this is the URL.
   */
  public String getCacheKey() {
    return getUrl();
  }

  /**
   * Mark this request as canceled.
   */
  public void cancel() {
    canceled = true;
  }


  /**
   * Returns true if responses to this request should be cached.
   */
  public final boolean shouldCache() {
    return shouldCache;
  }

  /**
   * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
   */
  public Priority getPriority() {
    return Priority.NORMAL;
  }

  /**
   * Compares this request to another request by priority, then by sequence number.
   */
  @Override
  public int compareTo(Request<T> other) {
    Priority left = this.getPriority();
    Priority right = other.getPriority();

    // High-priority requests are "lesser" so they are sorted to the front.
    // Equal priorities are sorted by sequence number to provide FIFO ordering.
    return (left == right ?
        this.sequence - other.sequence :
        right.ordinal() - left.ordinal());
  }

  @Override
  public String toString() {
    String trafficStatsTag =
        Integer.toHexString(getTrafficStatsTag());
    return (canceled ? "[X] " : "[ ] ")
        + getUrl()
        + " "
        + trafficStatsTag
        + " "
        + getPriority()
        + " "
        + sequence;
  }
}
