package com.bellaria.ocpos.tableorder.ui.components;

import android.view.ViewTreeObserver;

import androidx.core.view.MenuHostHelper;

/**
 * Calls hide() on the helper's menu providers whenever the window gains focus.
 */
public final class WindowFocusHideListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Held so the focus callback can reach the helper's menu providers.
     */
    public final MenuHostHelper helper;

    public WindowFocusHideListener(MenuHostHelper helper) {
        this.helper = helper;
    }

    /**
     * Runs on every focus change, but only a gain of focus acts; losing focus leaves the providers
     * untouched.
     */
    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            this.helper.mMenuProviders.hide();
        }
    }
}
