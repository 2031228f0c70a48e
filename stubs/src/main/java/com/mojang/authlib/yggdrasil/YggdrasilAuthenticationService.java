/* Stand-in for authlib's YggdrasilAuthenticationService. The sign-in service is not rebuilt: the user
 * service it makes holds the access token and contacts nothing. */
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.minecraft.UserApiService;
import java.net.Proxy;

public class YggdrasilAuthenticationService {
    public YggdrasilAuthenticationService(Proxy proxy) {}

    public UserApiService createUserApiService(String accessToken) {
        return new UserApiService() { @Override public String toString() { return "user service for a token of " + accessToken.length() + " chars"; } };
    }
}
