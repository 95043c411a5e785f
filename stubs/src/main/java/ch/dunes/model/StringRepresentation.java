/* Stand-in for the orchestration server (the host of the web application), not the real product: the string form of a value,
 * with its type: "string", "number", "boolean", "Date" (as TimeHelper writes it), "Array/<type>" ("[a,b]", where a
 * backslash escapes a comma or a backslash inside an element) and plugin types "Module:Type" (the object's URI,
 * "Module:Type/<id>"). */
package ch.dunes.model;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.type.ConvertorException;
import ch.dunes.model.type.UnsupportedTypeException;
import ch.dunes.util.TimeHelper;
import ch.dunes.util.URI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StringRepresentation {
    private static final String ARRAY = "Array/";

    private final String type;
    private final String stringValue;

    public StringRepresentation(String type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    /** The type and string form of a value; null gives neither. */
    public StringRepresentation(Object value) throws UnsupportedTypeException {
        if (value == null) {
            type = null;
            stringValue = null;
        } else if (value instanceof String) {
            type = "string";
            stringValue = (String) value;
        } else if (value instanceof Number) {
            type = "number";
            stringValue = value.toString();
        } else if (value instanceof Boolean) {
            type = "boolean";
            stringValue = value.toString();
        } else if (value instanceof Date) {
            type = "Date";
            stringValue = TimeHelper.stringFromDate(value);
        } else if (value instanceof FinderResult) {
            type = ((FinderResult) value).getType();
            stringValue = type + "/" + ((FinderResult) value).getId();
        } else if (value instanceof Object[]) {
            String elementType = "Any";
            StringBuilder text = new StringBuilder("[");
            for (Object element : (Object[]) value) {
                StringRepresentation rep = new StringRepresentation(element);
                if (rep.getType() != null) {
                    elementType = rep.getType();
                }
                if (text.length() > 1) {
                    text.append(',');
                }
                text.append(rep.getStringValue() == null ? "" : rep.getStringValue().replace("\\", "\\\\").replace(",", "\\,"));
            }
            type = ARRAY + elementType;
            stringValue = text.append(']').toString();
        } else {
            throw new UnsupportedTypeException("No string form for " + value.getClass().getName());
        }
    }

    /** For an array type the value is one element, so the type is the element's type. */
    public static StringRepresentation getFromUrlParameterOrStringValue(String type, String value, IVSOFactoryClient factory) {
        return new StringRepresentation(type.startsWith(ARRAY) ? type.substring(ARRAY.length()) : type, value);
    }

    public String getType() {
        return type;
    }

    public String getStringValue() {
        return stringValue;
    }

    /** The value itself; plugin objects are looked up through the factory. */
    public Object getObjectValue(IVSOFactoryClient factory) throws UnsupportedTypeException, ConvertorException {
        if (stringValue == null) {
            return null;
        }
        try {
            if (type.startsWith(ARRAY)) {
                List<Object> elements = new ArrayList<Object>();
                String text = stringValue.substring(1, stringValue.length() - 1);
                StringBuilder element = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c == '\\' && i + 1 < text.length()) {
                        element.append(text.charAt(++i));
                    } else if (c == ',') {
                        elements.add(new StringRepresentation(type.substring(ARRAY.length()), element.toString()).getObjectValue(factory));
                        element.setLength(0);
                    } else {
                        element.append(c);
                    }
                }
                if (text.length() > 0) {
                    elements.add(new StringRepresentation(type.substring(ARRAY.length()), element.toString()).getObjectValue(factory));
                }
                return elements.toArray();
            } else if (type.equals("string")) {
                return stringValue;
            } else if (type.equals("number")) {
                return new BigDecimal(stringValue);
            } else if (type.equals("boolean")) {
                return Boolean.valueOf(stringValue);
            } else if (type.equals("Date")) {
                return TimeHelper.dateFromString(stringValue);
            } else if (type.contains(":")) {
                return factory.findForId(type, new URI(stringValue).getId(), ConvertorContext.SERVER_CONTEXT);
            }
        } catch (UnsupportedTypeException e) {
            throw e;
        } catch (Exception e) {
            throw new ConvertorException("Cannot read '" + stringValue + "' as " + type + ": " + e.getMessage());
        }
        throw new UnsupportedTypeException("Unknown type " + type);
    }
}
