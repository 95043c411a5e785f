/* Stand-in for the orchestration server (the host of the web application), not the real product: checks a user
 * against the server's user directory, a properties file of name=password lines that the launcher loads. */
package ch.dunes.model.util;

import ch.dunes.model.users.VSOUser;
import ch.dunes.util.UserToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.management.MalformedObjectNameException;
import javax.security.auth.login.LoginException;

public class VSOLoginHelper {
    private static final Properties users = new Properties();

    public VSOLoginHelper() throws MalformedObjectNameException {
    }

    public static synchronized void loadUsers(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            users.clear();
            users.load(in);
        } finally {
            in.close();
        }
    }

    /** The user when the name is known and the password is right, otherwise null. */
    public VSOUser loginLdap(UserToken token) throws LoginException {
        String password;
        synchronized (VSOLoginHelper.class) {
            password = users.getProperty(token.getName());
        }
        if (password == null || !password.equals(token.getPassword())) {
            return null;
        }
        return new VSOUser(token.getName());
    }
}
