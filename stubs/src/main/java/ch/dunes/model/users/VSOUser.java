/* Stand-in for the orchestration server (the host of the web application), not the real product: a logged-in user. */
package ch.dunes.model.users;

public class VSOUser {
    private final String name;

    public VSOUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
