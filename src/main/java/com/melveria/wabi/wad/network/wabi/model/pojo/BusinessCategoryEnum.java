/*
 * Pairs each category constant with the string resource that names it on screen.
 */
package com.melveria.wabi.wad.network.wabi.model.pojo;

import com.melveria.wabi.wad.R;

/**
 * Categories a business can join the index under. Sent by constant name (e.g. "RESTAURANT");
 * each one has a display name.
 */
public enum BusinessCategoryEnum {
    /**
     * Renaming a constant changes the value sent to the server, because the constant name is what
     * is sent.
     */
    RESTAURANT(R.string.business_category_restaurant),
    SHOP(R.string.business_category_shop),
    HEALTH(R.string.business_category_health),
    BEAUTY(R.string.business_category_beauty),
    HOME_SERVICES(R.string.business_category_home_services),
    PROFESSIONAL_SERVICES(R.string.business_category_professional_services),
    EDUCATION(R.string.business_category_education),
    TRAVEL(R.string.business_category_travel),
    OTHER(R.string.business_category_other);

    /**
     * Holds an R.string id, not text; turn it into text with a Context, for example
     * context.getString(getNameRes()).
     */
    private final int nameRes;

    BusinessCategoryEnum(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * String resource with the category's display name.
     */
    public int getNameRes() {
        return nameRes;
    }
}
