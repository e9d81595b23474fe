/*
 * Exposes a bound service whose binder lets Android's account manager reach the authenticator for
 * the SDK's account type. The inner Authenticator holds no data and performs no operation:
 * addAccount and confirmCredentials return null, and the other five methods throw
 * UnsupportedOperationException.
 */
package com.sysabex.loginsdk.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Authenticator of the "com.sysabex.loginsdk" account type, so the SDK may add its account and
 * user data. Accounts are only added by the SDK itself; every request from outside is unsupported.
 */
public class AuthenticatorService extends Service {

    /**
     * Created in onCreate, which the system runs before onBind, so onBind always has an instance
     * to use.
     */
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The account manager calls into the authenticator through this binder.
        return authenticator.getIBinder();
    }

    /**
     * Built only by the service; it keeps nothing beyond the context handed to the superclass.
     */
    static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            // Returns no bundle rather than throwing, and creates no account.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            // Like addAccount, gives back no bundle and checks nothing.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
