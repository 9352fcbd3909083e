// Stand-in for the unserved AnyLayer library: a layer that opens below an anchor view, over the content under it.
package per.goweii.anylayer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopupLayer extends DialogLayer {
    private final View anchor;

    public PopupLayer(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
    }

    @Override
    protected FrameLayout.LayoutParams layerParams(ViewGroup parent) {
        int[] anchorAt = new int[2];
        int[] parentAt = new int[2];
        anchor.getLocationInWindow(anchorAt);
        parent.getLocationInWindow(parentAt);
        FrameLayout.LayoutParams params = super.layerParams(parent);
        params.topMargin = Math.max(0, anchorAt[1] - parentAt[1] + anchor.getHeight());
        return params;
    }

    @Override
    protected int contentGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
}
