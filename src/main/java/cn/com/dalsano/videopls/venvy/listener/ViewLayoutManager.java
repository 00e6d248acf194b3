/*
 * Contract for managing views across landscape, vertical, window, video and root containers. Views
 * can be added and removed either directly or under a string key, then looked up or checked for
 * existence by that key. Callers can also ask for the direction, whether both layouts are used,
 * and whether each layout is visible; recycle releases the managed set.
 */
package cn.com.dalsano.videopls.venvy.listener;

import android.view.View;
import android.view.ViewGroup;

public interface ViewLayoutManager {

    ViewGroup getLandscapeLayout();

    ViewGroup getVerticalLayout();

    int getDirection();

    ViewGroup getWindowLayout();

    boolean isBoth();

    void addVerticalView(View v);

    void addVerticalView(String key, View v);

    void removeVerticalView(String key, View v);

    void removeVerticalView(String key);

    void removeVerticalView(View view);

    View getLandscapeView(String key);

    View getVerticalView(String key);

    void addLandscapeView(String key, View v);

    void addLandscapeView(View v);

    void removeLandscapeView(String key);

    void removeLandscapeView(View view);

    void removeLandscapeView(String key, View view);

    boolean isVerticalLayoutVisiable();

    boolean isLandscapeLayoutVisiable();

    void addVideoView(String key, View view);

    void removeVideoView(String key);

    void removeVideoView(View view);

    void addView(String key, View view);

    void removeView(String key);

    View getView(String key);

    ViewGroup getRootLayout();

    void recycle();

    boolean isVerticalViewExitsByKey(String url);

    boolean isLandscalViewExitsByKey(String url);

}
