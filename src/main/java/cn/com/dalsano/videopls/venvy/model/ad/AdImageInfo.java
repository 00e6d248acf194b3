/*
 * Holds one card image as a file type and an image address, both null until set.
 */
package cn.com.dalsano.videopls.venvy.model.ad;

/**
 * 卡片图片信息
 */
public class AdImageInfo {

    private String fileType;

    private String imageUrl;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
