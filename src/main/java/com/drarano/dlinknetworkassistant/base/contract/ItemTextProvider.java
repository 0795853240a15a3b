/*
 * Supplies readiness, the editing flag ItemAdapter checks, and titles by id.
 */
package com.drarano.dlinknetworkassistant.base.contract;

public interface ItemTextProvider {

    boolean isReady();

    boolean isEditing();

    String getTitle(int id);
}
