package com.lanlalin.android.ui.youtube;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlalin.android.R;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.service.api.SyncService;
import com.lanlalin.android.ui.NavigationManager;
import com.lanlalin.android.ui.oauth.AuthInfo;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;

import javax.inject.Inject;

import org.roboguice.shaded.goole.common.base.Function;
import org.roboguice.shaded.goole.common.collect.Iterables;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

/**
 * Signs the user in with Google, asking for the YouTube scopes and a server auth code. On success
 * it hands the code to YouTubeConfirmation.
 */
public class YouTubeConnectionActivity extends RoboFragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The sign-in intent and the connection-failure resolution both use this request code, so both
     * results land in the same branch of onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Inject
    @Annotations.ServerClientId
    private String serverClientId;

    @Inject
    private NavigationManager navigationManager;

    @InjectView(R.id.connectYouTube)
    private View connectYouTube;

    @InjectView(R.id.epoxy_logo)
    private ImageView epoxylogo;


    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_connection);

        navigationManager.reportView("Channel New", null, null);

        // Configure sign-in to request a server auth code.
        // Also request access to the YouTube scopes.
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder()
                .requestServerAuthCode(serverClientId, false);

        // requestScopes is called once for each URI that getYouTubeScopes returns.
        for (Scope scope : getYouTubeScopes()) {
            gsoBuilder.requestScopes(scope);
        }

        // Build a new GoogleApiClient with access to the Google Sign-In API and the
        // above options.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gsoBuilder.build())
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // The button stays disabled while sign-in is open. Only a failed result turns it back on;
        // on success this activity finishes.
        connectYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // let's disable this button. we'll turn it back on if the sign-in
                // result from Google is not successful
                connectYouTube.setEnabled(false);
                // The connection screen gets "Reset" from the confirmation screen's choose-again
                // button. The client has to be connected before the default account can be
                // cleared, so the account picker is shown again.
                if ("Reset".equals(navigationManager.getParameter())
                        && googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect();
                }

                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // On success the server auth code goes to the confirmation screen as the first
            // AuthInfo argument. finish() removes this screen from the back stack. A result
            // intent without a sign-in result gives null, which is a failure.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount signInAccount = result.getSignInAccount();
                String serverAuthCode = signInAccount.getServerAuthCode();

                resetApiConnection();
                navigationManager.goTo("YouTubeConfirmation", new AuthInfo(serverAuthCode, null, null));
                finish();
            } else {
                Toast.makeText(this, R.string.unable_to_sign_in_to_google, Toast.LENGTH_LONG).show();
                resetApiConnection();

                // They canceled out so enable this button again
                connectYouTube.setEnabled(true);
            }
        } else {
            Toast.makeText(this, R.string.no_account_selected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo background must be an AnimationDrawable, or this cast throws. Setting one-shot
        // after start makes it play through once on each resume.
        AnimationDrawable logoAnimation = (AnimationDrawable) epoxylogo.getBackground();
        logoAnimation.start();
        logoAnimation.setOneShot(true); // execute just once
        resetApiConnection();
    }

    @Override
    public void onStop() {
        super.onStop();
        resetApiConnection();
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.print("x");
    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.print("x");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The resolution is started with RC_SIGN_IN, so its result is handled the same way as a
        // sign-in result.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // For some reason things went south. Let's reestablish the connection
                googleApiClient.connect();
            }
        } else {
            Toast.makeText(this, "connectionResult:" + connectionResult, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps each scope URI in a Scope. transform is lazy, so the Scope objects are created when
     * onCreate iterates them.
     */
    private Iterable<Scope> getYouTubeScopes() {
        return Iterables.transform(Arrays.asList(SyncService.YOU_TUBE_SCOPE), new Function<String, Scope>() {
            @Override
            public Scope apply(String scopeUri) {
                return new Scope(scopeUri);
            }
        });
    }

    /**
     * Does nothing if the client is not connected, so it can be called from several lifecycle
     * points.
     */
    private void resetApiConnection() {
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }
}
