/*
 * Plain data holder for one logo entry, with a title, image URL and text that are all null until
 * set; ItemArrayAdapter reads the URL and the text.
 */
package syririo.appp.data.model;

public class LogoItem {

    private String title, imageUrl, text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    // The value is ignored.
    public void setExtra(String extra) {
    }

    /**
     * Leaves every field null, so the setters must run before the item is shown.
     */
    public LogoItem() {

    }




}
