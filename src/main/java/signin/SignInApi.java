/*
 * Builds, when the class loads, the sign-in API descriptor named "SignIn.API", pairing a client
 * key with a new client builder.
 */
package signin;

import api.ApiDescriptor;
import api.ClientBuilder;

import client.ClientKey;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApi
{

    public static final ApiDescriptor API;
    public static final ClientKey CLIENT_KEY;

    static 
    {
        ClientBuilder builder = new ClientBuilder();
        CLIENT_KEY = new ClientKey(5);
        new Scope(1, "profile");
        new Scope(1, "email");
        API = new ApiDescriptor("SignIn.API", CLIENT_KEY, builder);
    }
}
