// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.entity;

/** Padding and text sizes for natively rendered ads. */
public class ADSuyiAdNativeStyle {
    private final int top;
    private final int left;
    private final int bottom;
    private final int right;
    private int titleSize;
    private int descSize;

    public ADSuyiAdNativeStyle(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getDescSize() {
        return descSize;
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }
}
