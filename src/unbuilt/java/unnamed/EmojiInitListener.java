/*
 * One-shot lifecycle observer. On its first state change it schedules an EmojiLoadRunnable on the
 * main thread and unregisters itself; the initializer argument is not kept.
 */
package unnamed;

import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class EmojiInitListener implements LifecycleCallback
{
	public final Lifecycle registry;
	
	public EmojiInitListener(EmojiCompatInitializer initializer, Lifecycle lifecycle)
	{
		registry = lifecycle;
	}
	
	@Override
	public final void onStateChanged(LifecycleOwner owner)
	{
		// Delays the load by 500 ms on a handler bound to the main looper, off the current
		// callback.
		HandlerFactory.create(Looper.getMainLooper()).postDelayed(new EmojiLoadRunnable(), 500L);
		// Removing itself here means later state changes never schedule a second load.
		registry.removeObserver(this);
	}
}
