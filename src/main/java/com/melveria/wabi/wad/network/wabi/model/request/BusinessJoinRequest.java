/*
 * Carries the fields of a business join submission, which Gson writes as the JSON body of the join
 * POST under the key named in each SerializedName annotation. Values are set once in the
 * constructor, and the class exposes no accessors.
 */
package com.melveria.wabi.wad.network.wabi.model.request;

import com.melveria.wabi.wad.network.wabi.model.pojo.Address;
import com.melveria.wabi.wad.network.wabi.model.pojo.BusinessCategoryEnum;
import com.google.gson.annotations.SerializedName;

public class BusinessJoinRequest {

    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "email")
    private String email;
    
    @SerializedName(value = "category")
    private BusinessCategoryEnum category;
    @SerializedName(value = "wab_phone")
    private String wab_phone;

    @SerializedName(value = "address")
    private Address address;

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public BusinessJoinRequest(String source, String name, String email, BusinessCategoryEnum category, String wab_phone, Address address) {
        this.source = source;
        this.name = name;
        this.email = email;
        this.category = category;
        this.wab_phone = wab_phone;
        this.address = address;
    }

}
