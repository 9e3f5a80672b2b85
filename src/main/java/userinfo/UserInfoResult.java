package userinfo;

/** The account's profile (names, nickname, gender), or an error code. */
public final class UserInfoResult {
    public final int kind;
    public String error;
    public String nickName;
    public String gender;
    public String firstName;
    public String lastName;

    public UserInfoResult(int kind) {
        this.kind = kind;
    }
}
