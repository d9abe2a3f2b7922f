package com.lanlalin.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewParent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/**
 * WebView that cancels text-selection action modes and context menus, and forwards backspace to
 * page script.
 */
public class NoCopyPasteWebView extends WebView {
	public NoCopyPasteWebView(Context context) {
		super(context);
	}

	public NoCopyPasteWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Every input connection is replaced by this one, so key events from the keyboard pass
		// through the delete handling below.
		return new DeleteSwapInputConnection();
	}

	private ActionMode mActionMode;
	private ActionMode.Callback mActionModeCallback;

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		ViewParent parent = getParent();
		if (parent == null) {
			return null;
		}
		// The caller's callback is ignored in favour of one that refuses to show the mode.
		mActionModeCallback = new CustomActionModeCallback();
		return parent.startActionModeForChild(this, mActionModeCallback);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu) {
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
	}

	@Override
	public boolean showContextMenu() {
		// Reports the menu as shown while showing nothing.
		return true;
	}

	private class CustomActionModeCallback implements ActionMode.Callback {
		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			clearFocus();
			menu.close();
			mActionMode = null;
			// Returning false cancels the action mode, so no copy/paste bar appears; focus is
			// cleared to drop the selection.
			return false;
		}

		// Called each time the action mode is shown. Always called after
		// onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			clearFocus();
			menu.close();
			mActionMode = null;
			return false;
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return true;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			clearFocus();
			mActionMode = null;
		}
	}

	private class DeleteSwapInputConnection extends BaseInputConnection {

		public DeleteSwapInputConnection() {
			// false: this connection is not a full editor.
			super(NoCopyPasteWebView.this, false);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			boolean value;

			// Backspace is consumed on both key down and key up, and the page's onEpoxyBackspace
			// is called through a javascript: URL only on key up.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					loadUrl("javascript:onEpoxyBackspace()");
				}
				value = true;

			} else {
				value = super.sendKeyEvent(event);
			}

			return value;
		}
	}
}
