package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model;

/**
 * A saved creation in the gallery grid: its file name under DCIM/Color Splash and whether it is
 * selected.
 */
public class ModelGallery {

    private String filePath;
    private boolean selected;

    public ModelGallery(String filePath, boolean selected) {
        this.filePath = filePath;
        this.selected = selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
