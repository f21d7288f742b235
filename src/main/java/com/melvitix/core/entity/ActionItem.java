package com.melvitix.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu entry of the menu JSON; MenuList holds its child entries.
 */
public class ActionItem {
    /**
     * Every value, flags included, is held as a string; nothing is parsed here.
     */
    private String actionId;
    private String actionImage;
    private String actionName;
    private String params;
    private String actionUrl;
    private String clickable;
    private String loginType;
    private String displayType;
    private String entryType;
    private String imageUrl;
    private String selectedImageUrl;
    private String menuId;
    private String actionHint;
    private String imageSource;
    private String actionDisplayId;
    /**
     * Never null: it starts empty, and setMenuList turns null into an empty list, so children can
     * be walked without a check.
     */
    private List<ActionItem> menuList = new ArrayList<ActionItem>();

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionImage() {
        return actionImage;
    }

    public void setActionImage(String actionImage) {
        this.actionImage = actionImage;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getClickable() {
        return clickable;
    }

    public void setClickable(String clickable) {
        this.clickable = clickable;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getActionHint() {
        return actionHint;
    }

    public void setActionHint(String actionHint) {
        this.actionHint = actionHint;
    }

    public String getImageSource() {
        return imageSource;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public String getActionDisplayId() {
        return actionDisplayId;
    }

    public void setActionDisplayId(String actionDisplayId) {
        this.actionDisplayId = actionDisplayId;
    }

    public List<ActionItem> getMenuList() {
        // Returns the held list itself, so changes to it show in this item.
        return menuList;
    }

    public void setMenuList(List<ActionItem> menuList) {
        // A missing child list becomes empty, which keeps getMenuList non-null.
        this.menuList = menuList != null ? menuList : new ArrayList<ActionItem>();
    }
}
