package jp.co.melvovo.android.skipmemo;

/**
 * One button of the bar: its view, label and icon ids, and the label and visibility that
 * applyButtonSettings reads from the settings.
 */
class ButtonSpec {
    final int viewId;
    final int textId;
    final int imageId;
    final int iconRes;
    String label;
    boolean enabled;

    ButtonSpec(int viewId, int textId, int imageId, int iconRes)
    {
        this.viewId = viewId;
        this.textId = textId;
        this.imageId = imageId;
        this.iconRes = iconRes;
    }
}
