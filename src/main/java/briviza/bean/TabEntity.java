/*
 * Immutable tab description for the tab layout library's CustomTabEntity. The constructor stores a
 * title and two icon ints, and the overridden getters return them unchanged, with the unselected
 * one returned by getTabUnselectedIcon.
 */
package briviza.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;
    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title; this.selectedIcon = selectedIcon; this.unSelectedIcon = unSelectedIcon;
    }
    @Override public String getTabTitle() { return title; }
    @Override public int getTabSelectedIcon() { return selectedIcon; }
    @Override public int getTabUnselectedIcon() { return unSelectedIcon; }
}
