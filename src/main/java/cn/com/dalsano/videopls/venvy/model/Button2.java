/*
 * Holds one button's label, picture and link, plus an id that toString leaves out; it is filled
 * through its setters and read back through getters.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Button2 {

    private String label;
    private String pic;
    private String url;
    private String id;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builds a one-line summary such as " Btn : { label : Buy, pic : null, url : null } ", where
     * fields that were never set print as null.
     */
    @Override
    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append(" Btn : {")
                .append(" label : ")
                .append(label)
                .append(", pic : ")
                .append(pic)
                .append(", url : ")
                .append(url)
                .append(" } ");
        return info.toString();
    }
}
