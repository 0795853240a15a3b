/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.device.connection.api;

public interface ItemBinderContract {
}
