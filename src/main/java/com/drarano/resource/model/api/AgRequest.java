/*
 * Request body carrying an ID and an agent UUID, serialized by Gson under the keys ID and
 * AgentUUID.
 */
package com.drarano.resource.model.api;

import com.google.gson.annotations.SerializedName;

public class AgRequest {

    @SerializedName("ID")
    String ID;
    @SerializedName("AgentUUID")
    String agentUUID;

    public AgRequest(String ID, String agentUUID) {
        this.ID = ID;
        this.agentUUID = agentUUID;
    }
}
