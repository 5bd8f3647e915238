// Stand-in for the share SDK's share content.
package cn.pelrito.ytcore.data;

public class ShareData {

    public boolean isAppShare;

    private String description;

    private String title;

    private String text;

    private String target_url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    /** A text share carries no picture. */
    public void setImageUrl(String imageUrl) {
    }
}
