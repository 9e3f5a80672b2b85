/*
 * Wraps an authentication token string together with its type. The only constructor assigns one
 * fixed TokenType constant, so two instances differ only by their token string.
 */
package analytics.model;

import app.di.util.AccountUtils;

public final class Token {
    public final TokenType tokenType;
    /**
     * Not final, unlike tokenType, so the token can be replaced after construction, and that
     * changes hashCode.
     */
    public String authToken;
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Token)) {
            return false;
        }
        Token that = (Token) other;
        // Enum constants are singletons, so a reference comparison is enough here.
        if (this.tokenType != that.tokenType) {
            return false;
        }
        if (!AccountUtils.areEqual(this.authToken, that.authToken)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        int result = this.tokenType.hashCode() * 31;
        return this.authToken.hashCode() + result;
    }
    public Token(String authToken) {
        // The type is fixed here rather than taken as a parameter, so callers cannot choose
        // another TokenType.
        TokenType type = TokenType.LENOVO_ID_TOKEN;
        AccountUtils.checkParameterNotNull(authToken, "authToken");
        this.tokenType = type;
        this.authToken = authToken;
    }
    public final String getAuthToken() {
        return this.authToken;
    }
    @Override
    public final String toString() {
        return "Token(tokenType=" + this.tokenType + ", authToken=" + this.authToken + ")";
    }
    public final TokenType getTokenType() {
        return this.tokenType;
    }
}
