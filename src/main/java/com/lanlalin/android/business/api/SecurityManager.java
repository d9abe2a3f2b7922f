package com.lanlalin.android.business.api;

import java.util.List;

import javax.annotation.Nullable;

public interface SecurityManager {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this value.
     */
    static final int INVALID_LOGIN_CODE = 422;

    public boolean login(String username, String password);
    public boolean autoLogin();
    public void logout();
    public void resetPassword(String email);

    /**
     * mcn and phone may be null. The other four parameters carry no such annotation.
     */
    public boolean signup(String firstName,
                       String lastName,
                       String email,
                       String password,
                       @Nullable String mcn,
                       @Nullable String phone);

    public List<String> getMCNS();

}
