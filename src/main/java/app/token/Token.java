/*
 * Wraps a possibly null string and gives it value semantics: two Tokens are equal when their
 * values are equal, both null included, and hashCode and toString derive from the same value.
 */
package app.token;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public class Token {

    private String value;

    public Token(@Nullable String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Token)) {
            return false;
        }
        Token other = (Token) o;
        return Objects.equal(this.value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", value).toString();
    }
}
