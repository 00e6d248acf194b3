/*
 * Maps each name to an image URL built from a fixed base path, the prefix, the name and the
 * suffix. setNames must run before getUrl.
 */
package cn.com.dalsano.videopls.venvy.view.factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUrlMap {
    private int count;
    private List<String> names;
    private Map<String, String> urlMap;
    private String imageNamePrefix = "venvy_live_anchor";
    private String imageSuffix = "icon.png";

    private void buildUrlMap() {
        // Duplicate names collapse into one entry, with the same URL, since the URL depends only
        // on the name.
        urlMap = new HashMap<String, String>(count);
        for (int i = 0; i < count; i++) {
            String name = names.get(i);
            String url = "http://sdk.cdn.example/images/android/" + imageNamePrefix + name + imageSuffix;
            urlMap.put(name, url);
        }
    }

    public void setNames(List<String> names) {
        this.names = names;
        count = names.size();
        buildUrlMap();
    }

    public String getUrl(String name) {
        // Returns null for a name that was not in the list passed to setNames.
        return urlMap.get(name);
    }
}
