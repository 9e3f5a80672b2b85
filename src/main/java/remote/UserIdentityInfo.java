package remote;

import common.AliasInfo;

/** Who a service ticket belongs to, or an error code. */
public final class UserIdentityInfo {
    public boolean verified;
    public String error;
    public String accountId;
    public String username;
    public String deviceId;
    public String location;
    public AliasInfo alias;
}
