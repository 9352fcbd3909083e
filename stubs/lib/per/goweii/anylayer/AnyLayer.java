// Stand-in for the unserved AnyLayer library: entry points that make dialog and popup layers.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A layer centred over the activity that context belongs to. */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    /** A layer that opens directly below anchor. */
    public static DialogLayer popup(View anchor) {
        return new PopupLayer(anchor);
    }
}
