package com.drarano.resource.model.api;

import c.b.b.w.JsonField;

import java.util.List;

public class AgResponse {

    @JsonField("data")
    AgData data;
    @JsonField("success")
    Boolean success;

    public AgData getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    /**
     * A non-static inner class, so each AgData belongs to an enclosing AgResponse. The payload is
     * a list of boxed bytes.
     */
    public class AgData {
        @JsonField("data")
        List<Byte> data;

        public List<Byte> getData() {
            return data;
        }
    }
}
