/*
 * Holds one page of PlayItem results and builds grouped views of them. setResult computes two sets
 * of views: one over every item, and one over only the items whose isEnabled returns true. Each
 * set has a list of types that starts with "_all_" and a map from each type to its items. The
 * showAll flag, true by default, picks which set getTypeCount, getTypeMap and getTypes return.
 */
package cn.com.dalsano.videopls.venvy.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageResult {

    private int pageNum;
    private int pageSize;
    private int totalCount;

    private String id;
    private String token;

    private List<PlayItem> result;

    /**
     * Built by buildTypeMap. It stays null until setResult receives a non-empty list.
     */
    private Map<String, List<PlayItem>> typeMap = null;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private List<String> types;

    private List<PlayItem> filtered;

    private Map<String, List<PlayItem>> filteredMap = null;

    private List<String> filteredTypes;

    /**
     * True selects the views over all items, and false selects the enabled-only views. Changing it
     * does not rebuild anything, because both sets were already built.
     */
    private boolean showAll = true;

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PlayItem> getResult() {
        return result;
    }

    /**
     * Pushes the token to every item currently in result. So setResult must be called first; with
     * a null result, the loop throws NullPointerException.
     */
    public void setToken(String token) {
        this.token = token;
        for (PlayItem item : result) {
            item.setToken(token);
        }
    }

    /**
     * A null or empty list is stored but triggers no rebuild. The derived lists and maps then keep
     * their previous contents, or stay null if they were never built.
     */
    public void setResult(List<PlayItem> result) {
        this.result = result;
        if (!hasResult()) {
            return;
        }
        buildTypes();
        buildTypeMap();
        // buildFiltered must run before buildFilteredMap, because the map is built from the
        // filtered list.
        buildFiltered();
        buildFilteredMap();
    }

    /**
     * Puts the filtered list itself under "_all_", then groups the filtered items by type. Each
     * type list is created on first sight and appended to afterwards, which keeps the items'
     * original order.
     */
    private void buildFilteredMap() {
        filteredMap = new HashMap<>();
        filteredMap.put("_all_", filtered);
        int size = filtered.size();
        for (int i = 0; i < size; i++) {
            PlayItem item = filtered.get(i);
            String type = item.getType();
            if (filteredMap.containsKey(type)) {
                filteredMap.get(type).add(item);
            } else {
                List<PlayItem> list = new ArrayList<>();
                list.add(item);
                filteredMap.put(type, list);
            }
        }
    }

    /**
     * Keeps only the enabled items, in their original order. It also records each of their types
     * once, after the leading "_all_".
     */
    private void buildFiltered() {
        int size = result.size();
        filteredTypes = new ArrayList<>();
        filteredTypes.add("_all_");
        filtered = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PlayItem item = result.get(i);
            if (item.isEnabled()) {
                filtered.add(item);
                String type = item.getType();
                if (!filteredTypes.contains(type)) {
                    filteredTypes.add(type);
                }
            }
        }
    }

    /**
     * Includes the "_all_" entry. For example, items typed a, b, a give ["_all_","a","b"], so the
     * count is 3.
     */
    public int getTypeCount() {
        return showAll ? types.size() : filteredTypes.size();
    }

    public Map<String, List<PlayItem>> getTypeMap() {
        return showAll ? typeMap : filteredMap;
    }

    /**
     * The "_all_" key maps to the result list itself, not a copy. Each type then gets its own new
     * list in encounter order.
     */
    private void buildTypeMap() {
        typeMap = new HashMap<>();
        typeMap.put("_all_", result);
        int size = result.size();
        for (int i = 0; i < size; i++) {
            PlayItem item = result.get(i);
            String type = item.getType();
            if (typeMap.containsKey(type)) {
                typeMap.get(type).add(item);
            } else {
                List<PlayItem> list = new ArrayList<>();
                list.add(item);
                typeMap.put(type, list);
            }
        }
    }

    /**
     * Collects distinct types in order of first appearance. The contains check makes this
     * quadratic in the number of distinct types.
     */
    private void buildTypes() {
        int size = result.size();
        types = new ArrayList<>();
        types.add("_all_");
        for (int i = 0; i < size; i++) {
            String type = result.get(i).getType();
            if (!types.contains(type)) {
                types.add(type);
            }
        }
    }

    /**
     * Returns a fresh copy, so callers can change the returned list without altering types or
     * filteredTypes.
     */
    public List<String> getTypes() {
        List<String> list = new ArrayList<>();
        if (showAll) {
            list.addAll(types);
        } else {
            list.addAll(filteredTypes);
        }
        return list;
    }

    public boolean hasResult() {
        return result != null && !result.isEmpty();
    }

    /**
     * The exact negation of hasResult.
     */
    public boolean isEmpty() {
        return result == null || result.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("主播打点数据：{ ");
        builder.append(" pageNum : ").append(pageNum);
        builder.append(", pageSize : ").append(pageSize);
        builder.append(", totalCount : ").append(totalCount).append(" } ");
        return builder.toString();
    }

}
