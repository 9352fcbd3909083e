/*
 * Title bar that toggles a menu state on each tap, rotating a triangle icon to 180 degrees when
 * opening and back to 0 when closing, and reporting each tap to openListener. closeMenu lets
 * callers reset the state and icon without notifying the listener.
 */
package com.welmelio.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelio.home.R;

public class RankTitleActionBar extends RelativeLayout {
    
    private TextView titleView;
    private ImageView triangleImageView;
    
    private boolean isOpen = false;
    
    public RankTitleActionBar(Context context) {
        super(context);
        setupView(context);
    }
    
    public RankTitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
    
    public RankTitleActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }
    
    private void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_rank_title_action_bar, this, true);
        
        titleView = findViewById(R.id.toolbar_title);
        triangleImageView = findViewById(R.id.triangle);
        
        setOnClickListener(view -> {
            triangleAnimation();
            // The listener receives isOpen before it flips, so false means the menu is being
            // opened; openListener must be set before the first tap or the click throws a
            // NullPointerException.
            openListener.onOpenMenu(this, isOpen);
            isOpen = !isOpen;
        });
    }
    
    public void closeMenu() {
        if (isOpen)
            triangleAnimation();
        isOpen = false;
    }
    
    public void setTitle(int resid) {
        titleView.setText(resid);
    }
    
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    
    /**
     * Reads isOpen before callers flip it: closed rotates to 180, open back to 0.
     */
    private void triangleAnimation() {
        if (isOpen)
            triangleImageView.animate().rotation(0);
        else
            triangleImageView.animate().rotation(180);
    }
    
    public OnOpenListener openListener;
    
    public interface OnOpenListener {
        void onOpenMenu(RankTitleActionBar view, boolean isOpen);
    }
}
