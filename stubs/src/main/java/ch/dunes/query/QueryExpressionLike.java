/* Stand-in for the orchestration server (the host of the web application), not the real product: a LIKE condition on a property:
 * "%" stands for any text and "_" for one character; case is ignored. */
package ch.dunes.query;

import java.util.regex.Pattern;

public class QueryExpressionLike extends QueryElement {
    private final String field;
    private final Pattern pattern;

    public QueryExpressionLike(String field, String value) {
        this.field = field;
        StringBuilder regex = new StringBuilder();
        for (String part : value.split("(?=[%_])|(?<=[%_])")) {
            regex.append(part.equals("%") ? ".*" : part.equals("_") ? "." : Pattern.quote(part));
        }
        this.pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** Reads the property through its getter and matches its text. */
    public boolean matches(Object candidate) {
        try {
            Object value = candidate.getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1)).invoke(candidate);
            return value != null && pattern.matcher(value.toString()).matches();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
