/*
 * Two callbacks: success gets an item id; failure gets the error text, the status code and the
 * response body.
 */
package cn.com.dalsano.videopls.venvy.entry.listeners;

public interface VoteListener {
     void voteSuccess(String itemid);

     void voteFailed(String exception,int statusCode,String responseString);
}
