/*
 * A RelativeLayout that treats its first two children as the two faces of a flip and starts a
 * FlipAnimation built from them on itself. flipView calls reverse() on the animation when the
 * first child is GONE, while flipSecondView and flipFirstView always use one fixed direction.
 */
package com.welmelio.home.widget.flipbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FlipButton extends RelativeLayout
{
	private View mFirstButton;
	private View mSecondButton;
	
	public View getFirstButton() {
		// The child is cached after the first non-null lookup. While no child exists at that
		// index, getChildAt returns null and the lookup repeats on every call, so the children
		// must be added before any flip.
		if (mFirstButton == null) {
			mFirstButton = getChildAt(0);
		}
		return mFirstButton;
	}
	
	public View getSecondButton() {
		if (mSecondButton == null) {
			mSecondButton = getChildAt(1);
		}
		return mSecondButton;
	}
	
	public FlipButton(Context context)
	{
		super(context);
		
		initialize(context, null);
	}

	public FlipButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initialize(context, attrs);
	}
	
	public FlipButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
	}
	
	public void flipView()
	{
		FlipAnimation anim = new FlipAnimation(getFirstButton(), getSecondButton());
		
		// The GONE check on the first child is the only thing that decides whether reverse() is
		// called.
		if (getFirstButton().getVisibility() == View.GONE) {
			anim.reverse();
		}
		
		startAnimation(anim);		
	}
	
	public void flipSecondView()
	{
		FlipAnimation anim = new FlipAnimation(getFirstButton(), getSecondButton());
		startAnimation(anim);
	}
	
	public void flipFirstView()
	{
		FlipAnimation anim = new FlipAnimation(getFirstButton(), getSecondButton());
		anim.reverse();
		startAnimation(anim);
	}
}
