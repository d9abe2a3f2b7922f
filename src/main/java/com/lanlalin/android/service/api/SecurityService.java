/*
 * Retrofit interface for account endpoints: login with a JSON body, password reset, signup through
 * query parameters, and the list of MCN choices. It also holds header name constants, which are
 * implicitly public static final as interface fields.
 */
package com.lanlalin.android.service.api;

import com.lanlalin.android.model.User;
import com.lanlalin.android.model.channel.Channel;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SecurityService {
  String USER_AGENT_HEADER = "User-Agent";
  String AUTH_TOKEN_HEADER = "X-Epoxy-Authorization-Token";
  String AUTH_V2_HEADER = "X-Epoxy-Auth-V2";
  String EMAIL_HEADER = "X-Epoxy-User-Email";

  @POST("/v3/session") LoginResponseDto login(@Body LoginRequestDto loginRequest);

  /**
   * The same DTO type is both sent as the body and parsed back as the reply.
   */
  @POST("/v3/password") ResetPasswordDto resetPassword(@Body ResetPasswordDto resetPasswordDto);

  @POST("/v3/user") LoginResponseDto signup(
      @Query("user[first_name]") String firstName,
      @Query("user[last_name]") String lastName,
      @Query("user[time_zone]") String timeZone,
      @Query("user[email]") String email,
      @Query("user[password]") String password,
      @Query("user[mcn]") String mcn);

  @GET("/v3/mcns") MCNResponse mcns();

  /**
   * Both fields are required; the constructor throws NullPointerException on a null email or
   * password.
   */
  class LoginRequestDto {
    private final String email;
    private final String password;

    public LoginRequestDto(String email, String password) {
      this.email = Preconditions.checkNotNull(email);
      this.password = Preconditions.checkNotNull(password);
    }

    public String getEmail() {
      return email;
    }

    public String getPassword() {
      return password;
    }
  }

  class ResetPasswordDto {
    private final String email;

    public ResetPasswordDto(String email) {
      this.email = Preconditions.checkNotNull(email);
    }

    public String getEmail() {
      return email;
    }
  }

  class LoginResponseDto {
    private User user;
    private List<Channel> channels;

    @Nullable
    public User getUser() {
      return user;
    }

    @Nullable
    public List<Channel> getChannels() {
      return channels;
    }
  }

  class MCNResponse {
    List<MCN> results;
    /**
     * Builds a choice list with "None" first, the names in server order, and the initial null kept
     * last, because each name is inserted at index i+1, just ahead of it. With names A and B:
     * [None, null] becomes [None, A, null], then [None, A, B, null]. Empty results give [None,
     * null].
     */
    public List<String> getResults() {
      List<String> names = new ArrayList<>();
      names.add("None");
      names.add(null);
      for (int i = 0 ; i < results.size(); i++) {
        names.add(i+1,results.get(i).name);
      }
      return names;
    }
  }

  class MCN {
    String id;
    String name;
  }
}
