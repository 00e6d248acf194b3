/*
 * Holds one goods description: a text content and a link URL, with a toString for logs.
 */
package cn.com.dalsano.videopls.venvy.model;

public class GoodsDesc {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * For content "a" and no url the text is " 商品描述：{  content : a, url : null } ", with two
     * spaces after the brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(" 商品描述： { ")
                .append(" content : ")
                .append(content)
                .append(", url : ")
                .append(url)
                .append(" } ");
        return builder.toString();
    }
}
