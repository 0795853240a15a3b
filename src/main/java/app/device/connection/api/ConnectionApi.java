/*
 * Declares no members; it only extends ItemBinderContract under this name.
 */
package app.device.connection.api;

public interface ConnectionApi extends ItemBinderContract {

}
