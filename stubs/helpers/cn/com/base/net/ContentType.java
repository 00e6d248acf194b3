// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.base.net;

/**
 * Desc: 请求体的媒体类型，如 application/json;charset=utf-8
 */
public class ContentType {
    private final String value;

    private ContentType(String value) {
        this.value = value;
    }

    public static ContentType parse(String value) {
        return new ContentType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
