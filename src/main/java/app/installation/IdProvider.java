/*
 * Single-method source of an installation id string.
 */
package app.installation;

/**
 * Gives the id of this installation.
 */
public interface IdProvider {
    String getId();
}
