/*
 * Listener for one item's fade animation inside FadeItemAnimator. The constructor argument order
 * selects the mode: (holder, view, animator) gives mode 1 and (holder, animator, view) gives mode
 * 0. On end, mode 0 resets the alpha and clears the holder from removeAnimations, while mode 1
 * clears it from addAnimations. Both then report the holder finished and let the owner check
 * whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter
{
	public final int mode;
	
	public final FadeItemAnimator owner;
	
	public final ItemViewHolder2 viewHolder;
	
	public final View itemView;
	
	public final ViewPropertyAnimator propertyAnimator;
	
	/**
	 * Mode 1 constructor; mode 1 also restores full alpha on cancel.
	 */
	public ViewAnimationListener(FadeItemAnimator animator, ItemViewHolder2 holder, View view, ViewPropertyAnimator viewAnimator)
	{
		mode = 1;
		owner = animator;
		viewHolder = holder;
		itemView = view;
		propertyAnimator = viewAnimator;
	}
	
	/**
	 * Mode 0 constructor; this one differs from the one above only by the order of the view and
	 * animator parameters.
	 */
	public ViewAnimationListener(FadeItemAnimator animator, ItemViewHolder2 holder, ViewPropertyAnimator viewAnimator, View view)
	{
		mode = 0;
		owner = animator;
		viewHolder = holder;
		propertyAnimator = viewAnimator;
		itemView = view;
	}
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
		switch (mode)
		{
			case 0:
			default:
				super.onAnimationCancel(animation);
				return;
			case 1:
				// A cancelled mode 1 animation is left fully opaque; end still runs afterwards and
				// does the bookkeeping.
				itemView.setAlpha(1.0f);
				return;
		}
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		switch (mode)
		{
			case 0:
			default:
			{
				// Detaching the listener first stops a reused animator from calling back into this
				// finished holder.
				propertyAnimator.setListener(null);
				itemView.setAlpha(1.0f);
				FadeItemAnimator animator = owner;
				ItemViewHolder2 holder = viewHolder;
				animator.dispatchAnimationFinished(holder);
				// The holder leaves its pending list before dispatchFinishedWhenDone, so that
				// check sees the updated list.
				animator.removeAnimations.remove(holder);
				animator.dispatchFinishedWhenDone();
				return;
			}
			case 1:
				break;
		}
		
		// The mode 1 end path: same steps as mode 0, but without the alpha reset and using the add
		// list.
		propertyAnimator.setListener(null);
		FadeItemAnimator animator = owner;
		ItemViewHolder2 holder = viewHolder;
		animator.dispatchAnimationFinished(holder);
		animator.addAnimations.remove(holder);
		animator.dispatchFinishedWhenDone();
	}
	
	@Override
	public final void onAnimationStart(Animator animation)
	{
		switch (mode)
		{
			case 0:
			default:
				owner.getClass();
				return;
			case 1:
				break;
		}
		
		owner.getClass();
	}
}
