/*
 * Answers three app-level questions through outside systems: whether the backend is down for
 * maintenance, whether the installed build is older than the version the server requires, and how
 * to hand the user a prefilled support email. The maintenance check is an HTTP probe, the version
 * check reads the installed package's versionCode, and the email is sent through the system share
 * chooser.
 */
package com.lanlalin.android.business.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.MaintenanceManager;
import com.lanlalin.android.ioc.Annotations;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class MaintenanceManagerImpl implements MaintenanceManager {
    private final Client client;
    private final Context context;
    private final String maintenanceHostName;

    @Inject
    public MaintenanceManagerImpl(Client client, Context context, @Annotations.MaintenanceHostName String maintenanceHostName) {
        this.client = Preconditions.checkNotNull(client);
        this.context = Preconditions.checkNotNull(context);
        this.maintenanceHostName = Preconditions.checkNotNull(maintenanceHostName);
    }

    @Override
    public boolean isMaintenanceUndergoing() {
        boolean maintenanceUndergoing = false;
        try {
            // Sends an empty-bodied POST with no headers to the host's root over HTTPS. Only the
            // status code is examined.
            Response response = client.execute(new Request("POST", "https://" + maintenanceHostName, ImmutableList.of(), new TypedString("")));

            // A 405 or 503 reply is read as maintenance, and any other status means no
            // maintenance.
            if (response.getStatus() == 405 || response.getStatus() == 503) {
                maintenanceUndergoing = true;
            }
        } catch (IOException e) {
            // Ignore exception; assume that maintenance is not undergoing
        }
        return maintenanceUndergoing;
    }

    @Override
    public boolean isUpdateRequired(int serverVersion) {
        try {
            // Flag 0 requests only the basic package info, which is enough for versionCode.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // This is a strict comparison: with installed version 41, a server version of 42
            // returns true, while 41 or lower returns false.
            if(pInfo.versionCode < serverVersion){
                return true;
            }else{
                return false;
            }

        } catch(PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers such as refreshChannels see
            // a RuntimeException.
            throw Throwables.propagate(e);
        }
    }

    @Override
    public void sendSupportEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // The fixed support recipient goes in as a one-element array, because EXTRA_EMAIL expects
        // a String array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.epoxy_tv_suport));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getDeviceInformation());
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send)));
    }

    private String getDeviceInformation() {
        // This produces text such as "Device Model:Pixel 7\nVersion:14\n\n", leaving space for the
        // user to write below it.
        return "Device Model:" + android.os.Build.MODEL + "\n" + "Version:" + android.os.Build.VERSION.RELEASE + "\n\n";
    }
}
