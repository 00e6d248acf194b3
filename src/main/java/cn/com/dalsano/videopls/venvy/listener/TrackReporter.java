/*
 * Reports show and click events, each with an id, a URL, its title and a content id.
 */
package cn.com.dalsano.videopls.venvy.listener;

public interface TrackReporter {

    void trackShow(String id, String url, String urlTitle, String contentId);

    void trackClick(String id, String url, String urlTitle, String contentId);
}
