package app.token;

import androidx.annotation.Nullable;

import r3.t_2;

public class Token {

    private String value;

    public Token(@Nullable String value) {
        this.value = value;
    }

    /**
     * equals and hashCode both depend only on value; change them together so equal tokens keep
     * equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Token)) {
            return false;
        }
        Token other = (Token) o;
        return t_2.a(this.value, other.value);
    }

    @Override
    public int hashCode() {
        return t_2.b(value);
    }

    @Override
    public String toString() {
        return t_2.c(this).a("token", value).toString();
    }
}
