/*
 * Handles sign-in, sign-up, automatic sign-in from stored data, and sign-out. Every success path
 * ends in processUserAndChannels. That method saves the user, puts it in the session, resets
 * Intercom, saves channels, zeroes the login retry count and starts push notifications. For login
 * and signup, HTTP failures go through processRetrofitError. It turns a response with
 * INVALID_LOGIN_CODE into typed exceptions and rethrows any other error unchanged. Logout undoes
 * the sign-in state and zeroes the retry count again.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.InvalidCredentialsException;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.push.PubnubHelper;
import com.lanlalin.android.data.api.SecurityDao;
import com.lanlalin.android.model.User;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.service.api.ErrorDto;
import com.lanlalin.android.service.api.ErrorsDto;
import com.lanlalin.android.service.api.ErrorsException;
import com.lanlalin.android.service.api.SecurityService;
import com.google.common.base.Preconditions;

import io.intercom.android.sdk.Intercom;

import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nullable;
import javax.inject.Inject;

import retrofit.RetrofitError;

public class SecurityManagerImpl implements com.lanlalin.android.business.api.SecurityManager {

    private final SecurityDao securityDao;
    private final ChannelManager channelManager;
    private final SecurityService securityService;
    private final Session session;
    private final Intercom intercom;
    private final PreferencesManager preferencesManager;
    private final PubnubHelper pubnubHelper;

    @Inject
    public SecurityManagerImpl(SecurityDao securityDao, ChannelManager channelManager, SecurityService securityService, Session session, Intercom intercom, PreferencesManager preferencesManager, PubnubHelper pubnubHelper) {
        this.securityDao = Preconditions.checkNotNull(securityDao);
        this.channelManager = Preconditions.checkNotNull(channelManager);
        this.securityService = Preconditions.checkNotNull(securityService);
        this.session = Preconditions.checkNotNull(session);
        this.intercom = Preconditions.checkNotNull(intercom);
        this.preferencesManager = Preconditions.checkNotNull(preferencesManager);
        this.pubnubHelper = Preconditions.checkNotNull(pubnubHelper);
    }

    @Override
    public boolean autoLogin() {
        // Works with no network call, using only the locally stored user and channels. It returns
        // false when no user is stored.
        User user = securityDao.readUser();
        List<Channel> channels = channelManager.readChannels();
        return processUserAndChannels(user, channels);
    }

    @Override
    public boolean login(String email, String password) {
        // True only when the response carries a user. Error paths either throw or return false.
        boolean result = false;
        try {
            SecurityService.LoginResponseDto response = securityService.login(new SecurityService.LoginRequestDto(email, password));
            result = processLoginResponse(response);
        } catch (RetrofitError e) {
            result = processRetrofitError(e);
        }
        return result;
    }

    @Override
    public void logout() {
        // Notifications are disconnected first, while the stored channels still exist. After that
        // the user, channels, session and Intercom state are cleared.
        pubnubHelper.disconnectChannelsNotifications();
        securityDao.deleteUser();
        channelManager.deleteChannels();
        session.reset();
        intercom.reset();
        preferencesManager.setLoginRetryCount(0);
    }

    @Override
    public void resetPassword(String email) {
        securityService.resetPassword(new SecurityService.ResetPasswordDto(email));
    }

    @Override
    public boolean signup(String firstName, String lastName, String email, String password, @Nullable String mcn, @Nullable String phone) {
        boolean result = false;
        try {
            // phone is not sent to the service
            Preconditions.checkNotNull(firstName);
            Preconditions.checkNotNull(lastName);
            Preconditions.checkNotNull(email);
            Preconditions.checkNotNull(password);

            // The device's default time zone ID is sent along with the sign-up. The mcn may be
            // null.
            SecurityService.LoginResponseDto response = securityService.signup(firstName, lastName, TimeZone.getDefault().getID(), email, password, mcn);
            result = processLoginResponse(response);
        } catch (RetrofitError e) {
            result = processRetrofitError(e);
        }
        return result;
    }

    @Override
    public List<String> getMCNS() {
        return securityService.mcns().getResults();
    }

    private boolean processLoginResponse(SecurityService.LoginResponseDto response) {
        return processUserAndChannels(response.getUser(), response.getChannels());
    }

    /**
     * A null user means the sign-in failed: nothing is saved and false is returned. Null channels
     * leave any previously saved channels in place, but the user is still accepted.
     */
    private boolean processUserAndChannels(@Nullable User user, @Nullable List<Channel> channels) {
        if (user != null) {
            securityDao.saveUser(user);
            session.setUser(user);

            intercom.reset();

            if (channels != null) {
                channelManager.saveChannels(channels);
            }

            preferencesManager.setLoginRetryCount(0);
            pubnubHelper.setupChannelsNotifications();
            return true;
        }
        return false;
    }

    private boolean processRetrofitError(RetrofitError retrofitError) {
        // For the invalid-login status, a list of errors is tried first and raised as
        // ErrorsException. Then a single error is tried. "Invalid Credentials" bumps the stored
        // retry count, for example from 2 to 3, then throws InvalidCredentialsException. Any other
        // message becomes an IllegalArgumentException. If neither body shape parses, false is
        // returned. Other statuses, or no response at all, rethrow the original error.
        if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == INVALID_LOGIN_CODE) {
            ErrorsDto errors = convertBody(retrofitError, ErrorsDto.class);
            if (errors != null && errors.getErrors() != null) {
                throw new ErrorsException(errors.getErrors());
            }
            ErrorDto error = convertBody(retrofitError, ErrorDto.class);
            if (error != null && error.getError() != null) {
                if (error.getError().equals("Invalid Credentials")) {
                    int retryCount = preferencesManager.getLoginRetryCount();
                    retryCount++;
                    preferencesManager.setLoginRetryCount(retryCount);
                    throw new InvalidCredentialsException();
                }
                throw new IllegalArgumentException(error.getError());
            }
        } else {
            throw retrofitError;
        }
        return false;
    }

    /**
     * Returns null when the body cannot be converted, so the caller can try the next shape. The
     * cast is unchecked.
     */
    private <T> T convertBody(RetrofitError error, Class<T> clazz) {
        T result = null;
        try {
            result = (T) error.getBodyAs(clazz);
        } catch (RuntimeException e) {
            // body could not be converted to the requested type
        }
        return result;
    }
}
