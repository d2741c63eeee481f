package com.gym.swipe;

/**
 * 用于给侧滑添加菜单
 */
public interface SwipeMenuCreator {



    /**
     * create is contain the swipemenu menu
     * @param menu the swipemenu menu
     */
    public void create(SwipeMenu menu);

}
