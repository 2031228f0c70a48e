/* Stand-in for authlib's UserApiService: the signed-in user's services. Offline does nothing. */
package com.mojang.authlib.minecraft;

public interface UserApiService {
    UserApiService OFFLINE = new UserApiService() {};
}
