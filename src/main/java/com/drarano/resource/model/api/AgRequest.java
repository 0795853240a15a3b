package com.drarano.resource.model.api;

import c.b.b.w.JsonField;

public class AgRequest {

    @JsonField("ID")
    String ID;
    @JsonField("AgentUUID")
    String agentUUID;

    /**
     * Sent as JSON with keys ID and AgentUUID.
     */
    public AgRequest(String ID, String agentUUID) {
        this.ID = ID;
        this.agentUUID = agentUUID;
    }
}
