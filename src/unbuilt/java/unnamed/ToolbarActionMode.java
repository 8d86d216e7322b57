/*
 * Action mode shown in a toolbar-based action bar. It owns a MenuBuilder that reports back to this
 * object, forwards menu preparation and item clicks to an ActionModeListener, and reads and writes
 * its title, subtitle and custom view through the owning bar's context view. It is live only while
 * the bar's actionMode field points to it, and finish and invalidate return early otherwise. Once
 * finish clears the listener, item selections return false and menu changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeBase implements ActionModeCallback {
    public ActionModeListener callback;
    public WeakReference customViewRef;
    public final MenuBuilder menu;
    public final ToolbarActionBar toolbarOwner;
    public final Context context;

    public ToolbarActionMode(ToolbarActionBar toolbarActionBar, Context context, ActionModeListener actionModeListener) {
        this.toolbarOwner = toolbarActionBar;
        this.context = context;
        this.callback = actionModeListener;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        // Sets the builder's defaultShowAsAction to 1 and registers this object as its callback,
        // which is what routes selections to onMenuItemSelected and changes to onMenuChanged.
        menuBuilder.defaultShowAsAction = 1;
        this.menu = menuBuilder;
        menuBuilder.callback = this;
    }

    @Override
    public final void finish() {
        ToolbarActionBar toolbarActionBar = this.toolbarOwner;
        // A mode that is no longer current, for example one already finished, returns with no side
        // effects, so a second finish call does nothing.
        if (toolbarActionBar.actionMode != this) {
            return;
        }
        boolean hidden = toolbarActionBar.barsHidden;
        ActionModeListener actionModeListener = this.callback;
        if (hidden) {
            // Destruction is deferred until the bars are shown again
            toolbarActionBar.deferredActionMode = this;
            toolbarActionBar.deferredModeCallback = actionModeListener;
        } else {
            actionModeListener.onDestroyActionMode(this);
        }
        // The listener is cleared only after it has been notified or handed to the bar, which
        // stops onMenuItemSelected and onMenuChanged from forwarding anything further.
        this.callback = null;
        toolbarActionBar.animateToMode(false);
        ActionBarContextView actionBarContextView = toolbarActionBar.contextView;
        if (actionBarContextView.n == null) {
            actionBarContextView.e();
        }
        toolbarActionBar.overlayLayout.setHideOnContentScrollEnabled(toolbarActionBar.hideOnContentScroll);
        // Clearing actionMode last marks this mode inactive, so any later invalidate or finish on
        // it returns early.
        toolbarActionBar.actionMode = null;
    }

    @Override
    public final View getCustomView() {
        // Only a weak reference is held, so this returns null when no view was set or when the
        // view has been garbage-collected.
        Reference reference = this.customViewRef;
        if (reference != null) {
            return (View) reference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new MenuInflaterImpl(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.toolbarOwner.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.toolbarOwner.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this.toolbarOwner.actionMode != this) {
            return;
        }
        MenuBuilder menuBuilder = this.menu;
        // Item-change dispatch is paused while the listener prepares the menu, and the finally
        // block resumes it even if onPrepareActionMode throws.
        menuBuilder.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menuBuilder);
        } finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return this.toolbarOwner.contextView.v;
    }

    @Override
    public final void setCustomView(View view) {
        ActionBarContextView actionBarContextView = this.toolbarOwner.contextView;
        actionBarContextView.setCustomView(view);
        // Keeps only a weak reference to the view, which getCustomView reads back.
        this.customViewRef = new WeakReference(view);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionModeListener actionModeListener = this.callback;
        if (actionModeListener != null) {
            // Casts the listener's delegate to MenuItemListener. With no listener, as after
            // finish, the selection is not handled and false is returned.
            return ((MenuItemListener) actionModeListener.delegate).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public final void setSubtitle(int i) {
        // Resolves the string through the bar's context rather than this mode's own context, then
        // delegates to the CharSequence overload; setTitle(int) works the same way.
        setSubtitle(this.toolbarOwner.context.getResources().getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.toolbarOwner.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int i) {
        setTitle(this.toolbarOwner.context.getResources().getString(i));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.toolbarOwner.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptional(boolean optional) {
        // Stores the flag both in the inherited titleOptional field and on the context view, while
        // isTitleOptional reads the context view's v field instead.
        this.titleOptional = optional;
        this.toolbarOwner.contextView.setTitleOptional(optional);
    }

    @Override
    public final void onMenuChanged(MenuBuilder menuBuilder) {
        // After finish the listener is null and the change is ignored. Otherwise the menu is
        // re-prepared through invalidate, and the overflow menu is shown when the context view has
        // a presenter.
        if (this.callback != null) {
            invalidate();
            ActionMenuPresenter actionMenuPresenter = this.toolbarOwner.contextView.g;
            if (actionMenuPresenter != null) {
                actionMenuPresenter.showOverflowMenu();
            }
        }
    }
}
