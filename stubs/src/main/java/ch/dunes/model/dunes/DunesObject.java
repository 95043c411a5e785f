/* Stand-in for the orchestration server (the host of the web application), not the real product: an object the server stores. */
package ch.dunes.model.dunes;

public interface DunesObject {
    String getId();

    String getDunesObjectName();
}
