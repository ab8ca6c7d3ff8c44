// Stand-in for com.ittianyu:BottomNavigationViewEx (not served by Maven Central): material's
// bottom bar with only the members the app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Stand-in for com.github.ittianyu:BottomNavigationViewEx, which no registry here serves: the
 * material BottomNavigationView with the per-item members the main screen calls.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewGroup getBottomNavigationMenuView() {
        return (ViewGroup) getMenuView();
    }

    public int getItemCount() {
        return getMenu().size();
    }

    /** The item view at position, in menu order; null before the menu view holds it. */
    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        View child = getBottomNavigationMenuView().getChildAt(position);
        return child instanceof BottomNavigationItemView ? (BottomNavigationItemView) child : null;
    }

    /** Selects the item at index (a position, not a menu id). */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    public void setIconTintList(int position, ColorStateList tint) {
        BottomNavigationItemView itemView = getBottomNavigationItemView(position);
        if (itemView != null) {
            itemView.setIconTintList(tint);
        }
    }

    public void setTextTintList(int position, ColorStateList tint) {
        BottomNavigationItemView itemView = getBottomNavigationItemView(position);
        if (itemView != null) {
            itemView.setTextColor(tint);
        }
    }

    /** Label text size of every item, in sp. */
    public void setTextSize(float sp) {
        ViewGroup menuView = getBottomNavigationMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            setLabelsTextSize(menuView.getChildAt(i), sp);
        }
    }

    private static void setLabelsTextSize(View view, float sp) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLabelsTextSize(group.getChildAt(i), sp);
            }
        }
    }

    /** Icon size of every item, in dp. */
    public void setIconSize(float dp) {
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
