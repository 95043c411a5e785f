/* Stand-in for the orchestration server (the host of the web application), not the real product: a user's name and password. */
package ch.dunes.util;

public class UserToken {
    private final String name;
    private final String password;

    public UserToken(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
