/*
 * Holds a related app: its package name, an origin address and a tag string. Each has a getter and
 * a setter, and all are null until set.
 */
package cn.com.dalsano.videopls.venvy.model.relate;

/**
 * 关联应用 (androidRelate): 包名、下载地址、唤起地址
 */
public class RelateModel {

    private String packageName;

    private String origin;

    private String tag;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
