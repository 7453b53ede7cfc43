package com.raldanor.net28.http;

/**
 * 请求参数 键值对，按 name 和 value 判断相等
 */
public class BasicNameValuePair implements NameValuePair {

    private final String name;

    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NameValuePair)) {
            return false;
        }
        NameValuePair that = (NameValuePair) obj;
        return equals(name, that.getName()) && equals(value, that.getValue());
    }

    @Override
    public int hashCode() {
        int hash = name == null ? 0 : name.hashCode();
        return 31 * hash + (value == null ? 0 : value.hashCode());
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
