/*
 * Holds eight resource ids that are set once in the constructor and read back through getters;
 * nothing changes them afterwards, so one instance can be reused for its theme.
 */
package utility;

/**
 * The resources of one colour theme: drawable ids for buttons and check boxes, colour ids and
 * the dialog style ids. tools.getThemeColor builds it for a colour type.
 */
public class ThemeColor {

    private final int btn_round;
    private final int btn_background;
    private final int checkbox_button;
    private final int color1;
    private final int color2;
    private final int color3;
    private final int dialogStyle;
    private final int dialogStyleShadow;

    /**
     * All eight parameters are int resource ids, so the compiler cannot catch swapped arguments;
     * callers must keep this order, as getThemeColor does for both themes.
     */
    public ThemeColor(int btn_round, int btn_background, int checkbox_button, int color1, int color2,
                      int color3, int dialogStyle, int dialogStyleShadow) {
        this.btn_round = btn_round;
        this.btn_background = btn_background;
        this.checkbox_button = checkbox_button;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.dialogStyle = dialogStyle;
        this.dialogStyleShadow = dialogStyleShadow;
    }

    public int getBtn_round() {
        return btn_round;
    }

    public int getBtn_background() {
        return btn_background;
    }

    public int getCheckbox_button() {
        return checkbox_button;
    }

    /**
     * Returns an R.color id, not an ARGB value, so it must be resolved through the resources
     * before it is used as a colour.
     */
    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    public int getColor3() {
        return color3;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public int getDialogStyleShadow() {
        return dialogStyleShadow;
    }
}
