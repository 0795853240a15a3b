/*
 * Gson-mapped response with a boxed success flag, which is null when absent, and a nested data
 * object whose own data key holds a list of bytes.
 */
package com.drarano.resource.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgResponse {

    @SerializedName("data")
    AgData data;
    @SerializedName("success")
    Boolean success;

    public AgData getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public class AgData {
        @SerializedName("data")
        List<Byte> data;

        public List<Byte> getData() {
            return data;
        }
    }
}
