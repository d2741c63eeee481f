package com.gym.view.sideanddrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目的侧滑菜单
 */
public class Menu {
    //拖动时条目是否半透明
    private boolean wannaTransparentWhileDragging;
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    public Menu(boolean wannaTransparentWhileDragging) {
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
    }

    public boolean isWannaTransparentWhileDragging() {
        return wannaTransparentWhileDragging;
    }

    public void addItem(MenuItem menuItem) {
        menuItems.add(menuItem);
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
