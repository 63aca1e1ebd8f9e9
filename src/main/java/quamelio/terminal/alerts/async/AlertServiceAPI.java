/*
 * Abstract base for a Retrofit request that fetches an alert-service token and hands the outcome
 * to a subclass through success or error. A subclass supplies the request through getCall. execute
 * enqueues a fresh call and keeps it in a static list, shared by all instances, until a callback
 * runs. On a response with a body, the token and expiry go into this object's fields and into
 * SecurityGlobalPreferenceManager before the subclass is notified.
 */
package quamelio.terminal.alerts.async;

import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import quamelio.terminal.alerts.response.AlertServiceResponse;
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;

public abstract class AlertServiceAPI {

    /**
     * Holds the calls that are in flight across every instance. Each call is added after it is
     * enqueued and removed in whichever callback runs.
     */
    private static final LinkedList<Call<AlertServiceResponse>> requests = new LinkedList<>();

    protected String expireDate;
    protected String token;
    protected String user;
    protected Call<AlertServiceResponse> call;

    /**
     * getCall runs from this constructor, so it runs before a subclass's own field initializers
     * and constructor body; it must not rely on them.
     */
    public AlertServiceAPI() {
        call = getCall();
    }

    public String getUser() {
        return user;
    }

    public ConnectionObject getConnection() {
        return MultiConnectionManager.getAppConnection();
    }

    /**
     * Returns a new, empty response object each time and does not read this object's fields.
     */
    public AlertServiceResponse get() {
        return new AlertServiceResponse();
    }

    public void execute() {

        // Takes a new call rather than reusing the field, because a Retrofit Call can be enqueued
        // only once; a second enqueue throws IllegalStateException.
        Call<AlertServiceResponse> call = getCall();

        call.enqueue(new Callback<AlertServiceResponse>() {
            @Override
            public void onResponse(Call<AlertServiceResponse> call, Response<AlertServiceResponse> response) {
                requests.remove(call);
                // Any non-null body stores and persists the token and expiry, even when the token
                // is empty. Success fires only for a non-empty token; otherwise error is reported.
                if (response.body() != null) {
                    token = response.body().getToken();
                    expireDate = response.body().getExpires();
                    SecurityGlobalPreferenceManager.INSTANCE.getAlertToken().setValue(token);
                    SecurityGlobalPreferenceManager.INSTANCE.getAlertTokenExpire().setValue(expireDate);
                    if(!response.body().getToken().isEmpty()) success(response.body());
                    else error(response.code(), new IllegalStateException("Empty alert token"));
                } else {
                    // Retrofit leaves the body null for non-2xx responses, so the HTTP status and
                    // reason phrase are passed on instead.
                    error(response.code(), new IllegalStateException(response.message()));
                }
            }

            @Override
            public void onFailure(Call<AlertServiceResponse> call, Throwable t) {
                requests.remove(call);
                // -1 stands in for the HTTP status when the request failed before any response,
                // such as a network or parsing error.
                error(-1, t);
            }
        });

        requests.add(call);
    }

    protected abstract void success(AlertServiceResponse response);
    protected abstract void error(int httpCode, Throwable t);
    /**
     * Called once by the constructor and again on every execute, so each call must return a new
     * Call.
     */
    protected abstract Call<AlertServiceResponse> getCall();
}
