/*
 * Keeps the focused input of a PageBaseActivity visible while the soft keyboard is shown, by
 * reacting to every global layout pass of the activity's base layout. Each pass compares the
 * window's visible frame with the decor view height. In pan mode it scrolls the focused view's
 * parent once and restores it later; in resize mode it moves the base layout's bottom margin. It
 * also remembers the focused view so hideSoftInputWindow can close the keyboard from that view's
 * window token.
 */
package com.wellebex.gmubase.adapter;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hybrid.layout.BaseLayout;

public class GlobalLayoutForSoftInputDisplayedAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last seen bottom of the visible display frame; 0 means not yet recorded, and resize mode
     * compares against it to get the height change.
     */
    private int mPreviousBottom;
    private PageBaseActivity mActivity = null;
    private int mOldScrollX = 0;
    private int mOldScrollY = 0;
    private boolean mOldScrollContainer = true;
    /**
     * True between the pan-mode scroll and its undo, so the parent is scrolled only once per
     * keyboard showing and the saved scroll state is not overwritten.
     */
    private boolean mScrolled = false;
    private FrameLayout.LayoutParams frameLayoutParams = null;
    private View mSoftInputAttachedWindow = null;
    private int mActivityBottom = 0;

    public GlobalLayoutForSoftInputDisplayedAdapter(PageBaseActivity activity) {
        this.mActivity = activity;
        BaseLayout layout = this.mActivity.getBaseLayout();
        // The margin changes in resize mode write straight into these cached params, so the base
        // layout must sit in a FrameLayout.
        this.frameLayoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        if (this.mActivity != null) {
            int orientation = this.mActivity.getRequestedOrientation();
            // Landscape (0) and reverse landscape (8) requests are skipped entirely.
            if (orientation != 0 && orientation != 8) {
                View focusView = this.mActivity.getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
                    if (imm.isActive()) {
                        this.mSoftInputAttachedWindow = focusView;
                    }
                    WindowManager.LayoutParams attrs = this.mActivity.getWindow().getAttributes();
                    Rect rectDisplay = new Rect();
                    this.mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectDisplay);
                    int screenHeight = this.mActivity.getWindow().getDecorView().getHeight();
                    // adjustPan: scroll the focused view's parent so the touched point stays above the keyboard
                    if ((attrs.softInputMode & 32) == 32) {
                        View viewParent = (View) focusView.getParent();
                        if (viewParent != null) {
                            // The keyboard counts as shown when the visible bottom is below four
                            // fifths of the decor height, e.g. under 1600 for a height of 2000.
                            if (rectDisplay.bottom < (screenHeight * 4) / 5) {
                                // Scrolls only when the last touch point plus a 50 px allowance
                                // falls below the visible area.
                                if (!this.mScrolled && this.mActivity.getLastTouchDownY() + 50 > rectDisplay.bottom) {
                                    if (Build.VERSION.SDK_INT < 16) {
                                        this.mOldScrollContainer = true;
                                    } else {
                                        this.mOldScrollContainer = viewParent.isScrollContainer();
                                    }
                                    this.mOldScrollX = viewParent.getScrollX();
                                    this.mOldScrollY = viewParent.getScrollY();
                                    this.mScrolled = true;
                                    viewParent.setScrollContainer(true);
                                    // E.g. touch at 1500 with visible bottom 1200 gives a scroll
                                    // of 350.
                                    int heightDifferece = (this.mActivity.getLastTouchDownY() + 50) - rectDisplay.bottom;
                                    viewParent.scrollBy(this.mOldScrollX, heightDifferece);
                                }
                            } else if (this.mScrolled) {
                                this.mScrolled = false;
                                viewParent.scrollTo(this.mOldScrollX, this.mOldScrollY);
                                viewParent.setScrollContainer(this.mOldScrollContainer);
                            }
                        }
                        this.mPreviousBottom = rectDisplay.bottom;
                    // adjustResize: shift the layout's bottom margin by the change in visible height
                    } else if ((attrs.softInputMode & 16) == 16) {
                        // The first pass only seeds the baseline, so no margin changes until the
                        // visible bottom moves.
                        if (this.mPreviousBottom == 0) {
                            this.mPreviousBottom = rectDisplay.bottom;
                        }
                        if (this.mPreviousBottom != rectDisplay.bottom) {
                            int layoutBottom = this.mActivity.getBaseLayout().getBottom() + rectDisplay.top;
                            int heightDifferece = this.mPreviousBottom - rectDisplay.bottom;
                            // When shrinking and the layout already ends within the visible area,
                            // or growing and it already reaches past it, only the baseline is
                            // updated.
                            if (layoutBottom != 0 && heightDifferece > 0 && layoutBottom <= rectDisplay.bottom) {
                                this.mPreviousBottom = rectDisplay.bottom;
                            } else if (layoutBottom != 0 && heightDifferece < 0 && layoutBottom >= rectDisplay.bottom) {
                                this.mPreviousBottom = rectDisplay.bottom;
                            } else {
                                // E.g. bottom going from 1800 to 1100 adds 700 to the margin;
                                // going back subtracts it again.
                                this.frameLayoutParams.bottomMargin += heightDifferece;
                                this.mActivity.getBaseLayout().requestLayout();
                                this.mPreviousBottom = rectDisplay.bottom;
                            }
                        }
                    }
                }
            }
        }
    }

    public void hideSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
        // Uses the view saved while the input method was active; clearing it afterwards makes
        // repeat calls do nothing until a later layout pass saves one again.
        if (imm.isActive() && this.mSoftInputAttachedWindow != null) {
            imm.hideSoftInputFromWindow(this.mSoftInputAttachedWindow.getWindowToken(), 0);
            this.mSoftInputAttachedWindow = null;
        }
    }
}
